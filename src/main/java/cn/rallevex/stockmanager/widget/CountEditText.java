/*
 * Builds a horizontal minus / number field / plus control in code and keeps an int count inside
 * [minCount, maxCount]. Taps go through add and minus, and typed text goes through the TextWatcher
 * into input. Each path first asks the optional CountInterceptListener, then steps or clamps
 * count, redraws the field with showCount and reports through notifyCount. showCount raises
 * settingText around its own setText, so the watcher ignores text the code writes and input never
 * re-enters itself.
 */
package cn.rallevex.stockmanager.widget;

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
 * 数量加减输入框：减号、数量输入框、加号。
 * 数量限制在 [min, max] 内；用户改动（加、减、输入）后回调 listener，setCount 不回调。
 */
public class CountEditText extends LinearLayout {

    /** 数量改变的回调（旧写法），与 CountHandleEditTextListener 同一回调 */
    public interface UpdateCountListener extends CountHandleEditTextListener {
        void setUpdateCountChanger(int count);

        /**
         * Older callers implement setUpdateCountChanger; this default routes the shared callback
         * to it, so either interface can be passed to setListener.
         */
        @Override
        default void countChangeInterface(int count) {
            setUpdateCountChanger(count);
        }
    }

    /**
     * 改动前的拦截：mode 0 加（count 为当前数量），1 减（count 为当前数量），2 输入（count 为输入的数量）；
     * 返回 true 不改动
     */
    public interface CountInterceptListener {
        boolean intercept(int mode, int count);
    }

    public static final int MODE_ADD = 0;
    public static final int MODE_MINUS = 1;
    public static final int MODE_INPUT = 2;

    private final TextView minusTv;
    private final EditText countEt;
    private final TextView addTv;
    private int count;
    private int minCount = 0;
    private int maxCount = Integer.MAX_VALUE;
    /** 为 true 时加减直接到上限/下限 */
    private boolean skipStep;
    /**
     * True only while showCount writes the field; the TextWatcher checks it so redrawing the count
     * is not read back as user input.
     */
    private boolean settingText;
    private CountHandleEditTextListener listener;
    /**
     * Optional veto consulted before each add, minus or input change; null means no check.
     */
    private CountInterceptListener mListener;

    public CountEditText(Context context) {
        this(context, null);
    }

    public CountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minusTv = new TextView(context);
        minusTv.setText("-");
        minusTv.setGravity(Gravity.CENTER);
        countEt = new EditText(context);
        countEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        countEt.setGravity(Gravity.CENTER);
        countEt.setMinEms(2);
        addTv = new TextView(context);
        addTv.setText("+");
        addTv.setGravity(Gravity.CENTER);
        addView(minusTv);
        addView(countEt);
        addView(addTv);
        minusTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                minus();
            }
        });
        addTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                add();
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
                if (settingText) {
                    return;
                }
                input(s.toString());
            }
        });
        // Shows the starting count of 0; settingText keeps this write from reaching input.
        showCount();
    }

    private void input(String text) {
        int value;
        // An emptied field counts as minCount. Because that already equals the clamped value, the
        // field stays empty rather than being rewritten, while count still drops to the minimum.
        if (TextUtils.isEmpty(text)) {
            value = minCount;
        } else {
            try {
                value = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                // Text that is not a valid int, such as digits beyond the int range, is taken as
                // maxCount.
                value = maxCount;
            }
        }
        // A veto restores the field to the unchanged count, undoing the typed text.
        if (mListener != null && mListener.intercept(MODE_INPUT, value)) {
            showCount();
            return;
        }
        // Example with range [1, 10] and count 3: typing 25 gives fixed 10. Count becomes 10, and
        // the field is rewritten to 10 because fixed differs from value. The listener is told
        // because 10 differs from 3.
        int fixed = Math.max(minCount, Math.min(maxCount, value));
        boolean changed = fixed != count;
        count = fixed;
        if (fixed != value) {
            showCount();
        }
        if (changed) {
            notifyCount();
        }
    }

    /**
     * 加一（跳步时直接到上限）
     */
    public void add() {
        // The interceptor sees the count before the change; returning true leaves count and field
        // untouched.
        if (mListener != null && mListener.intercept(MODE_ADD, count)) {
            return;
        }
        if (count >= maxCount) {
            return;
        }
        // With count 3 and max 10, a step gives 4, while skipStep jumps straight to 10.
        count = skipStep ? maxCount : count + 1;
        showCount();
        notifyCount();
    }

    /**
     * 减一（跳步时直接到下限）
     */
    public void minus() {
        if (mListener != null && mListener.intercept(MODE_MINUS, count)) {
            return;
        }
        if (count <= minCount) {
            return;
        }
        // The guard above stops at minCount; with skipStep a single tap lands on minCount
        // directly.
        count = skipStep ? minCount : count - 1;
        showCount();
        notifyCount();
    }

    private void notifyCount() {
        if (listener != null) {
            listener.countChangeInterface(count);
        }
    }

    /**
     * The cursor is moved to the end after rewriting, so further typing appends.
     */
    private void showCount() {
        settingText = true;
        countEt.setText(String.valueOf(count));
        countEt.setSelection(countEt.getText().length());
        settingText = false;
    }

    /**
     * Writes count and the field without clamping to the range and without calling the listener or
     * the interceptor.
     */
    public void setCount(int count) {
        this.count = count;
        showCount();
    }

    public int getCount() {
        return count;
    }

    /**
     * Only stores the bounds; the current count is not re-clamped until the next add, minus or
     * input.
     */
    public void setRange(int min, int max) {
        this.minCount = min;
        this.maxCount = max;
    }

    public void setMaxCount(int max) {
        this.maxCount = max;
    }

    public void setSkipStep(boolean skipStep) {
        this.skipStep = skipStep;
    }

    public void setListener(CountHandleEditTextListener listener) {
        this.listener = listener;
    }

    public void setmListener(CountInterceptListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 加、减和输入都可用/不可用
     */
    public void setEnable(boolean enable) {
        minusTv.setEnabled(enable);
        addTv.setEnabled(enable);
        countEt.setEnabled(enable);
    }

    /**
     * 输入框是否可输入（加减不受影响）
     */
    public void setEditTextEnable(boolean enable) {
        // Without focus the keyboard cannot edit the field, while plus and minus still change it
        // through showCount.
        countEt.setFocusable(enable);
        countEt.setFocusableInTouchMode(enable);
        countEt.setCursorVisible(enable);
    }

    public void requestFocusManual() {
        countEt.requestFocus();
        countEt.setSelection(countEt.getText().length());
    }

    public EditText getEditText() {
        return countEt;
    }
}
