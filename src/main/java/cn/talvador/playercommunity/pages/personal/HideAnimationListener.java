/*
 * Animation listener that brings the basic profile section back into view when the hide animation
 * starts and removes the page's active view once it ends, the reverse of ShowAnimationListener.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

	final UserInfoPage page;

	HideAnimationListener(UserInfoPage page) {
		this.page = page;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		page.profileViews.basicPartLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		page.activeView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// nothing to do
	}
}
