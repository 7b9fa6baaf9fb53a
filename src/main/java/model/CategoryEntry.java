/*
 * A plain public-field record filled by one eleven-argument constructor. Nothing here checks,
 * filters or derives values, so any rule about which categories are kept lives in the code that
 * creates these.
 */
package model;

/**
 * A book category of a library as the category list gives it, with the library it was fetched
 * for and the unread count of that reply; only categories with open books are kept.
 */
public class CategoryEntry {
    public int categoryId;
    public int companyId;
    public String companyIdentifier;
    public int subLibraryId;
    public String libraryIdentifier;
    public int libraryId;
    public String categoryText;
    public int bookCount;
    public int childOrder;
    public int openBookCount;
    public int unreadCount;

    /**
     * The arguments are positional and many are ints. Swapping two of them, such as bookCount and
     * childOrder, still compiles.
     */
    public CategoryEntry(int categoryId, int companyId, String companyIdentifier, int subLibraryId,
                         String libraryIdentifier, int libraryId, String categoryText, int bookCount, int childOrder,
                         int openBookCount, int unreadCount) {
        this.categoryId = categoryId;
        this.companyId = companyId;
        this.companyIdentifier = companyIdentifier;
        this.subLibraryId = subLibraryId;
        this.libraryIdentifier = libraryIdentifier;
        this.libraryId = libraryId;
        this.categoryText = categoryText;
        this.bookCount = bookCount;
        this.childOrder = childOrder;
        this.openBookCount = openBookCount;
        this.unreadCount = unreadCount;
    }
}
