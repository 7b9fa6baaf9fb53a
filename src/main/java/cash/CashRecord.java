/*
 * A plain record of one statement line with public fields and two constructors: the short one, for
 * a cash-out, sets only time and amount, and the long one sets every field, for a rebate.
 */
package cash;

/**
 * A line of the cash and rebate statement. A cash-out carries only its time and amount; a rebate
 * also carries the item bought (id, identifier, company, name, cover, item type and book type),
 * when and by whom it was bought.
 */
public class CashRecord {
    public int itemId;
    public String itemIdentifier;
    public int companyId;
    public String companyIdentifier;
    public String itemName;
    public String itemCover;
    public int itemType;
    public int bookType;
    public long time;
    public String buyerName;
    public double amount;

    /**
     * The item fields keep their defaults, so a cash-out line has null for the strings and 0 for
     * the ids and types.
     */
    public CashRecord(long time, double amount) {
        this.time = time;
        this.amount = amount;
    }

    public CashRecord(int itemId, String itemIdentifier, int companyId, String companyIdentifier, String itemName,
                      String itemCover, int itemType, int bookType, long time, String buyerName, double amount) {
        this.itemId = itemId;
        this.itemIdentifier = itemIdentifier;
        this.companyId = companyId;
        this.companyIdentifier = companyIdentifier;
        this.itemName = itemName;
        this.itemCover = itemCover;
        this.itemType = itemType;
        this.bookType = bookType;
        this.time = time;
        this.buyerName = buyerName;
        this.amount = amount;
    }
}
