/*
 * Event carrying one card's two texts.
 */
package event;

/**
 * Card texts read for card index: frontText and reverseText, either possibly null.
 */
public class PageAudio {
    /**
     * index identifies the card; receivers must null-check both texts.
     */
    public int index;
    public String frontText;
    public String reverseText;

    public PageAudio(int index, String frontText, String reverseText) {
        this.index = index;
        this.frontText = frontText;
        this.reverseText = reverseText;
    }
}
