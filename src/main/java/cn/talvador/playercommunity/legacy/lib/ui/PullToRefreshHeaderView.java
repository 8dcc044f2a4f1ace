/*
 * Builds a centred row in code: a small ProgressBar and a TextView with 16 dp of vertical padding.
 * Its height is set by the list rather than its content: OverScrollListView writes visibleHeight
 * and requests layout, and onMeasure reports that height while recording the natural one in
 * contentHeight.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Refresh header of OverScrollListView: a spinner and a state text. It is as tall as the list
 * pulls it open (visibleHeight); contentHeight is its natural height.
 */
public class PullToRefreshHeaderView extends LinearLayout {

    String pullText = "下拉刷新";
    String releaseText = "松开刷新";
    String refreshText = "正在刷新...";
    String finishText = "刷新完成";
    /**
     * Starts at 0, so the header is hidden until a pull or a refresh opens it.
     */
    int visibleHeight;
    int contentHeight;
    private final ProgressBar progressBar;
    private final TextView textView;

    public PullToRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        textView.setPadding(padding / 2, 0, 0, 0);
        addView(textView);
    }

    void show(String text, boolean busy) {
        textView.setText(text);
        progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    /**
     * Each setter takes effect the next time the list calls show with that text.
     */
    public void setPullText(String pullText) {
        this.pullText = pullText;
    }

    public void setReleaseText(String releaseText) {
        this.releaseText = releaseText;
    }

    public void setRefreshText(String refreshText) {
        this.refreshText = refreshText;
    }

    public void setFinishText(String finishText) {
        this.finishText = finishText;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced with UNSPECIFIED so the content always measures at
        // its natural height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        contentHeight = getMeasuredHeight();
        // For example, with a natural height of 150 and visibleHeight 60, the header is 60 px tall
        // and its content is cut off.
        setMeasuredDimension(getMeasuredWidth(), visibleHeight);
    }
}
