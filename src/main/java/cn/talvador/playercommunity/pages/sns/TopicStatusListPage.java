package cn.talvador.playercommunity.pages.sns;

import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.util.LocationUtils;
import cn.talvador.playercommunity.legacy.lib.util.JsonUtils;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;
import cn.talvador.playercommunity.lib.emotion.EmotionManager;
import cn.talvador.playercommunity.lib.ui.CircleImageView;
import cn.talvador.playercommunity.lib.ui.MaskImageView;
import cn.talvador.playercommunity.lib.ui.ViewFinder;
import cn.talvador.playercommunity.legacy.activities.ImageViewerActivity;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.legacy.utils.HtmlUtils;
import cn.talvador.playercommunity.pages.common.BrowserPage;
import cn.talvador.playercommunity.pages.personal.PersonalInfoPage;
import cn.talvador.playercommunity.pages.personal.PersonalUpdateCommonPage;
import cn.talvador.playercommunity.pages.personal.UserInfoPage;
import cn.talvador.playercommunity.pojo.SNSStatus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the statuses posted under one topic: a header bound from the topic itself, then rows in
 * four layouts chosen by view type (0 text only, 1 one picture, 2 picture grid, 3 shared link).
 */
public class TopicStatusListPage extends ListPage {
  @InjectView(a = R.id.iv_icon, d = true)
  private CircleImageView iconView;
  @InjectView(a = R.id.tv_title, d = true)
  private TextView titleView5;
  @InjectView(a = R.id.tv_content, d = true)
  private TextView contentView3;
  @InjectView(a = R.id.tv_num_count, d = true)
  private TextView numCountView;

  private final int spanCount = 4;

  private UserInfo currentUser;

  /**
   * Both stay 0 when no location is stored; bindLocation treats a 0 coordinate as unknown and
   * writes no distance.
   */
  private double latitude;
  private double longitude;

  private TopicStatusDeleteEventListener statusDeleteListener;

  private EventBus eventCenter;

  /**
   * Must be set through setTopic before any load; both requests send only its "id".
   */
  JSONObject topic;

  TopicStatusListAdapter adapter;

  /**
   * Holds one JSONObject per status; views store their index into this list in their tag, and
   * every click handler reads it back from there.
   */
  List statuses;

  public TopicStatusListPage(PageActivity pageActivity) {
    super(pageActivity);
  }

  /**
   * Builds the whole page, so call it once: each call registers another delete listener and adds
   * another header view.
   */
  public TopicStatusListPage setTopic(JSONObject topicJson) {
    this.topic = topicJson;
    showContentDirectly();
    return this;
  }

  private void showContentDirectly() {
    showLoading();
    setTitleText("热门话题");

    setupLongClick();

    setLeftButtonVisibility(View.VISIBLE);
    setRightButtonVisibility(View.VISIBLE);
    setRightButtonIcon(A().getDrawable(R.drawable.talvador_icon_camera));

    // Registered here and released in o(), which reads eventCenter and therefore relies on
    // setTopic having run.
    this.eventCenter = EventBus.getInstance();
    this.statusDeleteListener = new TopicStatusDeleteEventListener(this);
    this.eventCenter.register(EventType.TALVADOR_SNS_DELETE_STATUS, this.statusDeleteListener);

    this.currentUser = TalvadorApplication.getInstance().getUserInfo();

    this.statuses = new ArrayList();

    this.adapter = new TopicStatusListAdapter(this);

    setRefreshListener(new TopicStatusRefreshListener(this));

    setLoadMoreListener(new TopicStatusLoadMoreListener(this));

    View header = g(R.layout.talvador_page_topic_status_list_header);
    // The header is not selectable, so it takes no item clicks.
    getListView().addHeaderView(header, null, false);
    getListView().setAdapter(this.adapter);

    // The stored string is split on "#": field 1 is longitude and field 2 latitude, and field 0 is
    // ignored. For example "x#116.4#39.9" gives longitude 116.4 and latitude 39.9. A value with
    // fewer fields, or non-numeric fields, throws out of setTopic.
    if (!TextUtils.isEmpty(LocationUtils.getLocation(y()))) {
      String[] parts = LocationUtils.getLocation(y()).split("#");
      this.longitude = Double.valueOf(parts[1]).doubleValue();
      this.latitude = Double.valueOf(parts[2]).doubleValue();
    }
  }

  /**
   * Only a failure while building or sending the request reaches the catch; it shows a retry
   * state.
   */
  private void loadTopic() {
    try {
      JSONObject request = new JSONObject();
      request.put("id", this.topic.optLong("id"));

      ApiClient.sendRequest("/whmp/topic.get", request.toString(), new TopicStatusDetailCallback(this));
      return;
    } catch (Exception e) {
      e.printStackTrace();
      showState("获取数据异常，请重试", true, null, null);
    }
  }

  /**
   * Asks for the current page, 40 statuses at a time. On failure it reports the number of rows
   * already held, so the loaded rows stay.
   */
  final void loadStatuses() {
    try {
      JSONObject request = new JSONObject();
      request.put("topic_id", this.topic.optLong("id"));
      request.put("page", getCurrentPage());
      request.put("page_size", 40);
      ApiClient.sendRequest("/whmp/topic.statusList", request.toString(), new TopicStatusListCallback(this));
      return;
    } catch (Exception e) {
      e.printStackTrace();

      onLoadResult(this.statuses.size(), "获取数据失败");
    }
  }

  @Override
  public void d(Object data) {
    loadTopic();
  }

  /**
   * Besides answering, each call shows the loading state and starts another topic load; it always returns
   * true.
   */
  @Override
  protected boolean onRetryClick() {
    showLoading();
    loadTopic();
    return true;
  }

  @Override
  protected void onRightButtonClick() {
    openContentPages();
  }

  /**
   * A long click on the right button opens the publish page and reports the click as handled.
   */
  @Override
  protected boolean onRightButtonLongClick() {
    return showPublishPage();
  }

  /**
   * Only a posted status (server id above 0) reloads the list from page 1; any other result is ignored.
   */
  @Override
  public void b(Object result) {
    if (((result instanceof SNSStatus)) && (((SNSStatus)result).statusId > 0L)) {
      setCurrentPage(1);
      getListView().startRefresh(null);
    }
  }

  @Override
  public void o() {
    this.eventCenter.unregister(this.statusDeleteListener);
  }

  /**
   * Rows handle clicks through listeners set on their child views in createItemView, so the
   * list-level click does nothing.
   */
  @Override
  public void onItemClick(AdapterView parent, View itemView, int position, long id) {
  }

  void bindHeader(JSONObject topicJson) {
    ImageCacheManager.display(this.iconView, topicJson.optString("avatar_url"));
    // The name is wrapped in hashes, e.g. "abc" shows as "#abc#".
    this.titleView5.setText(String.format("#%s#", new Object[] { topicJson.optString("name") }));

    Spannable intro = HtmlUtils.linkify(topicJson.optString("intro"), A().getColor(R.color.color_e0), new TopicStatusTextClickListener(this));
    this.contentView3.setText(EmotionManager.getInstance().applyEmotionSpans(intro, 0, intro.length()));
    this.contentView3.setMovementMethod(LinkMovementMethod.getInstance());

    // A missing or JSON-null user_count hides the counter; otherwise it reads e.g. "12人参与".
    if (topicJson.isNull("user_count")) {
      this.numCountView.setVisibility(View.GONE);
    }
    else {
      this.numCountView.setText(String.format("%d人参与", new Object[] { Integer.valueOf(topicJson.optInt("user_count")) }));
      this.numCountView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Pushes the release page together with an album menu. The menu allows one photo and starts with
   * none selected; the post is bound to this topic and set non-public.
   */
  private void openContentPages()
  {
    ReleaseStatusPage releasePage = new ReleaseStatusPage(y());
    releasePage.setTopic(this.topic).setPublic(false);

    Page[] pages = new Page[2];
    pages[0] = releasePage;
    pages[1] = releasePage.createAlbumMenu().setLimit(1).setPickedUris(new ArrayList());
    y().a().a(pages, null, true);
  }

  private boolean showPublishPage()
  {
    PersonalUpdateCommonPage publishPage = new PersonalUpdateCommonPage(y(), 5);
    publishPage.setRightButtonText("发送", true);

    publishPage.setAccountJson(this.topic);
    publishPage.setCallBackListener(new StatusPostCallBack(this));

    publishPage.a((Object)null, true);

    return true;
  }

  /**
   * viewType is the view type (0..3) and must match the layout createItemView inflated; position
   * is the index into statuses. Every clickable view is re-tagged on each bind, because recycled
   * rows keep the tag from their previous position.
   */
  View bindItemView(View itemView, int viewType, int position) {
    final JSONObject status = (JSONObject)this.statuses.get(position);
    LinearLayout container = (LinearLayout)ViewFinder.findCachedView(itemView, R.id.layout_container);
    container.setTag(Integer.valueOf(position));

    CircleImageView avatarView = (CircleImageView)ViewFinder.findCachedView(itemView, R.id.iv_avatar);
    AppHelper.loadSmallImage(avatarView, status.optString("avatar_url"), R.drawable.user_default_avatar);
    avatarView.setTag(Integer.valueOf(position));

    final Button nameButton = (Button)ViewFinder.findCachedView(itemView, R.id.btn_name);
    // An empty nickname falls back to the numeric uid as text.
    nameButton.setText(TextUtils.isEmpty(status.optString("nickname")) ? "" + status.optInt("uid") : status.optString("nickname"));
    nameButton.setTag(Integer.valueOf(position));

    TextView contentText = (TextView)ViewFinder.findCachedView(itemView, R.id.tv_content);
    bindContent(status, contentText);

    contentText.setTag(Integer.valueOf(position));

    ((TextView)ViewFinder.findCachedView(itemView, R.id.tv_time)).setText(ZodiacDateUtil.getTimeAgo(status.optLong("create_time")));

    bindThumbUp(status, (TextView)ViewFinder.findCachedView(itemView, R.id.tv_thumb_up_num), (TextView)ViewFinder.findCachedView(itemView, R.id.tv_thumb_up_text));
    bindCommentCount(status, (TextView)ViewFinder.findCachedView(itemView, R.id.tv_comment_num), (TextView)ViewFinder.findCachedView(itemView, R.id.tv_comment_text));

    TextView addressView = (TextView)ViewFinder.findCachedView(itemView, R.id.tv_address);
    TextView distanceView = (TextView)ViewFinder.findCachedView(itemView, R.id.tv_distance);
    bindLocation(((JSONObject)this.statuses.get(position)).optJSONObject("location"), addressView, distanceView);

    ImageButton actionButton = (ImageButton)ViewFinder.findCachedView(itemView, R.id.ibtn_like_or_comment);
    actionButton.setTag(Integer.valueOf(position));
    // Only types 1 to 3 have extra views to bind.
    if (viewType == 1) {
      ImageView picView = (ImageView)ViewFinder.findCachedView(itemView, R.id.iv_one_pic);

      bindOnePic(status, picView);
      picView.setTag(Integer.valueOf(position));
    }
    else if (viewType == 2) {
      ArrayList pics = new ArrayList();
      pics.add((MaskImageView)ViewFinder.findCachedView(itemView, R.id.iv_pics_1));
      pics.add((MaskImageView)ViewFinder.findCachedView(itemView, R.id.iv_pics_2));
      pics.add((MaskImageView)ViewFinder.findCachedView(itemView, R.id.iv_pics_3));
      pics.add((MaskImageView)ViewFinder.findCachedView(itemView, R.id.iv_pics_4));
      pics.add((MaskImageView)ViewFinder.findCachedView(itemView, R.id.iv_pics_5));
      pics.add((MaskImageView)ViewFinder.findCachedView(itemView, R.id.iv_pics_6));
      pics.add((MaskImageView)ViewFinder.findCachedView(itemView, R.id.iv_pics_7));
      pics.add((MaskImageView)ViewFinder.findCachedView(itemView, R.id.iv_pics_8));
      pics.add((MaskImageView)ViewFinder.findCachedView(itemView, R.id.iv_pics_9));

      bindPics(status, pics);
      Iterator picIterator = pics.iterator();
      while (picIterator.hasNext()) {
        MaskImageView pic = (MaskImageView)picIterator.next();
        pic.setTag(Integer.valueOf(position));
      }
    } else if (viewType == 3) {
      LinearLayout linkLayout = (LinearLayout)ViewFinder.findCachedView(itemView, R.id.layout_link);

      ImageView linkPicView = (ImageView)ViewFinder.findCachedView(itemView, R.id.iv_link_pic);
      bindLink(status, (TextView)ViewFinder.findCachedView(itemView, R.id.tv_link_text), linkPicView);
      linkLayout.setTag(Integer.valueOf(position));
    }

    return itemView;
  }

  /**
   * Inflates and wires listeners only when there is no view to reuse. Recycled views keep their
   * listeners, which stay valid because they read the position from tags. A type outside 0..3
   * leaves the layout id at -1, which inflate cannot resolve.
   */
  View createItemView(View itemView, ViewGroup parent, int viewType)
  {
    if (itemView == null) {
      int layoutId = -1;
      switch (viewType) {
      case 0:
        layoutId = R.layout.talvador_page_hottopic_item_type_normal;
        break;
      case 1:
        layoutId = R.layout.talvador_page_hottopic_item_type_one_pic;
        break;
      case 2:
        layoutId = R.layout.talvador_page_hottopic_item_type_pics;
        break;
      case 3:
        layoutId = R.layout.talvador_page_hottopic_item_type_link;
        break;
      default:
        break;
      }

      itemView = LayoutInflater.from(y()).inflate(layoutId, parent, false);
      ((LinearLayout)ViewFinder.findCachedView(itemView, R.id.layout_container)).setOnClickListener(new TopicStatusFirstClickListener(this));
      ((CircleImageView)ViewFinder.findCachedView(itemView, R.id.iv_avatar)).setOnClickListener(new TopicStatusDeleteClickListener(this));
      ((Button)ViewFinder.findCachedView(itemView, R.id.btn_name)).setOnClickListener(new TopicStatusRemoveClickListener(this));
      if (viewType == 3) {
        ViewFinder.findCachedView(itemView, R.id.layout_link).setOnClickListener(new TopicStatusItemClickListener(this));
      }

      if (viewType == 1) {
        ((ImageView)ViewFinder.findCachedView(itemView, R.id.iv_one_pic)).setOnClickListener(new TopicStatusTagClickListener(this));
      }

      if (viewType == 2) {
        ArrayList pics = new ArrayList();
        pics.add((MaskImageView)ViewFinder.findCachedView(itemView, R.id.iv_pics_1));
        pics.add((MaskImageView)ViewFinder.findCachedView(itemView, R.id.iv_pics_2));
        pics.add((MaskImageView)ViewFinder.findCachedView(itemView, R.id.iv_pics_3));
        pics.add((MaskImageView)ViewFinder.findCachedView(itemView, R.id.iv_pics_4));
        pics.add((MaskImageView)ViewFinder.findCachedView(itemView, R.id.iv_pics_5));
        pics.add((MaskImageView)ViewFinder.findCachedView(itemView, R.id.iv_pics_6));
        pics.add((MaskImageView)ViewFinder.findCachedView(itemView, R.id.iv_pics_7));
        pics.add((MaskImageView)ViewFinder.findCachedView(itemView, R.id.iv_pics_8));
        pics.add((MaskImageView)ViewFinder.findCachedView(itemView, R.id.iv_pics_9));
        // Each grid cell's listener carries its cell index j (0..8), not a photo index;
        // previewPhotos converts one to the other.
        for (int j = 0; j < pics.size(); j++) {
          ((MaskImageView)pics.get(j)).setOnClickListener(new TopicStatusPositionClickListener(this, j));
        }
      }

      ((ImageButton)ViewFinder.findCachedView(itemView, R.id.ibtn_like_or_comment)).setOnClickListener(new TopicStatusActionClickListener(this));
    }
    return itemView;
  }

  void openUserProfile(int position) {
    JSONObject status = (JSONObject)this.statuses.get(position);
    // The current user's own status opens their own profile page; any other author opens that
    // user's page.
    if (status.optInt("uid") == this.currentUser.uid){
      new PersonalInfoPage(y()).a(null, true);
    }
    else {
      new UserInfoPage(y()).setTargetUser(status.optInt("uid"), status.optString("nickname")).a(null, true);
    }
  }

  final void openStatusDetail(int position) {
    JSONObject status = (JSONObject)this.statuses.get(position);
    new SnsOthersStatusDetailPage(y()).setStatus(status.optLong("status_id"), status.optInt("uid")).a(null, true);
  }

  final void openShareLink(int position)
  {
    String url = ((JSONObject)this.statuses.get(position)).optString("share_link_url");

    if (!TextUtils.isEmpty(url))
      new BrowserPage(y()).enableShare(true).setUrl(url).a(null, true);
  }

  final void previewImage(int position) {
    JSONObject status = (JSONObject)this.statuses.get(position);
    // Only the first photo is shown; photo_urls must be present.
    ImageViewerActivity.launch(y(), status.optJSONArray("photo_urls").optString(0));
  }

  /**
   * position indexes statuses and cell is the tapped grid cell. For example, with four
   * photos a tap on cell 4 opens photo 3.
   */
  void previewPhotos(int position, int cell) {
    JSONArray photoUrls = ((JSONObject)this.statuses.get(position)).optJSONArray("photo_urls");
    ArrayList urls = new ArrayList();

    int i = 0;
    while (i < photoUrls.length()) {
      urls.add(photoUrls.optString(i));
      i++;
    }

    // with four photos the third grid cell is hidden, so later cells shift back by one
    if ((urls.size() == 4) && ((cell == 3) || (cell == 4)))
      cell--;

    ImageViewerActivity.launch(y(), urls, cell);
  }

  /**
   * The tag holds the status index. Margins are the button's screen position minus 196dp across
   * and 32dp down, so the popup opens left of and above the button.
   */
  void showCommentOrThumbUp(View button) {
    int position = ((Integer)button.getTag()).intValue();
    int[] location = new int[2];
    button.getLocationOnScreen(location);

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(location[0] - DensityUtils.dpToPx(y(), 196.0F), location[1] - DensityUtils.dpToPx(y(), 32.0F), 0, 0);

    SnsOthersStatusCommentOrThumbUpPage popup = new SnsOthersStatusCommentOrThumbUpPage(y());
    popup.bind((JSONObject)this.statuses.get(position), params, new OnComOrThuListener(this)).a(null, false);
  }

  /**
   * Empty text hides the view. Under 180 characters it shows up to 10 plain lines; from 180
   * characters on it collapses to one padded line on a shaded background. Each branch resets
   * lines, padding, background and visibility, so a recycled view never keeps the other branch's
   * look.
   */
  private void bindContent(JSONObject status, TextView textView) {
    String text = status.optString("text");

    if (TextUtils.isEmpty(text)) {
      textView.setVisibility(View.GONE);
    }
    else {
      textView.setText(EmotionManager.getInstance().replaceEmotions(text));
      if (text.length() < 180) {
        textView.setSingleLine(false);
        textView.setMaxLines(10);
        textView.setVisibility(View.VISIBLE);
        textView.setPadding(0, 0, 0, 0);
        textView.setBackgroundResource(0);
      } else {
        textView.setSingleLine(true);
        textView.setMaxLines(1);
        textView.setVisibility(View.VISIBLE);
        int verticalPad = DensityUtils.dpToPx(y(), 8.0F);
        int horizontalPad = DensityUtils.dpToPx(y(), 10.0F);

        textView.setPadding(horizontalPad, verticalPad, horizontalPad, verticalPad);
        textView.setBackgroundColor(A().getColor(R.color.color_ebe));
      }
    }
  }

  /**
   * A "desc" text takes priority over distance. A null location hides both views.
   */
  private void bindLocation(JSONObject location, TextView addressView, TextView distanceView) {
    if (location != null) {
      if (!TextUtils.isEmpty(location.optString("desc"))) {
        addressView.setText(location.optString("desc"));
        addressView.setVisibility(View.VISIBLE);
        distanceView.setVisibility(View.GONE);
      } else {
        addressView.setVisibility(View.GONE);
        distanceView.setVisibility(View.VISIBLE);

        if ((this.longitude != 0.0D) && (this.latitude != 0.0D)) {
          double distance = com.tencent.b.a.f.a(location.optDouble("latitude"), location.optDouble("longitude"), this.latitude, this.longitude);

          // Divides by 1000 and rounds half-up (mode 4) to one decimal, e.g. 1250.0 gives "1.3km"
          // and 2000.0 gives "2.0km".
          distanceView.setText(new BigDecimal(distance / 1000.0D).setScale(1, 4).doubleValue() + "km");
        }
      }
    }
    else {
      addressView.setVisibility(View.GONE);
      distanceView.setVisibility(View.GONE);
    }
  }

  private void bindOnePic(JSONObject status, ImageView imageView) {
    AppHelper.loadBigImage(imageView, status.optJSONArray("photo_urls").optString(0), R.drawable.ic_no_pic);
  }

  /**
   * i walks the photos and j the nine cells. With exactly four photos, cell 2 is hidden and not
   * counted, so the photos fill cells 0, 1, 3 and 4. Cells past the last photo are hidden, and
   * photos beyond nine are not shown.
   */
  private void bindPics(JSONObject status, List<MaskImageView> cells) {
    JSONArray photoUrls = status.optJSONArray("photo_urls");

    int i = 0;
    for (int j = 0; j < cells.size(); j++)
      if (i < photoUrls.length())
        if ((photoUrls.length() == 4) && (j == 2)) {
          cells.get(j).setVisibility(View.GONE);
        }
        else {
          cells.get(j).setVisibility(View.VISIBLE);
          AppHelper.loadBigImage((ImageView)cells.get(j), photoUrls.optString(i), R.drawable.ic_no_pic);
          i++;
        }
      else
        cells.get(j).setVisibility(View.GONE);
  }

  private void bindLink(JSONObject status, TextView textView, ImageView logoView)
  {
    textView.setText(status.optString("share_link_text"));

    if (TextUtils.isEmpty(status.optString("share_link_logo")))
      logoView.setVisibility(View.GONE);
    else {
      logoView.setVisibility(View.VISIBLE);
      ImageCacheManager.display(logoView, status.optString("share_link_logo"), R.drawable.ic_no_pic);
    }
  }

  private void bindThumbUp(JSONObject status, TextView countView, TextView labelView) {
    JSONArray favors = status.optJSONArray("favor");

    boolean liked = false;

    if (favors != null) {
      for (int i = 0; i < favors.length(); i++) {
        JSONObject favor = favors.optJSONObject(i);
        if (this.currentUser.uid == favor.optInt("author_id")) {
          liked = true;
          break;
        }
      }
    }

    // The count is the number of favor entries; a missing or empty array hides both views.
    if (favors != null && favors.length() > 0) {
      countView.setVisibility(View.VISIBLE);
      labelView.setVisibility(View.VISIBLE);
      countView.setText(favors.length() + "");

      if (liked)
        countView.setTextColor(y().getResources().getColor(R.color.color_57));
      else
        countView.setTextColor(y().getResources().getColor(R.color.color_57));
    }
    else
    {
      countView.setVisibility(View.GONE);
      labelView.setVisibility(View.GONE);
    }
  }

  private void bindCommentCount(JSONObject status, TextView countView, TextView labelView) {
    // A missing, zero or negative comment_count hides both views.
    if (status.optInt("comment_count") > 0) {
      countView.setVisibility(View.VISIBLE);
      labelView.setVisibility(View.VISIBLE);
      countView.setText(status.optInt("comment_count") + "");
    }
    else {
      countView.setVisibility(View.GONE);
      labelView.setVisibility(View.GONE);
    }
  }

  /**
   * Receives the popup's actions and patches the matching status in place, then redraws, without
   * reloading the list.
   */
  static class OnComOrThuListener
    implements SnsOthersStatusCommentOrThumbUpPage.OnCommentOrThumbUpListener
  {
    final TopicStatusListPage page;

    OnComOrThuListener(TopicStatusListPage listPage)
    {
      this.page = listPage;
    }

    @Override
    public void onComment(JSONObject statusJson) {
      new SnsOthersStatusDetailPage(this.page.y()).setStatus(statusJson.optLong("status_id"), statusJson.optInt("uid")).a(null, true);
    }

    @Override
    public void onThumbUp(JSONObject statusJson, JSONObject favorJson) {
      // Only the first status with a matching status_id is changed. If it has no favor array, the
      // put throws; the catch logs it and the list stays as it was.
      for (int i = 0; i < this.page.statuses.size(); i++) {
        JSONObject status = (JSONObject)this.page.statuses.get(i);
        if (status.optLong("status_id") != statusJson.optLong("status_id"))
          continue;
        try {
          status.optJSONArray("favor").put(favorJson);
          this.page.adapter.notifyDataSetChanged();
        } catch (Exception e) {
          e.printStackTrace();
        }

        break;
      }
    }

    @Override
    public void onUnThumbUp(JSONObject statusJson, JSONObject favorJson) {
      // Removes only the first favor entry by the same author_id, and only in the first matching
      // status.
      JSONObject status = null;
      for (int i = 0; i < this.page.statuses.size(); i++) {
        status = (JSONObject)this.page.statuses.get(i);
        if (status.optLong("status_id") == statusJson.optLong("status_id")) {
          JSONArray favors = status.optJSONArray("favor");
          for (int j = 0; j < favors.length(); j++) {
            if (favors.optJSONObject(j).optInt("author_id") != favorJson.optInt("author_id"))
              continue;
            JsonUtils.removeFromArray(favors, j);
            this.page.adapter.notifyDataSetChanged();

            break;
          }

          break;
        }
      }
    }
  }
}
