/*
 * Item click handler that opens the image viewer with every item in the detail page's picture
 * adapter, starting at the tapped position. The items are cast to ArrayList, so picAdapter must
 * hold an ArrayList.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.legacy.activities.ImageViewerActivity;

import java.util.ArrayList;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
	final SnsStatusDetailPage page;
	ImageItemClickListener(SnsStatusDetailPage param0) {
		page = param0;
	}
	
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long l) {
        ImageViewerActivity.launch(page.y(), (ArrayList)page.picAdapter.getItems(), position);
	}
}
