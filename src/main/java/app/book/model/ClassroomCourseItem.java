/*
 * Room entity for one book attached to a classroom, kept in classroom_book and reached through the
 * courses list of its ClassroomItem. Room builds rows through the constructor, matching each
 * parameter to the column field of the same name. status and progress are not columns: they start
 * at 0 and are assigned by whoever loads the row.
 */
package app.book.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A book (course) of a class, table classroom_book.
 */
@Entity(tableName = "classroom_book")
public class ClassroomCourseItem {
    /**
     * The key is supplied by the caller, not generated, so two books with the same id map to one
     * row.
     */
    @PrimaryKey
    @ColumnInfo(name = "id") public int id;
    @ColumnInfo(name = "idf") public String idf;
    @ColumnInfo(name = "companyId") public int companyId;
    @ColumnInfo(name = "companyIdf") public String companyIdf;
    @ColumnInfo(name = "name") public String name;
    @ColumnInfo(name = "author") public String author;
    @ColumnInfo(name = "coverUrl") public String coverUrl;
    @ColumnInfo(name = "type") public int type;
    @ColumnInfo(name = "kind") public int kind;
    // Status of this book in its class, and the user's progress in it; neither is stored.
    @Ignore public int status;
    @Ignore public double progress;

    public ClassroomCourseItem(int id, String idf, int companyId, String companyIdf, String name, String author,
                               String coverUrl, int type, int kind) {
        this.id = id;
        this.idf = idf;
        this.companyId = companyId;
        this.companyIdf = companyIdf;
        this.name = name;
        this.author = author;
        this.coverUrl = coverUrl;
        this.type = type;
        this.kind = kind;
    }
}
