/*
 * Reads the file at path as UTF-8 text and hands it to a ShowAltFragment sized to the given page
 * width and height.
 */
package alt;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import androidx.fragment.app.Fragment;

import com.bravano.vvportal.epubx.activity.fragment.ShowAltFragment;

/**
 * Builds the popup that shows a page link's text file over the page, the size of the page.
 */
public class AltFragmentFactory {

    public static Fragment createEpubFragment(String path, float pageWidth, float pageHeight) {
        String text;
        try {
            text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any read failure, such as a missing file, leaves the text empty, so the popup still
            // opens, blank.
            text = "";
        }
        return ShowAltFragment.newInstance(ShowAltFragment.buildArguments(text, 0, 0, pageWidth, pageHeight, 15, 8f, true, true), false);
    }
}
