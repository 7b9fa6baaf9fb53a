/*
 * A plain holder: the constructor copies its seven arguments into public fields in order, with no
 * checks on the counts or the URLs.
 */
package course;

/**
 * The collection counts of an item: collected cards, collected tests and wrong tests, and the
 * pages that list the collected ("c") and wrong ("w") ones.
 */
public class CourseCollectionInfo {
    public int itemId;
    public int itemType;
    public int cardCount;
    public int testCount;
    public int wrongTestCount;
    public String collectUrl;
    public String wrongUrl;

    /**
     * itemId, itemType and the three counts are adjacent ints, so an argument put out of place
     * still compiles.
     */
    public CourseCollectionInfo(int itemId, int itemType, int cardCount, int testCount, int wrongTestCount,
                                String collectUrl, String wrongUrl) {
        this.itemId = itemId;
        this.itemType = itemType;
        this.cardCount = cardCount;
        this.testCount = testCount;
        this.wrongTestCount = wrongTestCount;
        this.collectUrl = collectUrl;
        this.wrongUrl = wrongUrl;
    }
}
