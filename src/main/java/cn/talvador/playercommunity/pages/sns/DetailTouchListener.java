/*
 * Any touch on the attached view hides the detail page's emotion menu. Returning false lets the
 * touch carry on to the view's normal handling.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.MotionEvent;
import android.view.View;

class DetailTouchListener implements View.OnTouchListener {
	final SnsStatusDetailPage page;
	DetailTouchListener(SnsStatusDetailPage param0) {
		page = param0;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		page.inputHelper.setEmotionMenuVisibility(View.GONE);
		return false;
	}
}
