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
  public TopicStatusListPage setTopic(JSONObject paramJSONObject) {
    this.topic = paramJSONObject;
    showContentDirectly();
    return this;
  }

  private void showContentDirectly() {
    clearTitle();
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

    View localView = g(R.layout.talvador_page_topic_status_list_header);
    // The header is not selectable, so it takes no item clicks.
    getListView().addHeaderView(localView, null, false);
    getListView().setAdapter(this.adapter);

    // The stored string is split on "#": field 1 is longitude and field 2 latitude, and field 0 is
    // ignored. For example "x#116.4#39.9" gives longitude 116.4 and latitude 39.9. A value with
    // fewer fields, or non-numeric fields, throws out of setTopic.
    if (!TextUtils.isEmpty(LocationUtils.getLocation(y()))) {
      String[] arrayOfString = LocationUtils.getLocation(y()).split("#");
      this.longitude = Double.valueOf(arrayOfString[1]).doubleValue();
      this.latitude = Double.valueOf(arrayOfString[2]).doubleValue();
    }
  }

  /**
   * Only a failure while building or sending the request reaches the catch; it shows a retry
   * state.
   */
  private void loadTopic() {
    try {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("id", this.topic.optLong("id"));

      ApiClient.sendRequest("/whmp/topic.get", localJSONObject.toString(), new TopicStatusDetailCallback(this));
      return;
    } catch (Exception localException) {
      localException.printStackTrace();
      showState("获取数据异常，请重试", true, null, null);
    }
  }

  /**
   * Asks for the current page, 40 statuses at a time. On failure it reports the number of rows
   * already held, so the loaded rows stay.
   */
  final void loadStatuses() {
    try {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("topic_id", this.topic.optLong("id"));
      localJSONObject.put("page", getCurrentPage());
      localJSONObject.put("page_size", 40);
      ApiClient.sendRequest("/whmp/topic.statusList", localJSONObject.toString(), new TopicStatusListCallback(this));
      return;
    } catch (Exception localException) {
      localException.printStackTrace();

      onLoadResult(this.statuses.size(), "获取数据失败");
    }
  }

  @Override
  public void d(Object data) {
    loadTopic();
  }

  /**
   * Besides answering, each call clears the title and starts another topic load; it always returns
   * true.
   */
  @Override
  protected boolean onRetryClick() {
    clearTitle();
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
  public void b(Object paramObject) {
    if (((paramObject instanceof SNSStatus)) && (((SNSStatus)paramObject).statusId > 0L)) {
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
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
  }

  void bindHeader(JSONObject paramJSONObject) {
    ImageCacheManager.display(this.iconView, paramJSONObject.optString("avatar_url"));
    // The name is wrapped in hashes, e.g. "abc" shows as "#abc#".
    this.titleView5.setText(String.format("#%s#", new Object[] { paramJSONObject.optString("name") }));

    Spannable localSpannable = HtmlUtils.linkify(paramJSONObject.optString("intro"), A().getColor(R.color.color_e0), new TopicStatusTextClickListener(this));
    this.contentView3.setText(EmotionManager.getInstance().applyEmotionSpans(localSpannable, 0, localSpannable.length()));
    this.contentView3.setMovementMethod(LinkMovementMethod.getInstance());

    // A missing or JSON-null user_count hides the counter; otherwise it reads e.g. "12人参与".
    if (paramJSONObject.isNull("user_count")) {
      this.numCountView.setVisibility(View.GONE);
    }
    else {
      this.numCountView.setText(String.format("%d人参与", new Object[] { Integer.valueOf(paramJSONObject.optInt("user_count")) }));
      this.numCountView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Pushes the release page together with an album menu. The menu allows one photo and starts with
   * none selected; the post is bound to this topic and set non-public.
   */
  private void openContentPages()
  {
    ReleaseStatusPage localReleaseStatusPage = new ReleaseStatusPage(y());
    localReleaseStatusPage.setTopic(this.topic).setPublic(false);

    Page[] arrayOfPage = new Page[2];
    arrayOfPage[0] = localReleaseStatusPage;
    arrayOfPage[1] = localReleaseStatusPage.createAlbumMenu().setLimit(1).setPickedUris(new ArrayList());
    y().a().a(arrayOfPage, null, true);
  }

  private boolean showPublishPage()
  {
    PersonalUpdateCommonPage localPersonalUpdateCommonPage = new PersonalUpdateCommonPage(y(), 5);
    localPersonalUpdateCommonPage.setRightButtonText("发送", true);

    localPersonalUpdateCommonPage.setAccountJson(this.topic);
    localPersonalUpdateCommonPage.setCallBackListener(new StatusPostCallBack(this));

    localPersonalUpdateCommonPage.a((Object)null, true);

    return true;
  }

  /**
   * paramInt1 is the view type (0..3) and must match the layout createItemView inflated; paramInt2
   * is the index into statuses. Every clickable view is re-tagged on each bind, because recycled
   * rows keep the tag from their previous position.
   */
  View bindItemView(View paramView, int paramInt1, int paramInt2) {
    final JSONObject localJSONObject = (JSONObject)this.statuses.get(paramInt2);
    LinearLayout localLinearLayout = (LinearLayout)ViewFinder.findCachedView(paramView, R.id.layout_container);
    localLinearLayout.setTag(Integer.valueOf(paramInt2));

    CircleImageView localCircleImageView = (CircleImageView)ViewFinder.findCachedView(paramView, R.id.iv_avatar);
    AppHelper.loadSmallImage(localCircleImageView, localJSONObject.optString("avatar_url"), R.drawable.user_default_avatar);
    localCircleImageView.setTag(Integer.valueOf(paramInt2));

    final Button localButton = (Button)ViewFinder.findCachedView(paramView, R.id.btn_name);
    // An empty nickname falls back to the numeric uid as text.
    localButton.setText(TextUtils.isEmpty(localJSONObject.optString("nickname")) ? "" + localJSONObject.optInt("uid") : localJSONObject.optString("nickname"));
    localButton.setTag(Integer.valueOf(paramInt2));

    TextView localTextView = (TextView)ViewFinder.findCachedView(paramView, R.id.tv_content);
    bindContent(localJSONObject, localTextView);

    localTextView.setTag(Integer.valueOf(paramInt2));

    ((TextView)ViewFinder.findCachedView(paramView, R.id.tv_time)).setText(ZodiacDateUtil.getTimeAgo(localJSONObject.optLong("create_time")));

    bindThumbUp(localJSONObject, (TextView)ViewFinder.findCachedView(paramView, R.id.tv_thumb_up_num), (TextView)ViewFinder.findCachedView(paramView, R.id.tv_thumb_up_text));
    bindCommentCount(localJSONObject, (TextView)ViewFinder.findCachedView(paramView, R.id.tv_comment_num), (TextView)ViewFinder.findCachedView(paramView, R.id.tv_comment_text));

    TextView localTextView2 = (TextView)ViewFinder.findCachedView(paramView, R.id.tv_address);
    TextView localTextView3 = (TextView)ViewFinder.findCachedView(paramView, R.id.tv_distance);
    bindLocation(((JSONObject)this.statuses.get(paramInt2)).optJSONObject("location"), localTextView2, localTextView3);

    ImageButton localImageButton = (ImageButton)ViewFinder.findCachedView(paramView, R.id.ibtn_like_or_comment);
    localImageButton.setTag(Integer.valueOf(paramInt2));
    // Only types 1 to 3 have extra views to bind.
    if (paramInt1 == 1) {
      ImageView localImageView2 = (ImageView)ViewFinder.findCachedView(paramView, R.id.iv_one_pic);

      bindOnePic(localJSONObject, localImageView2);
      localImageView2.setTag(Integer.valueOf(paramInt2));
    }
    else if (paramInt1 == 2) {
      ArrayList localArrayList = new ArrayList();
      localArrayList.add((MaskImageView)ViewFinder.findCachedView(paramView, R.id.iv_pics_1));
      localArrayList.add((MaskImageView)ViewFinder.findCachedView(paramView, R.id.iv_pics_2));
      localArrayList.add((MaskImageView)ViewFinder.findCachedView(paramView, R.id.iv_pics_3));
      localArrayList.add((MaskImageView)ViewFinder.findCachedView(paramView, R.id.iv_pics_4));
      localArrayList.add((MaskImageView)ViewFinder.findCachedView(paramView, R.id.iv_pics_5));
      localArrayList.add((MaskImageView)ViewFinder.findCachedView(paramView, R.id.iv_pics_6));
      localArrayList.add((MaskImageView)ViewFinder.findCachedView(paramView, R.id.iv_pics_7));
      localArrayList.add((MaskImageView)ViewFinder.findCachedView(paramView, R.id.iv_pics_8));
      localArrayList.add((MaskImageView)ViewFinder.findCachedView(paramView, R.id.iv_pics_9));

      bindPics(localJSONObject, localArrayList);
      Iterator localIterator = localArrayList.iterator();
      while (localIterator.hasNext()) {
        MaskImageView localMaskImageView = (MaskImageView)localIterator.next();
        localMaskImageView.setTag(Integer.valueOf(paramInt2));
      }
    } else if (paramInt1 == 3) {
      LinearLayout localLinearLayout2 = (LinearLayout)ViewFinder.findCachedView(paramView, R.id.layout_link);

      ImageView localImageView3 = (ImageView)ViewFinder.findCachedView(paramView, R.id.iv_link_pic);
      bindLink(localJSONObject, (TextView)ViewFinder.findCachedView(paramView, R.id.tv_link_text), localImageView3);
      localLinearLayout2.setTag(Integer.valueOf(paramInt2));
    }

    return paramView;
  }

  /**
   * Inflates and wires listeners only when there is no view to reuse. Recycled views keep their
   * listeners, which stay valid because they read the position from tags. A type outside 0..3
   * leaves the layout id at -1, which inflate cannot resolve.
   */
  View createItemView(View paramView, ViewGroup paramViewGroup, int paramInt)
  {
    if (paramView == null) {
      int i = -1;
      switch (paramInt) {
      case 0:
        i = R.layout.talvador_page_hottopic_item_type_normal;
        break;
      case 1:
        i = R.layout.talvador_page_hottopic_item_type_one_pic;
        break;
      case 2:
        i = R.layout.talvador_page_hottopic_item_type_pics;
        break;
      case 3:
        i = R.layout.talvador_page_hottopic_item_type_link;
        break;
      default:
        break;
      }

      paramView = LayoutInflater.from(y()).inflate(i, paramViewGroup, false);
      ((LinearLayout)ViewFinder.findCachedView(paramView, R.id.layout_container)).setOnClickListener(new TopicStatusFirstClickListener(this));
      ((CircleImageView)ViewFinder.findCachedView(paramView, R.id.iv_avatar)).setOnClickListener(new TopicStatusDeleteClickListener(this));
      ((Button)ViewFinder.findCachedView(paramView, R.id.btn_name)).setOnClickListener(new TopicStatusRemoveClickListener(this));
      if (paramInt == 3) {
        ViewFinder.findCachedView(paramView, R.id.layout_link).setOnClickListener(new TopicStatusItemClickListener(this));
      }

      if (paramInt == 1) {
        ((ImageView)ViewFinder.findCachedView(paramView, R.id.iv_one_pic)).setOnClickListener(new TopicStatusTagClickListener(this));
      }

      if (paramInt == 2) {
        ArrayList localArrayList = new ArrayList();
        localArrayList.add((MaskImageView)ViewFinder.findCachedView(paramView, R.id.iv_pics_1));
        localArrayList.add((MaskImageView)ViewFinder.findCachedView(paramView, R.id.iv_pics_2));
        localArrayList.add((MaskImageView)ViewFinder.findCachedView(paramView, R.id.iv_pics_3));
        localArrayList.add((MaskImageView)ViewFinder.findCachedView(paramView, R.id.iv_pics_4));
        localArrayList.add((MaskImageView)ViewFinder.findCachedView(paramView, R.id.iv_pics_5));
        localArrayList.add((MaskImageView)ViewFinder.findCachedView(paramView, R.id.iv_pics_6));
        localArrayList.add((MaskImageView)ViewFinder.findCachedView(paramView, R.id.iv_pics_7));
        localArrayList.add((MaskImageView)ViewFinder.findCachedView(paramView, R.id.iv_pics_8));
        localArrayList.add((MaskImageView)ViewFinder.findCachedView(paramView, R.id.iv_pics_9));
        // Each grid cell's listener carries its cell index j (0..8), not a photo index;
        // previewPhotos converts one to the other.
        for (int j = 0; j < localArrayList.size(); j++) {
          ((MaskImageView)localArrayList.get(j)).setOnClickListener(new TopicStatusPositionClickListener(this, j));
        }
      }

      ((ImageButton)ViewFinder.findCachedView(paramView, R.id.ibtn_like_or_comment)).setOnClickListener(new TopicStatusActionClickListener(this));
    }
    return paramView;
  }

  void openUserProfile(int paramInt) {
    JSONObject localJSONObject = (JSONObject)this.statuses.get(paramInt);
    // The current user's own status opens their own profile page; any other author opens that
    // user's page.
    if (localJSONObject.optInt("uid") == this.currentUser.uid){
      new PersonalInfoPage(y()).a(null, true);
    }
    else {
      new UserInfoPage(y()).setTargetUser(localJSONObject.optInt("uid"), localJSONObject.optString("nickname")).a(null, true);
    }
  }

  final void openStatusDetail(int paramInt) {
    JSONObject localJSONObject = (JSONObject)this.statuses.get(paramInt);
    new SnsOthersStatusDetailPage(y()).setStatus(localJSONObject.optLong("status_id"), localJSONObject.optInt("uid")).a(null, true);
  }

  final void openShareLink(int paramInt)
  {
    String str = ((JSONObject)this.statuses.get(paramInt)).optString("share_link_url");

    if (!TextUtils.isEmpty(str))
      new BrowserPage(y()).enableShare(true).setUrl(str).a(null, true);
  }

  final void previewImage(int paramInt) {
    JSONObject localJSONObject = (JSONObject)this.statuses.get(paramInt);
    // Only the first photo is shown; photo_urls must be present.
    ImageViewerActivity.launch(y(), localJSONObject.optJSONArray("photo_urls").optString(0));
  }

  /**
   * paramInt1 indexes statuses and paramInt2 is the tapped grid cell. For example, with four
   * photos a tap on cell 4 opens photo 3.
   */
  void previewPhotos(int paramInt1, int paramInt2) {
    JSONArray localJSONArray = ((JSONObject)this.statuses.get(paramInt1)).optJSONArray("photo_urls");
    ArrayList localArrayList = new ArrayList();

    int i = 0;
    while (i < localJSONArray.length()) {
      localArrayList.add(localJSONArray.optString(i));
      i++;
    }

    // with four photos the third grid cell is hidden, so later cells shift back by one
    if ((localArrayList.size() == 4) && ((paramInt2 == 3) || (paramInt2 == 4)))
      paramInt2--;

    ImageViewerActivity.launch(y(), localArrayList, paramInt2);
  }

  /**
   * The tag holds the status index. Margins are the button's screen position minus 196dp across
   * and 32dp down, so the popup opens left of and above the button.
   */
  void showCommentOrThumbUp(View paramView) {
    int i = ((Integer)paramView.getTag()).intValue();
    int[] arrayOfInt = new int[2];
    paramView.getLocationOnScreen(arrayOfInt);

    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-2, -2);
    localLayoutParams.setMargins(arrayOfInt[0] - DensityUtils.dpToPx(y(), 196.0F), arrayOfInt[1] - DensityUtils.dpToPx(y(), 32.0F), 0, 0);

    SnsOthersStatusCommentOrThumbUpPage localSnsOthersStatusCommentOrThumbUpPage = new SnsOthersStatusCommentOrThumbUpPage(y());
    localSnsOthersStatusCommentOrThumbUpPage.bind((JSONObject)this.statuses.get(i), localLayoutParams, new OnComOrThuListener(this)).a(null, false);
  }

  /**
   * Empty text hides the view. Under 180 characters it shows up to 10 plain lines; from 180
   * characters on it collapses to one padded line on a shaded background. Each branch resets
   * lines, padding, background and visibility, so a recycled view never keeps the other branch's
   * look.
   */
  private void bindContent(JSONObject paramJSONObject, TextView paramTextView) {
    String str = paramJSONObject.optString("text");

    if (TextUtils.isEmpty(str)) {
      paramTextView.setVisibility(View.GONE);
    }
    else {
      paramTextView.setText(EmotionManager.getInstance().replaceEmotions(str));
      if (str.length() < 180) {
        paramTextView.setSingleLine(false);
        paramTextView.setMaxLines(10);
        paramTextView.setVisibility(View.VISIBLE);
        paramTextView.setPadding(0, 0, 0, 0);
        paramTextView.setBackgroundResource(0);
      } else {
        paramTextView.setSingleLine(true);
        paramTextView.setMaxLines(1);
        paramTextView.setVisibility(View.VISIBLE);
        int i = DensityUtils.dpToPx(y(), 8.0F);
        int j = DensityUtils.dpToPx(y(), 10.0F);

        paramTextView.setPadding(j, i, j, i);
        paramTextView.setBackgroundColor(A().getColor(R.color.color_ebe));
      }
    }
  }

  /**
   * A "desc" text takes priority over distance. A null location hides both views.
   */
  private void bindLocation(JSONObject paramJSONObject, TextView paramTextView1, TextView paramTextView2) {
    if (paramJSONObject != null) {
      if (!TextUtils.isEmpty(paramJSONObject.optString("desc"))) {
        paramTextView1.setText(paramJSONObject.optString("desc"));
        paramTextView1.setVisibility(View.VISIBLE);
        paramTextView2.setVisibility(View.GONE);
      } else {
        paramTextView1.setVisibility(View.GONE);
        paramTextView2.setVisibility(View.VISIBLE);

        if ((this.longitude != 0.0D) && (this.latitude != 0.0D)) {
          double d = com.tencent.b.a.f.a(paramJSONObject.optDouble("latitude"), paramJSONObject.optDouble("longitude"), this.latitude, this.longitude);

          // Divides by 1000 and rounds half-up (mode 4) to one decimal, e.g. 1250.0 gives "1.3km"
          // and 2000.0 gives "2.0km".
          paramTextView2.setText(new BigDecimal(d / 1000.0D).setScale(1, 4).doubleValue() + "km");
        }
      }
    }
    else {
      paramTextView1.setVisibility(View.GONE);
      paramTextView2.setVisibility(View.GONE);
    }
  }

  private void bindOnePic(JSONObject paramJSONObject, ImageView paramImageView) {
    AppHelper.loadBigImage(paramImageView, paramJSONObject.optJSONArray("photo_urls").optString(0), R.drawable.ic_no_pic);
  }

  /**
   * i walks the photos and j the nine cells. With exactly four photos, cell 2 is hidden and not
   * counted, so the photos fill cells 0, 1, 3 and 4. Cells past the last photo are hidden, and
   * photos beyond nine are not shown.
   */
  private void bindPics(JSONObject paramJSONObject, List<MaskImageView> paramList) {
    JSONArray localJSONArray = paramJSONObject.optJSONArray("photo_urls");

    int i = 0;
    for (int j = 0; j < paramList.size(); j++)
      if (i < localJSONArray.length())
        if ((localJSONArray.length() == 4) && (j == 2)) {
          paramList.get(j).setVisibility(View.GONE);
        }
        else {
          paramList.get(j).setVisibility(View.VISIBLE);
          AppHelper.loadBigImage((ImageView)paramList.get(j), localJSONArray.optString(i), R.drawable.ic_no_pic);
          i++;
        }
      else
        paramList.get(j).setVisibility(View.GONE);
  }

  private void bindLink(JSONObject paramJSONObject, TextView paramTextView, ImageView paramImageView)
  {
    paramTextView.setText(paramJSONObject.optString("share_link_text"));

    if (TextUtils.isEmpty(paramJSONObject.optString("share_link_logo")))
      paramImageView.setVisibility(View.GONE);
    else {
      paramImageView.setVisibility(View.VISIBLE);
      ImageCacheManager.display(paramImageView, paramJSONObject.optString("share_link_logo"), R.drawable.ic_no_pic);
    }
  }

  private void bindThumbUp(JSONObject paramJSONObject, TextView paramTextView1, TextView paramTextView2) {
    JSONArray localJSONArray = paramJSONObject.optJSONArray("favor");

    boolean bool = false;

    if (localJSONArray != null) {
      for (int i = 0; i < localJSONArray.length(); i++) {
        JSONObject localJSONObject = localJSONArray.optJSONObject(i);
        if (this.currentUser.uid == localJSONObject.optInt("author_id")) {
          bool = true;
          break;
        }
      }
    }

    // The count is the number of favor entries; a missing or empty array hides both views.
    if (localJSONArray != null && localJSONArray.length() > 0) {
      paramTextView1.setVisibility(View.VISIBLE);
      paramTextView2.setVisibility(View.VISIBLE);
      paramTextView1.setText(localJSONArray.length() + "");

      if (bool)
        paramTextView1.setTextColor(y().getResources().getColor(R.color.color_57));
      else
        paramTextView1.setTextColor(y().getResources().getColor(R.color.color_57));
    }
    else
    {
      paramTextView1.setVisibility(View.GONE);
      paramTextView2.setVisibility(View.GONE);
    }
  }

  private void bindCommentCount(JSONObject paramJSONObject, TextView paramTextView1, TextView paramTextView2) {
    // A missing, zero or negative comment_count hides both views.
    if (paramJSONObject.optInt("comment_count") > 0) {
      paramTextView1.setVisibility(View.VISIBLE);
      paramTextView2.setVisibility(View.VISIBLE);
      paramTextView1.setText(paramJSONObject.optInt("comment_count") + "");
    }
    else {
      paramTextView1.setVisibility(View.GONE);
      paramTextView2.setVisibility(View.GONE);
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

    OnComOrThuListener(TopicStatusListPage paramTopicStatusListPage)
    {
      this.page = paramTopicStatusListPage;
    }

    @Override
    public void onComment(JSONObject paramJSONObject) {
      new SnsOthersStatusDetailPage(this.page.y()).setStatus(paramJSONObject.optLong("status_id"), paramJSONObject.optInt("uid")).a(null, true);
    }

    @Override
    public void onThumbUp(JSONObject paramJSONObject1, JSONObject paramJSONObject2) {
      // Only the first status with a matching status_id is changed. If it has no favor array, the
      // put throws; the catch logs it and the list stays as it was.
      for (int i = 0; i < this.page.statuses.size(); i++) {
        JSONObject localJSONObject = (JSONObject)this.page.statuses.get(i);
        if (localJSONObject.optLong("status_id") != paramJSONObject1.optLong("status_id"))
          continue;
        try {
          localJSONObject.optJSONArray("favor").put(paramJSONObject2);
          this.page.adapter.notifyDataSetChanged();
        } catch (Exception localException) {
          localException.printStackTrace();
        }

        break;
      }
    }

    @Override
    public void onUnThumbUp(JSONObject paramJSONObject1, JSONObject paramJSONObject2) {
      // Removes only the first favor entry by the same author_id, and only in the first matching
      // status.
      JSONObject localJSONObject = null;
      for (int i = 0; i < this.page.statuses.size(); i++) {
        localJSONObject = (JSONObject)this.page.statuses.get(i);
        if (localJSONObject.optLong("status_id") == paramJSONObject1.optLong("status_id")) {
          JSONArray localJSONArray = localJSONObject.optJSONArray("favor");
          for (int j = 0; j < localJSONArray.length(); j++) {
            if (localJSONArray.optJSONObject(j).optInt("author_id") != paramJSONObject2.optInt("author_id"))
              continue;
            JsonUtils.removeFromArray(localJSONArray, j);
            this.page.adapter.notifyDataSetChanged();

            break;
          }

          break;
        }
      }
    }
  }
}
