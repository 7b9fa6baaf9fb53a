/*
 * Caches books and series by identifier in the item table, period goods in period_goods, and
 * fetched purchases in the purchase table. Items are kept with putItem, and
 * getItemState/getBookState later turn a row's pay_status and period_authorized into one purchase
 * state. Purchases are written by saveItems through purchaseValues, which flattens a purchase's
 * period goods into goods_* columns. getPurchaseRecords reads those columns back into Purchase and
 * PeriodGoods objects and recomputes the authorized flag. Most methods use the caller's Account;
 * findBooksByIds opens and closes its own session, and so does savePeriodGoods when given no
 * account.
 */
package store;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.book.model.BannerTarget;
import app.book.model.Book;
import app.book.model.PeriodGoods;
import app.book.model.Purchase;
import app.db.Account;
import app.db.DbSessionManager;
import tools.BookTools;

/**
 * The books and series of the account database by their identifier, the period goods seen with
 * them and the user's purchases as the last sync fetched them.
 */
public class BookStore {
    private static BookStore instance;

    public static synchronized BookStore getInstance() {
        if (instance == null) {
            instance = new BookStore();
        }
        return instance;
    }

    /**
     * Keeps the book or series under its identifier, replacing what was kept before.
     */
    public void putItem(Account account, String identifier, BannerTarget item) {
        ContentValues values = new ContentValues();
        values.put("identifier", identifier);
        values.put("id", item.id);
        values.put("type", item.type);
        values.put("pay_status", item.payStatus);
        // The flag is stored as 1 or 0, and getItemState tests it with == 1.
        values.put("period_authorized", item.periodAuthorized ? 1 : 0);
        account.replace("item", values);
    }

    /**
     * The purchase state of the kept book, as BannerTarget.getPurchaseState: 2 when it was bought or
     * authorized, else its pay status; 0 when it is not kept.
     */
    public int getBookState(Account account, int bookId) {
        return getItemState(account, bookId, 1, bookId);
    }

    /**
     * The purchase state of the kept book (kind 1) or series (kind 2), as getBookState. itemId is
     * the item the caller's detail was loaded for; the state is looked up by id and kind alone.
     */
    public int getItemState(Account account, int id, int kind, int itemId) {
        // kind and id are bound as text arguments. A missing row falls to the 0 case below.
        Cursor c = account.rawQuery("SELECT pay_status, period_authorized FROM item WHERE type = ? AND id = ?",
                new String[]{String.valueOf(kind), String.valueOf(id)});
        try {
            if (!c.moveToFirst()) {
                return 0;
            }
            // With pay_status 2 the result is 2. With pay_status 1 and period_authorized 1 it is
            // also 2. With pay_status 3 and period_authorized 0 it is 3, the stored status
            // unchanged.
            return c.getInt(0) == 2 || c.getInt(1) == 1 ? 2 : c.getInt(0);
        } finally {
            c.close();
        }
    }

    /**
     * The kept books of the comma-separated ids, in that order; ids of books not kept are skipped.
     */
    public ArrayList<Book> findBooksByIds(String ids) {
        ArrayList<Book> books = new ArrayList<>();
        // One database session serves every id lookup, and the finally releases it even when
        // parsing or a lookup throws.
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            // Each piece must parse as an int after trimming: "3, 5" gives ids 3 and 5. A blank or
            // non-numeric piece makes parseInt throw NumberFormatException out of this method.
            for (String id : ids.split(",")) {
                Book book = AppStore.getInstance().getBook(account, null, Integer.parseInt(id.trim()));
                // A null from getBook means the book is not kept, so the id is skipped and the
                // order of the remaining books is kept.
                if (book != null) {
                    books.add(book);
                }
            }
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
        return books;
    }

    /**
     * Keeps the period goods, replacing the goods of the same id; with no account (the word book's
     * info is parsed with none), in the account database opened here.
     */
    public void savePeriodGoods(Account account, PeriodGoods goods) {
        // With no account, a session is opened and the method calls itself once with it. That
        // inner call takes the non-null path, and the return stops the outer call from using the
        // null account.
        if (account == null) {
            Account opened = DbSessionManager.getInstance().openDatabase();
            try {
                savePeriodGoods(opened, goods);
            } finally {
                DbSessionManager.getInstance().closeDatabase();
            }
            return;
        }
        ContentValues values = new ContentValues();
        values.put("id", goods.id);
        values.put("item_id", goods.itemId);
        values.put("item_type", goods.itemType);
        values.put("status", goods.status);
        values.put("days", goods.days);
        values.put("start", goods.start);
        values.put("end", goods.end);
        values.put("is_active", goods.isActive);
        values.put("discount_start", goods.discountStart);
        values.put("discount_end", goods.discountEnd);
        values.put("discount_price", goods.discountPrice);
        values.put("cur_price", goods.curPrice);
        values.put("ori_price", goods.oriPrice);
        values.put("pay_status", goods.payStatus);
        values.put("charge", goods.charge);
        values.put("discount_status", goods.discountStatus);
        values.put("memo", goods.memo);
        values.put("source", goods.source);
        values.put("trial_no", goods.trialNo);
        values.put("sale_channel", goods.saleChannel);
        values.put("sale_part_status", goods.salePartStatus);
        values.put("sale_whole_status", goods.saleWholeStatus);
        values.put("update_time", goods.updateTime);
        values.put("part_status", goods.partStatus);
        values.put("part_days", goods.partDays);
        values.put("part_start", goods.partStart);
        values.put("part_end", goods.partEnd);
        values.put("part_price", goods.partPrice);
        values.put("part_discount_status", goods.partDiscountStatus);
        values.put("part_discount_price", goods.partDiscountPrice);
        values.put("part_discount_start", goods.partDiscountStart);
        values.put("part_discount_end", goods.partDiscountEnd);
        values.put("lesson_status", goods.lessonStatus);
        values.put("ratio", goods.ratio);
        values.put("view_type", goods.viewType);
        values.put("extra_status", goods.extraStatus);
        account.replace("period_goods", values);
    }

    /**
     * Keeps the purchases a sync fetched: the purchases kept before for the same sync types
     * (memberId) are replaced by them.
     */
    public void saveItems(Account account, List<Purchase> records) {
        // The set makes each member_id's old rows deleted exactly once, and all deletes run before
        // any insert. Deleting inside the insert loop would make a second record with the same
        // memberId wipe out the first one just inserted. For member ids 3, 3, 5 there are two
        // deletes (3 and 5), then three inserts. An empty list deletes nothing.
        Set<Integer> memberIds = new HashSet<>();
        for (Purchase record : records) {
            if (memberIds.add(record.memberId)) {
                account.delete("purchase", "member_id = ?", new String[]{String.valueOf(record.memberId)});
            }
        }
        for (Purchase record : records) {
            // Rows of member ids that do not appear in this list are left as they were.
            account.insert("purchase", purchaseValues(record));
        }
    }

    /**
     * Flattens one purchase into a purchase row, and getPurchaseRecords reads the columns back by
     * position. A new column has to be added in both places.
     */
    private ContentValues purchaseValues(Purchase p) {
        ContentValues values = new ContentValues();
        values.put("id", p.id);
        values.put("identifier", p.identifier);
        values.put("company_id", p.companyId);
        values.put("company_identifier", p.companyIdentifier);
        values.put("buy_company_id", p.buyCompanyId);
        values.put("type", p.type);
        values.put("member_id", p.memberId);
        values.put("goods_type", p.goodsType);
        values.put("name", p.name);
        values.put("price", p.price);
        values.put("cover", p.cover);
        values.put("author", p.author);
        values.put("category_name", p.categoryName);
        values.put("d_status", p.dStatus);
        values.put("buy_timestamp", p.buyTimestamp);
        values.put("buy_start_time", p.buyStartTime);
        values.put("buy_end_time", p.buyEndTime);
        values.put("period_flag", p.periodFlag);
        values.put("memo", p.memo);
        values.put("authorized_flag", p.authorizedFlag);
        // The constructor crosses the two prices over (see Purchase): each is kept as its argument.
        values.put("item_buy_price", p.itemBuyPrice2);
        values.put("has_purchase", p.hasPurchase);
        values.put("purchase_type", p.purchaseType);
        values.put("item_buy_price1", p.itemBuyPrice);
        values.put("member_id_type", p.memberIdType);
        values.put("goods_kind", p.goodsKind);
        values.put("buy_time", p.buyTime);
        values.put("valid_status", p.validStatus);
        values.put("authorized", p.authorized);
        values.put("buy_status", p.buyStatus);
        values.put("service_status", p.serviceStatus);
        PeriodGoods goods = p.periodGoods;
        // Without period goods, the goods_* columns are left unset. getPurchaseRecords treats a
        // null goods_id as "no period goods".
        if (goods != null) {
            values.put("goods_id", goods.id);
            values.put("goods_status", goods.status);
            values.put("goods_days", goods.days);
            values.put("goods_start", goods.start);
            values.put("goods_end", goods.end);
            values.put("goods_is_active", goods.isActive);
        }
        return values;
    }

    /**
     * The kept purchases of the sync type memberId and item type, bought in the company
     * companyId under the app of buyCompanyId, newest first. Whether a purchase with period goods
     * is in force is worked out again from its stored times (BookTools.isBought), as when it was
     * fetched.
     */
    public List<Purchase> getPurchaseRecords(Account account, int memberId, int type, int companyId,
                                             int buyCompanyId) {
        List<Purchase> records = new ArrayList<>();
        // The column order fixes the indexes below: 14 to 16 are the buy times, 21 and 22 are
        // has_purchase and purchase_type, 26 is buy_time, and 31 to 36 are the goods columns.
        Cursor c = account.rawQuery("SELECT id, identifier, company_id, company_identifier, buy_company_id, type,"
                + " member_id, goods_type, name, price, cover, author, category_name, d_status, buy_timestamp,"
                + " buy_start_time, buy_end_time, period_flag, memo, authorized_flag, item_buy_price, has_purchase,"
                + " purchase_type, item_buy_price1, member_id_type, goods_kind, buy_time, valid_status, authorized,"
                + " buy_status, service_status, goods_id, goods_status, goods_days, goods_start, goods_end,"
                + " goods_is_active FROM purchase WHERE member_id = ? AND type = ? AND company_id = ?"
                + " AND buy_company_id = ? ORDER BY buy_timestamp DESC", new String[]{String.valueOf(memberId),
                String.valueOf(type), String.valueOf(companyId), String.valueOf(buyCompanyId)});
        try {
            while (c.moveToNext()) {
                // The buy times are read once because both the rebuilt PeriodGoods and the
                // Purchase need them.
                long buyTimestamp = c.getLong(14);
                long buyStartTime = c.getLong(15);
                long buyEndTime = c.getLong(16);
                int hasPurchase = c.getInt(21);
                int purchaseType = c.getInt(22);
                long buyTime = c.getLong(26);
                // A purchase without period goods keeps a null goods and an authorized value of
                // false.
                PeriodGoods goods = null;
                boolean authorized = false;
                // Column 31 is goods_id, which purchaseValues fills only when the purchase had
                // period goods.
                if (!c.isNull(31)) {
                    // The goods are rebuilt from the stored goods_* columns together with the
                    // purchase's own id, type and buy times.
                    goods = new PeriodGoods(c.getInt(31), c.getInt(0), c.getInt(5), c.getInt(32), c.getInt(33),
                            c.getLong(34), c.getLong(35), c.getInt(36), buyTimestamp, buyStartTime, buyEndTime, -1.0);
                    // As ResponseParser.parseBookItem: buy_time holds the team's end, purchase_type the
                    // team status and has_purchase the team-buying status.
                    authorized = BookTools.isBought(buyTimestamp, buyStartTime, buyEndTime, buyTime, purchaseType,
                            hasPurchase);
                }
                records.add(new Purchase(c.getInt(0), c.getString(1), c.getInt(2), c.getString(3), c.getInt(4),
                        c.getInt(5), c.getInt(6), c.getInt(7), c.getString(8), c.getDouble(9), c.getString(10),
                        c.getString(11), c.getString(12), c.getInt(13), null, buyTimestamp, buyStartTime,
                        buyEndTime, goods, authorized, c.getInt(17), c.getString(18), c.getInt(19), c.getDouble(20),
                        hasPurchase, purchaseType, c.getDouble(23), c.getInt(24), c.getInt(25), buyTime,
                        c.getInt(27), c.getInt(28), c.getInt(29), c.getInt(30)));
            }
        } finally {
            // The cursor is closed in finally, so an exception while building a Purchase does not
            // leak it.
            c.close();
        }
        return records;
    }
}
