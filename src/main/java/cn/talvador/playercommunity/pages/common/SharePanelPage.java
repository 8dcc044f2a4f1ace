/*
 * Shows a dialog-type page with a panel of icon buttons that slides in. The buttons are laid out
 * in rows by pre-draw listeners once the container has been measured. Taps either start a share
 * through ShareManager, notify a ShareType listener, or report an index to an item listener.
 * d(Object) prepares the container and slide animations once per item set. With the default icons
 * only the first four go on the main panel, and the fourth slides the panel out so a separately
 * built "more" panel can fade in. The a and b overrides choose slide or fade by mode.
 */
package cn.talvador.playercommunity.pages.common;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.logging.ActionLogger;
import cn.talvador.playercommunity.legacy.common.share.ShareListener;
import cn.talvador.playercommunity.legacy.common.share.ShareManager;
import cn.talvador.playercommunity.legacy.common.share.ShareParams;
import cn.talvador.playercommunity.legacy.common.share.ShareType;
import cn.talvador.playercommunity.legacy.lib.log.Logger;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.anim.PageAnimator.AnimationDirection;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.PageLayout;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

@PageLayout(a = R.layout.talvador_share_panel_container)
public class SharePanelPage extends Page implements View.OnClickListener {

    /**
     * Order matters: showItems takes the first four for the main panel and dispatchShare searches
     * the whole array. Each drawable id also becomes its button's view id, which is how onClick
     * tells buttons apart from the layout containers.
     */
    static final int[] shareIconIds = {
            R.drawable.btn_gameasy_contact_selector,
            R.drawable.btn_gameasy_timeline_selector,
            R.drawable.btn_qq_selector,
            R.drawable.btn_share_more_selector,
            R.drawable.btn_qzone_selector,
            R.drawable.btn_wechat_friends_selector,
            R.drawable.btn_wechat_timeline_selector
    };

    /**
     * Parallel to shareIconIds: the label at each index belongs to the icon at the same index.
     */
    static final String[] shareLabels = {
            "好友", "游易动态", "QQ好友", "更多", "QQ空间", "微信好友", "微信朋友圈"
    };

    @InjectView(a = R.id.layout_share_panel)
    LinearLayout	panel;

    @InjectView(a = R.id.layout_share_panel_whole)
    RelativeLayout	wholePanel;

    @InjectView(a = R.id.layout_share_more_panel)
    LinearLayout	morePanel;		// 展开的更多的选项

    @InjectView(a = R.id.layout_share_containter)
    private LinearLayout container;

    @InjectView(a = R.id.tv_share_panel_title)
    private TextView titleView;

    private TextView moreTitleView;
    private OnShareTypeSelectListener shareTypeListener;
    private ShareListener shareCallback;
    private OnItemSelectListener itemSelectListener;
    private Animation slideInAnimation;
    Animation slideOutAnimation;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * Reset to the share-panel mode by d(Object) and switched to more-panel mode when "more" is
     * tapped or the background is tapped while the more panel is visible. b() reads it to pick the
     * exit animation.
     */
    SharePanelMode mode;

    private ShareParams shareContent;
    private String source = "unknown";
    private int columns;
    private int[] itemIds;
    private String[] itemLabels;
    /**
     * Guards the one-time preparation in d(Object). setItems clears it so the next d(Object)
     * rebuilds the container.
     */
    private boolean initialized;
    boolean itemsChanged;
    boolean moreInflated;
    private String moreTitle;

    /**
     * Set only by show(). When true, a share icon runs a ShareManager task with shareContent and
     * shareCallback instead of notifying shareTypeListener.
     */
    private boolean shareDirect;

    @ListenerDefs(
            a = {
                    @SetListeners(a = R.id.layout_share_panel_whole, b = View.OnClickListener.class),
                    @SetListeners(a = R.id.layout_share_containter, b = View.OnClickListener.class),
                    @SetListeners(a = R.id.layout_share_panel, b = View.OnClickListener.class)
            }
    )
    public SharePanelPage(PageActivity pageActivity) {
        super(pageActivity);
        a(Page.TYPE.TYPE_DIALOG);
        this.columns = 4;
        this.itemIds = shareIconIds;
        this.itemLabels = shareLabels;
        this.initialized = false;
        this.itemsChanged = false;
        this.moreInflated = false;
        this.moreTitle = "更多分享";
        this.shareDirect = false;
    }

    public SharePanelPage setSource(String s) {
        this.source = s;
        return this;
    }

    public SharePanelPage setShareTypeListener(OnShareTypeSelectListener listener) {
        this.shareTypeListener = listener;
        return this;
    }

    /**
     * The arrays are kept by reference. Passing shareIconIds itself keeps default behaviour, while
     * a copy with the same contents is treated as custom items.
     */
    public SharePanelPage setItems(int[] itemsIds, String[] itemsLabels, OnItemSelectListener listener) {
        this.itemIds = itemsIds;
        this.itemLabels = itemsLabels;
        this.itemSelectListener = listener;
        this.initialized = false;
        this.itemsChanged = false;
        this.moreInflated = false;

        return this;
    }

    /**
     * Checked against the current itemIds length, so call this after setItems. A rejected value is
     * logged and the previous count kept: with the seven default items, 8 is rejected and 3
     * accepted. The default set is still drawn in four columns by showItems.
     */
    public SharePanelPage setColumns(int columns) {
        if (columns < 1) {
            Logger.error("column must be larger than 1");
        } else if (columns > this.itemIds.length) {
            Logger.error("column must be smaller than " + this.itemIds.length);
        } else {
            this.columns = columns;
        }

        return this;
    }

    /**
     * Writes straight into the injected title view. A null or empty title keeps the layout's text.
     */
    public SharePanelPage setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        return this;
    }

    /**
     * Builds a panel in direct-share mode with the given content, callback and source, then hands
     * it to a(null, true).
     */
    public static void show(PageActivity activity, String source, ShareParams shareContent, ShareListener shareCallback) {
        SharePanelPage sharePanelPage = new SharePanelPage(activity);
        sharePanelPage.shareContent = shareContent;
        sharePanelPage.shareCallback = shareCallback;
        sharePanelPage.shareDirect = true;
        sharePanelPage.source = source;
        sharePanelPage.a(null, true);
    }

    /**
     * Falls back to the defaults when no items are set, then clears old buttons. Layout is
     * deferred to SharePanelPreDrawListener because layoutItems divides the container's measured
     * width, which is 0 before measuring.
     */
    private void prepareContainer() {
        if (itemIds == null || itemIds.length == 0) {
            Logger.warn("use the default items in SharePanelPage");
            itemIds = shareIconIds;
        }

        container.removeAllViews();

        container.getViewTreeObserver().addOnPreDrawListener(new SharePanelPreDrawListener(this));
    }

    /**
     * Uses an identity check, so only the exact shareIconIds array counts as default. In that case
     * the first four icons and labels are drawn in four columns whatever setColumns chose.
     */
    final void showItems() {
        boolean usingDefaultItems = itemIds == shareIconIds;
        if (usingDefaultItems) {
            int[] defaultItems = new int[4];
            defaultItems[0] = shareIconIds[0];
            defaultItems[1] = shareIconIds[1];
            defaultItems[2] = shareIconIds[2];
            defaultItems[3] = shareIconIds[3];

            String[] defaultLabels = new String[4];
            defaultLabels[0] = shareLabels[0];
            defaultLabels[1] = shareLabels[1];
            defaultLabels[2] = shareLabels[2];
            defaultLabels[3] = shareLabels[3];

            layoutItems(container, 4, defaultItems, defaultLabels);

        } else {
            layoutItems(container, columns, itemIds, itemLabels);
        }
    }

    /**
     * Builds one horizontal row per columns items under itemContainer; bad input is logged and
     * draws nothing. Each button's id is its drawable id, so repeated ids in items make later
     * duplicates report the first matching index in notifyItemSelected.
     */
    void layoutItems(ViewGroup itemContainer, int columns, int[] items, String[] labels) {
        if (columns < 1) {
            Logger.error("you must set the value larger than 0, the current value is %d", columns);
            return;
        } else if (items == null || items.length == 0) {
            Logger.error("item should not be empty");
            return;
        }

        // Ceiling division: 7 items in 3 columns gives 7/3 = 2 with remainder 1, so 3 rows.
        int row = items.length / columns;
        if (items.length % columns != 0) {
            row += 1;
        }

        int labelColor = A().getColor(R.color.color_aaa);
        int screenWidth = itemContainer.getMeasuredWidth();
        int index = 0;
        // 64 px matches the row's left and right padding of 32 each. At a measured width of 1080
        // with 4 columns, each item is (1080 - 64) / 4 = 254 px wide.
        int itemPadding = 16 * 4;
        int itemWidth = (screenWidth - itemPadding) / columns;

        LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < row; i++) {
            LinearLayout layout_row = new LinearLayout(y());
            layout_row.setOrientation(LinearLayout.HORIZONTAL);
            layout_row.setPadding(32, 0, 32, 32);

            int j = 0;
            int count;
            // The last row takes whatever is left, for example 7 - 6 = 1 item in the 7-items,
            // 3-columns case.
            if (i + 1 == row) {
                count = items.length - index;
            } else {
                count = columns;
            }

            while (j < count) {
                // get the picture
                int iconRes = items[index];

                // get LinearLayout
                LinearLayout layoutV = new LinearLayout(y());
                layoutV.setLayoutParams(itemParam);
                layoutV.setOrientation(LinearLayout.VERTICAL);
                layoutV.setGravity(Gravity.CENTER);

                ImageButton imageButton = new ImageButton(y());
                imageButton.setBackgroundResource(iconRes);
                imageButton.setId(iconRes);
                imageButton.setOnClickListener(this);

                layoutV.addView(imageButton, containerParam);
                String label = null;
                // A null labels array, or one shorter than items, leaves those items without text
                // instead of failing.
                if (labels != null) {
                    try {
                        label = labels[index];
                    } catch (Exception e) {
                        Logger.warn("ArrayIndexOutOfBoundsException in SharePanelPage");
                    }
                }

                if (label != null) {
                    TextView textView = new TextView(y());
                    textView.setTextSize(12.0F);
                    textView.setTextColor(labelColor);
                    textView.setText(label);
                    textView.setPadding(0, 16, 0, 0);
                    layoutV.addView(textView, containerParam);
                }

                j++;
                index++;
                layout_row.addView(layoutV);
            }

            // Each row spans the container width.
            itemContainer.addView(layout_row, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }


    /**
     * Slide-out moves the panel down by its own height in 150 ms without fill-after, and its end
     * is handled by SharePanelAnimationListener. Slide-in rises from below and keeps its end
     * state. Each animation is built only once.
     */
    private void initSlideAnimations() {
        android.view.animation.LinearInterpolator linearInterpolator = null;
        final int duration = 150;
        if (slideOutAnimation == null) {
            linearInterpolator = new LinearInterpolator();
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setFillEnabled(true);
            animationSet.setInterpolator(linearInterpolator);
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
            translateAnimation.setDuration(duration);
            animationSet.addAnimation(translateAnimation);
            slideOutAnimation = animationSet;
            slideOutAnimation.setAnimationListener(new SharePanelAnimationListener(this));
        }

        if (slideInAnimation == null) {
            if (linearInterpolator == null) {
                linearInterpolator = new LinearInterpolator();
            }

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setFillEnabled(true);
            animationSet.setFillAfter(true);
            animationSet.setInterpolator(linearInterpolator);
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            translateAnimation.setDuration(duration);
            animationSet.addAnimation(translateAnimation);
            slideInAnimation = animationSet;
            slideInAnimation.setAnimationListener(new SharePanelShowListener(this));
        }

    }

    /**
     * Fade-in keeps full opacity afterwards and reports to DimBackgroundListener. Fade-out is not
     * filled after and reports to FadeOutListener. Both are built once.
     */
    private void initFadeAnimations() {
        android.view.animation.LinearInterpolator linearInterpolator = null;
        final int duration = 150;
        if (fadeInAnimation == null) {
            linearInterpolator = new LinearInterpolator();
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setFillEnabled(true);
            animationSet.setFillAfter(true);
            animationSet.setInterpolator(linearInterpolator);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            alphaAnimation.setDuration(duration);
            animationSet.addAnimation(alphaAnimation);
            fadeInAnimation = animationSet;
            fadeInAnimation.setAnimationListener(new DimBackgroundListener(this));
        }

        if (fadeOutAnimation == null) {
            if (linearInterpolator == null) {
                linearInterpolator = new LinearInterpolator();
            }

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setFillEnabled(true);
            animationSet.setInterpolator(linearInterpolator);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            alphaAnimation.setDuration(duration);
            animationSet.addAnimation(alphaAnimation);
            fadeOutAnimation = animationSet;
            fadeOutAnimation.setAnimationListener(new FadeOutListener(this));
        }
    }


    /**
     * The "more" icon and any custom id map to SHARE_TYPE_UNKOWN; the callers use that value to
     * skip logging.
     */
    private ShareType shareTypeOf(int resId) {
        ShareType type;
        switch (resId) {
            case R.drawable.btn_qq_selector:
                type = ShareType.SHARE_TYPE_QQ_FRIENDS;
                break;
            case R.drawable.btn_qzone_selector:
                type = ShareType.SHARE_TYPE_QQ_QZONE;
                break;
            case R.drawable.btn_wechat_friends_selector:
                type = ShareType.SHARE_TYPE_WECHAT_FRIENDS;
                break;
            case R.drawable.btn_wechat_timeline_selector:
                type = ShareType.SHARE_TYPE_WECHAT_TIMELINE;
                break;
            case R.drawable.btn_gameasy_timeline_selector:
                type = ShareType.SHARE_TYPE_GAMEASY_TIMELINE;
                break;
            case R.drawable.btn_gameasy_contact_selector:
                type = ShareType.SHARE_TYPE_GAMEASY_FREINDS;
                break;
            default:
                type = ShareType.SHARE_TYPE_UNKOWN;
        }
        return type;
    }


    /**
     * Mode is reset on every call, while container and slide setup run only until initialized is
     * set.
     */
    @Override
    public void d(Object data) {
        super.d(data);
        mode = SharePanelMode.MODE_SHARE_PANEL;

        if (!initialized) {
            prepareContainer();
            initSlideAnimations();
            initialized = true;
        }
    }

    /**
     * Taps on the inner panels return early and are not treated as background taps. A background
     * tap picks the mode from the more panel's visibility before calling a_(true). A button goes
     * to dispatchShare only for the default items at four columns, and to notifyItemSelected
     * otherwise.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_share_panel
                || id == R.id.layout_share_more_panel
                || id == R.id.layout_share_containter) {
            return;

        } else if (id == R.id.layout_share_panel_whole) {
            if (morePanel.getVisibility() == View.GONE) {
                mode = SharePanelMode.MODE_SHARE_PANEL;

            } else {
                mode = SharePanelMode.MODE_SHARE_MORE_PANEL;
            }
            a_(true);

        } else if (itemIds == null) {
            return;

        } else {
            boolean usingDefaultItems = itemIds == shareIconIds;
            if (usingDefaultItems && this.columns == 4) {
                dispatchShare(id);

            } else {
                notifyItemSelected(id);

            }
        }
    }


    /**
     * Matches the first index whose id equals resId and calls a_(true) before the listener. A
     * known share type is logged, and an id with no match does nothing.
     */
    private void notifyItemSelected(int resId) {
        for (int i = 0; i < itemIds.length; ++i) {
            int itemId = itemIds[i];
            if (resId == itemId) {
                a_(true);
                if (itemIds != shareIconIds && shareTypeListener != null) {
                    Logger.error("You must use OnItemSelectListener instead!!!");
                }

                if (itemSelectListener != null) {
                    ShareType type = shareTypeOf(resId);
                    if (type != ShareType.SHARE_TYPE_UNKOWN) {
                        ActionLogger.logAction("share", type.getKey(), source, null);
                    }
                    itemSelectListener.onItemSelect(i, resId);
                }
                break;
            }
        }
    }

    /**
     * The "more" icon does not call a_(true): it sets more mode, builds the fade animations that
     * showMorePanel needs, and slides the main panel out. Any other icon calls a_(true), then
     * shares directly or tells shareTypeListener. Logging happens only when one of those actually
     * runs.
     */
    private void dispatchShare(int resId) {
        for (int i = 0; i < shareIconIds.length; ++i) {
            int shareIconId = shareIconIds[i];
            if (resId == shareIconId) {
                if (resId == R.drawable.btn_share_more_selector) {
                    mode = SharePanelMode.MODE_SHARE_MORE_PANEL;
                    initFadeAnimations();
                    panel.startAnimation(slideOutAnimation);

                } else {
                    a_(true);
                    ShareType type = shareTypeOf(resId);
                    if (shareDirect) {
                        ShareManager.getShareTask(y(), type).execute(shareContent, shareCallback);
                        ActionLogger.logAction("share", type.getKey(), source, null);

                    } else {
                        if (shareTypeListener != null) {
                            shareTypeListener.onShareTypeSelect(type);
                            ActionLogger.logAction("share", type.getKey(), source, null);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Relies on initFadeAnimations having run, as dispatchShare does before sliding out, because
     * it starts fadeInAnimation.
     */
    final void showMorePanel() {
        if (!moreInflated) {
            buildMorePanel();
        }
        morePanel.setVisibility(View.VISIBLE);
        morePanel.startAnimation(fadeInAnimation);
    }

    /**
     * Gives the more panel a white background, a single-line title and a 2 px divider with 16dp
     * margins. The remaining layout is left to ShareItemsPreDrawListener on the container.
     */
    private void buildMorePanel() {
        int primaryColor = Color.parseColor("#ffffff");
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(primaryColor);
        morePanel.setBackgroundDrawable(gradientDrawable);
        morePanel.removeAllViews();
        moreTitleView = new TextView(y());
        moreTitleView.setTextSize(18.5F);
        moreTitleView.setTextColor(A().getColor(R.color.color_aaa));
        int textMargin = (int) A().getDimension(R.dimen.common_spacing_16dp);
        moreTitleView.setText(moreTitle);
        // Replaces the colour set a few lines above, so the title shows color_e43.
        moreTitleView.setTextColor(A().getColor(R.color.color_e43));
        moreTitleView.setSingleLine(true);
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParam.gravity = Gravity.CENTER_HORIZONTAL;
        titleParam.setMargins(0, textMargin, 0, textMargin);
        morePanel.addView(moreTitleView, titleParam);
        View lineView = new View(y());
        lineView.setBackgroundColor(A().getColor(R.color.color_e0));
        int lineMargin = (int) A().getDimension(R.dimen.common_spacing_16dp);

        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        lineParam.setMargins(lineMargin, 0, lineMargin, lineMargin);
        morePanel.addView(lineView, lineParam);
        container.getViewTreeObserver().addOnPreDrawListener(new ShareItemsPreDrawListener(this));
    }

    /**
     * Both this and j_() call a_(true) and return true, so neither event passes through to the
     * caller.
     */
    @Override
    public boolean i_() {
        a_(true);
        return true;
    }

    @Override
    public boolean j_() {
        a_(true);
        return true;
    }

    /**
     * Slide-in exists only after d(Object) has run initSlideAnimations; before that this returns
     * false.
     */
    @Override
    public boolean a(Page current, Page next, AnimationDirection direction) {
        if (slideInAnimation != null) {
            panel.startAnimation(slideInAnimation);
            return true;

        } else {
            return false;

        }
    }

    /**
     * Share mode slides the panel out, and more mode fades the more panel out. Any other mode,
     * including null before d(Object), returns false.
     */
    @Override
    public boolean b(Page current, Page next, AnimationDirection direction) {
        if (mode == SharePanelMode.MODE_SHARE_PANEL) {
            if (slideOutAnimation != null) {
                panel.startAnimation(slideOutAnimation);
                return true;

            } else {
                return false;

            }
        } else if (mode == SharePanelMode.MODE_SHARE_MORE_PANEL) {
            morePanel.startAnimation(fadeOutAnimation);
            return true;
        }

        return false;
    }

    /**
     * arrayIndex is the position in the array passed to setItems, and resId is that entry's
     * drawable id.
     */
    public interface OnItemSelectListener {

        void onItemSelect(int arrayIndex, int resId);
    }

    @Deprecated
    public interface OnShareTypeSelectListener {

        void onShareTypeSelect(ShareType type);
    }

}
