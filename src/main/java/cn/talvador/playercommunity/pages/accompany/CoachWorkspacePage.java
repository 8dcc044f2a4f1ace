package cn.talvador.playercommunity.pages.accompany;

import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONObject;

/**
 * The coach's workspace shows the current order and lets the coach finish or cancel it. It also
 * starts or pauses taking orders. The list has no adapter, so all content lives in the header
 * view.
 */
public class CoachWorkspacePage extends ListPage implements View.OnClickListener {

    @InjectView(a = R.id.iv_role_icon, d = true)
    ImageView avatarView;
    @InjectView(a = R.id.tv_student_name, d = true)
    TextView studentNameView;
    @InjectView(a = R.id.tv_indent_count, d = true)
    TextView indentCountView;
    @InjectView(a = R.id.tv_indent_price, d = true)
    TextView indentPriceView;
    @InjectView(a = R.id.tv_finish_indent, c = View.OnClickListener.class, d = true)
    TextView finishIndentView;
    @InjectView(a = R.id.tv_cancel_indent, c = View.OnClickListener.class, d = true)
    TextView cancelIndentView;
    @InjectView(a = R.id.btn_work, c = View.OnClickListener.class, d = true)
    Button workButton;
    @InjectView(a = R.id.tv_work_zone_info, d = true)
    TextView workZoneInfoView;
    @InjectView(a = R.id.layout_indent_action, d = true)
    View indentActionLayout;

    /**
     * The last successful order response. It is null until the first fetch succeeds, and the view
     * refresh and order actions read from it.
     */
    JSONObject order;
    private View headerView;
    /**
     * Copied from the order's status on each refresh. A value of 1 means an active order, and -1
     * means not taking orders.
     */
    private int orderStatus;
    private final WorkspaceEventListener eventListener = new WorkspaceEventListener(this);

    @ListenerDefs(a = {
        @SetListeners(a = R.id.layout_header, b = View.OnClickListener.class, d = true),
        @SetListeners(a = R.id.layout_indent_list, b = View.OnClickListener.class, d = true),
        @SetListeners(a = R.id.btn_work, b = View.OnClickListener.class, d = true),
        @SetListeners(a = R.id.tv_finish_indent, b = View.OnClickListener.class, d = true),
        @SetListeners(a = R.id.tv_cancel_indent, b = View.OnClickListener.class, d = true)
    })
    public CoachWorkspacePage(PageActivity activity) {
        super(activity);
        this.showLoading();
        this.showContentDirectly();
    }

    private void showContentDirectly() {
        this.setTitleText("陪玩接单");
        this.setLeftButtonVisibility(View.VISIBLE);

        this.headerView = this.g(R.layout.talvador_game_accompany_tutor_workspace);
        this.setRefreshListener(new WorkspaceRefreshListener(this));
        this.getListView().addHeaderView(this.headerView);
        // Only the header is shown, so the list is given no adapter.
        this.getListView().setAdapter(null);
        // A new-order event refetches the order without showing the loading page.
        EventBus.getInstance().register(EventType.TALVADOR_NEW_INDENT, eventListener);
    }

    final void refreshOrderView() {
    	// Nothing on screen changes until a fetch has succeeded.
    	if (this.order != null) {
	        boolean hasOrder;
	        this.orderStatus = this.order.optInt("status");
	        // Only status 1 counts as having an order. Every other status shows the placeholder
	        // name and hides the count, price and action row.
	        if (1 == this.orderStatus) {
	            hasOrder = true;
	        } else {
	            hasOrder = false;
	        }

	        ImageCacheManager.display(this.avatarView, this.order.optString("student_icon"), R.drawable.user_default_avatar);
	        TextView nameView = this.studentNameView;
	        String name;
	        if (hasOrder) {
	            name = this.order.optString("student_name");
	        } else {
	            name = "暂无订单！";
	        }
	
	        nameView.setText(name);
	        if (hasOrder) {
	            this.indentCountView.setText(this.order.optInt("num") + "局");
	            // Fee is divided by 100 with integer division, so a fee of 2550 shows as 25元.
	            this.indentPriceView.setText(this.order.optInt("fee") / 100 + "元");
	            this.indentCountView.setVisibility(View.VISIBLE);
	            this.indentPriceView.setVisibility(View.VISIBLE);
	            this.finishIndentView.setEnabled(true);
	            this.indentActionLayout.setVisibility(View.VISIBLE);
	        } else {
	            this.indentPriceView.setVisibility(View.GONE);
	            this.indentCountView.setVisibility(View.GONE);
	            this.indentActionLayout.setVisibility(View.GONE);
	        }
	
	        // This runs for every status, so the button label and the keep-screen-on flag always
	        // follow orderStatus.
	        this.updateWorkButton();
	        this.showWorkZoneInfo(this.order);
    	}
    }

    /**
     * While not taking orders the screen may sleep. Otherwise the window keeps the screen on.
     */
    private void updateWorkButton() {
        // a status of -1 means the coach is not taking orders
        if (this.orderStatus == -1) {
            this.workButton.setText("开始接单");
            this.y().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.workButton.setText("暂停接单");
            this.y().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    /**
     * Hidden when the response has no content, so text from an earlier response does not stay
     * visible.
     */
    void showWorkZoneInfo(JSONObject data) {
        if (data.has("content")) {
            this.workZoneInfoView.setText(data.optString("content"));
            this.workZoneInfoView.setVisibility(View.VISIBLE);
        } else {
            this.workZoneInfoView.setVisibility(View.GONE);
        }

    }

    void onWorkspaceEvent(Event event) {
        switch (event.type) {
            case TALVADOR_NEW_INDENT:
                this.fetchOrder(false);
            default:
                break;
        }
    }

    /**
     * OrderFetchCallback replaces order with the response and redraws the header.
     */
    void fetchOrder(boolean showLoading) {
    	if (showLoading) {
    		LoadingPage.show(this.y());
    	}
        ApiClient.sendRequest("/whmp/coach.myOrder", TalvadorApplication.getInstance().getUserInfo().toUidJson().toString(), new OrderFetchCallback(this));
    }

    private void showFinishConfirm() {
        (new QuestionAlertPage(this.y())).setButtonClickListener(new FinishConfirmListener(this)).setTitle("确认完成该订单？").setContent("未完成陪玩就结束订单将无法获得收益").setConfirmText("确认").w();
    }

    /**
     * The request carries only the user parameters. On success FinishOrderCallback refetches the
     * order with the loading page.
     */
    final void finishOrder() {
        LoadingPage.show(this.y());
        ApiClient.sendRequest("/whmp/coach.accomplish", TalvadorApplication.getInstance().getUserInfo().toUidJson().toString(), new FinishOrderCallback(this));
    }

    private void showCancelConfirm() {
        (new QuestionAlertPage(this.y())).setButtonClickListener(new CancelConfirmListener(this)).setTitle("确认取消该订单？").setContent("取消订单会退还玩家费用").setConfirmText("确认").w();
    }

    /**
     * Reads order_id from the current order. optLong sends 0 if the field is absent.
     */
    final void cancelOrder() {
        LoadingPage.show(this.y());
        JSONObject body = TalvadorApplication.getInstance().getUserInfo().toUidJson();

        try {
            body.put("order_id", this.order.optLong("order_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.sendRequest("/whmp/coach.cancelOrder", body.toString(), new CancelOrderCallback(this));
    }

    private void showPauseConfirm() {
        // Pausing asks first because it ends the current order. Resuming from -1 goes straight to
        // the request.
        if (this.orderStatus != -1) {
            (new QuestionAlertPage(this.y())).setButtonClickListener(new PauseConfirmListener(this)).setTitle("确认暂停接单吗？").setContent("暂停会立刻结束当前订单").setConfirmText("确认").w();
        } else {
            this.toggleWorkStatus();
        }

    }

    final void toggleWorkStatus() {
        LoadingPage.show(this.y());
        JSONObject body = TalvadorApplication.getInstance().getUserInfo().toUidJson();

        try {
            // Action 1 starts taking orders and action 2 pauses, chosen from the current status.
            body.put("action", this.orderStatus == -1 ? 1 : 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.sendRequest("/whmp/coach.order", body.toString(), new ToggleStatusCallback(this));
    }

    private void openStudentProfile() {
        // A chat opens only once an order that carries a student_uid has been loaded.
        if (this.order != null && this.order.has("student_uid")) {
            CoachHelper.openChat(this.y(), this.order.optInt("student_uid"), this.order.optString("student_name"), this.order.optString("student_icon"));
        }

    }

    @Override
    protected boolean onRetryClick() {
        this.showLoading();
        this.fetchOrder(false);
        return super.onRetryClick();
    }

    @Override
    public void d(Object data) {
        // Refetched on every show so the header reflects changes made while the page was hidden.
        this.fetchOrder(false);
        super.d(data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_header:
                this.openStudentProfile();
                break;
            case R.id.layout_indent_list:
                (new IndentListPage(this.y())).a((Object) null, true);
                break;
            case R.id.tv_finish_indent:
                this.showFinishConfirm();
                break;
            case R.id.tv_cancel_indent:
                this.showCancelConfirm();
                break;
            case R.id.btn_work:
                this.showPauseConfirm();
        }

    }

    @Override
    public void o() {
        EventBus.getInstance().unregister(EventType.TALVADOR_NEW_INDENT, eventListener);
        super.o();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
