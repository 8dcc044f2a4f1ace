/*
 * Click handler that opens the image viewer on the first URL in a status's image array. If the
 * array is empty, JSONArray.optString(0) yields "".
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

import cn.talvador.playercommunity.legacy.activities.ImageViewerActivity;

import org.json.JSONArray;

class FirstImageClickListener2 implements View.OnClickListener {
	final SnsStatusDetailPage page;
	final JSONArray images;
	FirstImageClickListener2(SnsStatusDetailPage param0, JSONArray param1) {
		page = param0;
		images = param1;
	}

	@Override
	public void onClick(View view) {
        ImageViewerActivity.launch(page.y(), images.optString(0));
	}
}
