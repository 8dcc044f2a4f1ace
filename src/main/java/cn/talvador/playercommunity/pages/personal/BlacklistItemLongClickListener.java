/*
 * Opens a two-option menu for a long-pressed blacklist row and hands the row's user object to the
 * menu's click handler.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.common.page.OptionMenuPage;

import org.json.JSONObject;

class BlacklistItemLongClickListener
    implements AdapterView.OnItemLongClickListener {

    BlacklistItemLongClickListener(BlacklistPage blacklistPage) {
        page = blacklistPage;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        JSONObject user = (JSONObject)page.getListView().getItemAtPosition(position);
        (new OptionMenuPage(page.y())).setTitle("\u8BF7\u9009\u62E9\u64CD\u4F5C").addItem("\u67E5\u770B\u4E2A\u4EBA\u8D44\u6599", false).addItem("\u53D6\u6D88\u9ED1\u540D\u5355", true).setOnItemClickListener(new BlacklistMenuItemClickListener(this, user)).w();
        // Returning true consumes the long press, so the normal item click does not also fire.
        return true;
    }

    final BlacklistPage page;
}
