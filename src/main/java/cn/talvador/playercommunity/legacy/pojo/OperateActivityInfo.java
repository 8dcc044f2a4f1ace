/*
 * Parcelable model of an operated activity: its times, join counts, status values, reward details
 * and an array of ActivityAttachment. writeToParcel and the package-private Parcel constructor
 * move every field in one fixed sequence, and CREATOR rebuilds instances through that constructor.
 * Booleans travel as a single byte and the attachments as one Serializable. equals and hashCode
 * cover the same full set of fields, so equal instances hash alike, while toString shows only five
 * of them.
 */
package cn.talvador.playercommunity.legacy.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class OperateActivityInfo implements Parcelable {
    /**
     * id, signUpEndTime, version and the status, count, order and category fields default to -1.
     * startTime, endTime, updateTime, the reward numbers, rank and lastClickTime default to 0, and
     * strings default to null.
     */
    public long id = -1;
    public String title;
    public String subTitle;
    public long startTime = 0;
    public long endTime = 0;
    public long signUpEndTime = -1;
    public long updateTime = 0;
    public int status = -1;
    public int myJoinStatus = -1;
    public int maxJoinCount = -1;
    public int joinCount = -1;
    public int sortOrder = -1;
    public int category = -1;
    public ActivityAttachment[] attachments;
    public String coverUrl = null;
    public String detailUrl = null;
    public boolean pinned = false;
    public int rewardType = 0;
    public int rewardCount = 0;
    public int rank = 0;
    public boolean needsVerify = false;
    public String rewardName = null;
    public int version = -1;
    public long lastClickTime = 0;

    /**
     * The Parcelable machinery reads this static field to rebuild instances; it delegates to the
     * Parcel constructor.
     */
    public static final Creator CREATOR = new OperateActivityInfoCreator();

    public OperateActivityInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added on one side must go to the
     * same position on the other, or every later read gets shifted data. Each boolean comes back
     * from a byte, where any nonzero value means true.
     */
    OperateActivityInfo(Parcel in) {
        id = in.readLong();
        title = in.readString();
        subTitle = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        signUpEndTime = in.readLong();
        updateTime = in.readLong();
        status = in.readInt();
        myJoinStatus = in.readInt();
        maxJoinCount = in.readInt();
        joinCount = in.readInt();
        sortOrder = in.readInt();
        category = in.readInt();
        coverUrl = in.readString();
        detailUrl = in.readString();
        pinned = in.readByte() != 0;
        rewardType = in.readInt();
        rewardCount = in.readInt();
        rewardName = in.readString();
        version = in.readInt();
        lastClickTime = in.readLong();
        rank = in.readInt();
        needsVerify = in.readByte() != 0;
        // Cast back to the array type that writeToParcel wrote as one Serializable, which
        // ActivityAttachment being Serializable allows.
        attachments = (ActivityAttachment[]) in.readSerializable();
    }

    /**
     * Returns 0 because nothing written holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the contract the Parcel constructor reads back. For example, rank comes
     * after lastClickTime and attachments are last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(signUpEndTime);
        dest.writeLong(updateTime);
        dest.writeInt(status);
        dest.writeInt(myJoinStatus);
        dest.writeInt(maxJoinCount);
        dest.writeInt(joinCount);
        dest.writeInt(sortOrder);
        dest.writeInt(category);
        dest.writeString(coverUrl);
        dest.writeString(detailUrl);
        dest.writeByte((byte) (pinned ? 1 : 0));
        dest.writeInt(rewardType);
        dest.writeInt(rewardCount);
        dest.writeString(rewardName);
        dest.writeInt(version);
        dest.writeLong(lastClickTime);
        dest.writeInt(rank);
        dest.writeByte((byte) (needsVerify ? 1 : 0));
        dest.writeSerializable(attachments);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OperateActivityInfo that = (OperateActivityInfo) o;

        if (category != that.category) return false;
        if (endTime != that.endTime) return false;
        if (signUpEndTime != that.signUpEndTime) return false;
        if (updateTime != that.updateTime) return false;
        if (id != that.id) return false;
        if (sortOrder != that.sortOrder) return false;
        if (joinCount != that.joinCount) return false;
        if (maxJoinCount != that.maxJoinCount) return false;
        if (myJoinStatus != that.myJoinStatus) return false;
        if (startTime != that.startTime) return false;
        if (status != that.status) return false;
        // Arrays.equals compares the lengths and then each pair through ActivityAttachment.equals,
        // and it treats two null arrays as equal.
        if (!Arrays.equals(attachments, that.attachments)) return false;
        if (subTitle != null ? !subTitle.equals(that.subTitle) : that.subTitle != null)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (coverUrl != null ? !coverUrl.equals(that.coverUrl) : that.coverUrl != null)
            return false;
        if (detailUrl != null ? !detailUrl.equals(that.detailUrl) : that.detailUrl != null)
            return false;
        if (pinned != that.pinned) return false;
        if (rewardType != that.rewardType) return false;
        if (rewardCount != that.rewardCount) return false;
        if (rewardName != null ? !rewardName.equals(that.rewardName) : that.rewardName != null)
            return false;
        if (version != that.version) return false;
        if (lastClickTime != that.lastClickTime) return false;
        if (needsVerify != that.needsVerify) return false;
        if (rank != that.rank) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XOR-ing its high 32 bits into its low 32. Every field
        // is then mixed in with the multiply-by-31 chain, over the same field set as equals.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (subTitle != null ? subTitle.hashCode() : 0);
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        result = 31 * result + (int) (signUpEndTime ^ (signUpEndTime >>> 32));
        result = 31 * result + (int) (updateTime ^ (updateTime >>> 32));
        result = 31 * result + status;
        result = 31 * result + myJoinStatus;
        result = 31 * result + maxJoinCount;
        result = 31 * result + joinCount;
        result = 31 * result + sortOrder;
        result = 31 * result + category;
        // Arrays.hashCode agrees with the Arrays.equals used in equals, so equal attachment arrays
        // add the same value.
        result = 31 * result + (attachments != null ? Arrays.hashCode(attachments) : 0);
        result = 31 * result + (coverUrl != null ? coverUrl.hashCode() : 0);
        result = 31 * result + (detailUrl != null ? detailUrl.hashCode() : 0);
        result = 31 * result + (pinned ? 1 : 0);
        result = 31 * result + rewardType;
        result = 31 * result + rewardCount;
        result = 31 * result + (rewardName != null ? rewardName.hashCode() : 0);
        result = 31 * result + version;
        result = 31 * result + (int) (lastClickTime ^ (lastClickTime >>> 32));
        result = 31 * result + (needsVerify ? 1 : 0);
        result = 31 * result + rank;
        return result;
    }

    @Override
    public String toString() {
        // Shows only id, title, status, myJoinStatus and updateTime, so two unequal instances can
        // print the same text.
        return "OperateActivityInfo{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", status=" + status +
                ", myJoinStatus=" + myJoinStatus +
                ", updateTime=" + updateTime +
                '}';
    }
}
