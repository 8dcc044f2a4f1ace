/*
 * Handles the reply for DotaLegendsArenaPage, keyed by request path, in one of two modes fixed at
 * construction. With showLoading set, the reply is an opponent lookup: the loading overlay is
 * dismissed and a found role goes to showOpponent. Without it, the reply is the page's own load:
 * the posts block is shown or hidden, and the role is stored, bound and the views refreshed, with
 * failures offering a retry. A reply whose requestId no longer equals owner.latestRequestId is
 * dropped, so only the newest request updates the page.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.text.TextUtils;
import android.view.View;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONArray;
import org.json.JSONObject;

class ArenaRoleCallback implements ResponseCallback {
    final DotaLegendsArenaPage owner;
    /**
     * Compared with owner.latestRequestId when the reply arrives; any mismatch drops the reply
     * unseen.
     */
    final long requestId;
    /**
     * Selects the mode: true for the opponent lookup with a loading overlay, false for the page's
     * own load with a retry state on failure.
     */
    final boolean showLoading;

    ArenaRoleCallback(DotaLegendsArenaPage owner, long requestId, boolean showLoading) {
        this.owner = owner;
        this.requestId = requestId;
        this.showLoading = showLoading;
    }

    @Override
    public void onResult(JSONObject data, int errno, String errstr) {
        // ignore responses of requests that have been superseded
        if (this.requestId == this.owner.latestRequestId) {
            if (this.showLoading) {
                LoadingPage.dismiss(this.owner.y());
            }
            // An empty errstr counts as success whatever errno holds; a non-empty one is toasted
            // as it is.
            if (TextUtils.isEmpty(errstr)) {
                // A null or key-less reply fails in both modes, but only the own-load mode shows
                // the retry state.
                if (data == null || data.length() == 0) {
                    if (this.showLoading) {
                        ToastUtil.show("查询失败，对手角色不存在");
                    } else {
                        ToastUtil.show("查询失败，请稍后重试");
                        this.owner.showRetryError();
                    }
                } else {
                    if (!this.showLoading) {
                        // Posts are handled only in own-load mode and before the role check, so
                        // they still show when the role part then fails.
                        JSONObject postInfo = data.optJSONObject("/whmp/expedition.findPosts");
                        if (postInfo == null || postInfo.length() == 0) {
                            // INVISIBLE, so the container keeps its space while empty.
                            this.owner.postsContainer.setVisibility(View.INVISIBLE);
                        } else {
                            JSONArray cardList = postInfo.optJSONArray("list");
                            if (cardList == null || cardList.length() == 0) {
                                // A posts object without a non-empty list hides the block the same
                                // way.
                                this.owner.postsContainer.setVisibility(View.INVISIBLE);
                            } else {
                                this.owner.postsContainer.setVisibility(View.VISIBLE);
                                DotaLegendCache.populateList(this.owner.y(), this.owner.linkContainer, cardList);
                            }
                        }
                    }
                    JSONObject roleInfoData = data.optJSONObject("/whmp/game.findRoleInArena");
                    if (roleInfoData == null || roleInfoData.length() == 0) {
                        if (this.showLoading) {
                            ToastUtil.show("查询失败，对手角色不存在");
                        } else {
                            ToastUtil.show("查询失败，请稍后重试");
                            this.owner.showRetryError();
                        }
                    } else if (this.showLoading) {
                        // Opponent mode hands the role to the page without storing it in
                        // arenaRole.
                        this.owner.showOpponent(roleInfoData);
                    } else {
                        this.owner.arenaRole = roleInfoData;
                        this.owner.bindArenaRole(this.owner.arenaRole);
                        this.owner.refreshViews();
                    }
                }
            } else {
                ToastUtil.show(errstr);
                if (!this.showLoading) {
                    this.owner.showRetryError();
                }
            }
        }
    }
}
