/*
 * LinearLayout that remembers the tallest height it has received and keeps measuring its children
 * at that height. When the parent offers less, for example while the soft keyboard is open, the
 * content keeps its full size. initialize sets a 200 dp threshold and registers a
 * KeyboardLayoutListener for this layout, which is built with a reference to the layout.
 */
package cn.talvador.playercommunity.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 键盘是否显示 布局变化的监控器
 * @see #setOnKeyboardStateChangeListener(cn.talvador.playercommunity.lib.ui.KeyboardAwareLayout.OnKeyboardStateChangeListener)
 */
public class KeyboardAwareLayout extends LinearLayout {

    private int largestHeight;

    int keyboardThreshold;

    OnKeyboardStateChangeListener keyboardStateListener;


    int currentHeight;

    /**
     * 键盘显示隐藏状态的监听器
     */
    public interface OnKeyboardStateChangeListener {
        /**
         * 键盘显示出来时调用
         * @param keyboardHeight 键盘所占的像素高度
         */
        void onKeyboardShown(int keyboardHeight);

        /**
         * 键盘隐藏时调用
         */
        void onKeyboardHidden();
    }


    public KeyboardAwareLayout(Context context) {
        super(context);
        initialize();
    }

    public KeyboardAwareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public KeyboardAwareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        float dp = getContext().getResources().getDisplayMetrics().density;
        // 200 dp converted to pixels and rounded: a density of 3 gives 600.
        this.keyboardThreshold = (int) (dp * 200 + 0.5F);

        // 注册布局变化的监听器
        addOnLayoutChangeListener(new KeyboardLayoutListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // currentHeight records the height offered in this pass, before it is replaced by the
        // remembered one.
        currentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Example: with largestHeight 1920 and 1100 offered, children are measured at 1920 with
        // the same mode; an offer of at least largestHeight passes through unchanged.
        int newHeightSpec = largestHeight > currentHeight ? MeasureSpec.makeMeasureSpec(
                largestHeight, MeasureSpec.getMode(heightMeasureSpec)) : heightMeasureSpec;


        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // largestHeight only ever grows, so a later larger size raises it and smaller sizes are
        // ignored.
        if (largestHeight < h) {
            largestHeight = h;
        }
    }

    /**
     * Holds a single listener; setting another replaces the first, and null removes it.
     */
    public void setOnKeyboardStateChangeListener(OnKeyboardStateChangeListener listener) {
        this.keyboardStateListener = listener;
    }

}
