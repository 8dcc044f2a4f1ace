/*
 * A callback that receives the contact list once loading is done.
 */
package cn.talvador.playercommunity.pages.main.inner;

import java.util.List;

public interface OnContactsLoadedListener {
    void onLoaded(List contacts);
}
