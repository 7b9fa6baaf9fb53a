/*
 * Models one catalog book on top of BannerTarget. The long constructor copies server fields, then
 * groups lessonList into filterNodeList and passes the period flag to updatePeriodAuthorized. Ads
 * are not loaded with the book: loadAdData fills adList and adRule from the local ad database, and
 * getAdId, getAdIntro, hasAdList and hasAdRule read those two fields afterwards. Most type
 * questions go to KindChecks on bookType, or are plain comparisons on chargeType, showDetail,
 * shareStatus and ordinaryVip. equals and hashCode use the same set of identity, price and status
 * fields, so equal books hash alike.
 */
package app.book.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.course.Lesson;
import app.entry.KindChecks;
import app.material.store.CourseMenuSelector;
import app.material.store.MaterialRecord;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.database.ADDatabase;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Book extends BannerTarget {
    // 用户是否VIP
    public int ordinaryVip;
    // 是否可转发
    public int shareStatus;
    public long listLastUpdateTime;
    public String author;
    public String copyright;
    public int chargeType;
    public String intro;
    public String intro2;
    @Deprecated
    public float lastSectionPercent;
    /**
     * Null when the book is built through the constructor that has no bookMenu argument.
     */
    public  ArrayList<BookMenu> bookMenu;
    public  int appWebStatus;
    public String appWebUrl;
    /**
     * No constructor sets this. While it is null, isBookExpand and isBookExpandTwo are false and
     * getExpandType returns 1.
     */
    public PlayRule bookExpand;
    public String simpleIntro;
    public int showDetail;
    public List<Lesson> lessonList;
    /**
     * Built by buildFilterNodes from lessonList, and stays null when the book has no lessons.
     */
    public List<FilterNode> filterNodeList;
    public int columnIsOver;
    public int columnCount;
    // 微图书专属部分
    public MicroLibBookExtend microLibBookExtend;
    public int baseSalesNum;
    public int salesNum;
    public int columnShowAD;
    public MaterialRecord materialRecord;
    public CourseMenuSelector previousMaterial;
    public double progress;
    public int page;
    @Deprecated
    public int lastPageNo;
    public long discountStart;
    public long discountEnd;
    public double discountPrice;
    public int trialPage;
    /**
     * Set from the constructor's type argument; every KindChecks-based check in this class reads
     * it.
     */
    public int bookType;
    public int bookViewType;
    // first and last page of the book's page range, loaded for the paged kinds (4, 22)
    public int rangeStart;
    public int rangeEnd;
    // The book's download state as the download queue keeps it (1 downloading, 4 waiting).
    public int downloadStatus;
    /** The download queue's state of the book (0 none, 3 queued), beside downloadStatus. */
    public int downloadQueueState;
    // The book's state from the book state cache, attached when a message item is parsed.
    public int cachedState;
    // The page index the book's course is parsed with.
    public int sortIndex;
    // The user type the book's ads are stored under.
    public int appUserType;
    // Ids of the lessons the user has bought one by one.
    public Set<String> purchasedLessonIds = new HashSet<>();
    public Book() {
        super(-1, 1);
    }

    /**
     * Static form of getExpandType for callers that hold only a PlayRule: 2 when its type is 2,
     * otherwise 1, and also 1 for null.
     */
    public static int getBookTypeCode(PlayRule bookExpand) {
        return isBookExpandType(bookExpand) ? 2 : 1;
    }

    public static boolean isBookExpandType(PlayRule bookExpand) {
        return bookExpand != null && bookExpand.type == 2;
    }

    public static boolean isOne(int type) {
        return type == 1;
    }
    /**
     * Same as the full constructor, with bookMenu passed as null.
     */
    public Book(int id, String identifier, int companyId, String companyIdentifier, String name, String author,
                String copyright, int chargeType, String cover, double price, double rating, String intro, int page,
                int lastPageNo, int status, int payStatus, long updateTime, long discountStart, long discountEnd,
                double discountPrice, int trialPage, int type, float lastSectionPercent, int bookViewType,
                ArrayList<PeriodGoods> periodGoodsList, boolean periodAuthorized, String expandInfo, String simpleIntro,
                List<Lesson> lessonList, int columnIsOver, int showDetail, int columnCount, int baseSalesNum,
                int salesNum, long listLastUpdateTime, int ordinaryVip, int shareStatus, int appWebStatus,
                String appWebUrl) {
        this(id, identifier, companyId, companyIdentifier, name, author, copyright, chargeType, cover, price, rating,
                intro, page, lastPageNo, status, payStatus, updateTime, discountStart, discountEnd, discountPrice,
                trialPage, type, lastSectionPercent, bookViewType, periodGoodsList, periodAuthorized, expandInfo,
                simpleIntro, lessonList, columnIsOver, showDetail, columnCount, baseSalesNum, salesNum,
                listLastUpdateTime, ordinaryVip, shareStatus, null, appWebStatus, appWebUrl);
    }
    public Book(int id, String identifier, int companyId, String companyIdentifier, String name, String author,
                String copyright, int chargeType, String cover, double price, double rating, String intro, int page,
                int lastPageNo, int status, int payStatus, long updateTime, long discountStart, long discountEnd,
                double discountPrice, int trialPage, int type, float lastSectionPercent, int bookViewType,
                ArrayList<PeriodGoods> periodGoodsList, boolean periodAuthorized, String expandInfo, String simpleIntro,
                List<Lesson> lessonList, int columnIsOver, int showDetail, int columnCount, int baseSalesNum,
                int salesNum, long listLastUpdateTime, int ordinaryVip, int shareStatus,
                ArrayList<BookMenu> bookMenu, int appWebStatus, String appWebUrl) {
        super(id, identifier, companyId, companyIdentifier, name, cover, price, rating, status, payStatus,
                updateTime, periodGoodsList, 1, periodAuthorized, expandInfo, author);
        this.ordinaryVip = ordinaryVip;
        this.shareStatus = shareStatus;
        this.listLastUpdateTime = listLastUpdateTime;
        this.baseSalesNum = baseSalesNum;
        this.salesNum = salesNum;
        this.columnCount = columnCount;
        this.showDetail = showDetail;
        this.columnIsOver = columnIsOver;
        this.simpleIntro = simpleIntro;
        this.lessonList = lessonList;
        this.author = author;
        this.copyright = copyright;
        this.chargeType = chargeType;
        this.intro = intro;
        this.page = page;
        this.lastPageNo = lastPageNo;
        this.discountStart = discountStart;
        this.discountEnd = discountEnd;
        this.discountPrice = discountPrice;
        this.lastSectionPercent = lastSectionPercent;
        this.bookType = type;
        this.trialPage = trialPage;
        this.bookViewType = bookViewType;
        this.bookMenu = bookMenu;
        this.appWebUrl = appWebUrl;
        this.appWebStatus = appWebStatus;
        // Runs after every field is set because it reads lessonList. The inherited
        // updatePeriodAuthorized then gets the same flag already handed to super.
        buildFilterNodes();
        updatePeriodAuthorized(periodAuthorized);
    }


    // 按课程分组生成筛选节点：全部、各主节点、主节点下的全部及子节点
    @SuppressLint("UseSparseArrays")
    private void buildFilterNodes() {
        // With no lessons, filterNodeList is left as it was, which is null for a newly built book.
        if (lessonList == null || lessonList.isEmpty()) return;

        List<FilterNode> filterList = new ArrayList<>();

        // Groups each lesson's pageNumber under its pageWidth, and the sets drop repeated page
        // numbers. Example: lessons (3,1), (3,2), (3,2), (5,7) as (pageWidth, pageNumber) give {3:
        // {1,2}, 5: {7}}.
        HashMap<Integer, Set<Integer>> map = new HashMap<>();
        for (Lesson l : lessonList) {
            Set<Integer> subSet = map.get(l.pageWidth);
            if (subSet == null) {
                subSet = new HashSet<>();
                map.put(l.pageWidth, subSet);
            }
            subSet.add(l.pageNumber);
        }
        Set<Integer> set = map.keySet();

        // Nodes take a first argument of 0, 1 or 2, a main key and a sub key, with
        // Integer.MAX_VALUE in the unused key slots. The example map gives seven nodes: this top
        // node, (1,3), (2,3,MAX), (2,3,1), (2,3,2), (1,5) and (2,5,7).
        FilterNode allNode = new FilterNode(0,
                Integer.MAX_VALUE, Integer.MAX_VALUE);
        filterList.add(allNode);
        for (Integer i : set) {
            FilterNode mainNode = new FilterNode(1, i, Integer.MAX_VALUE);
            filterList.add(mainNode);
            Set<Integer> subSet = map.get(i);
            if (subSet == null) continue;
            // A main key with a single sub key gets no extra node of this kind, so key 5 in the
            // example gets only (1,5) and (2,5,7).
            if (subSet.size() != 1) {
                FilterNode allSubNode = new FilterNode(2, i, Integer.MAX_VALUE);
                filterList.add(allSubNode);
            }
            addSectionEntries(filterList, i, subSet);
        }
        // HashMap iteration order is arbitrary, so the final order comes from FilterNode's own
        // comparison. The node that sorts first is the one marked selected.
        Collections.sort(filterList);
        filterList.get(0).selected = true;
        filterNodeList = filterList;
    }

    /**
     * Adds one node with first argument 2 per sub key under the given main key. The set's order
     * does not matter because the caller sorts the list afterwards.
     */
    private void addSectionEntries(List<FilterNode> filterList, Integer mainIndex, Set<Integer> subSet) {
        for (Integer subIndex : subSet) {
            FilterNode subNode = new FilterNode(2, mainIndex, subIndex);
            filterList.add(subNode);
        }
    }

    /**
     * Same rule as getBookTypeCode, applied to this book's bookExpand.
     */
    public int getExpandType() {
        return isBookExpand() ? 2 : 1;
    }

    /**
     * Needs both chargeType 7 and the kind-4 bookType; isChargeTypeSevenOnly checks chargeType
     * alone.
     */
    public boolean isChargeTypeSeven() {
        return chargeType == 7 && isBookTypeFour();
    }

    public boolean isReadableType() {
        return KindChecks.isKindGroupA(bookType);
    }

    /**
     * Set by loadAdData or setAdList, and read by hasAdList, getAdId, getAdIntro and toString.
     */
    private List<AdItem> adList;

    /**
     * Skip rule loaded beside the ads. hasAdList also needs it non-null, so ads without a rule
     * count as no ads.
     */
    private AdSkipStatus adRule;

    public void setAdList(List<AdItem> adList) {
        this.adList = adList;
    }

    public void setAdRule(AdSkipStatus adRule) {
        this.adRule = adRule;
    }

    public boolean isShared() {
        return shareStatus == 1;
    }

    /** How the book is sold: 0 free (no price), else its charge type. */
    public int getSaleMode() {
        // Example: price 9.9 with chargeType 3 gives 3, and price 0 gives 0 whatever chargeType
        // holds. A priced book whose chargeType is 0 also gives 0, so isFree is true for it.
        return price > 0 ? chargeType : 0;
    }

    public boolean isShowDetail() {
        return isShowDetailFlag();
    }

    public boolean isShowDetailFlag() {
        return showDetail == 1;
    }

    /** 1 when the book's detail page draws its title bar in its own style. */
    public int titleStyle;

    public boolean hasCustomTitleStyle() {
        return titleStyle == 1;
    }

    /** The book is in the members' (VIP) offer. */
    public boolean isVipBook() {
        return ordinaryVip == 1;
    }

    public boolean isFree() {
        return getSaleMode() == 0;
    }

    public boolean isOrdinaryVip() {
        // True only when the signed-in user, read from the application instance, is VIP and the
        // book is in the VIP offer; isVipBook checks the book side alone.
        return BaseApplication.instance.getCurrentUser().isVip() && ordinaryVip == 1;
    }

    public boolean hasAdRule() {
        // A null rule counts as no rule, and only skip status 1 counts.
        return adRule != null && adRule.getSkipStatus() == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because classes are compared with getClass, an instance of a subclass is never equal to
        // a plain Book.
        if (o == null || getClass() != o.getClass()) return false;

        Book book = (Book) o;

        // Compares identity, price, rating, page and status fields only; lessons, ads, discounts,
        // menus and the remaining fields take no part. Double.compare treats two NaN values as
        // equal and 0.0 and -0.0 as different, which matches doubleToLongBits in hashCode.
        if (id != book.id) return false;
        if (companyId != book.companyId) return false;
        if (chargeType != book.chargeType) return false;
        if (Double.compare(book.price, price) != 0) return false;
        if (Double.compare(book.rating, rating) != 0) return false;
        if (page != book.page) return false;
        if (lastPageNo != book.lastPageNo) return false;
        if (status != book.status) return false;
        if (payStatus != book.payStatus) return false;
        if (identifier != null ? !identifier.equals(book.identifier) : book.identifier != null) return false;
        if (companyIdentifier != null ? !companyIdentifier.equals(book.companyIdentifier) : book.companyIdentifier != null)
            return false;
        if (name != null ? !name.equals(book.name) : book.name != null) return false;
        if (author != null ? !author.equals(book.author) : book.author != null) return false;
        if (copyright != null ? !copyright.equals(book.copyright) : book.copyright != null)
            return false;
        if (cover != null ? !cover.equals(book.cover) : book.cover != null) return false;
        return intro != null ? intro.equals(book.intro) : book.intro == null;

    }

    /**
     * Runs three lookups on the calling thread, each keyed by id and companyId: the ad ids linked
     * to the book, the ad items for those ids, then the skip rule. Both results replace the
     * current ones, so a second call refreshes them.
     */
    public void loadAdData() {
        ADDatabase adDatabase = ADDatabase.getInstance(BaseApplication.instance);
        List<Integer> adIdList = adDatabase.relBookAdDao().getAdIdsByBook(id, companyId);
        List<AdItem> adItems = adDatabase.adItemDao().queryByIds(adIdList);
        AdSkipStatus adSkipStatus = adDatabase.adSkipStatusDao().findRule(id, companyId);
        setAdList(adItems);
        setAdRule(adSkipStatus);
    }

    public int getAdId() {
        // 0 when hasAdList is false; otherwise the id of the first ad, and the other ads are
        // ignored.
        return hasAdList() ? adList.get(0).getAdId() : 0;
    }

    public String getAdIntro() {
        if (hasAdList()) {
            String adIntro = adList.get(0).getAdIntro();
            // A null or empty intro gives null, the same result as having no ads. Non-empty text
            // is turned into a full URL by ImageLoader.
            if (!TextUtils.isEmpty(adIntro)) {
                return ImageLoader.getFullUrl(adIntro);
            }
        }

        return null;
    }

    @Override
    public int hashCode() {
        // Mixes exactly the fields equals compares, multiplying by 31 at each step, so equal books
        // always hash alike. Each double is folded to an int by XOR of its high and low 32 bits.
        int result = id;
        result = 31 * result + (identifier != null ? identifier.hashCode() : 0);
        result = 31 * result + companyId;
        result = 31 * result + (companyIdentifier != null ? companyIdentifier.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (author != null ? author.hashCode() : 0);
        result = 31 * result + (copyright != null ? copyright.hashCode() : 0);
        result = 31 * result + chargeType;
        result = 31 * result + (cover != null ? cover.hashCode() : 0);
        long temp;
        temp = Double.doubleToLongBits(price);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(rating);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (intro != null ? intro.hashCode() : 0);
        result = 31 * result + page;
        result = 31 * result + lastPageNo;
        result = 31 * result + status;
        result = 31 * result + payStatus;
        return result;
    }

    public boolean hasAdList() {
        // Needs a non-empty list and a loaded rule. Before loadAdData both are null, so this
        // returns false.
        return adList != null && !adList.isEmpty() && adRule != null;
    }


    public boolean isCharged() {
        return KindChecks.isChargedType(bookType);
    }

    public boolean isBookExpand() {
        return bookExpand != null && bookExpand.type == 2;
    }

    public boolean isBookTypeOne() {
        return KindChecks.isKind1(bookType);
    }

    public boolean isBookTypeTwo() {
        return KindChecks.isKind2(bookType);
    }


    public boolean isBookTypeThree() {
        return KindChecks.isKind3(bookType);
    }

    public boolean isBookTypeFour() {
        return KindChecks.isKind4(bookType);
    }

    public boolean isChargeTypeFour() {
        return chargeType == 4;
    }

    public boolean isBookTypeFive() {
        return KindChecks.isKind5(bookType);
    }

    public boolean isMicroLibEmpty() {
        // False when there is no micro-library extension; true only when both counts are 0.
        return microLibBookExtend != null && microLibBookExtend.itemCount == 0 && microLibBookExtend.extraCount == 0;
    }

    public boolean isBookExpandTwo() {
        // Matches bookExpand type 1, while isBookExpand matches type 2, so at most one of the two
        // is true.
        return bookExpand != null && bookExpand.type == 1;
    }

    public boolean isReadableOrFree() {
        // True for the KindChecks group-A kinds or for kind 1.
        return isReadableType() || isBookTypeOne();
    }

    public boolean isBookTypeSix() {
        // Covers both kind 6 and kind 7.
        return KindChecks.isKind6(bookType) || KindChecks.isKind7(bookType);
    }

    public boolean isChargeTypeSevenOnly() {
        return chargeType == 7;
    }

    @Override
    public String toString() {
        return "Book{" +
                "ordinaryVip=" + ordinaryVip +
                ", shareStatus=" + shareStatus +
                ", listLastUpdateTime=" + listLastUpdateTime +
                ", author='" + author + '\'' +
                ", copyright='" + copyright + '\'' +
                ", intro='" + intro + '\'' +
                ", intro2='" + intro2 + '\'' +
                ", page=" + page +
                ", lastPageNo=" + lastPageNo +
                ", chargeType=" + chargeType +
                ", discountStart=" + discountStart +
                ", discountEnd=" + discountEnd +
                ", discountPrice=" + discountPrice +
                ", trialPage=" + trialPage +
                ", lastSectionPercent=" + lastSectionPercent +
                ", type=" + bookType +
                ", bookViewType=" + bookViewType +
                ", simpleIntro='" + simpleIntro + '\'' +
                ", showDetail=" + showDetail +
                ", lessonList=" + lessonList +
                ", filterNodeList=" + filterNodeList +
                ", columnIsOver=" + columnIsOver +
                ", columnCount=" + columnCount +
                ", microLibBookExtend=" + microLibBookExtend +
                ", bookExpand=" + bookExpand +
                ", baseSalesNum=" + baseSalesNum +
                ", salesNum=" + salesNum +
                ", columnShowAD=" + columnShowAD +
                ", materialRecord=" + materialRecord +
                ", previousMaterial=" + previousMaterial +
                ", progress=" + progress +
                ", adList=" + adList +
                ", adRule=" + adRule +
                ", id=" + id +
                ", book_menu=" + bookMenu +
                ", appwebstatus=" + appWebStatus +
                ", appweburl='" + appWebUrl + '\'' +
                '}';
    }
}
