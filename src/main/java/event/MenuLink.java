/*
 * Event naming the page a menu link targets.
 */
package event;

/**
 * A link chosen in the viewer's menu: the page it points to.
 */
public class MenuLink {
    /**
     * There is no constructor, so pageNo starts at 0 until assigned.
     */
    public int pageNo;
}
