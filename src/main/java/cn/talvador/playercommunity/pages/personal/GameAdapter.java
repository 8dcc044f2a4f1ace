package cn.talvador.playercommunity.pages.personal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.List;

import org.json.JSONObject;

/**
 * Game rows: logo and name.
 */
class GameAdapter extends BaseListAdapter {
    final GameChoosePage page;

    GameAdapter(GameChoosePage page, Context context, List list) {
        super(context, list);
        this.page = page;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.talvador_page_personal_game_choose_item, parent, false);
        }
        JSONObject game = (JSONObject) getItem(position);
        ImageCacheManager.display((ImageView) ViewFinder.findCachedView(convertView, R.id.iv_game_icon),
                game.optString("game_logo_url"), R.drawable.game_default_avatar);
        ((TextView) ViewFinder.findCachedView(convertView, R.id.tv_game_name)).setText(game.optString("game_name"));
        return convertView;
    }
}
