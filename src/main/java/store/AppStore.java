/*
 * Stores books, series and a few related lists (services, service status, content items, messages,
 * channels) through the Account handed to each method; the singleton holds no state of its own.
 * Books and series are written by trying an update first and inserting only when no row matched.
 * Because on_shelf and series_id are left out of the values unless asked for, a later plain save
 * keeps a book's shelf flag and series. getShelfBooks merges on-shelf books with the user's book
 * purchase rows into one ordered list with no duplicates. Message and channel lists are replaced
 * with a delete followed by rewrites inside one transaction.
 */
package store;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import app.book.model.BannerSection;
import app.book.model.Book;
import app.book.model.BookFlag;
import app.book.model.PayInfo;
import app.book.model.Purchase;
import app.book.model.ServiceStatus;
import app.db.Account;
import app.db.BookContext;
import com.bravano.vvportal.datasource.bean.ContentItem;
import model.ServiceRecord;
import tools.BookTools;

/**
 * The books and series of the account database. Every book or series seen in the catalogue is kept
 * here; the ones added to the bookshelf carry on_shelf 1 and stay on it when they are saved again.
 */
public class AppStore {
    /**
     * Thirty-seven columns, indices 0 to 36, in the order getBook reads them and the Book
     * constructor takes them; on_shelf and series_id are not among them, so a loaded Book carries
     * no shelf or series state.
     */
    private static final String BOOK_COLUMNS = "id, identifier, company_id, company_identifier, name, author,"
            + " copyright, charge_type, cover, price, rating, intro, page, last_page_no, status, pay_status,"
            + " update_time, discount_start, discount_end, discount_price, trial_page, book_type,"
            + " last_section_percent, book_view_type, period_authorized, expand_info, simple_intro,"
            + " column_is_over, show_detail, column_count, base_sales_num, sales_num, list_last_update_time,"
            + " ordinary_vip, share_status, app_web_status, app_web_url";

    private static AppStore instance;

    /**
     * Lazily created and synchronized, so concurrent first calls share one instance.
     */
    public static synchronized AppStore getInstance() {
        if (instance == null) {
            instance = new AppStore();
        }
        return instance;
    }

    /**
     * The stored book, without its lessons (those are the course's, see AppManager); null when it
     * is not stored.
     */
    public Book getBook(Account account, BookContext context, int bookId) {
        Cursor c = account.rawQuery("SELECT " + BOOK_COLUMNS + " FROM book WHERE id = ?",
                new String[]{String.valueOf(bookId)});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            // period_authorized, stored as 0 or 1, comes back as a boolean through == 1. Two
            // constructor arguments are passed as null because no selected column feeds them.
            return new Book(c.getInt(0), c.getString(1), c.getInt(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getString(6), c.getInt(7), c.getString(8), c.getDouble(9), c.getDouble(10),
                    c.getString(11), c.getInt(12), c.getInt(13), c.getInt(14), c.getInt(15), c.getLong(16),
                    c.getLong(17), c.getLong(18), c.getDouble(19), c.getInt(20), c.getInt(21), c.getFloat(22),
                    c.getInt(23), null, c.getInt(24) == 1, c.getString(25), c.getString(26), null, c.getInt(27),
                    c.getInt(28), c.getInt(29), c.getInt(30), c.getInt(31), c.getLong(32), c.getInt(33),
                    c.getInt(34), c.getInt(35), c.getString(36));
        } finally {
            // Closed in finally, so the cursor is released on the null path and also when the
            // constructor throws.
            c.close();
        }
    }

    /**
     * The books on the user's bookshelf: the stored ones put on it (on_shelf 1), then those the
     * shelf sync brought, the user's purchase records of books (member_id userId), each book once.
     * A synced book not stored yet is made from its record (price as paid); one whose record is in
     * force (BookTools.isBought, as BookStore.getPurchaseRecords works it out) counts as bought.
     */
    public ArrayList<Book> getShelfBooks(Account account, int userId) {
        // A LinkedHashMap keyed by book id keeps insertion order, and a put on an existing key
        // keeps the key's original position. Example: shelf ids 7 and 3, then purchases for 3 and
        // 9, give the order 7, 3, 9.
        LinkedHashMap<Integer, Book> books = new LinkedHashMap<>();
        // Each on-shelf id is read again in full through getBook, one extra query per book; the
        // row exists, so the result is never null here.
        Cursor c = account.rawQuery("SELECT id FROM book WHERE on_shelf = 1", null);
        try {
            while (c.moveToNext()) {
                books.put(c.getInt(0), getBook(account, null, c.getInt(0)));
            }
        } finally {
            c.close();
        }
        // type = 1 limits the rows to book purchases. Columns 8 to 13 feed BookTools.isBought and
        // columns 0 to 7 build a missing Book.
        c = account.rawQuery("SELECT id, identifier, company_id, company_identifier, name, cover, author,"
                + " item_buy_price, buy_timestamp, buy_start_time, buy_end_time, buy_time, purchase_type,"
                + " has_purchase FROM purchase WHERE member_id = ? AND type = 1", new String[]{String.valueOf(userId)});
        try {
            while (c.moveToNext()) {
                // The map is checked first so that an on-shelf Book object already collected is
                // flagged in place rather than replaced. Otherwise the stored book is taken
                // whether or not it is on the shelf.
                Book book = books.containsKey(c.getInt(0)) ? books.get(c.getInt(0)) : getBook(account, null, c.getInt(0));
                // Only a purchase whose book is not in the book table gets here; the fallback Book
                // holds just these eight fields, with price taken from item_buy_price.
                if (book == null) {
                    book = new Book();
                    book.id = c.getInt(0);
                    book.identifier = c.getString(1);
                    book.companyId = c.getInt(2);
                    book.companyIdentifier = c.getString(3);
                    book.name = c.getString(4);
                    book.cover = c.getString(5);
                    book.author = c.getString(6);
                    book.price = c.getDouble(7);
                }
                // setPurchased is only ever called with true here, so a record not in force leaves
                // the book's purchased state as it was built.
                if (BookTools.isBought(c.getLong(8), c.getLong(9), c.getLong(10), c.getLong(11), c.getInt(12), c.getInt(13))) {
                    book.setPurchased(true);
                }
                // Several purchase rows for one id collapse into a single entry, and any of them
                // that is in force marks it as bought.
                books.put(book.id, book);
            }
        } finally {
            c.close();
        }
        return new ArrayList<>(books.values());
    }

    /**
     * Stores the book, or refreshes its stored copy; a book on the bookshelf stays on it.
     */
    public void saveBook(Account account, BookContext context, Book book) {
        updateBook(account, context, book, false);
    }

    /**
     * Each book is written on its own with no transaction, so a failure part way leaves the
     * earlier books stored.
     */
    public void saveBooks(Account account, BookContext context, List<Book> books) {
        for (Book book : books) {
            updateBook(account, context, book, false);
        }
    }

    /**
     * Stores the book and puts it on the bookshelf.
     */
    public void addBook(Account account, BookContext context, Book book) {
        updateBook(account, context, book, true);
    }

    /**
     * Stores the book, or refreshes its stored copy. With onShelf it is put on the bookshelf;
     * without, a book already there stays.
     */
    public void updateBook(Account account, BookContext context, Book book, boolean onShelf) {
        // seriesId 0 tells saveBook not to touch series_id, so a plain save keeps the series the
        // book was filed under.
        saveBook(account, book, 0, onShelf);
    }

    /**
     * Stores the books of each series under that series (a series without books adds none).
     */
    public void insertSeriesList(Account account, List<PayInfo> seriesList, boolean onShelf) {
        for (PayInfo series : seriesList) {
            // A series whose books list is null is skipped rather than failing the loop; onShelf
            // applies to every book of every series.
            if (series.books != null) {
                for (Book book : series.books) {
                    // The book is filed under series.id; if that id is 0, no series_id is written
                    // at all, because of the seriesId check in saveBook.
                    saveBook(account, book, series.id, onShelf);
                }
            }
        }
    }

    // seriesId 0 keeps the series the stored copy was saved under.
    private void saveBook(Account account, Book book, int seriesId, boolean onShelf) {
        ContentValues values = new ContentValues();
        values.put("identifier", book.identifier);
        values.put("company_id", book.companyId);
        values.put("company_identifier", book.companyIdentifier);
        values.put("name", book.name);
        values.put("author", book.author);
        values.put("copyright", book.copyright);
        values.put("charge_type", book.chargeType);
        values.put("cover", book.cover);
        values.put("price", book.price);
        values.put("rating", book.rating);
        values.put("intro", book.intro);
        values.put("page", book.page);
        values.put("last_page_no", book.lastPageNo);
        values.put("status", book.status);
        values.put("pay_status", book.payStatus);
        values.put("update_time", book.updateTime);
        values.put("discount_start", book.discountStart);
        values.put("discount_end", book.discountEnd);
        values.put("discount_price", book.discountPrice);
        values.put("trial_page", book.trialPage);
        values.put("book_type", book.bookType);
        values.put("last_section_percent", book.lastSectionPercent);
        values.put("book_view_type", book.bookViewType);
        // Stored as 0 or 1, the form getBook turns back into a boolean with == 1.
        values.put("period_authorized", book.periodAuthorized ? 1 : 0);
        values.put("expand_info", book.expandInfo);
        values.put("simple_intro", book.simpleIntro);
        values.put("column_is_over", book.columnIsOver);
        values.put("show_detail", book.showDetail);
        values.put("column_count", book.columnCount);
        values.put("base_sales_num", book.baseSalesNum);
        values.put("sales_num", book.salesNum);
        values.put("list_last_update_time", book.listLastUpdateTime);
        values.put("ordinary_vip", book.ordinaryVip);
        values.put("share_status", book.shareStatus);
        values.put("app_web_status", book.appWebStatus);
        values.put("app_web_url", book.appWebUrl);
        // Left out when 0, so an update keeps the stored series_id, and an insert leaves that
        // column to the table.
        if (seriesId != 0) {
            values.put("series_id", seriesId);
        }
        // on_shelf is only ever set to 1, never to 0, so saving can put a book on the shelf but no
        // save here takes it off.
        if (onShelf) {
            values.put("on_shelf", 1);
        }
        String[] args = {String.valueOf(book.id)};
        // The update runs first; only when it reports no row for this id is the row inserted.
        // Example: the first save of book 42 finds no row and inserts, while the second updates it
        // and keeps on_shelf.
        if (account.update("book", values, "id = ?", args) == 0) {
            // The id is added only for the insert; the update already selects its row by id in the
            // where clause.
            values.put("id", book.id);
            account.insert("book", values);
        }
    }

    /**
     * Stores the series, or refreshes its stored copy. With onShelf it is put on the bookshelf;
     * without, a series already there stays.
     */
    public void saveSeries(Account account, PayInfo series, boolean onShelf) {
        // The same update-then-insert order as for books, so columns missing from the values
        // (book_ids from the other updateSeries, on_shelf) survive a refresh.
        ContentValues values = seriesValues(series, onShelf);
        if (account.update("series", values, "id = ?", new String[]{String.valueOf(series.id)}) == 0) {
            values.put("id", series.id);
            account.insert("series", values);
        }
    }

    /**
     * Refreshes the stored copy of the series; false when it is not stored.
     */
    public boolean updateSeries(Account account, PayInfo series, boolean onShelf) {
        // No insert fallback: an unknown id changes nothing and returns false.
        return account.update("series", seriesValues(series, onShelf), "id = ?",
                new String[]{String.valueOf(series.id)}) > 0;
    }

    /**
     * Stores the series, or refreshes its stored copy, as saveSeries; withBooks stores its books
     * under it as well (see insertSeriesList).
     */
    public void updateSeries(Account account, PayInfo series, boolean onShelf, boolean withBooks) {
        // The series row is written before its books, and both use the same onShelf.
        saveSeries(account, series, onShelf);
        if (withBooks) {
            // The series is wrapped in a one-item list so insertSeriesList can file its books
            // under series.id.
            insertSeriesList(account, Collections.singletonList(series), onShelf);
        }
    }

    /**
     * Records the stored series' cover and book ids as the server lists them, with the count and
     * ids of the books not stored with it yet; false when the series is not stored.
     */
    public boolean updateSeries(Account account, int seriesId, String thumbnail, boolean onShelf, String bookIds,
                                int newBookCount, ArrayList<String> newBookIds) {
        // Only these columns, plus on_shelf when asked, are changed; all other stored series
        // fields stay as they were.
        ContentValues values = new ContentValues();
        values.put("cover", thumbnail);
        values.put("book_ids", bookIds);
        values.put("new_book_count", newBookCount);
        // newBookIds must not be null here, unlike in seriesValues. An empty list is stored as an
        // empty string, and ["5", "8"] is stored as "5,8".
        values.put("new_book_ids", TextUtils.join(",", newBookIds));
        if (onShelf) {
            values.put("on_shelf", 1);
        }
        return account.update("series", values, "id = ?", new String[]{String.valueOf(seriesId)}) > 0;
    }

    /**
     * Carries no id, so the same values serve as the update set and, once id is added in
     * saveSeries, as the insert row.
     */
    private ContentValues seriesValues(PayInfo series, boolean onShelf) {
        ContentValues values = new ContentValues();
        values.put("identifier", series.identifier);
        values.put("company_id", series.companyId);
        values.put("company_identifier", series.companyIdentifier);
        values.put("name", series.name);
        values.put("series_type", series.seriesType);
        values.put("cover", series.cover);
        values.put("cover_small", series.coverSmall);
        values.put("has_book_list", series.hasBookList);
        values.put("price", series.price);
        values.put("original_price", series.originalPrice);
        values.put("url", series.url);
        values.put("cover_url", series.coverUrl);
        values.put("book_ids", series.bookIds);
        values.put("update_flag", series.updateFlag);
        // A null list is stored as SQL null, while an empty list becomes an empty string.
        values.put("new_book_ids", series.newBookIds == null ? null : TextUtils.join(",", series.newBookIds));
        values.put("new_book_count", series.newBookCount);
        values.put("update_time", series.updateTime);
        values.put("intro", series.intro);
        values.put("page_id", series.pageId);
        // Stored as 0 or 1, like the book's period_authorized.
        values.put("period_authorized", series.periodAuthorized ? 1 : 0);
        values.put("subtitle", series.subtitle);
        values.put("entry_source", series.entrySource);
        values.put("period_type", series.periodType);
        values.put("cover_show_status", series.coverShowStatus);
        values.put("video_url", series.videoUrl);
        values.put("status", series.status);
        values.put("pay_status", series.payStatus);
        // As with books, on_shelf is only raised and never cleared, so a plain save keeps a series
        // on the shelf.
        if (onShelf) {
            values.put("on_shelf", 1);
        }
        return values;
    }

    /**
     * Whether the book (kind 1) or series (kind 2) is stored; with onShelf, whether it is on the
     * bookshelf.
     */
    public boolean isItemExist(Account account, int kind, String itemId, boolean onShelf) {
        // Any kind other than 2 reads the book table, not only kind 1.
        String table = kind == 2 ? "series" : "book";
        Cursor c = account.rawQuery("SELECT 1 FROM " + table + " WHERE id = ?"
                + (onShelf ? " AND on_shelf = 1" : ""), new String[]{itemId});
        try {
            // True as soon as one row matches. Without onShelf, a row stored only from the
            // catalogue also counts.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * Replaces the stored services of the list ownerId with those the server sent for it.
     */
    public void saveServiceRecords(Account account, List<ServiceRecord> records, int ownerId) {
        // The owner's old rows are deleted before the new ones are written, with no transaction,
        // so a failure part way leaves that list partly written. An empty records list simply
        // clears it.
        account.delete("service_record", "owner_id = ?", new String[]{String.valueOf(ownerId)});
        for (ServiceRecord record : records) {
            ContentValues values = new ContentValues();
            values.put("service_id", record.serviceId);
            values.put("owner_id", record.ownerId);
            values.put("title", record.title);
            values.put("signed_time", record.signedTime);
            values.put("description", record.description);
            values.put("url", record.url);
            values.put("state", record.state);
            values.put("service_type", record.serviceType);
            account.replace("service_record", values);
        }
    }

    /**
     * The stored services of the list ownerId, newest signed first.
     */
    public List<ServiceRecord> loadServiceRecords(Account account, int ownerId) {
        List<ServiceRecord> records = new ArrayList<>();
        // The try-with-resources block closes the cursor even when a constructor throws; rows come
        // newest signed_time first.
        try (Cursor c = account.rawQuery("SELECT service_id, owner_id, title, signed_time, description, url, state, service_type"
                + " FROM service_record WHERE owner_id = ? ORDER BY signed_time DESC", new String[]{String.valueOf(ownerId)})) {
            while (c.moveToNext()) {
                // The constructor arguments follow the select order: service_id, owner_id, title,
                // signed_time, description, url, state, service_type.
                records.add(new ServiceRecord(c.getInt(0), c.getInt(1), c.getString(2), c.getLong(3), c.getString(4),
                        c.getString(5), c.getInt(6), c.getInt(7)));
            }
        }
        return records;
    }

    /**
     * Whether the user holds the service: a stored service record of this id and type in state 1.
     */
    public boolean isPurchased(Account account, int serviceId, int serviceType) {
        // Both the id and the type must match and the state must be 1, so the same service id held
        // under another type does not count.
        Cursor c = account.rawQuery("SELECT 1 FROM service_record WHERE service_id = ? AND service_type = ?"
                + " AND state = 1", new String[]{String.valueOf(serviceId), String.valueOf(serviceType)});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * Stores the service row of the content shown in the book's course template (into values),
     * replacing the row of the same content, book and classroom.
     */
    public void saveServiceStatus(Account account, int bookId, ContentValues values, ServiceStatus status) {
        // The caller's ContentValues is filled in place: any columns it already holds are written
        // too, and the keys set here overwrite the same keys.
        values.put("content_id", status.contentId);
        values.put("book_id", bookId);
        values.put("content_type", status.contentType);
        values.put("vip_start_time", status.vipStartTime);
        values.put("content_name", status.contentName);
        values.put("cover_url", status.coverUrl);
        values.put("classroom_id", status.classroomId);
        values.put("display_order", status.displayOrder);
        account.replace("service_status", values);
    }

    /**
     * Stores the content item, replacing the stored one of the same id.
     */
    public void saveContentItem(Account account, ContentItem item) {
        ContentValues values = new ContentValues();
        values.put("id", item.id);
        values.put("series_id", item.seriesId);
        values.put("content_name", item.contentName);
        values.put("description", item.description);
        // The model's order field is stored in the sort_order column, so readers must use that
        // column name.
        values.put("sort_order", item.order);
        values.put("content_type", item.contentType);
        values.put("content_id", item.contentId);
        values.put("news_type", item.newsType);
        values.put("style", item.style);
        values.put("expand_status", item.expandStatus);
        values.put("url", item.url);
        values.put("cover_url", item.coverUrl);
        // The boolean is stored as 0 or 1.
        values.put("purchased", item.purchased ? 1 : 0);
        values.put("source", item.source);
        values.put("like_count", item.likeCount);
        values.put("start_date", item.startDate);
        values.put("start_text", item.startText);
        values.put("end_date", item.endDate);
        values.put("end_text", item.endText);
        values.put("title_show", item.titleShow);
        values.put("like_status", item.likeStatus);
        values.put("comment_status", item.commentStatus);
        values.put("share_status", item.shareStatus);
        values.put("cover_style", item.coverStyle);
        values.put("comment_count", item.commentCount);
        values.put("share_count", item.shareCount);
        values.put("daily_cover", item.dailyCover);
        values.put("create_time", item.createTime);
        values.put("display_order", item.displayOrder);
        values.put("bgm_url", item.bgmUrl);
        values.put("bgm_name", item.bgmName);
        values.put("bgm_time", item.bgmTime);
        values.put("read_status", item.readStatus);
        values.put("fun_time", item.funTime);
        values.put("source_type", item.sourceType);
        values.put("read_count", item.readCount);
        account.replace("content_item", values);
    }

    /**
     * Replaces the stored messages of the list type with these.
     */
    public void saveMessages(Account account, ArrayList<BookFlag> messages, int type) {
        // Begin, mark successful, end: the delete and all the writes are committed together only
        // when the loop finishes without throwing.
        account.beginTransaction();
        try {
            account.delete("message", "type = ?", new String[]{String.valueOf(type)});
            for (BookFlag message : messages) {
                ContentValues values = new ContentValues();
                values.put("id", message.id);
                // type comes from the parameter, not from the message, so every row lands in the
                // list that was just cleared.
                values.put("type", type);
                values.put("content", message.content);
                values.put("title", message.title);
                values.put("push_time", message.pushTime);
                values.put("item_type", message.itemType);
                values.put("identifier", message.identifier);
                values.put("item_title", message.itemTitle);
                values.put("state", message.state);
                values.put("sort", message.sort);
                account.replace("message", values);
            }
            // Reached only after every message has been written; if a write throws first, it is
            // skipped.
            account.setTransactionSuccessful();
        } finally {
            // In finally, so the transaction is always ended, whether or not it was marked
            // successful.
            account.endTransaction();
        }
    }

    /**
     * Collects the purchased books and series not stored yet, to be fetched: each book's
     * identifier into bookIds and its company identifier into bookCompanies, each series' into
     * seriesIds and seriesCompanies, all keyed by the item id.
     */
    public void fillRecordMaps(Account account, HashMap<String, String> bookIds, HashMap<String, String> bookCompanies,
                               HashMap<String, String> seriesIds, HashMap<String, String> seriesCompanies,
                               ArrayList<Purchase> records) {
        // Each record is checked against its own table. A record matching neither
        // Purchase.isTypeOne nor Purchase.isTypeTwo is skipped.
        for (Purchase record : records) {
            String id = String.valueOf(record.id);
            // onShelf is false, so any stored row, on the shelf or not, counts as already stored
            // and is not collected.
            if (Purchase.isTypeOne(record.type) && !isItemExist(account, 1, id, false)) {
                // Keyed by the id string, so a later record with the same id overwrites the
                // earlier entry.
                bookIds.put(id, record.identifier);
                bookCompanies.put(id, record.companyIdentifier);
            } else if (Purchase.isTypeTwo(record.type) && !isItemExist(account, 2, id, false)) {
                seriesIds.put(id, record.identifier);
                seriesCompanies.put(id, record.companyIdentifier);
            }
        }
    }

    /**
     * Replaces the stored channels of the book's (kind) page with these sections; an empty list
     * leaves none stored.
     */
    public void updateChannels(Account account, BookContext context, ArrayList<BannerSection> sections, int bookId,
                               int kind, int unCacheType) {
        // The same transaction pattern as saveMessages: the page's old channels are removed and
        // the new ones written as one unit.
        account.beginTransaction();
        try {
            account.delete("channel", "book_id = ? AND kind = ?",
                    new String[]{String.valueOf(bookId), String.valueOf(kind)});
            for (BannerSection section : sections) {
                // Collects the ids of the section's series, which are stored joined by commas,
                // e.g. ids 12 and 30 become "12,30" and an empty payInfos becomes "". payInfos
                // must not be null.
                ArrayList<String> seriesIds = new ArrayList<>();
                for (PayInfo series : section.payInfos) {
                    seriesIds.add(String.valueOf(series.id));
                }
                ContentValues values = new ContentValues();
                values.put("book_id", bookId);
                values.put("kind", kind);
                values.put("channel_id", section.channelId);
                values.put("company_id", section.companyId);
                values.put("company_identifier", section.companyIdentifier);
                values.put("app_identifier", section.appIdentifier);
                values.put("type", section.type);
                values.put("title", section.title);
                values.put("show_type", section.showType);
                values.put("show_in_client", section.showInClient);
                values.put("channel_order", section.order);
                values.put("series_all", section.seriesAll);
                values.put("identifier", section.identifier);
                values.put("max_items", section.maxItems);
                values.put("sub_title", section.subTitle);
                values.put("style", section.style);
                // Every section of this call gets the same unCacheType.
                values.put("un_cache_type", unCacheType);
                values.put("channel_json", section.channelJson);
                values.put("series_ids", TextUtils.join(",", seriesIds));
                // All sections are written under the same bookId and kind that the delete just
                // cleared.
                account.replace("channel", values);
            }
            account.setTransactionSuccessful();
        } finally {
            account.endTransaction();
        }
    }
}
