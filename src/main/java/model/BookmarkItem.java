/*
 * A value object keyed on all four fields: equals and hashCode both use dataSource, objectId,
 * entryId and dictId, so it works as a HashMap key or a HashSet member. The fields have no
 * setters, so the hash stays stable once the object is stored.
 */
package model;

import java.util.Objects;

/**
 * Locates one search result: which table it came from (dataSource 1 for an inflection row) and
 * its id there, with its entry and dictionary ids. Two bookmarks with the same values are equal, so
 * a result already listed is found again.
 */
public class BookmarkItem {
    private int dataSource;
    /**
     * Boxed, so it may be null; Objects.equals treats two null ids as equal.
     */
    private Integer objectId;
    private int entryId;
    private int dictId;

    public BookmarkItem(int dataSource, Integer objectId, int entryId, int dictId) {
        this.dataSource = dataSource;
        this.objectId = objectId;
        this.entryId = entryId;
        this.dictId = dictId;
    }

    public int getDataSource() {
        return dataSource;
    }

    public Integer getObjectId() {
        return objectId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BookmarkItem)) return false;
        BookmarkItem that = (BookmarkItem) o;
        return dataSource == that.dataSource && entryId == that.entryId && dictId == that.dictId
                && Objects.equals(objectId, that.objectId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dataSource, objectId, entryId, dictId);
    }
}
