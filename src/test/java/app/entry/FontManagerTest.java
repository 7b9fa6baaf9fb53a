/*
 * Runs FontManager.ensureFont on font zips written straight into the app cache directory. It then
 * checks two things: the unpacked directory, and the font_state row that the ExtraDbManager
 * database keeps for a font that fails. Each zip sits beside its target directory, under the same
 * path with ".zip" appended.
 */
package app.entry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.db.BookContext;
import app.db.ExtraDbManager;
import app.error.FontException;
import app.fragments.AssetUtils;

@RunWith(RobolectricTestRunner.class)
public class FontManagerTest {

    /** A book's font zip is unpacked when its checksum is the one its address names; a damaged one is reported. */
    @Test
    public void fontZipIsInstalledOnlyWhenItsChecksumMatches() throws Exception {
        File root = RuntimeEnvironment.getApplication().getCacheDir();
        File fontDir = new File(root, "fonts/7");
        fontDir.getParentFile().mkdirs();
        // ensureFont receives only the directory path, so the zip is placed at that path plus
        // ".zip", where the test expects it to be read from.
        File zip = new File(fontDir.getPath() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a.ttf"));
            out.write(1);
        }
        // The address ends in the MD5 of the zip just written, so the checksum matches and the
        // single entry a.ttf must appear unpacked in fontDir.
        FontManager.ensureFont(fontDir.getPath(), "http://h/font/" + AssetUtils.computeMd5(zip) + ".font", 7);
        assertArrayEquals(new String[]{"a.ttf"}, fontDir.list());

        File damaged = new File(root, "fonts/8");
        try (FileOutputStream out = new FileOutputStream(damaged.getPath() + ".zip")) {
            out.write("not a zip".getBytes());
        }
        try {
            // Bytes that are not a zip, paired with a checksum that cannot match, must raise
            // FontException carrying the expected message.
            FontManager.ensureFont(damaged.getPath(), "http://h/font/0123.font", 8);
            fail();
        } catch (FontException e) {
            assertEquals("字体出错", e.getMessage());
        }
        BookContext context = ExtraDbManager.getInstance().openDatabase();
        // The failure must also be recorded: font 8's row in font_state must hold state 1. The
        // database is closed in finally so the shared ExtraDbManager instance is not left open.
        try (Cursor c = context.rawQuery("SELECT state FROM font_state WHERE font_id = ?", new String[]{"8"})) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
        }
    }
}
