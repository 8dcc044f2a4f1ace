/*
 * Wraps an inflated EditText and a count TextView in a frame. It caps input at maxLength with a
 * length filter and shows how many characters remain once that number drops to the warning
 * threshold. The two-argument constructor reads attributes into fields, and init then applies them
 * to the inner views, so init must run after they are read. The widget registers itself as its own
 * EditText's text watcher, and only onTextChanged does any work.
 */
package cn.talvador.playercommunity.legacy.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.StyleableAttrs;

public class LimitNumberEditText extends FrameLayout implements TextWatcher {

    /**
     * The remaining-character count at or below which the counter appears.
     */
    private int warningThreshold = 15;

    /**
     * Stays Integer.MAX_VALUE when unset. That makes the length filter no real limit and keeps the
     * counter hidden for any practical text length.
     */
    private int maxLength = Integer.MAX_VALUE;
    private int lines;
    private int backgroundRes;
    private int textColorRes;
    private int textSizeRes;
    private int countTextSizeRes;
    private int countTextColorRes;
    private String hint;

    private EditText editText;
    private TextView countText;

    public LimitNumberEditText(Context context) {
        super(context);
        init(context);
    }

    public LimitNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index within the styleable array: 0 max length, 1 lines, 2 hint,
        // 3 background, 4 text size, 5 text color, 6 count text size, 7 count text color. Any that
        // are missing fall back to MAX_VALUE or 0.
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableAttrs.LimitNumberEditText);
        try {
            maxLength = a.getInteger(0, Integer.MAX_VALUE);
            lines = a.getInteger(1, 0);

            backgroundRes = a.getResourceId(3, 0);
            textColorRes = a.getResourceId(5, 0);
            textSizeRes = a.getResourceId(4, 0);
            countTextSizeRes = a.getResourceId(6, 0);
            countTextColorRes = a.getResourceId(7, 0);
            hint = a.getString(2);
        } finally {
            // Calling recycle in finally gives the TypedArray back even if a read throws; it must
            // not be used afterwards.
            a.recycle();
        }
        init(context);
    }

    public LimitNumberEditText(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        // This constructor does not read attributes, so init sees the default maxLength and every
        // resource id at 0.
        init(context);
    }

    private void init(Context context) {
        final View content = LinearLayout.inflate(context,
                R.layout.view_limit_number_edit_text, this);
        editText = (EditText) content.findViewById(R.id.limit_edit_text);
        countText = (TextView) content.findViewById(R.id.tv_count);

        editText.addTextChangedListener(this);
        // The filter is built once here from the current maxLength, and nothing shown updates it
        // later.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});

        if (lines > 0) {
            editText.setLines(lines);
        }
        // Text color is tested with != 0, while the other resource ids are tested with > 0; in
        // both tests an id of 0 means unset.
        if (textColorRes != 0) {
            editText.setTextColor(getResources().getColor(textColorRes));
        }
        if (textSizeRes > 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimension(textSizeRes));
        }
        if (backgroundRes > 0) {
            editText.setBackgroundResource(backgroundRes);
        }
        if (hint != null) {
            editText.setHint(hint);
        }
        if (countTextSizeRes > 0) {
            countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimension(countTextSizeRes));
        }
        if (countTextColorRes > 0) {
            countText.setTextColor(getResources().getColor(countTextColorRes));
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public CharSequence getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setHint(CharSequence text) {
        editText.setHint(text);
    }

    /**
     * Reports the inner EditText's token, so code that passes this widget's token to window calls
     * acts on the text field's window.
     */
    @Override
    public IBinder getWindowToken() {
        return editText.getWindowToken();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example with maxLength 140: at 130 characters, 10 remain, which is within 15, so the
        // counter shows "10". At 100 characters, 40 remain and the counter hides. Empty text
        // always hides it.
        if (!TextUtils.isEmpty(editText.getText()) && (maxLength - s.length() <= warningThreshold)) {
            countText.setVisibility(View.VISIBLE);
            countText.setText(String.valueOf(maxLength - s.length()));
        } else {
            countText.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
