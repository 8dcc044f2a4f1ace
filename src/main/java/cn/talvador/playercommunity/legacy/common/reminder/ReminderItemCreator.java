/*
 * Builds ReminderItems from a Parcel and allocates arrays for the Parcelable machinery. The raw
 * Creator methods forward to createItem and createArray, which return ReminderItem types.
 */
package cn.talvador.playercommunity.legacy.common.reminder;

import android.os.Parcel;
import android.os.Parcelable;

final class ReminderItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public ReminderItem createItem(Parcel source) {
        return new ReminderItem(source);
    }

    public ReminderItem[] createArray(int size) {
        return new ReminderItem[size];
    }
}
