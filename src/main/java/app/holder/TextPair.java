/*
 * Mutable record of text, an enabled flag and detail text.
 */
package app.holder;

public class TextPair {

    public String text;
    public boolean enabled;
    public String detail;

    public TextPair(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Passes the flag to the one-argument constructor; used alone, that constructor leaves text
     * and detail null.
     */
    public TextPair(boolean enabledWidth2, String buttonTextPleaseTranit, String vvdoc) {
        this(enabledWidth2);
        this.text = buttonTextPleaseTranit;
        this.detail = vvdoc;
    }
}
