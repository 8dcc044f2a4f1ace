package cn.talvador.playercommunity.pages.dotalegends;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.page.CommonPage;
import cn.talvador.playercommunity.common.ui.DotaHeroAvatarView;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.common.network.NetworkType;
import cn.talvador.playercommunity.legacy.common.network.NetworkUtils;
import cn.talvador.playercommunity.legacy.common.share.ShareParams;
import cn.talvador.playercommunity.legacy.common.ui.OverScrollListViewWrapper;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.lib.ui.ViewFinder;
import cn.talvador.playercommunity.pages.common.BrowserPage;
import cn.talvador.playercommunity.pages.common.SharePanelPage;
import cn.talvador.playercommunity.pages.personal.RoleListPage;
import cn.talvador.playercommunity.pages.personal.RoleListType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@InsertPageLayout(
        a = R.layout.talvador_page_dota_legend_jjc_team_evaluation,
        b = R.id.container)
public class TeamEvaluationPage extends CommonPage implements
        View.OnClickListener, EventListener {

    @InjectView(a = R.id.layout_dota_legend_jjc_share, b = View.OnClickListener.class)
    private View shareButton;
    @InjectView(a = R.id.layout_dota_legend_jjc_body, d = true)
    RelativeLayout bodyLayout;
    @InjectView(a = R.id.tv_dota_legend_jjc_ranking, d = true)
    private TextView rankingText;
    @InjectView(a = R.id.tv_dota_legend_jjc_introduction, b = View.OnClickListener.class, d = true)
    private TextView introductionText;
    @InjectView(a = R.id.tv_dota_legend_jjc_header_opponent_name, d = true)
    private TextView headerOpponentName;
    @InjectView(a = R.id.tv_dota_legend_jjc_body_opponent_name, d = true)
    private TextView bodyOpponentName;
    @InjectView(a = R.id.tv_dota_legend_jjc_opponent_total_strength, d = true)
    private TextView opponentStrengthText;
    @InjectView(a = R.id.tv_dota_legend_jjc_my_name, d = true)
    private TextView myNameText;
    @InjectView(a = R.id.tv_dota_legend_jjc_my_total_strength, d = true)
    private TextView myStrengthText;
    @InjectView(a = R.id.over_scroll_listview_dota_legend_jjc)
    private OverScrollListViewWrapper listView;
    @InjectView(a = R.id.layout_dota_legend_jjc_experience, d = true)
    View experienceLayout;
    @InjectView(a = R.id.layout_dota_legend_jjc_experience_container, d = true)
    LinearLayout experienceContainer;
    private String introductionUrl;
    @InjectView(a = R.id.layout_dota_legend_jjc_team_detail_info, d = true)
    private LinearLayout teamDetailLayout;
    @InjectView(a = R.id.layout_dota_legend_jjc_opponent_team_detail_info, d = true)
    private LinearLayout opponentDetailLayout;
    @InjectView(a = R.id.layout_dota_legend_jjc_my_team_detail_info, d = true)
    private LinearLayout myDetailLayout;
    private DotaHeroAvatarView[] opponentHeroAvatars;
    private DotaHeroAvatarView[] myHeroAvatars;
    private FrameLayout[] opponentHeroFrames;
    private FrameLayout[] myHeroFrames;
    private ImageView[] myHeroImages;
    ProgressBar[] opponentProgressBars;
    ProgressBar[] myProgressBars;
    private int largeGap;
    private int mediumGap;
    private int smallGap;
    private int tinyGap;
    private PageMode arenaType;
    private HashMap tagViewCache;
    private List overlayViews;
    private List tagList;
    JSONArray kingHeroArray;
    private List heroList;
    private HeroSelectPage teamPanel;
    JSONArray teamHeroes;
    private int serverPartId;
    private JSONObject selectedRole;
    private JSONObject defaultRole;
    private JSONObject partnerRole;
    private ForegroundColorSpan highlightSpan;
    private ForegroundColorSpan dimSpan;
    private String[] attributeKeys;
    private String[] attributeLabels;
    TextView tipView;
    private RelativeLayout.LayoutParams leftTipParams;
    private RelativeLayout.LayoutParams rightTipParams;
    AnimationSet tipAnimation;
    boolean tipHidden;
    long tipExpireTime;
    int[] myScores;
    int[] opponentScores;
    private boolean keepHeroList;
    long lastRequestTime;
    boolean teamLoaded;
    String shareLink;

    /**
     * The retry listener registered here is removed in o().
     */
    public TeamEvaluationPage(PageActivity baseActivity) {
        super(baseActivity);
        EventBus.getInstance().register(EventType.DOTA_LEGNED_LOAD_HERO_LIST_RETRY, this);
        tinyGap = DensityUtils.dpToPx(this.y(), 2f);
        smallGap = DensityUtils.dpToPx(this.y(), 3f);
        mediumGap = DensityUtils.dpToPx(this.y(), 5f);
        largeGap = DensityUtils.dpToPx(this.y(), 9f);
        arenaType = PageMode.ARENA;
        showContentDirectly();
        initAttributeData();
        tagViewCache = new HashMap();
        overlayViews = new ArrayList();
        tagList = new ArrayList();
        super.setTitleText("星玩-阵容评估");
        super.setRightButtonVisibility(View.VISIBLE);
        super.setRightButtonText("切换角色", true);
        this.highlightSpan = new ForegroundColorSpan(Color.parseColor("#e05012"));
        this.dimSpan = new ForegroundColorSpan(Color.parseColor("#8c8a8a"));
        String host = AppHelper.getH5ServerUrl(this.y());
        String url = host + "/arena/help.html";
        setIntroductionUrl(url);
    }

    private void showContentDirectly() {
        RelativeLayout layout = ((RelativeLayout) g(R.layout.talvador_page_dota_legend_jjc_team_evaluation_main));
        listView.addHeaderView(layout, null, false);
        listView.setAdapter(null);
        // Avatar ids 2015-2019 are what onClick and updateHeroViews look up.
        opponentHeroAvatars = new DotaHeroAvatarView[5];
        for (int i = 0; i < opponentHeroAvatars.length; ++i) {
            opponentHeroAvatars[i] = new DotaHeroAvatarView(this.y());
        }
        myHeroAvatars = new DotaHeroAvatarView[5];
        for (int i = 0; i < myHeroAvatars.length; ++i) {
            myHeroAvatars[i] = new DotaHeroAvatarView(this.y());
            myHeroAvatars[i].setId(2015 + i);
            myHeroAvatars[i].setVisibility(View.GONE);
            myHeroAvatars[i].setOnClickListener(this);
        }
        // The bar order must match attributeKeys and attributeLabels, because the same index is
        // used for scores, labels and tags.
        opponentProgressBars = new ProgressBar[15];
        opponentProgressBars[0] = (ProgressBar) layout.findViewById(R.id.progress_bar_opponent_physics_attack_single);
        opponentProgressBars[1] = (ProgressBar) layout.findViewById(R.id.progress_bar_opponent_tank_physics_defend);
        opponentProgressBars[2] = (ProgressBar) layout.findViewById(R.id.progress_bar_opponent_magic_attack_single);
        opponentProgressBars[3] = (ProgressBar) layout.findViewById(R.id.progress_bar_opponent_tank_magic_defend);
        opponentProgressBars[4] = (ProgressBar) layout.findViewById(R.id.progress_bar_opponent_treat_single);
        opponentProgressBars[5] = (ProgressBar) layout.findViewById(R.id.progress_bar_opponent_control);
        opponentProgressBars[6] = (ProgressBar) layout.findViewById(R.id.progress_bar_opponent_silence);
        opponentProgressBars[7] = (ProgressBar) layout.findViewById(R.id.progress_bar_opponent_physics_attack_multi);
        opponentProgressBars[8] = (ProgressBar) layout.findViewById(R.id.progress_bar_opponent_improve_defend_physics_ability_multi);
        opponentProgressBars[9] = (ProgressBar) layout.findViewById(R.id.progress_bar_opponent_magic_attack_multi);
        opponentProgressBars[10] = (ProgressBar) layout.findViewById(R.id.progress_bar_opponent_improve_defend_magic_ability_multi);
        opponentProgressBars[11] = (ProgressBar) layout.findViewById(R.id.progress_bar_opponent_treat_multi);
        opponentProgressBars[12] = (ProgressBar) layout.findViewById(R.id.progress_bar_opponent_assassin);
        opponentProgressBars[13] = (ProgressBar) layout.findViewById(R.id.progress_bar_opponent_physics_defend);
        opponentProgressBars[14] = (ProgressBar) layout.findViewById(R.id.progress_bar_opponent_magic_defend);
        for (int i = 0; i < opponentProgressBars.length; ++i) {
            ProgressBar progressBar = opponentProgressBars[i];
            // The max of 100 matches the cap applied in computeScoreRatio.
            progressBar.setMax(100);
            progressBar.setTag("opponent_" + i);
            View parent = (View) progressBar.getParent();
            // The rows use ids 2020-2034 for the opponent and 2035-2049 for me. Each row's tag is
            // its bar, which showIndicator reads back.
            parent.setId(2020 + i);
            parent.setTag(progressBar);
            parent.setOnClickListener(this);
        }
        myProgressBars = new ProgressBar[15];
        myProgressBars[0] = (ProgressBar) layout.findViewById(R.id.progress_bar_my_physics_attack_single);
        myProgressBars[1] = (ProgressBar) layout.findViewById(R.id.progress_bar_my_tank_physics_defend);
        myProgressBars[2] = (ProgressBar) layout.findViewById(R.id.progress_bar_my_magic_attack_single);
        myProgressBars[3] = (ProgressBar) layout.findViewById(R.id.progress_bar_my_tank_magic_defend);
        myProgressBars[4] = (ProgressBar) layout.findViewById(R.id.progress_bar_my_treat_single);
        myProgressBars[5] = (ProgressBar) layout.findViewById(R.id.progress_bar_my_control);
        myProgressBars[6] = (ProgressBar) layout.findViewById(R.id.progress_bar_my_silence);
        myProgressBars[7] = (ProgressBar) layout.findViewById(R.id.progress_bar_my_physics_attack_multi);
        myProgressBars[8] = (ProgressBar) layout.findViewById(R.id.progress_bar_my_improve_defend_physics_ability_multi);
        myProgressBars[9] = (ProgressBar) layout.findViewById(R.id.progress_bar_my_magic_attack_multi);
        myProgressBars[10] = (ProgressBar) layout.findViewById(R.id.progress_bar_my_improve_defend_magic_ability_multi);
        myProgressBars[11] = (ProgressBar) layout.findViewById(R.id.progress_bar_my_treat_multi);
        myProgressBars[12] = (ProgressBar) layout.findViewById(R.id.progress_bar_my_assassin);
        myProgressBars[13] = (ProgressBar) layout.findViewById(R.id.progress_bar_my_physics_defend);
        myProgressBars[14] = (ProgressBar) layout.findViewById(R.id.progress_bar_my_magic_defend);

        for (int i = 0; i < myProgressBars.length; ++i) {
            ProgressBar progressBar = myProgressBars[i];
            progressBar.setMax(100);
            progressBar.setTag("my_" + i);
            View parent = (View) progressBar.getParent();
            parent.setId(2035 + i);
            parent.setTag(progressBar);
            parent.setOnClickListener(this);
        }
        opponentHeroFrames = new FrameLayout[5];
        opponentHeroFrames[0] = (FrameLayout) layout.findViewById(R.id.framelayout_dota_legend_opponent_hero_1);
        opponentHeroFrames[1] = (FrameLayout) layout.findViewById(R.id.framelayout_dota_legend_opponent_hero_2);
        opponentHeroFrames[2] = (FrameLayout) layout.findViewById(R.id.framelayout_dota_legend_opponent_hero_3);
        opponentHeroFrames[3] = (FrameLayout) layout.findViewById(R.id.framelayout_dota_legend_opponent_hero_4);
        opponentHeroFrames[4] = (FrameLayout) layout.findViewById(R.id.framelayout_dota_legend_opponent_hero_5);
        for (int i = 0; i < opponentHeroFrames.length; ++i) {
            opponentHeroFrames[i].addView(opponentHeroAvatars[i], -1, -1);
        }
        myHeroImages = new ImageView[5];
        myHeroImages[0] = (ImageView) layout.findViewById(R.id.imgview_dota_legend_my_hero_1);
        myHeroImages[1] = (ImageView) layout.findViewById(R.id.imgview_dota_legend_my_hero_2);
        myHeroImages[2] = (ImageView) layout.findViewById(R.id.imgview_dota_legend_my_hero_3);
        myHeroImages[3] = (ImageView) layout.findViewById(R.id.imgview_dota_legend_my_hero_4);
        myHeroImages[4] = (ImageView) layout.findViewById(R.id.imgview_dota_legend_my_hero_5);
        for (int i = 0; i < myHeroImages.length; ++i) {
            myHeroImages[i].setOnClickListener(this);
        }
        myHeroFrames = new FrameLayout[5];
        myHeroFrames[0] = (FrameLayout) layout.findViewById(R.id.framelayout_dota_legend_my_hero_1);
        myHeroFrames[1] = (FrameLayout) layout.findViewById(R.id.framelayout_dota_legend_my_hero_2);
        myHeroFrames[2] = (FrameLayout) layout.findViewById(R.id.framelayout_dota_legend_my_hero_3);
        myHeroFrames[3] = (FrameLayout) layout.findViewById(R.id.framelayout_dota_legend_my_hero_4);
        myHeroFrames[4] = (FrameLayout) layout.findViewById(R.id.framelayout_dota_legend_my_hero_5);
        for (int i = 0; i < myHeroFrames.length; ++i) {
            myHeroFrames[i].addView(myHeroAvatars[i], -1, -1);
        }

        myStrengthText.setText("0");
        tipView = new TextView(this.y());
        tipView.setTextColor(Color.parseColor("#ffffff"));
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        tipView.setGravity(Gravity.CENTER);
        tipView.setPadding(0, mediumGap, 0, mediumGap);
        leftTipParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftTipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        leftTipParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        rightTipParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightTipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        rightTipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The fade runs from 1 to 0 over 200 ms, and fillAfter keeps the tip transparent once it
        // ends.
        tipAnimation = new AnimationSet(true);
        tipAnimation.setInterpolator(new LinearInterpolator());
        tipAnimation.setFillEnabled(true);
        tipAnimation.setFillAfter(true);
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(200L);
        tipAnimation.addAnimation(animation);
        tipAnimation.setAnimationListener(new TipAnimationListener(this));
    }

    /**
     * All the 15-slot arrays share one index: attributeKeys, attributeLabels, both score arrays
     * and both bar arrays. The tag rules refer to these positions by number.
     */
    private void initAttributeData() {
        heroList = new ArrayList();
        opponentScores = new int[15];
        myScores = new int[15];
        attributeKeys = new String[15];
        attributeKeys[0] = "single_attack";
        attributeKeys[1] = "tank_defense";
        attributeKeys[2] = "ap";
        attributeKeys[3] = "tank_magic_resistance";
        attributeKeys[4] = "single_doubtfire";
        attributeKeys[5] = "control";
        attributeKeys[6] = "silence";
        attributeKeys[7] = "split_attack";
        attributeKeys[8] = "full_defense";
        attributeKeys[9] = "aoe";
        attributeKeys[10] = "full_magic_resistance";
        attributeKeys[11] = "mission_doubtfire";
        attributeKeys[12] = "assault";
        attributeKeys[13] = "p_anti_assault";
        attributeKeys[14] = "m_anti_assault";
        attributeLabels = new String[15];
        attributeLabels[0] = "物理攻击(AD)";
        attributeLabels[1] = "肉盾防御";
        attributeLabels[2] = "魔法暴击(AP)";
        attributeLabels[3] = "肉盾魔抗";
        attributeLabels[4] = "加血(单奶)";
        attributeLabels[5] = "控制";
        attributeLabels[6] = "沉默";
        attributeLabels[7] = "分裂(溅射)攻击";
        attributeLabels[8] = "全体防御";
        attributeLabels[9] = "魔法群伤(AOE)";
        attributeLabels[10] = "全体魔抗";
        attributeLabels[11] = "加血(团奶)";
        attributeLabels[12] = "突袭(内切)";
        attributeLabels[13] = "防突袭(物理)";
        attributeLabels[14] = "防突袭(魔法)";
    }

    /**
     * Shows the team as the opponent and returns true only if it has a role_name, a hero array of
     * at most five entries and, outside NORMAL, a rank. selectedRole and both name views are
     * updated even on the false paths. A null type reads the "arena" heroes.
     */
    public boolean bindTeamData(JSONObject teamData, ArenaType type) {
        boolean success = false;
        if (teamData != null) {
            selectedRole = teamData;
            String teamName = teamData.optString("role_name", null);
            if (teamName != null) {
                headerOpponentName.setText(teamName);
                bodyOpponentName.setText(teamName);

                JSONArray heroArray = null;
                if (type == null) {
                    heroArray = teamData.optJSONArray("arena");
                } else {
                    switch (type) {
                        case ARENA_SINGLE:
                            heroArray = teamData.optJSONArray("arena");
                            break;
                        case ARENA_MULTI_1:
                            heroArray = teamData.optJSONArray("team").optJSONObject(0).optJSONArray("top_arena");
                            break;
                        case ARENA_MULTI_2:
                            heroArray = teamData.optJSONArray("team").optJSONObject(1).optJSONArray("top_arena");
                            break;
                        case ARENA_MULTI_3:
                            heroArray = teamData.optJSONArray("team").optJSONObject(2).optJSONArray("top_arena");
                            break;
                        default:
                            heroArray = teamData.optJSONArray("normal");
                            break;
                    }
                }
                if (heroArray != null && heroArray.length() <= 5) {
                    JSONArray sortedArray = DotaLegendCache.sortHeroArray(heroArray);
                    // teamHeroes holds the sorted heroes in reverse order, while the avatars below
                    // follow heroArray as received.
                    teamHeroes = new JSONArray();
                    for (int i = sortedArray.length() - 1; i >= 0; --i) {
                        teamHeroes.put(sortedArray.optJSONObject(i));
                    }

                    int ranking;
                    if (type == ArenaType.ARENA_SINGLE) {
                        ranking = teamData.optInt("arena_rank", -1);
                    } else {
                        ranking = teamData.optInt("top_arena_rank", -1);
                    }

                    if (type == ArenaType.NORMAL) {
                        rankingText.setVisibility(View.INVISIBLE);
                        showRanking(-1);
                    } else {
                        // A ranked mode with no rank stops here, before avatars, strength and bars
                        // are touched.
                        if (ranking == -1) {
                            return success;
                        }
                        rankingText.setVisibility(View.VISIBLE);
                        showRanking(ranking);
                    }
                    int strength = 0;
                    for (int i = 0; i < opponentHeroAvatars.length; ++i) {
                        DotaHeroAvatarView avatar = opponentHeroAvatars[i];
                        // A hero that fails to bind hides only its own slot, and the other slots
                        // still fill.
                        try {
                            JSONObject hero = heroArray.optJSONObject(i);
                            if (hero == null || hero.length() == 0) {
                                avatar.setVisibility(View.GONE);
                            } else {
                                avatar.setVisibility(View.VISIBLE);
                                avatar.setAvatarImageUrl(hero.optString("hero_avatar"));
                                avatar.setFrameLevel(hero.optInt("quality"));
                                avatar.setLevel(hero.optInt("level"));
                                avatar.setStarCount(hero.optInt("star_level"));
                                avatar.invalidate();
                                strength += hero.optInt("fighting_strength");
                            }
                        } catch (Exception e) {
                            avatar.setVisibility(View.GONE);
                        }
                    }
                    opponentStrengthText.setText(String.valueOf(strength));

                    // The bars start again from 0, so animateProgress steps toward the new scores
                    // from empty.
                    resetProgress();

                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * Role switching is hidden in KING mode.
     */
    public TeamEvaluationPage setArenaType(PageMode arenaType) {
        this.arenaType = arenaType;
        if (this.arenaType == PageMode.KING) {
            super.setRightButtonVisibility(View.INVISIBLE);
        } else {
            super.setRightButtonVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Produces for example "排名12位". The first two characters are dimmed, the number is highlighted
     * and the last character is dimmed. buildShareContent parses the number back with substring(2,
     * length-1), so the two formats must stay in step. A value of -1 shows as "排名-1位".
     */
    private void showRanking(int ranking) {
        String rankingString = "排名" + ranking + "位";
        int slashIndex = rankingString.length() - 1;
        SpannableStringBuilder spannableText = new SpannableStringBuilder(rankingString);
        spannableText.setSpan(dimSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(highlightSpan, 2, slashIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(dimSpan, slashIndex, rankingString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rankingText.setText(spannableText);
    }

    public TeamEvaluationPage setIntroductionUrl(String introductionUrl) {
        this.introductionUrl = introductionUrl;
        return this;
    }

    public TeamEvaluationPage setServerPartId(int serverPartId) {
        this.serverPartId = serverPartId;
        return this;
    }

    /**
     * Moves the bar one unit toward dst per call, so reaching a score takes as many calls as the
     * difference. It does nothing for a null bar or when the bar is already at dst.
     */
    void animateProgress(ProgressBar progressBar, int dst) {
        if (progressBar != null) {
            int src = progressBar.getProgress();
            if (dst != src) {
                if (dst > src) {
                    progressBar.setProgress(src + 1);
                } else {
                    progressBar.setProgress(src - 1);
                }
            }
        }
    }

    private void requestHeroList() {
        TaskExecutor.execute(new HeroRefreshLoop(this));
    }

    private void resetProgress() {
        for (int i = 0; i < opponentProgressBars.length; ++i) {
            opponentProgressBars[i].setProgress(0);
        }
        for (int i = 0; i < myProgressBars.length; ++i) {
            myProgressBars[i].setProgress(0);
        }
    }

    @Override
    protected void onRightButtonClick() {
        RoleListPage roleListPage = new RoleListPage(this.y());
        roleListPage.setListType(RoleListType.RoleList_Dota_Legends_Switcher);
        roleListPage.a((Object) null, true);
    }

    @Override
    public void d(Object arg) {
        // The default role is taken only once, while neither a partner role nor a default role is
        // set.
        if (partnerRole == null && defaultRole == null) {
            JSONObject data = DTLManager.getInstance().getDataCopy();
            if (data != null) {
                defaultRole = data;
                String name = defaultRole.optString("role_name");
                myNameText.setText(name);
                myStrengthText.setText("0");
            }
        }
        // keepHeroList protects heroList for a single load and is then cleared.
        if (keepHeroList) {
            keepHeroList = false;
        } else {
            heroList.clear();
        }
        showLoading();
    }

    /**
     * A search runs only when a role is already known or DTLManager has one.
     */
    @Override
    public void a(Object arg) {
        if (partnerRole == null && defaultRole == null) {
            JSONObject data = DTLManager.getInstance().getDataCopy();
            if (data != null) {
                searchPosts();
            }
        } else {
            searchPosts();
        }
    }

    /**
     * Every call also shows the loading state and starts a post search.
     */
    @Override
    public boolean onRetryClick() {
        showLoading();
        searchPosts();
        return true;
    }

    @Override
    public void o() {
        super.o();
        EventBus.getInstance().unregister(EventType.DOTA_LEGNED_LOAD_HERO_LIST_RETRY, this);
    }

    /**
     * A List becomes the opponent team (NORMAL, named after the current role) while no opponent is
     * set, and replaces my heroes otherwise. If building teamData fails, the partial object is
     * still passed on, and without role_name bindTeamData returns false. A Boolean true resets my
     * side only when the role has changed.
     */
    @Override
    public void b(Object data) {
        if (data != null) {
            if (data instanceof List) {
                final List heroList = (List) data;
                if (teamHeroes == null) {
                    JSONArray heroArray = new JSONArray();
                    JSONObject teamData = new JSONObject();
                    try {
                        for (Iterator iter = heroList.iterator(); iter.hasNext(); ) {
                            JSONObject heroData = (JSONObject) iter.next();
                            heroArray.put(heroData);
                        }
                        teamData.put("normal", heroArray);
                        JSONObject roleData = DTLManager.getInstance().getDataCopy();
                        teamData.put("role_name", roleData.optString("role_name", ""));
                        teamData.put("role_id", roleData.optLong("role_id"));
                        teamData.put("icon", roleData.optString("role_icon", ""));
                        teamData.put("server_part_name", roleData.optString("server_part_name", ""));
                    } catch (Exception e) {

                    }
                    bindTeamData(teamData, ArenaType.NORMAL);
                } else {
                    this.heroList.clear();
                    this.heroList.addAll(heroList);
                }
                updateHeroViews();
                teamLoaded = true;
            } else if (data instanceof Boolean) {
                if (!((Boolean) data).booleanValue()) {
                    ToastUtil.show("你需要选择一个刀塔传奇的角色哦");
                } else {
                    if (!DTLManager.getInstance().isSameStatus(defaultRole)) {
                        defaultRole = DTLManager.getInstance().getDataCopy();
                        String name = defaultRole.optString("role_name");
                        myNameText.setText(name);
                        heroList.clear();
                        kingHeroArray = null;
                        teamLoaded = true;
                        showContent();
                        updateHeroViews();
                    }
                }
            }
        }
    }

    /**
     * strength1 and strength2 are hero counts, and strength3 and strength4 are the totals shown on
     * screen. The result is five times the per-hero strength of the stronger side. For example,
     * opponent 25000 over 5 heroes against mine 20000 gives 25000*5/5 = 25000, while mine 30000
     * over 4 heroes gives 37500. It returns 1 when both teams are empty. Both texts must hold
     * plain integers, because they are parsed here.
     */
    private int computeRatio() {
        int strength1 = teamHeroes.length();
        int strength2 = heroList.size();
        int strength3 = Integer.parseInt(opponentStrengthText.getText().toString());
        int strength4 = Integer.parseInt(myStrengthText.getText().toString());
        int ratio = 1;
        if (!(strength1 == 0 && strength2 == 0)) {
            if (strength3 > strength4) {
                ratio = (strength3 * 5) / strength1;
            } else {
                ratio = (strength4 * 5) / strength2;
            }
        }
        return ratio;
    }

    /**
     * Copies entry 1000 through a string round trip, so the cached hero_datas entry is not
     * changed. Every attribute is then scaled by ratio1/ratio2. For example, 25000 / 5000 gives a
     * factor of 5.0.
     */
    private JSONObject scaleHeroScores(int ratio1, int ratio2) throws JSONException {
        JSONObject data = new JSONObject(findHeroData(1000).toString());
        double ratio = (ratio1) / (ratio2 * 1.0);
        for (int i = 0; i < attributeKeys.length; ++i) {
            double item = data.optDouble(attributeKeys[i], 0.0) * ratio;
            data.put(attributeKeys[i], item);
        }
        return data;
    }

    private JSONArray collectHeroScores(boolean isOpponent) {
        JSONArray result = new JSONArray();
        if (!isOpponent) {
            for (Iterator iter = heroList.iterator(); iter.hasNext(); ) {
                JSONObject hero = (JSONObject) iter.next();
                appendHeroScore(hero, result);
            }
        } else {
            int count = teamHeroes.length();
            for (int i = 0; i < count; ++i) {

                JSONObject hero = teamHeroes.optJSONObject(i);
                appendHeroScore(hero, result);
            }
        }
        return result;
    }

    /**
     * Scales the hero's reference attribute values by its own strength over the reference
     * strength. For example, 7500 against 5000 gives 1.5. A missing reference strength counts as
     * 1, and an unknown hero_id takes the data of hero 1 via findHeroData.
     */
    private void appendHeroScore(JSONObject hero, JSONArray result) {
        int heroID = hero.optInt("hero_id");
        int fighting = hero.optInt("fighting_strength");
        JSONObject heroData = findHeroData(heroID);
        double ratio = (fighting) * 1.0 / heroData.optInt("fighting_strength", 1);
        JSONObject score = new JSONObject();
        for (int j = 0; j < attributeKeys.length; ++j) {
            double value = heroData.optDouble(attributeKeys[j], 0.0) * ratio;

            try {
                score.put(attributeKeys[j], value);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        result.put(score);
    }

    /**
     * Adds the scores per attribute, and a missing key counts as 0. An empty array gives an empty
     * object, so every attribute later reads 0.
     */
    private JSONObject sumScores(JSONArray heroScores) {
        JSONObject result = new JSONObject();
        int count = heroScores.length();
        for (int i = 0; i < count; ++i) {
            JSONObject item = heroScores.optJSONObject(i);
            for (int j = 0; j < attributeKeys.length; ++j) {
                double val1 = result.optDouble(attributeKeys[j], 0.0);
                double val2 = item.optDouble(attributeKeys[j], 0.0);
                double sum = val1 + val2;
                try {
                    result.put(attributeKeys[j], sum);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Each score is the side's sum as a percentage of the scaled baseline, rounded and capped at
     * 100 to match the bar max. For example, a sum of 450 against 600 gives 75. A baseline
     * attribute that is missing divides by 1.0.
     */
    private void computeScoreRatio(JSONObject heroSum, JSONObject heroAvg, boolean isOpponent) {
        int[] scores = isOpponent ? opponentScores : myScores;
        for (int i = 0; i < attributeKeys.length; ++i) {
            int val1 = (int) Math.round(heroSum.optDouble(attributeKeys[i], 0.0) * 100.0 / heroAvg.optDouble(attributeKeys[i], 1.0));
            val1 = Math.min(val1, 100);
            scores[i] = val1;
        }
    }

    /**
     * ratio2 must be read from the unscaled entry 1000 before heroAvg is replaced. If anything
     * throws, the score arrays keep whatever they already held. Tags are still recomputed and the
     * hero list refresh still runs.
     */
    private void refreshTagsAndScores() {
        try {
            clearTagViews();
            JSONObject heroAvg = findHeroData(1000);
            int fightingAvg = heroAvg.optInt("fighting_strength");
            int ratio1 = computeRatio();
            int ratio2 = fightingAvg;
            heroAvg = scaleHeroScores(ratio1, ratio2);

            JSONArray teamHeroScores = collectHeroScores(true);
            JSONArray myHeroScores = collectHeroScores(false);
            JSONObject teamSumScores = sumScores(teamHeroScores);
            JSONObject mySumScores = sumScores(myHeroScores);
            computeScoreRatio(teamSumScores, heroAvg, true);
            computeScoreRatio(mySumScores, heroAvg, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        tagList = computeTagList();
        requestHeroList();
    }

    final void drawTags() {
        if (heroList.size() != 0) {
            for (Iterator iter = tagList.iterator(); iter.hasNext(); ) {
                String[] info = ((String) iter.next()).split("_");
                boolean isOpponent = "1".equals(info[0]);
                int index = Integer.parseInt(info[1]);
                boolean isSword = "1".equals(info[2]);
                addTagIcon(isOpponent, isSword, index);
            }
        }
    }

    /**
     * Margins come from the current layout positions, so the icon sits at the end of the filled
     * part only after the views have been laid out. For example, progress 60 on a 200px bar gives
     * an offset of 120. My side is measured from the right edge instead of the left.
     */
    private void addTagIcon(boolean isOpponent, boolean isSword, int index) {
        ImageView tagIcon = obtainTagView(isOpponent, isSword);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        if (isOpponent) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            ProgressBar progress = opponentProgressBars[index];
            View progressParent = (View) progress.getParent();
            int offset = ((progress.getProgress() * progress.getWidth()) / 100);
            params.setMargins(progress.getLeft() + offset + opponentDetailLayout.getLeft() + tinyGap,
                    progressParent.getTop() + opponentDetailLayout.getTop() + teamDetailLayout.getTop() + mediumGap,
                    0, 0);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            ProgressBar progress = myProgressBars[index];
            View progressParent = (View) progress.getParent();
            int offset = teamDetailLayout.getRight() - myDetailLayout.getRight() + progressParent.getRight() - progress.getRight();
            int val = progress.getProgress();
            int w = progress.getWidth();
            val = w * val / 100;
            params.setMargins(0,
                    progressParent.getTop() + opponentDetailLayout.getTop() + teamDetailLayout.getTop() + mediumGap,
                    val + offset + tinyGap,
                    0);
        }
        bodyLayout.addView(tagIcon, params);
    }

    /**
     * Each side and kind pair has at most three cached icons, keyed "my_sword_0" to "my_sword_2"
     * and so on. A cached icon is reused only when it is not already in overlayViews. It returns
     * null when all three are in use.
     */
    private ImageView obtainTagView(boolean isOpponent, boolean isSword) {
        int count = 3;
        String prefix = isOpponent ? "opponent" : "my";
        final String key = prefix + "_" + (isSword ? "sword" : "crossbones") + "_";
        ImageView tagIcon = null;
        for (int i = 0; i < count; ++i) {
            final String fullKey = key + i;
            if ((tagIcon = (ImageView) tagViewCache.get(fullKey)) == null) {
                tagIcon = new ImageView(this.y());
                if (isOpponent) {
                    if (isSword) {
                        tagIcon.setBackgroundResource(R.drawable.dota_legend_ic_opponent_sword);
                    } else {
                        tagIcon.setBackgroundResource(R.drawable.dota_legend_ic_opponent_crossbones);
                    }
                } else {
                    if (isSword) {
                        tagIcon.setBackgroundResource(R.drawable.dota_legend_ic_my_sword);
                    } else {
                        tagIcon.setBackgroundResource(R.drawable.dota_legend_ic_my_crossbones);
                    }
                }
                tagViewCache.put(fullKey, tagIcon);
                overlayViews.add(tagIcon);
                break;
            } else {
                if (!overlayViews.contains(tagIcon)) {
                    overlayViews.add(tagIcon);
                    break;
                }
            }
            tagIcon = null;
        }
        return tagIcon;
    }

    /**
     * Icons leave the layout but stay in tagViewCache, so obtainTagView can reuse them.
     */
    private void clearTagViews() {
        for (Iterator iter = overlayViews.iterator(); iter.hasNext(); ) {
            final ImageView view = (ImageView) iter.next();
            bodyLayout.removeView(view);
        }
        overlayViews.clear();
    }

    /**
     * The view's tag is the bar set in showContentDirectly, and the bar's own tag "opponent_i" or
     * "my_i" picks the label. A tip that is still shown is removed first, with its fade cancelled,
     * because the same TextView is added again.
     */
    private void showIndicator(View view) {
        if (view != null) {
            ProgressBar progress = (ProgressBar) view.getTag();
            if (tipView != null) {
                if (!tipHidden) {
                    tipAnimation.cancel();
                    bodyLayout.removeView(tipView);
                    tipHidden = true;
                }
            }
            String[] tag = progress.getTag().toString().split("_");
            boolean isOpponent = "opponent".equals(tag[0]);
            int index = Integer.parseInt(tag[1]);
            tipView.setText(attributeLabels[index]);
            LayoutParams params;
            if (isOpponent) {
                params = leftTipParams;
                tipView.setBackgroundResource(R.drawable.dota_legend_indictor_left);
                params.setMargins(progress.getLeft() + opponentDetailLayout.getLeft() - largeGap,
                        view.getTop() + opponentDetailLayout.getTop() + teamDetailLayout.getTop() + smallGap, 0, 0);
            } else {
                params = rightTipParams;
                tipView.setBackgroundResource(R.drawable.dota_legend_indictor_right);
                int offset = teamDetailLayout.getRight() - myDetailLayout.getRight() - largeGap + view.getRight() - progress.getRight();
                params.setMargins(0, view.getTop() + opponentDetailLayout.getTop() + teamDetailLayout.getTop() + smallGap, offset, 0);
            }
            bodyLayout.addView(tipView, params);
            // The tip expires two seconds after it is shown, and AnimationStarter is queued with
            // the same delay.
            tipExpireTime = System.currentTimeMillis() + 2000L;
            tipHidden = false;
            tipAnimation.reset();
            this.a(new AnimationStarter(this), 2000L);
        }
    }

    /**
     * Offline, the retry state is shown only while this page is on top. Otherwise a toast appears
     * and a null result is posted, so listeners on the hero list result still hear back.
     */
    private void searchPosts() {
        if (NetworkUtils.getNetworkType(TalvadorApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            if (v().f() == this) {
                this.showState("未连接网络", true, "重试", null);
            } else {
                ToastUtil.show("未连接网络");
                EventBus.getInstance().post(EventType.DOTA_LEGEND_LOAD_HERO_LIST_RESULT, (Object) null);
            }
        } else {
            JSONObject data = new JSONObject();
            try {
                data.put("keyword", "阵容评估");
                data.put("page", 1);
                data.put("page_size", 2);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            ApiClient.sendRequest("/whmp/expedition.findPosts", data.toString(), new HeroListCallback(this));
        }
    }

    /**
     * This is a linear search in hero_datas by hero_id. A hero that is not found falls back to
     * hero 1.
     */
    private JSONObject findHeroData(int heroID) {
        JSONObject result = null;
        try {
            JSONArray hero_datas = DotaLegendCache.getLimitData().optJSONArray("hero_datas");
            int count = hero_datas.length();
            for (int i = 0; i < count; ++i) {
                JSONObject hero = hero_datas.optJSONObject(i);
                int hID = hero.optInt("hero_id");
                if (hID == heroID) {
                    result = hero;
                    break;
                }
            }
        } catch (Exception ex) { }
        if (result == null && heroID != 1) {
            result = findHeroData(1);
        }
        return result;
    }

    /**
     * Returns true only when kingHeroArray is already non-empty. Otherwise it starts a fetch and
     * returns false, and the listener gets the request time. A partner role uses this page's
     * serverPartId, and the default role uses its own. With no role at all, the selector opens
     * only while this page is on top.
     */
    private boolean checkTeamLoaded(long time) {
        boolean bLoaded = true;
        if (kingHeroArray == null || kingHeroArray.length() == 0) {
            long roleID = 0;
            int serverPartId = 0;
            if (partnerRole != null) {
                roleID = partnerRole.optLong("role_id");
                serverPartId = this.serverPartId;
            } else {
                if (defaultRole == null) {
                    if (v().f() == this) {
                        RoleListPage roleListPage = new RoleListPage(this.y());
                        roleListPage.setListType(RoleListType.RoleList_Dota_Legends_Selector);
                        roleListPage.a((Object) null, true);
                    }
                    return false;
                }
                roleID = defaultRole.optLong("role_id");
                serverPartId = defaultRole.optInt("server_part_id");
            }
            if (v().f() == this) {
                LoadingPage.show(this.y(), true, new ListLoadCancelListener(this), "正在获取我的英雄列表...");
            }
            ApiEndpoints.fetchDaotaHeroList(roleID, serverPartId, false, new HeroListLoadListener(this, time));
            bLoaded = false;
        }
        return bLoaded;
    }

    /**
     * Builds one entry per hero except 1000, at the limit level and quality (90 and 14 when
     * absent) and five stars.
     */
    final JSONArray buildDefaultTeam() {
        JSONObject data = DotaLegendCache.getLimitData();
        final int level = data.optInt("hero_limit_level", 90);
        final int quality = data.optInt("hero_limit_quality", 14);
        final int starLevel = 5;
        final JSONArray heroDatas = data.optJSONArray("hero_datas");
        List resultList = new ArrayList();
        for (int i = 0; i < heroDatas.length(); ++i) {
            JSONObject heroData = heroDatas.optJSONObject(i);
            int id = 0;
            try {
                id = heroData.optInt("hero_id");
                if (id != 1000) {
                    JSONObject newObj = new JSONObject();
                    newObj.put("hero_id", id);
                    newObj.put("hero_avatar", heroData.optString("hero_avatar"));
                    newObj.put("quality", quality);
                    newObj.put("star_level", starLevel);
                    newObj.put("level", level);
                    int fighting = heroData.optInt("fighting_strength");
                    newObj.put("fighting_strength", fighting);
                    // keep the list sorted by fighting strength, strongest first
                    int count = resultList.size();
                    int index = 0;
                    // The <= places a new hero after any of equal strength, so ties keep input
                    // order. For example, 5000, 7000, 5000 becomes 7000, 5000 (first), 5000
                    // (second).
                    while (index < count && fighting <= ((JSONObject) resultList.get(index)).optInt("fighting_strength")) {
                        ++index;
                    }
                    if (index < count) {
                        resultList.add(index, newObj);
                    } else {
                        resultList.add(newObj);
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        JSONArray resultArray = new JSONArray();
        for (Iterator iter = resultList.iterator(); iter.hasNext(); ) {
            JSONObject heroData = (JSONObject) iter.next();
            resultArray.put(heroData);
        }
        resultList.clear();
        return resultArray;
    }

    /**
     * One HeroSelectPage is kept and refreshed with the current selection and king list each time.
     */
    private void loadTeamPanel(TeamMode mode) {
        if (teamPanel == null) {
            teamPanel = new HeroSelectPage(this.y());
        }
        teamPanel.setTeamMode(mode);
        teamPanel.setSelectedHeroes(heroList);
        teamPanel.setHeroList(kingHeroArray);
        teamPanel.a((Object) null, true);
    }

    /**
     * My team opens the panel at once only when the list is already loaded, otherwise
     * checkTeamLoaded starts the load. The opponent branch acts only for KING (cached list or
     * background task) and MY_HERO.
     */
    void applyTeamMode(TeamMode mode) {
        switch (mode) {
            case MY_TEAM_MODE:
                lastRequestTime = System.currentTimeMillis();
                if (checkTeamLoaded(lastRequestTime)) {
                    loadTeamPanel(mode);
                }
                break;
            case OPPONENT_TEAM_MODE:
                if (arenaType == PageMode.KING) {
                    JSONObject heroData = DotaLegendCache.getCachedJson("dota_legend_king_heros");
                    if (heroData != null) {
                        kingHeroArray = heroData.optJSONArray("heros");
                        this.a(new HeroListResultPoster(this), 500L);
                    } else {
                        TaskExecutor.execute(new HeroListSaveTask(this));
                    }
                } else if (arenaType == PageMode.MY_HERO) {
                    lastRequestTime = System.currentTimeMillis();
                    if (checkTeamLoaded(lastRequestTime)) {
                        this.a(new HeroListPostTask(this), 500L);
                    }
                }
                break;
        }
    }

    /**
     * Fills the five slots from the first five entries of heroList, and a slot past the end is
     * hidden. myStrengthText has to be set before refreshTagsAndScores, because computeRatio
     * parses it.
     */
    private void updateHeroViews() {
        int total = 0;
        for (int i = 0; i < myHeroFrames.length; ++i) {
            JSONObject heroData = null;
            try {
                heroData = (JSONObject) heroList.get(i);
            } catch (Exception ex) {

            }
            // avatar ids are assigned in showContentDirectly()
            int id = 2015 + i;
            DotaHeroAvatarView avatar = (DotaHeroAvatarView) ViewFinder.findCachedView(myHeroFrames[i], id);
            if (heroData != null) {
                avatar.setAvatarImageUrl(heroData.optString("hero_avatar"));
                avatar.setFrameLevel(heroData.optInt("quality"));
                avatar.setLevel(heroData.optInt("level"));
                avatar.setStarCount(heroData.optInt("star_level"));
                avatar.invalidate();
                avatar.setVisibility(View.VISIBLE);
                total += heroData.optInt("fighting_strength");
            } else {
                avatar.setVisibility(View.GONE);
            }
        }
        myStrengthText.setText(String.valueOf(total));
        refreshTagsAndScores();
    }

    private void postShareData() {
        JSONObject data = buildShareContent();
        if (data == null) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        LoadingPage.show(this.y(), true, new LoadCancelListener(this), "正在生成分享URL，请稍后");
        final long requestTime = lastRequestTime;
        ApiClient.sendRequest("/whmp/share.postData", data.toString(), new ShareUrlCallback(this, requestTime));
    }

    private JSONObject buildShareContent() {
        JSONObject result = new JSONObject();
        int uid = TalvadorApplication.getInstance().getUserInfo().uid;
        try {
            result.put("uid", uid);
            result.put("type", 1);

            JSONObject contentData = new JSONObject();

            String rankingText = this.rankingText.getText().toString();
            // Relies on the text format written by showRanking. A parse failure reaches the catch,
            // and then the whole result is null.
            final int ranking = Integer.parseInt(rankingText.substring(2, rankingText.length() - 1));

            JSONObject teamData = new JSONObject();
            teamData.put("role_id", selectedRole.optLong("role_id"));
            teamData.put("role_name", selectedRole.optString("role_name", ""));
            teamData.put("icon", selectedRole.optString("icon", ""));
            teamData.put("server_part_name", "");
            teamData.put("game_logo_url", "");
            teamData.put("level", selectedRole.optInt("level", 90));
            teamData.put("rank", ranking);
            teamData.put("fighting", Integer.parseInt(opponentStrengthText.getText().toString()));
            if (teamHeroes != null) {
                teamData.put("heros", teamHeroes);
            } else {
                teamData.put("heros", new JSONArray());
            }

            for (int i = 0; i < attributeKeys.length; ++i) {
                teamData.put(attributeKeys[i], opponentScores[i]);
            }

            // One slot per attribute, 0 meaning no tag. A sword tag sets 1 and any other kind sets
            // 2.
            JSONArray opponentTags = new JSONArray();
            JSONArray myTags = new JSONArray();
            for (int i = 0; i < attributeKeys.length; ++i) {
                opponentTags.put(0);
                myTags.put(0);
            }
            for (Iterator iter = tagList.iterator(); iter.hasNext(); ) {
                final String tag = (String) iter.next();
                final String[] info = tag.split("_");
                final JSONArray tagArray = "1".equals(info[0]) ? opponentTags : myTags;
                final int index = Integer.parseInt(info[1]);
                final int flag = "1".equals(info[2]) ? 1 : 2;
                tagArray.put(index, flag);
            }

            teamData.put("tags", opponentTags);
            contentData.put("enemy_team", teamData);

            JSONObject roleData = DTLManager.getInstance().getDataCopy();

            JSONObject myTeamData = new JSONObject();
            myTeamData.put("role_id", roleData.optLong("role_id"));
            myTeamData.put("role_name", roleData.optString("role_name", ""));
            myTeamData.put("icon", roleData.optString("icon", ""));
            myTeamData.put("server_part_name", roleData.optString("server_part_name", ""));
            myTeamData.put("game_logo_url", "");
            myTeamData.put("level", roleData.optInt("level"));
            myTeamData.put("rank", 888);
            myTeamData.put("fighting", Integer.parseInt(myStrengthText.getText().toString()));

            JSONArray heroArray = new JSONArray();
            int count = heroList.size();
            for (int i = 0; i < count; ++i) {
                heroArray.put(heroList.get(i));
            }
            myTeamData.put("heros", heroArray);

            for (int i = 0; i < attributeKeys.length; ++i) {
                myTeamData.put(attributeKeys[i], myScores[i]);
            }
            myTeamData.put("tags", myTags);

            contentData.put("my_team", myTeamData);
            result.put("content", contentData.toString());

        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * A new share URL is requested when the team changed since loading or no link exists yet.
     * Otherwise the stored link is shared.
     */
    final void shareTeam() {
        if (teamLoaded || shareLink == null) {
            postShareData();
        } else {
            ShareParams shareParams = new ShareParams();
            shareParams.setTitle("阵容求指点");
            shareParams.setTargetUrl(shareLink);
            shareParams.setSummary("我在星玩使用了刀塔传奇阵容评估，求大神指点一下");
            shareParams.setImageUrl("http://www.community.example/images/icon.png");
            SharePanelPage.show(this.y(),
                    "阵容评估",
                    shareParams,
                    new ShareResultListener2(this));
        }
    }

    /**
     * Both my avatar views and the image placeholders open my-team selection.
     */
    @Override
    public void onClick(View view) {
        // ids 2015-2019 are my hero avatars, 2020-2049 the progress bar rows
        switch (view.getId()) {
            case 2015:
            case 2016:
            case 2017:
            case 2018:
            case 2019:
            case R.id.imgview_dota_legend_my_hero_1:
            case R.id.imgview_dota_legend_my_hero_2:
            case R.id.imgview_dota_legend_my_hero_3:
            case R.id.imgview_dota_legend_my_hero_4:
            case R.id.imgview_dota_legend_my_hero_5:
                applyTeamMode(TeamMode.MY_TEAM_MODE);
                break;
            case 2020:
            case 2021:
            case 2022:
            case 2023:
            case 2024:
            case 2025:
            case 2026:
            case 2027:
            case 2028:
            case 2029:
            case 2030:
            case 2031:
            case 2032:
            case 2033:
            case 2034:
            case 2035:
            case 2036:
            case 2037:
            case 2038:
            case 2039:
            case 2040:
            case 2041:
            case 2042:
            case 2043:
            case 2044:
            case 2045:
            case 2046:
            case 2047:
            case 2048:
            case 2049:
                showIndicator(view);
                break;
            case R.id.layout_dota_legend_jjc_share:
                shareTeam();
                break;
            case R.id.tv_dota_legend_jjc_introduction:
                if (!TextUtils.isEmpty(introductionUrl)) {
                    BrowserPage browser = new BrowserPage(this.y());
                    browser.setUrl(introductionUrl).setTitleText("战力说明").a((Object) null, true);
                }
                break;
        }
    }

    /**
     * Builds the tag list from the score arrays. The opponent's rules run first, so the self rules
     * can see their tags. Hero id 46 on a side switches which anti-assault score is used against
     * that side's assault.
     */
    private List computeTagList() {
        boolean hasKing1 = false;
        for (int i = 0, max = teamHeroes == null ? 0 : teamHeroes.length(); i < max; ++i) {
            int heroID = teamHeroes.optJSONObject(i).optInt("hero_id");
            if (heroID == 46) {
                hasKing1 = true;
                break;
            }
        }
        boolean hasKing2 = false;
        for (Iterator iter = heroList.iterator(); iter.hasNext(); ) {
            JSONObject hero = (JSONObject) iter.next();
            if (hero.optInt("hero_id") == 46) {
                hasKing2 = true;
                break;
            }
        }
        List result = new ArrayList();
        collectTagRules(opponentScores, myScores, 1, 2, result, hasKing1);
        collectTagRules(myScores, opponentScores, 2, 1, result, hasKing2);

        final int maxTagCount = 2;
        int count1 = 0;
        int count2 = 0;
        for (int i = 0; i < result.size(); ++i) {
            if (!TextUtils.isEmpty((String) result.get(i)) && ((String) result.get(i)).charAt(0) == '1') {
                ++count1;
            } else if (!TextUtils.isEmpty((String) result.get(i)) && ((String) result.get(i)).charAt(0) == '2') {
                ++count2;
            }
        }
        // A side with fewer than two tags gets a control sword (index 5) when its control score is
        // above 60. count1 counts opponent tags and count2 counts mine.
        if (count1 < maxTagCount) {
            if (opponentScores[5] > 60) {
                result.add("1_5_1");
            }
        }
        if (count2 < maxTagCount) {
            if (myScores[5] > 60) {
                result.add("2_5_1");
            }
        }
        return result;
    }

    // description = 1 => opponent, 2 => self
    private void collectTagRules(int[] scores1, int[] scores2,
                                 int description1, int description2,
                                 List tagList, boolean hasKingHero) {
        // AP (index 2) counts as the main threat only if it is above 50 and at most one of AD,
        // splash, AOE or assault is higher (count <= 2). For example, AP 70 with AD 80 and the
        // rest lower gives count 2. The tags then mark AP as crossbones and the other side's
        // silence (index 6) as sword, but only if that silence is above 60.
        if (scores1[2] > 50) {
            int count = 1;
            if (scores1[2] < scores1[0]) {
                ++count;
            }
            if (scores1[2] < scores1[7]) {
                ++count;
            }
            if (scores1[2] < scores1[9]) {
                ++count;
            }
            if (scores1[2] < scores1[12]) {
                ++count;
            }
            if (count <= 2) {
                if (scores2[6] > 60) {
                    tagList.add(description1 + "_2_2");
                    tagList.add(description2 + "_6_1");
                }
            }
        }
        // Same rule as for AP above, applied to AOE (index 9) against AD, splash, AP and assault.
        if (scores1[9] > 50) {
            int count = 1;
            if (scores1[9] < scores1[0]) {
                ++count;
            }
            if (scores1[9] < scores1[7]) {
                ++count;
            }
            if (scores1[9] < scores1[2]) {
                ++count;
            }
            if (scores1[9] < scores1[12]) {
                ++count;
            }
            if (count <= 2) {
                if (scores2[6] > 60) {
                    tagList.add(description1 + "_9_2");
                    tagList.add(description2 + "_6_1");
                }
            }
        }
        int maxDiff = 0;
        int maxIndex1 = 0;
        int maxIndex2 = 1;
        int diff = 0;
        // Each attack score on side 1 is paired with the defence that answers it on side 2: 0/1,
        // 7/8, 2/3, 9/10 and 12/13 or 14. Because the test is a strict >, a tie keeps the earlier
        // pair. For example, scores1[7]=90 and scores2[8]=40 give a gap of 50.
        if ((diff = (scores1[0] - scores2[1])) > maxDiff) {
            maxDiff = diff;
            maxIndex1 = 0;
            maxIndex2 = 1;
        }
        if ((diff = (scores1[7] - scores2[8])) > maxDiff) {
            maxDiff = diff;
            maxIndex1 = 7;
            maxIndex2 = 8;
        }
        if ((diff = (scores1[2] - scores2[3])) > maxDiff) {
            maxDiff = diff;
            maxIndex1 = 2;
            maxIndex2 = 3;
        }
        if ((diff = (scores1[9] - scores2[10])) > maxDiff) {
            maxDiff = diff;
            maxIndex1 = 9;
            maxIndex2 = 10;
        }
        // Assault is compared against one of two anti-assault scores. It uses index 13 when
        // hasKingHero is set and index 14 otherwise, and maxIndex2 follows the same choice.
        if ((diff = (scores1[12] - (hasKingHero ? scores2[13] : scores2[14]))) > maxDiff) {
            maxDiff = diff;
            maxIndex1 = 12;
            maxIndex2 = hasKingHero ? 13 : 14;
        }
        // The pair is tagged only if the gap is over 30 and neither slot already carries a tag of
        // either kind. That includes tags added by the earlier call from computeTagList. With the
        // example gap of 50 on side 1, the tags are "1_7_1" and "2_8_2".
        if (maxDiff > 30) {
            String tagString1 = description1 + "_" + maxIndex1 + "_1";
            String tagString2 = description1 + "_" + maxIndex1 + "_2";
            String tagString3 = description2 + "_" + maxIndex2 + "_2";
            String tagString4 = description2 + "_" + maxIndex2 + "_1";

            if (!tagList.contains(tagString1) && !tagList.contains(tagString2)
                    && !tagList.contains(tagString3) && !tagList.contains(tagString4)) {
                tagList.add(tagString1);
                tagList.add(tagString3);
            }
        }
    }

    /**
     * Retries reload opponent choices only in KING and MY_HERO modes.
     */
    @Override
    public void onEvent(Event event) {
        switch (event.type) {
            case DOTA_LEGNED_LOAD_HERO_LIST_RETRY:
                if (arenaType == PageMode.KING || arenaType == PageMode.MY_HERO) {
                    applyTeamMode(TeamMode.OPPONENT_TEAM_MODE);
                }
                break;
        }
    }
}
