/*
 * A second lazily created singleton of CashRecordStore fixed to kind 2, so its save and load read
 * and write only the cash-out rows of cash_record.
 */
package store;

/**
 * The cash-out lines of each user's cash statement as last fetched.
 */
public class CashRecordListStore extends CashRecordStore {
    private static CashRecordListStore instance;

    private CashRecordListStore() {
        super(2);
    }

    public static synchronized CashRecordListStore get() {
        if (instance == null) {
            instance = new CashRecordListStore();
        }
        return instance;
    }
}
