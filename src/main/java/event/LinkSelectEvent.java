/*
 * Event carrying the selected question-blank link.
 */
package event;

import com.bravano.vvportal.viewer.pdf.mediacontroll.ui.PageLinkBox;

/**
 * A question-blank link on a page was selected.
 */
public class LinkSelectEvent {
    /**
     * The question text the link box belongs to; the box gives its place on the page.
     */
    public String question;
    public PageLinkBox linkBox;

    public LinkSelectEvent(String question, PageLinkBox linkBox) {
        this.question = question;
        this.linkBox = linkBox;
    }
}
