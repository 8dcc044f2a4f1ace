/*
 * Animation listener that shows the active view when the show animation starts. Once it ends, it
 * hides the basic profile section and refreshes the battle record list, the reverse of
 * HideAnimationListener.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {

	final UserInfoPage page;

	ShowAnimationListener(UserInfoPage page) {
		this.page = page;
	}
	@Override
	public void onAnimationStart(Animation animation) {
		page.activeView.setVisibility(View.VISIBLE);
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		page.profileViews.basicPartLayout.setVisibility(View.GONE);
		page.battleRecordAdapter.notifyDataSetChanged();
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		// nothing to do
	}
}
