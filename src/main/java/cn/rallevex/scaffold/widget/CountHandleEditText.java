/*
 * Lays out a minus label, a numeric EditText and a plus label in a row, and keeps one clamped
 * count shared by all three. Button taps and typed text both go into changeCount. It clamps to the
 * range, rewrites the field and notifies the listener only when the value actually changed.
 * setCount takes the same clamp and display path without notifying. The updating flag stops the
 * programmatic text change in showCount from being taken as user input.
 */
package cn.rallevex.scaffold.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.listener.CountHandleEditTextListener;

/**
 * 数量加减框：“-”、数量、“+”，数量限定在 setRange 的范围内，变化时回调 CountHandleEditTextListener。
 * setSkipStep(true) 时“-”直接减到最小、“+”直接加到最大。
 */
public class CountHandleEditText extends LinearLayout {
    private final EditText countEt;
    private int min = 0;
    private int max = Integer.MAX_VALUE;
    /**
     * Within [min, max] after every setCount or changeCount; starts at 0.
     */
    private int count;
    private boolean skipStep;
    private CountHandleEditTextListener listener;
    /**
     * True only while showCount writes the field, so afterTextChanged ignores that write instead
     * of re-entering changeCount.
     */
    private boolean updating;

    public CountHandleEditText(Context context) {
        this(context, null);
    }

    public CountHandleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView minusTv = new TextView(context);
        minusTv.setText("-");
        minusTv.setGravity(Gravity.CENTER);
        countEt = new EditText(context);
        countEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        countEt.setGravity(Gravity.CENTER);
        TextView plusTv = new TextView(context);
        plusTv.setText("+");
        plusTv.setGravity(Gravity.CENTER);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        addView(minusTv, new LayoutParams(size, size));
        addView(countEt, new LayoutParams(size * 2, LayoutParams.WRAP_CONTENT));
        addView(plusTv, new LayoutParams(size, size));
        minusTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A step below min is clamped back to min. At the lower bound the tap changes
                // nothing and fires no callback.
                changeCount(skipStep ? min : count - 1);
            }
        });
        plusTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCount(skipStep ? max : count + 1);
            }
        });
        countEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored and count is left unchanged, so the user can clear the
                // field and type a new number.
                if (updating || TextUtils.isEmpty(s)) {
                    return;
                }
                try {
                    changeCount(Integer.parseInt(s.toString()));
                } catch (NumberFormatException e) {
                    // Reached, for example, when the digits exceed the int range. Any text that
                    // Integer.parseInt rejects is treated as the maximum.
                    changeCount(max);
                }
            }
        });
    }

    /**
     * Only stores the bounds. The current count is not re-clamped until the next setCount or
     * changeCount.
     */
    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public void setSkipStep(boolean skipStep) {
        this.skipStep = skipStep;
    }

    public void setListener(CountHandleEditTextListener listener) {
        this.listener = listener;
    }

    /**
     * 设置显示的数量（不回调）
     */
    public void setCount(int count) {
        this.count = Math.max(min, Math.min(max, count));
        showCount();
    }

    public int getCount() {
        return count;
    }

    private void changeCount(int newCount) {
        // Clamps to the range. For example, with a range of 1 to 10, typing 25 gives 10, and minus
        // at 1 asks for 0 and gets 1.
        int bounded = Math.max(min, Math.min(max, newCount));
        boolean changed = bounded != count;
        count = bounded;
        showCount();
        if (changed && listener != null) {
            listener.countChangeInterface(count);
        }
    }

    private void showCount() {
        String text = String.valueOf(count);
        // Identical text is not rewritten, so the cursor stays put and the watcher does not fire
        // needlessly. Text like "05" differs from "5" and is rewritten.
        if (!text.equals(countEt.getText().toString())) {
            updating = true;
            countEt.setText(text);
            // Puts the cursor after the last digit once the text has been rewritten.
            countEt.setSelection(text.length());
            updating = false;
        }
    }
}
