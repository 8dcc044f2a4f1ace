/*
 * Animates the layout height of an ExpandableTextView between its two measured heights. It reads
 * collapsedHeight, expandedHeight and animationDuration from the view and attaches
 * ExpandAnimationListener to it. setStartExpanded should precede each start, since it sets both
 * direction and duration.
 */
package cn.talvador.playercommunity.lib.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows or shrinks an ExpandableTextView between its collapsed and expanded heights.
 */
class ExpandAnimation extends Animation {

    final ExpandableTextView textView;
    private boolean startExpanded;

    ExpandAnimation(ExpandableTextView textView) {
        this.textView = textView;
        setAnimationListener(new ExpandableTextView.ExpandAnimationListener(textView));
    }

    /**
     * Sets the starting state; all lines are shown while the height changes.
     */
    void setStartExpanded(boolean startExpanded) {
        this.startExpanded = startExpanded;
        setDuration(textView.animationDuration);
        // Without this the text would stay cut at the collapsed line count while the height grows.
        textView.setMaxLines(Integer.MAX_VALUE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        int from = startExpanded ? textView.expandedHeight : textView.collapsedHeight;
        int to = startExpanded ? textView.collapsedHeight : textView.expandedHeight;
        // Linear between the two heights: collapsed 120 and expanded 300, starting collapsed, give
        // 210 at time 0.5.
        textView.getLayoutParams().height = (int) (from + (to - from) * interpolatedTime);
        textView.requestLayout();
    }
}
