/*
 * Binds a game role in three steps. setGameInfo fills the game header, d fetches the server-part
 * list, and the right button sends the bind request. Server parts arrive as regions, each holding
 * a list, and onResult flattens them into one list. Tapping the server-part text offers them in a
 * menu, and the chosen index picks the entry later sent as server_part_id. The bind is refused
 * locally until a part is chosen and a non-blank role name is entered.
 */
package cn.talvador.playercommunity.pages.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.page.CommonPage;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Binds a role of one game: pick a server part of the game, enter the role name, then
 * gameRole.bind. PersonalRequestCallback returns to RoleListPage on success.
 */
@InsertPageLayout(a = R.layout.talvador_page_personal_bind_game_role, b = R.id.container)
public class BindGameRolePage extends CommonPage implements View.OnClickListener, ResultCallback,
        OptionMenuPage.OnOptionMenuItemClickListener {
    @InjectView(a = R.id.iv_game_icon)
    ImageView gameIcon;
    @InjectView(a = R.id.tv_game_name)
    TextView gameName;
    @InjectView(a = R.id.tv_server_part, b = View.OnClickListener.class)
    TextView serverPartText;
    @InjectView(a = R.id.et_role_name)
    EditText roleNameInput;

    /**
     * Set by setGameInfo. Both d and the bind read it, so setGameInfo must be called before
     * either.
     */
    private JSONObject game;
    /**
     * Holds the flattened server entries; menu indexes map directly onto this list.
     */
    private final List serverParts = new ArrayList();
    /**
     * The chosen entry, null until the user picks one. The bind checks it.
     */
    private JSONObject serverPart;

    public BindGameRolePage(PageActivity activity) {
        super(activity);
        setTitleText("绑定角色");
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonText("绑定", true);
    }

    public BindGameRolePage setGameInfo(JSONObject game) {
        this.game = game;
        gameName.setText(game.optString("game_name"));
        ImageCacheManager.display(gameIcon, game.optString("game_logo_url"), R.drawable.game_default_avatar);
        return this;
    }

    @Override
    public void d(Object arg) {
        super.d(arg);
        ApiEndpoints.fetchGameServerPartList(game.optInt("game_id"), false, this);
    }

    @Override
    public void onResult(Object data, boolean fromCache, int status, int errorCode, String message) {
        // On failure the toast shows the message, and any list from an earlier result stays.
        if (errorCode != 0 || data == null) {
            ToastUtil.show(message);
            return;
        }
        // Cleared before refilling, so a repeated result does not append duplicates.
        serverParts.clear();
        JSONArray regions = ((JSONObject) data).optJSONArray("list");
        // Two regions with 3 and 2 servers give 5 entries, in region order.
        for (int i = 0; regions != null && i < regions.length(); i++) {
            JSONArray servers = regions.optJSONObject(i).optJSONArray("list");
            for (int j = 0; servers != null && j < servers.length(); j++) {
                serverParts.add(servers.optJSONObject(j));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until a successful list has arrived.
        if (serverParts.isEmpty()) {
            return;
        }
        OptionMenuPage menu = new OptionMenuPage(y()).setTitle("选择大区");
        for (int i = 0; i < serverParts.size(); i++) {
            // The flag is true only for the last item, for example index 4 of 5.
            menu.addItem(((JSONObject) serverParts.get(i)).optString("server_name"), i == serverParts.size() - 1);
        }
        menu.setOnItemClickListener(this).w();
    }

    @Override
    public void onOptionMenuItemClicked(int index) {
        // index is the menu position. It equals the list position because the items were added in
        // list order.
        serverPart = (JSONObject) serverParts.get(index);
        serverPartText.setText(serverPart.optString("server_name"));
    }

    @Override
    protected void onRightButtonClick() {
        // Trimmed, so a name of only spaces counts as empty.
        String roleName = roleNameInput.getText().toString().trim();
        if (serverPart == null || TextUtils.isEmpty(roleName)) {
            ToastUtil.show("请选择大区并输入角色名");
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("uid", TalvadorApplication.getInstance().getUserInfo().uid);
            params.put("game_id", game.optInt("game_id"));
            params.put("server_part_id", serverPart.optInt("server_part_id"));
            params.put("role_name", roleName);
            // The loading overlay is shown only after every put has succeeded, so a failed put
            // leaves no overlay behind. PersonalRequestCallback handles the reply.
            LoadingPage.show(y());
            ApiClient.sendRequest("/whmp/gameRole.bind", params.toString(), new PersonalRequestCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
