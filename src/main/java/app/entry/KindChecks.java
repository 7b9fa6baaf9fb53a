/*
 * Integer kind and type codes are tested, grouped and converted here. Most methods compare an int
 * against fixed values, and composite ones OR or AND several simple tests. The Item variants first
 * check the runtime class of a BannerTarget and return false for other classes. normalizeKind
 * folds several kinds into 1, and the fold depends on an application setting. resolveKind and
 * mapKindToBase convert between two numberings in which 4 and 8 correspond.
 */
package app.entry;

import com.bravano.vvportal.BaseApplication;

import app.book.model.Book;
import app.book.model.BookcaseEntry;
import app.book.model.BannerTarget;
import app.book.model.PayInfo;

public class KindChecks {
    public static boolean isKind4OrKind22(int feeId) {
        return isKind4(feeId) || isKind22(feeId);
    }

    /**
     * True only when flag is 1 and kind is 4 or 22. The two arguments are tested by different
     * rules, so their order matters.
     */
    public static boolean isKind1WithKind22(int flag, int kind) {
        return isKind1(flag) && isKind4OrKind22(kind);
    }

    /**
     * A BannerTarget that is not a Book, including null, gives false. Only Book.bookType is
     * examined.
     */
    public static boolean isKind4OrKind22Item(BannerTarget bannerData) {
        if (bannerData instanceof Book) {
            Book b = (Book) bannerData;
            return isKind4OrKind22(b.bookType);
        }

        return false;
    }

    public static boolean isKind11(int feeId) {
        return feeId == 11;
    }

    public static boolean isKind1WithKind11(int flag, int kind) {
        return isKind1(flag) && isKind11(kind);
    }

    public static boolean isKind11Item(BannerTarget bannerData) {
        if (bannerData instanceof Book) {
            Book b = (Book) bannerData;
            return isKind11(b.bookType);
        }

        return false;
    }

    /**
     * payInfo must be non-null. Only a null books field counts as no payload, so an empty
     * collection still returns true.
     */
    public static boolean hasPayload(PayInfo payInfo) {
        return payInfo.books != null;
    }

    public static boolean isKind0(int flag) {
        return flag == 0;
    }

    /**
     * Accepts exactly 0, 12, 1 and 26.
     */
    public static boolean isKindGroupA(int flag) {
        return isKind0Or12(flag) || isKind1Or26(flag);
    }

    public static boolean isKind13Or7(int kind) {
        return kind == 13 || kind == 7;
    }

    public static boolean isKind2Or3(int flag) {
        return flag == 2 || flag == 3;
    }

    public static boolean isKind2(int flag) {
        return flag == 2;
    }

    public static boolean isKind1Item(BannerTarget bannerData) {
        // Only a PayInfo whose status is 1 passes. Books and other targets give false.
        if (bannerData instanceof PayInfo) {
            PayInfo payInfo = (PayInfo) bannerData;
            return payInfo.status == 1;
        }

        return false;
    }

    public static boolean isKind13(int kind) {
        return kind == 13;
    }

    public static boolean isKind3(int flag) {
        return flag == 3;
    }

    private static boolean isKind18(int type) {
        return type == 18;
    }

    public static boolean isKind11Code(int kind) {
        return kind == 11;
    }

    public static boolean isKind20(int type) {
        return type == 20;
    }

    /**
     * Accepts 0, 1, 4, 9, 10, 11, 12, 13, 18, 22, 26 and 29. 12 and 26 appear twice, through the
     * pair checks and on their own, which does not change the result. Kinds such as 2, 3, 5, 7,
     * 14, 20, 21 and 999 are not included.
     */
    public static boolean isAnyKnownKind(int kind) {
        return isKind0Or12(kind)
                || isKind1Or26(kind)
                || isKind4(kind)
                || isKind13(kind)
                || isKind11(kind)
                || isKind10(kind)
                || isKind12(kind)
                || isKind26(kind)
                || isKind18(kind)
                || isKind9(kind)
                || isKind22(kind)
                || isKind29(kind);
    }

    public static boolean isKind29(int actualFee) {
        return actualFee == 29;
    }

    public static int normalizeKind(int kind) {
        // The setting is read on every call, so the result for 29 can change at runtime. For
        // example, 29 stays 29 while keepsKind29 is true and becomes 1 otherwise. 13, 10, 11, 8, 9
        // and 22 always become 1, and other values pass through unchanged.
        if (BaseApplication.instance.getSettings().keepsKind29()) {
            return kind == 13 || kind == 10 || kind == 11 || kind == 8 || kind == 9 || kind == 22 ? 1 : kind;
        }

        return kind == 13 || kind == 10 || kind == 11 || kind == 8 || kind == 9 || kind == 22 || kind == 29 ? 1 : kind;
    }

    /**
     * mapped 4 becomes 8, while 22, 9, 11, 13 and 10 map to themselves. Any other value returns
     * fallback. For example, resolveKind(4, 5) is 8 and resolveKind(7, 5) is 5. A mapped value
     * that itself equals -1 also falls through to fallback.
     */
    public static int resolveKind(int mapped, int fallback) {
        final int FEE_VALUE_INVALID = -1;
        int val = FEE_VALUE_INVALID;

        if (mapped == 4) {
            val = 8;
        } else if (mapped == 22) {
            val = 22;
        } else if (mapped == 9) {
            val = 9;
        } else if (mapped == 11) {
            val = 11;
        } else if (mapped == 13) {
            val = 13;
        } else if (mapped == 10) {
            val = 10;
        }

        return val != FEE_VALUE_INVALID ? val : fallback;
    }

    /**
     * This is the inverse of resolveKind for 4: 8 maps back to 4, and every other value, including
     * 4, is returned unchanged. For example, mapKindToBase(resolveKind(4, x)) is 4.
     */
    public static int mapKindToBase(int inputKind) {
        if (inputKind == 13) {
            return 13;
        } else if (inputKind == 10) {
            return 10;
        } else if (inputKind == 11) {
            return 11;
        } else if (inputKind == 8) {
            return 4;
        }

        return inputKind;
    }

    public static boolean isKind22(int mapped) {
        return mapped == 22;
    }

    public static boolean isKind1(int flag) {
        return flag == 1;
    }

    /**
     * data must be non-null. The test reads the flag field directly, not a kind code.
     */
    public static boolean isFlagSet(BookcaseEntry data) {
        return data.flag == 1;
    }

    public static boolean isKind14(int kind) {
        return kind == 14;
    }

    public static boolean isKind10(int kind) {
        return kind == 10;
    }

    public static boolean isKind1With10(int flag, int kind) {
        return isKind1(flag) && isKind10(kind);
    }

    public static boolean isKind10Item(BannerTarget bannerData) {
        if (bannerData instanceof Book) {
            Book b = (Book) bannerData;
            return isKind10(b.bookType);
        }

        return false;
    }

    public static boolean isKind26(int type) {
        return type == 26;
    }

    public static boolean isKind12(int flag) {
        return flag == 12;
    }

    public static boolean isKindMinusTwo(int flag) {
        return flag == -2;
    }

    public static boolean isKindGroupB(int kind) {
        return isKind4OrKind22(kind) || isKind11(kind) || isKind10(kind);
    }

    /**
     * Each pair test requires fee to be 1, so this is true exactly when fee is 1 and kind is 4,
     * 22, 11 or 10.
     */
    public static boolean isKindPairMatch(int fee, int kind) {
        return isKind1WithKind22(fee, kind) || isKind1WithKind11(fee, kind) || isKind1With10(fee, kind);
    }

    /**
     * The same set as isKindGroupB, applied to a Book's bookType. Any non-Book target gives false.
     */
    public static boolean isAnyItemKind(BannerTarget bannerData) {
        return isKind4OrKind22Item(bannerData) || isKind11Item(bannerData) || isKind10Item(bannerData);
    }

    public static boolean isKind9(int kind) {
        return kind == 9;
    }

    public static boolean isKindOne(int flag) {
        return flag == 1;
    }

    public static boolean isKind999(int actualFee) {
        return actualFee == 999;
    }

    public static boolean isKind1Or26(int flag) {
        return flag == 1 || isKind26(flag);
    }

    public static boolean isKind0Or12(int fee) {
        return fee == 0 || isKind12(fee);
    }

    public static boolean isKind21(int kind) {
        return kind == 21;
    }

    /**
     * Accepts 4, 13, 22 and 10. Kind 11 is not in this group, which is why the charged check below
     * adds it separately.
     */
    public static boolean isKindGroupC(int feeId) {
        return isKind4(feeId) || isKind13(feeId) || isKind22(feeId) || isKind10(feeId);
    }

    public static boolean isKind18Alt(int actualFee) {
        return actualFee == 18;
    }

    public static boolean isKind21Or22(int feeId) {
        return feeId == 21 || feeId == 22;
    }

    public static boolean isKind22Alt(int feeId) {
        return feeId == 22;
    }

    public static boolean isKind4(int feeId) {
        return feeId == 4;
    }

    public static boolean isKind5(int kind) {
        return kind == 5;
    }

    public static boolean isKind6(int kind) {
        return kind == 6;
    }

    public static boolean isKind7(int kind) {
        return kind == 7;
    }

    /**
     * The charged kinds: 4, 22, 10, 11 and 13.
     */
    public static boolean isChargedType(int kind) {
        // isKindGroupC lacks 11, so it is ORed in here to reach the five charged kinds.
        return isKindGroupC(kind) || isKind11(kind);
    }

    /**
     * Series of type 11 carry web contents (the "web" array), as parseSeriesList also reads them.
     */
    public static boolean hasWebContent(int seriesType) {
        return isKind11Code(seriesType);
    }

    /**
     * The kinds played through the media service (4, 13, 22, 10), whose records keep a media
     * position.
     */
    public static boolean isMediaType(int kind) {
        return isKindGroupC(kind);
    }

    /**
     * A series (item type 2) is the package a book may be bought in.
     */
    public static boolean isPackageType(int itemType) {
        return isKind2(itemType);
    }

    /**
     * Books (1) and series (2) are the items sold through period goods.
     */
    public static boolean needsBuyState(int itemType) {
        return isKind1(itemType) || isKind2(itemType);
    }

    /**
     * Only books (1) and series (2) are kept in the database, so only their existence is checked
     * before a QR action; other item types go straight on.
     */
    public static boolean skipsExistCheck(int itemType) {
        // This is the same test as isMemberType. Any value other than 1 or 2, including 0 and
        // negatives, skips the check.
        return !isKind1(itemType) && !isKind2(itemType);
    }

    /**
     * The course kinds (4, 13, 22, 10) keep their lessons with the book itself rather than in a
     * catalogue.
     */
    public static boolean usesOwnLessonList(int bookType) {
        return isKindGroupC(bookType);
    }

    /**
     * Goods of the charged kinds (4, 22, 10, 11, 13) are the ones a purchase record is checked
     * against.
     */
    public static boolean isCheckedGoodsType(int goodsType) {
        return isChargedType(goodsType);
    }

    /**
     * Books (item type 1) are bought by period: only they carry period goods, series get none.
     */
    public static boolean isPeriodType(int itemType) {
        return isKind1(itemType);
    }

    /**
     * Member goods are the purchases that are neither a book (1) nor a series (2).
     */
    public static boolean isMemberType(int itemType) {
        return !isKind1(itemType) && !isKind2(itemType);
    }

    /**
     * The kinds played through the media service (4, 13, 22, 10).
     */
    public static boolean isPlayableType(int kind) {
        return isMediaType(kind);
    }
}
