/*
 * Holds one reminder's data and carries it across Parcel boundaries. writeToParcel and the Parcel
 * constructor must write and read the same fields in the same order, and ReminderItemCreator,
 * exposed as CREATOR, calls that constructor. equals and hashCode cover every field, so two items
 * match only when all their values agree.
 */
package cn.talvador.playercommunity.legacy.common.reminder;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;

public class ReminderItem implements Parcelable {

    /**
     * CREATOR is declared with the raw Creator type, so its untyped createFromParcel hands back
     * Object and callers must cast the result to ReminderItem.
     */
    public static final Parcelable.Creator CREATOR = new ReminderItemCreator();

    private int mId;
    private String mTitle;
    private String mSummary;
    private int mFlag;
    private int mRepeatMode;
    private long mRemindTime;
    private long mModifiedTime;
    private Intent mIntent;

    private boolean mIsVisible;

    /**
     * Defaults are id -1, empty strings rather than null, zero numbers and times, and visible;
     * mIntent is left null.
     */
    private ReminderItem() {
        mId = -1;
        mTitle = "";
        mSummary = "";
        mFlag = 0;
        mRepeatMode = 0;
        mRemindTime = 0;
        mModifiedTime = 0;
        mIsVisible = true;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, title, summary, intent,
     * flag, repeat mode, remind time, modified time, visibility. Any mismatch would shift every
     * later read.
     */
    ReminderItem(Parcel in) {
        mId = in.readInt();
        mTitle = in.readString();
        mSummary = in.readString();
        mIntent = in.readParcelable(Intent.class.getClassLoader());
        mFlag = in.readInt();
        mRepeatMode = in.readInt();
        mRemindTime = in.readLong();
        mModifiedTime = in.readLong();
        // The boolean travels as one byte, and any non-zero byte reads back as true.
        mIsVisible = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReminderItem that = (ReminderItem) o;

        if (mFlag != that.mFlag) return false;
        if (mId != that.mId) return false;
        if (mIsVisible != that.mIsVisible) return false;
        if (mModifiedTime != that.mModifiedTime) return false;
        if (mRemindTime != that.mRemindTime) return false;
        if (mRepeatMode != that.mRepeatMode) return false;
        // These comparisons are null-safe: two nulls count as equal, but a null and a non-null do
        // not.
        if (mIntent != null ? !mIntent.equals(that.mIntent) : that.mIntent != null) return false;
        if (mSummary != null ? !mSummary.equals(that.mSummary) : that.mSummary != null)
            return false;
        if (mTitle != null ? !mTitle.equals(that.mTitle) : that.mTitle != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal items hash alike. Each long is folded to an int
        // by XOR-ing its high and low 32 bits.
        int result = mId;
        result = 31 * result + (mTitle != null ? mTitle.hashCode() : 0);
        result = 31 * result + (mSummary != null ? mSummary.hashCode() : 0);
        result = 31 * result + (mIntent != null ? mIntent.hashCode() : 0);
        result = 31 * result + mFlag;
        result = 31 * result + mRepeatMode;
        result = 31 * result + (int) (mRemindTime ^ (mRemindTime >>> 32));
        result = 31 * result + (int) (mModifiedTime ^ (mModifiedTime >>> 32));
        result = 31 * result + (mIsVisible ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ReminderItem{" +
                "mId=" + mId +
                ", mTitle='" + mTitle + '\'' +
                ", mSummary='" + mSummary + '\'' +
                ", mIntent=" + mIntent +
                ", mFlag=" + mFlag +
                ", mRepeatMode=" + mRepeatMode +
                ", mRemindTime=" + ZodiacDateUtil.formatDate(mRemindTime, "yyyy-MM-dd HH:mm") +
                ", mModifiedTime=" + mModifiedTime +
                ", mIsVisible=" + mIsVisible +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mTitle);
        dest.writeString(mSummary);
        // Parcel.writeParcelable accepts a null Intent, and the matching readParcelable returns
        // null, so an item without an intent still round-trips.
        dest.writeParcelable(mIntent, 0);
        dest.writeInt(mFlag);
        dest.writeInt(mRepeatMode);
        dest.writeLong(mRemindTime);
        dest.writeLong(mModifiedTime);
        dest.writeByte(mIsVisible ? (byte) 1 : (byte) 0);
    }
}
