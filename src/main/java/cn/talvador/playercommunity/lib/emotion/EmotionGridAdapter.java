/*
 * Adapter for one emotion page's grid that turns a list of EmotionIcon objects into square-padded
 * ImageViews, reusing recycled views. Each cell shows the pack's delete drawable, the icon's
 * decoded bitmap, or nothing, depending on the icon's code, and stores the icon as the view tag so
 * click handlers can recover it.
 */
package cn.talvador.playercommunity.lib.emotion;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.talvador.playercommunity.R;

import java.util.List;

class EmotionGridAdapter extends BaseAdapter {

    final EmotionSelector selector;

    private EmotionPack pack;
    private List icons;

    EmotionGridAdapter(EmotionSelector selector, EmotionPack pack, List icons) {
        this.selector = selector;
        this.pack = pack;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int i) {
        return icons.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are not used to tell items apart here; every position reports 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView;
        // A null view means the grid has no recycled cell to offer, so a new one is built;
        // otherwise the recycled one is reused and fully reset below.
        if (view == null) {
            imageView = createImageView();
        } else {
            imageView = (ImageView) view;
        }

        EmotionIcon icon = (EmotionIcon) getItem(i);
        if (icon.code != null) {
            // An icon whose code equals this marker literal is drawn with the fixed delete
            // drawable instead of a decoded bitmap.
            if ("@del@del=".equals(icon.code)) {
                imageView.setImageResource(R.drawable.emotion_delete);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setImageBitmap(icon.getBitmap(selector.getContext()));
                imageView.setVisibility(View.VISIBLE);
            }
        } else {
            // A null code keeps the cell in the layout but hidden, so the grid's positions stay
            // aligned.
            imageView.setVisibility(View.INVISIBLE);
        }

        // The tag is set on every bind, including hidden cells, so a recycled view never keeps the
        // previous position's icon.
        imageView.setTag(icon);
        return imageView;
    }

    private ImageView createImageView() {
        int gridPadding = pack.gridPadding;

        ImageView imageView = new ImageView(selector.getContext());
        // Width fills the column and height comes from the pack's configured image height, which
        // defaults to WRAP_CONTENT when the config omits it.
        imageView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                pack.imageHeight));
        imageView.setPadding(gridPadding, gridPadding, gridPadding, gridPadding);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        return imageView;
    }
}
