/*
 * A FrameLayout that keeps a package-visible scale type for the pages it hosts. As their click
 * listener, it forwards any page tap to its own performClick.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Host of PageImageAdapter's pages: gives them their scale type, and a tap on a page clicks the
 * gallery.
 */
public class PageGalleryView extends FrameLayout implements View.OnClickListener {

    ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    public PageGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        performClick();
    }
}
