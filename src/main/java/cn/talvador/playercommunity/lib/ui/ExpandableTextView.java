/*
 * A TextView that shows at most mostLines lines when collapsed and every line when expanded,
 * switching at once or through an ExpandAnimation. The first measure pass runs twice, once without
 * a line cap and once with it, to record both heights, then pins the layout params to the height
 * for the current state. Later setText and setMostLines recompute both heights as line count times
 * line height. An animated expand or collapse sets animating, which blocks further requests until
 * ExpandAnimationListener clears it at animation end, restores the cap when collapsed and notifies
 * the state listener.
 */
package cn.talvador.playercommunity.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * 可伸缩TextView
 */
public class ExpandableTextView extends TextView {

    /**
     * 最多显示的行数
     */
    int mostLines;
    /**
     * 收缩时的高度
     */
    int collapsedHeight;
    /**
     * 展开时的高度
     */
    int expandedHeight;
    /**
     * 动画时长
     */
    long animationDuration = 200;
    /**
     * 显示的宽度
     */
    private int measuredWidth;
    /**
     * 是否展开
     */
    boolean expanded;
    /**
     * 动画状态
     */
    boolean animating;
    /**
     * 是否已经测量过
     */
    private boolean measured;
    /**
     * 监听
     */
    private StateChangeListener stateChangeListener;

    /**
     * -1 never equals a real line count, so the first onDraw with a line listener set always
     * reports.
     */
    private int lastLineCount = -1;

    private LineChangeListener lineChangeListener;

    /**
     * 动画
     */
    private ExpandAnimation animation;

    public ExpandableTextView(Context context) {
        super(context);
        init(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs) {
        expanded = false;
        mostLines = 3;
    }

    /**
     * 设置最多显示几行
     */
    public void setMostLines(int lines) {
        // Values below 1 are ignored and the previous limit stays.
        if (lines < 1) {
            return;
        }
        mostLines = lines;
        if (measured) {
            // For 5 lines of 40 px with mostLines 3 this gives expanded 200 and collapsed 120, and
            // for 2 lines both heights become 80.
            final int lineCount = getLineCount();
            if (lineCount == 0) {
                expandedHeight = 0;
                collapsedHeight = 0;
            } else {
                expandedHeight = lineCount * getLineHeight();
                collapsedHeight = Math.min(lineCount, mostLines) * getLineHeight();
            }
            // When expanded, only the stored heights change and the current height is kept.
            if (!expanded) {
                this.setMaxLines(lines);
                applyHeight(collapsedHeight);
            }
        }
    }

    public int getMostLines() {
        return mostLines;
    }

    /**
     * 设置文字
     */
    @Override
    public void setText(CharSequence sequence, BufferType type) {
        super.setText(sequence, type);
        // Before the first measure there are no heights to update, and onMeasure records them
        // later.
        if (measured) {
            final int lineCount = getLineCount();
            if (lineCount == 0) {
                expandedHeight = 0;
                collapsedHeight = 0;
            } else {
                expandedHeight = lineCount * getLineHeight();
                collapsedHeight = Math.min(lineCount, mostLines) * getLineHeight();
            }
            applyHeight(expanded ? expandedHeight : collapsedHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs once: the uncapped result is the expanded height, and re-measuring after capping to
        // mostLines gives the collapsed height.
        if (!measured) {
            measuredWidth = getMeasuredWidth();
            expandedHeight = getMeasuredHeight();
            super.setMaxLines(mostLines);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            collapsedHeight = getMeasuredHeight();
            measured = true;
            // From here the layout params hold a fixed width and height, so later size changes go
            // through applyHeight.
            applyHeight(expanded ? expandedHeight : collapsedHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lineChangeListener != null) {
            int lineCount = getLineCount();
            // The listener is only called when the count differs from the last one reported.
            if (lineCount != lastLineCount) {
                lastLineCount = lineCount;
                lineChangeListener.onLineChange(lastLineCount);
            }

        }

    }

    /**
     * 切换状态
     */
    public void toggle() {
        toggle(true);
    }

    /**
     * 切换状态，animate 表示是否启动动画
     */
    public void toggle(boolean animate) {
        if (expanded) {
            collapse(animate);
        } else {
            expand(animate);
        }
    }

    /**
     * 展开
     */
    public void expand(boolean animate) {
        // Requests made while an animation runs are dropped.
        if (animating) {
            return;
        }
        if (animate) {
            animating = true;
            if (animation == null) {
                animation = new ExpandAnimation(this);
            }
            // The animation gets the state before the change, because expanded is set to the
            // target right after it starts.
            animation.setStartExpanded(expanded);
            startAnimation(animation);
        } else {
            // Without animation the cap is lifted and listeners are told at once.
            this.setMaxLines(Integer.MAX_VALUE);
            notifyStateChange(true);
        }
        // expanded holds the target state even while the animation still runs, and the end
        // listener reads it.
        expanded = true;
    }

    /**
     * 收缩
     */
    public void collapse(boolean animate) {
        if (animating) {
            return;
        }
        if (animate) {
            animating = true;
            if (animation == null) {
                animation = new ExpandAnimation(this);
            }
            animation.setStartExpanded(expanded);
            startAnimation(animation);
        } else {
            // Restores the collapsed line cap immediately.
            this.setMaxLines(mostLines);
            notifyStateChange(false);
        }
        expanded = false;
    }

    public ExpandableTextView setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
        return this;
    }

    public ExpandableTextView setLineChangeListener(LineChangeListener lineChangeListener) {
        this.lineChangeListener = lineChangeListener;
        return this;
    }

    /**
     * Sets the state without recomputing heights or notifying listeners, clears any pending
     * animation flag, and lifts the line cap whatever value is passed.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        this.animating = false;
        this.setMaxLines(Integer.MAX_VALUE);
    }

    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }

    /**
     * Needs layout params from a parent, and keeps the width from the first measure.
     */
    private void applyHeight(int height) {
        final ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = measuredWidth;
        layoutParams.height = height;
        this.setLayoutParams(layoutParams);
    }

    /**
     * With no listener set the change is silent.
     */
    final void notifyStateChange(boolean expand) {
        if (null != stateChangeListener) {
            if (expand) {
                stateChangeListener.onExpand(this);
            } else {
                stateChangeListener.onCollapse(this);
            }
        }
    }

    static class ExpandAnimationListener implements Animation.AnimationListener {

        final ExpandableTextView textView;

        ExpandAnimationListener(ExpandableTextView textView) {
            this.textView = textView;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Also set by expand and collapse before starting, so the flag is up for the whole
            // run.
            textView.animating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            textView.animating = false;
            // Collapsing applies the mostLines cap only after the animation, so the full text
            // stays drawn while shrinking.
            if (!textView.expanded) {
                textView.setMaxLines(textView.mostLines);
                textView.notifyStateChange(false);
            } else {
                textView.notifyStateChange(true);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

    }

    /**
     * 行数变化监听
     */
    public interface LineChangeListener {

        /**
         * Receives the line count seen in the latest draw.
         */
        void onLineChange(int newLineCount);
    }

    public interface StateChangeListener {
        /**
         * 已收缩
         */
        void onCollapse(ExpandableTextView textView);

        /**
         * 已展开
         */
        void onExpand(ExpandableTextView textView);
    }
}
