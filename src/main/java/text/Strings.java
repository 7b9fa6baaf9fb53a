/*
 * decode only returns the UTF-8 bytes of the text it is given and changes nothing else; a null
 * text throws.
 */
package text;

import java.nio.charset.StandardCharsets;

/**
 * The code's hidden-string decoder. Hidden strings are not decoded here: decode hands its
 * argument back as bytes.
 */
public final class Strings {

    private Strings() {
    }

    public static byte[] decode(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
