/*
 * Finishes a blacklist removal. On success it removes the user from the page's list, redraws and
 * posts TALVADOR_REMOVE_FROM_BLACKLIST with the uid; otherwise it shows the server message. It
 * reaches the page and the user through the menu listener that sent the request.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

import org.json.JSONObject;

class RemoveBlacklistCallback
    implements ResponseCallback {

    RemoveBlacklistCallback(BlacklistMenuItemClickListener blacklistmenuitemclicklistener) {
        menuItem = blacklistmenuitemclicklistener;
    }

    @Override
    public void onResult(JSONObject jsonobject, int i, String s) {
        menuItem.menu.page.B();
        if (i == 0) {
            // The user may already be gone if the list was reloaded in the meantime; a result of
            // -1 skips the removal.
            if (menuItem.menu.page.blackList.indexOf(menuItem.user) != -1)
                menuItem.menu.page.blackList.remove(menuItem.menu.page.blackList.indexOf(menuItem.user));
            menuItem.menu.page.adapter.notifyDataSetChanged();
            // BlacklistPage listens for this event too, so it then clears its list and reloads
            // from page 1.
            EventBus.getInstance().post(EventType.TALVADOR_REMOVE_FROM_BLACKLIST, Integer.valueOf(menuItem.user.optInt("uid")));
        } else {
            ToastUtil.show(s);
        }
    }

    final BlacklistMenuItemClickListener menuItem;
}
