package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.page.CommonPage;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What teammates think of one LoL role: how often it was evaluated, the share of good marks, and
 * each tag with the number of teammates who gave it.
 */
@InsertPageLayout(a = R.layout.talvador_page_teammate_impress, b = R.id.container)
public class TeammateImpressPage extends CommonPage {
    @InjectView(a = R.id.tv_impress_role_name)
    private TextView roleNameView;
    @InjectView(a = R.id.tv_impress_summary)
    private TextView summaryView;
    @InjectView(a = R.id.pb_impress)
    private ProgressBar scoreBar;
    @InjectView(a = R.id.layout_impress_tags)
    private LinearLayout tagsLayout;
    private final int uid;
    private final long roleId;

    public TeammateImpressPage(PageActivity activity, int uid, long roleId) {
        super(activity);
        this.uid = uid;
        this.roleId = roleId;
        setTitleText("队友印象");
        setLeftButtonVisibility(View.VISIBLE);
        loadImpress();
    }

    private void loadImpress() {
        showLoading();
        JSONObject params = new JSONObject();
        try {
            params.put("uid", uid);
            params.put("role_id", roleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.sendRequest("/whmp/gameRole.getRole", params.toString(), new ResponseCallback() {
            @Override
            public void onResult(JSONObject result, int code, String msg) {
                if (code == 0) {
                    bindImpress(result);
                } else {
                    showState(msg, true, null, null);
                }
            }
        });
    }

    private void bindImpress(JSONObject role) {
        roleNameView.setText(role.optString("role_name"));
        summaryView.setText(String.format("%d次评价, 好评度%.1f%%", role.optInt("eval_games"), role.optDouble("eval_score", 0)));
        scoreBar.setProgress((int) role.optDouble("eval_score", 0));
        tagsLayout.removeAllViews();
        JSONArray tags = role.optJSONArray("eval_tag");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            TextView tagView = new TextView(y());
            tagView.setText(tags.optJSONObject(i).optString("name") + " ×" + tags.optJSONObject(i).optInt("count"));
            tagsLayout.addView(tagView);
        }
        if (!isContentVisible()) {
            showContent();
        }
    }

    @Override
    protected boolean onRetryClick() {
        loadImpress();
        return true;
    }
}
