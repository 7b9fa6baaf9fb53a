/*
 * Public mutable fields with no constructor; they stay 0 and null until set.
 */
package page;

import java.io.Serializable;

/**
 * The printed page number shown for a page of the book (its label may differ from its index).
 */
public class PageNum implements Serializable {
    public int pageNo;
    public String label;
}
