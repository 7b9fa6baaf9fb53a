/*
 * Resolves and repairs the cached font folders. ensureFontDir checks the bundled basefont or
 * epubBook folder and rebuilds it from a zip asset whenever its contents look wrong. ensureFont
 * compares a downloaded font folder with its sibling zip and rebuilds the folder when they
 * disagree. installFont extracts the zip only after its MD5 matches the name in the URL. Otherwise
 * it calls reportFontError, which records the failure in the extra database and always throws
 * FontException. fontIdForFile maps three exact woff2 file names to numeric ids.
 */
package app.entry;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.fragments.AssetUtils;
import app.fragments.CachePathUtil;
import app.fragments.ZipUtils;

import app.error.FontException;

import app.manager.AppManager;

import app.db.BookContext;
import app.db.ExtraDbManager;

import app.archive.ArchiveException;

public class FontManager {
    /**
     * Wipes fontDir and recreates it empty before extracting, so files left over from a damaged
     * earlier extraction cannot make up the expected file count.
     */
    private static void prepareFontDir(File root, String zipName, File zipFile, File fontDir) throws IOException {
        CachePathUtil.deleteRecursively(fontDir);
        fontDir.mkdirs();
        extractFontZip(root, zipName, zipFile, fontDir);
    }

    /**
     * Despite its name, this fetches nothing: it clears fontDir and hands the already present
     * zipFile to installFont, which either extracts it or throws.
     */
    private static void downloadFont(File fontDir, File zipFile, String url, int fontId) throws FontException, ArchiveException {
        CachePathUtil.deleteRecursively(fontDir);
        fontDir.mkdirs();
        installFont(fontDir, zipFile, url, fontId);
    }

    /**
     * Any existing zip is deleted before the asset is copied, so the archive that gets unzipped is
     * always the fresh asset copy. zipFile is root plus zipName, which is the same name passed to
     * copyAsset.
     */
    private static void extractFontZip(File root, String zipName, File zipFile, File fontDir) throws IOException {
        if (zipFile.exists()) {
            CachePathUtil.deleteRecursively(zipFile);
        }
        AssetUtils.copyAsset(root, zipName);
        ZipUtils.unzip(zipFile, fontDir);
    }

    /**
     * The content of the epubStyle.js asset is used as a path relative to epubBook under the font
     * root, and that file or folder is deleted. Any failure, such as an unreadable asset, is only
     * printed and the method returns normally.
     */
    public static void deleteEpubStyle() {
        try {
            String epubStylePath = AssetUtils.readAsset("epubStyle.js");
            File fontDir = CachePathUtil.getFontRootDir();
            String epubBookFolderPath = "epubBook" + File.separator + epubStylePath;
            File customStyleFile = new File(fontDir, epubBookFolderPath);
            CachePathUtil.deleteRecursively(customStyleFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method never returns normally: it deletes the given path, reports the failure and then
     * always throws FontException. Reporting errors are only printed, and closeDatabase runs in
     * finally so the database is closed even when the report fails.
     */
    private static void reportFontError(File fontDir, int fontId) throws FontException {
        CachePathUtil.deleteRecursively(fontDir);

        final BookContext bc = ExtraDbManager.getInstance().openDatabase();
        try {
            AppManager.getInstance().reportFontFailure(bc, fontId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
        }

        throw new FontException("字体出错");
    }

    public static int fontIdForFile(String filePath) {
        int id;

        // Matching is exact and case-sensitive, so "simkai.woff2" or a full path gets id 0. A null
        // filePath throws NullPointerException.
        if (filePath.equals("SIMKAI.woff2")) {
            id = 3;
        } else if (filePath.equals("SSJT.woff2")) {
            id = 2;
        } else if (filePath.equals("SIMYOU.woff2")) {
            id = 1;
        } else {
            id = 0;
        }

        return id;
    }

    public static String getFontPath(boolean baseFont) throws IOException {
        // The folder is basefont when baseFont is true and epubBook otherwise. It sits under the
        // font root, next to a zip of the same name.
        final String folderName = baseFont ? "basefont" : "epubBook";
        final File fontRoot = CachePathUtil.getFontRootDir();

        return ensureFontDir(fontRoot, folderName, baseFont);
    }

    // Re-extracts the folder when it is missing, empty or does not hold the expected files
    private static String ensureFontDir(File root, String folderName, boolean baseFont) throws IOException {
        String zipName = folderName + ".zip";
        File zipFile = new File(root, zipName);
        File fontDir = new File(root, folderName);

        // A missing folder, or a file at that path, triggers a rebuild. Each branch returns the
        // path straight after rebuilding, without checking the new contents again.
        if (!fontDir.exists() || !fontDir.isDirectory()) {
            prepareFontDir(root, zipName, zipFile, fontDir);
            return fontDir.getAbsolutePath();
        }

        File[] files = fontDir.listFiles();
        // listFiles returns null when the directory cannot be read. That case is treated the same
        // as an empty folder.
        if (files == null || files.length == 0) {
            prepareFontDir(root, zipName, zipFile, fontDir);
            return fontDir.getAbsolutePath();
        }

        if (baseFont) {
            // basefont must hold exactly 18 entries, and all of them must be regular files. For
            // example, 17 files or a subfolder among 18 entries causes re-extraction.
            if (files.length != 18) {
                prepareFontDir(root, zipName, zipFile, fontDir);
                return fontDir.getAbsolutePath();
            }

            for (File f : files) {
                if (!f.isFile()) {
                    prepareFontDir(root, zipName, zipFile, fontDir);
                    return fontDir.getAbsolutePath();
                }
            }
        } else {
            // epubBook is only checked by count: exactly 3 entries, of any kind.
            if (files.length != 3) {
                prepareFontDir(root, zipName, zipFile, fontDir);
                return fontDir.getAbsolutePath();
            }
        }

        return fontDir.getAbsolutePath();
    }

    public static void ensureFont(String fontDirPath, String url, int fontId) throws FontException, ArchiveException {
        int zipSize = -1;
        File fontDir = new File(fontDirPath);
        File zipFile = new File(fontDirPath + ".zip");

        // The folder is compared only when both the folder and a valid zip exist. If either is
        // missing, the else branch rebuilds it from zipFile.
        if (fontDir.exists() && fontDir.isDirectory() && zipFile.exists() && zipFile.isFile() && ZipUtils.isValidZip(zipFile)) {
            try (ZipFile zip = new ZipFile(zipFile)) {
                int count = 0;
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    // Only file entries are counted, so directory entries inside the zip do not
                    // raise the expected count.
                    if (!entries.nextElement().isDirectory()) {
                        count++;
                    }
                }
                zipSize = count;
            } catch (Exception ignore) {
            }

            // If the zip cannot be opened or read, zipSize stays -1 and the method returns without
            // touching the folder.
            if (zipSize == -1) {
                return;
            }

            String[] fontList = fontDir.list();
            // fontDir.list counts subfolders as well as files. For example, a zip with 5 files
            // against a folder holding 4 names triggers a rebuild.
            if (fontList == null || fontList.length == 0 || fontList.length != zipSize) {
                downloadFont(fontDir, zipFile, url, fontId);
            }
        } else {
            downloadFont(fontDir, zipFile, url, fontId);
        }
    }

    // The file name of the url (before ".font") is the expected checksum of the zip
    private static void installFont(File fontDir, File zipFile, String url, int fontId) throws FontException, ArchiveException {
        // valid here is true when the zip is missing, not a regular file or not a valid zip. The
        // || short-circuit means the MD5 is only computed for an existing, valid zip.
        boolean valid = !zipFile.exists() || !zipFile.isFile() || !ZipUtils.isValidZip(zipFile);
        // For a URL ending "/abc123.font", the expected checksum is "abc123", compared
        // case-insensitively. A URL without ".font" makes substring throw
        // StringIndexOutOfBoundsException.
        if (valid || !AssetUtils.computeMd5(zipFile).equalsIgnoreCase(url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".font")))) {
            // The zip itself is passed here, so the invalid zip is deleted before reportFontError
            // throws.
            reportFontError(zipFile, fontId);
        } else {
            ZipUtils.unzip(zipFile, fontDir, false);
        }
    }
}
