package cn.talvador.playercommunity.pages.group;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.pages.common.SearchFriendPage;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

import org.json.JSONObject;

//查询是否可以创建群组
@InsertPageLayout(a = R.layout.talvador_page_personal_group_describe, b = R.id.container)
public class GroupDescribePage extends ListPage implements View.OnClickListener {
    private UserInfo currentUser;
    @InjectView(a = R.id.tv_join_group, b = View.OnClickListener.class)
    TextView joinGroupText;
    @InjectView(a = R.id.tv_group_rules)
    TextView rulesText;
    @InjectView(a = R.id.btn_group_create, b = View.OnClickListener.class)
    Button createGroupButton;

    public GroupDescribePage(PageActivity activity) {
        super(activity);
        showLoading();
        setLeftButtonVisibility(View.VISIBLE);
        setTitleText("游易群组");
        // The user is read once, at construction, and reused for every quota request.
        currentUser = TalvadorApplication.getInstance().getUserInfo();
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {

    }


    /**
     * The quota is requested again every time the page is shown.
     */
    @Override
    public void a(Object extras) {
        showContentDirectly();
    }

    private void showContentDirectly() {
        JSONObject params = new JSONObject();
        try {
            // If put fails, the exception is ignored and the request carries an empty object.
            params.put("uid", currentUser.uid);

        } catch (Exception e) {

        }
        // Content becomes visible only through RequestCountCallback. On failure it shows the retry
        // error instead.
        ApiClient.sendRequest("/whmp/group.requestCount", params.toString(), new RequestCountCallback(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_group_create:
                CreateGroupPage createGroupPage = new CreateGroupPage(y());
                // Opened with null extras.
                createGroupPage.a((Object) null, true);
                break;
            case R.id.tv_join_group:
                SearchFriendPage searchFriendPage = new SearchFriendPage(y());
                searchFriendPage.setTitleText("添加群组");
                searchFriendPage.showLoading("群组号");
                // The search type is set before the page opens.
                searchFriendPage.setSearchType(2);
                searchFriendPage.a((Object) null, true);
                break;
        }
    }
}
