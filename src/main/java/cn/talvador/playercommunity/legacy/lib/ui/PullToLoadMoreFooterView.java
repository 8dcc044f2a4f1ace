/*
 * Builds a centred row in code: a small ProgressBar, then a TextView, with 12 dp of vertical
 * padding. OverScrollListView chooses which of the four package-visible texts to show through
 * show, and busy decides whether the spinner is visible.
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
 * Load-more footer of OverScrollListView: a spinner and a state text; takes no room while GONE.
 */
public class PullToLoadMoreFooterView extends LinearLayout {

    String pullText = "上拉加载更多";
    String clickText = "点击加载更多";
    String releaseText = "松开加载更多";
    String loadingText = "正在加载...";
    private final ProgressBar progressBar;
    private final TextView textView;

    public PullToLoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        textView.setPadding(padding / 2, 0, 0, 0);
        addView(textView);
    }

    void show(String text, boolean busy) {
        textView.setText(text);
        // GONE rather than INVISIBLE, so the text centres on its own when idle.
        progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    void showLoading() {
        // Loading is the only state in which the spinner is shown.
        show(loadingText, true);
    }

    /**
     * The setters change only the stored text. The new value appears the next time the list calls
     * show with it.
     */
    public void setPullText(String pullText) {
        this.pullText = pullText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public void setReleaseText(String releaseText) {
        this.releaseText = releaseText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getVisibility() == GONE) {
            // Reporting 0 height keeps a disabled footer from leaving a blank row at the end of
            // the list; the width is kept.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
