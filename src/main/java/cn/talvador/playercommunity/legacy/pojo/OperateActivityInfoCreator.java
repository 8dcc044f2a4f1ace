/*
 * Parcelable.Creator behind OperateActivityInfo.CREATOR: it rebuilds an instance through the
 * package-private Parcel constructor and allocates typed arrays whose slots start as null.
 */
package cn.talvador.playercommunity.legacy.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class OperateActivityInfoCreator implements Parcelable.Creator {
    @Override
    public OperateActivityInfo createFromParcel(Parcel in) {
        return new OperateActivityInfo(in);
    }

    @Override
    public OperateActivityInfo[] newArray(int size) {
        return new OperateActivityInfo[size];
    }
}
