/*
 * Holds one course card group's metadata and carries it between Android components as a
 * Parcelable. The full constructor copies every field and derives memberList by splitting
 * memberIds on commas. The Parcel constructor reads the fields back in exactly the order
 * writeToParcel writes them, and it takes memberList from the parcel instead of splitting
 * memberIds again. The platform calls CREATOR to rebuild single instances and arrays from a
 * Parcel.
 */
package app.course;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class CourseCardGroup implements Parcelable {
    /**
     * The platform finds this field by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<CourseCardGroup> CREATOR = new Creator<CourseCardGroup>() {
        @Override
        public CourseCardGroup createFromParcel(Parcel source) {
            return new CourseCardGroup(source);
        }

        @Override
        public CourseCardGroup[] newArray(int size) {
            return new CourseCardGroup[size];
        }
    };

    public int groupId;
    public String groupIdentify;
    public int libraryId;
    public String groupName;
    public String description;
    public int itemCount;
    public int status;
    public long createTime;
    public long updateTime;
    public int visibility;

    public String creatorName;
    public String creatorAvatar;
    public String ownerName;
    public int ownerId;
    public String bookName;
    public String bookCover;
    public String coverUrl;
    public String extra;
    /**
     * This is the comma-separated source of memberList. It is kept alongside the list and written
     * to the parcel separately.
     */
    public String memberIds;

    public String subtitle;
    public String summary;
    public String ranking;
    public int sum;

    /**
     * This stays null when the full constructor received a null or empty memberIds.
     */
    public List<String> memberList;

    public CourseCardGroup(int groupId, String groupIdentify, int libraryId, String groupName, String description, int itemCount, int status, long createTime, long updateTime, int visibility, String creatorName, String creatorAvatar, String ownerName, int ownerId, String bookName, String bookCover, String coverUrl, String extra, String memberIds, String subtitle, String summary, String ranking, int sum) {
        this.subtitle = subtitle;// 副标题
        this.summary = summary;// 摘要
        this.groupId = groupId;
        this.groupIdentify = groupIdentify;
        this.libraryId = libraryId;
        this.groupName = groupName;
        this.description = description;
        this.itemCount = itemCount;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.visibility = visibility;
        this.creatorName = creatorName;
        this.creatorAvatar = creatorAvatar;
        this.ownerName = ownerName;
        this.ownerId = ownerId;
        this.bookName = bookName;
        this.bookCover = bookCover;
        this.coverUrl = coverUrl;
        this.extra = extra;
        this.memberIds = memberIds;
        this.ranking = ranking;
        this.sum = sum;

        // For example, "3,7,12" gives ["3","7","12"], and "3,,7" keeps an empty middle entry. A
        // trailing comma, as in "3,7,", is dropped by split. TextUtils.isEmpty treats null and ""
        // alike, so either leaves memberList null.
        if (!TextUtils.isEmpty(memberIds)) {
            memberList = Arrays.asList(memberIds.split(","));
        }
    }

    /**
     * Each read must match the type and position of the corresponding write in writeToParcel. A
     * mismatch shifts every later field.
     */
    protected CourseCardGroup(Parcel in) {
        this.groupId = in.readInt();
        this.groupIdentify = in.readString();
        this.libraryId = in.readInt();
        this.groupName = in.readString();
        this.description = in.readString();
        this.itemCount = in.readInt();
        this.status = in.readInt();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.visibility = in.readInt();
        this.creatorName = in.readString();
        this.creatorAvatar = in.readString();
        this.ownerName = in.readString();
        this.ownerId = in.readInt();
        this.bookName = in.readString();
        this.bookCover = in.readString();
        this.coverUrl = in.readString();
        this.extra = in.readString();
        this.memberIds = in.readString();
        this.subtitle = in.readString();
        this.summary = in.readString();
        this.ranking = in.readString();
        this.sum = in.readInt();
        // The list is read directly rather than re-split from memberIds, and a list written as
        // null comes back as null.
        this.memberList = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        // Only the four identifying fields appear in the text, and all other fields are left out.
        return "CourseCardGroup{" +
                "groupId=" + groupId +
                ", groupIdentify='" + groupIdentify + '\'' +
                ", libraryId=" + libraryId +
                ", groupName='" + groupName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.groupId);
        dest.writeString(this.groupIdentify);
        dest.writeInt(this.libraryId);
        dest.writeString(this.groupName);
        dest.writeString(this.description);
        dest.writeInt(this.itemCount);
        dest.writeInt(this.status);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.visibility);
        dest.writeString(this.creatorName);
        dest.writeString(this.creatorAvatar);
        dest.writeString(this.ownerName);
        dest.writeInt(this.ownerId);
        dest.writeString(this.bookName);
        dest.writeString(this.bookCover);
        dest.writeString(this.coverUrl);
        dest.writeString(this.extra);
        dest.writeString(this.memberIds);
        dest.writeString(this.subtitle);
        dest.writeString(this.summary);
        dest.writeString(this.ranking);
        dest.writeInt(this.sum);
        // This must stay last to match the read order in the Parcel constructor.
        dest.writeStringList(this.memberList);
    }
}
