/*
 * A Serializable record with public fields and no behaviour. BookLoadTask groups these by pageNo,
 * and when resourceName is present it points both localPath and mediaLocalPath at that file.
 */
package link;

import java.io.Serializable;

/**
 * A link on a page of a PDF book, as the book's link data gives it: where it sits on the page (as
 * ratios of the page's size), what it is (linkType 1/2 highlight, 3 embedded video, 4 embedded
 * image, 5 text, 7 question blank), what a tap does (actionType), the media it plays and where its
 * files are kept.
 */
public class PageState implements Serializable {
    public int pageNo;
    public String linkId;
    public String targetId = "";
    public int linkType;
    public int actionType;
    public int iconType;
    /**
     * The position and size fields are ratios of the page size, so a link scales with the rendered
     * page.
     */
    public float xRatio;
    public float yRatio;
    public float widthRatio;
    public float heightRatio;
    public String mediaId;
    public String middleMediaId;
    public String localPath;
    public String mediaLocalPath;
    public String middleLocalPath;
    public String resourceName;
    public String subtitleUrl;
    public int fileStatus;
    public String question;
    public LinkStyle style;
}
