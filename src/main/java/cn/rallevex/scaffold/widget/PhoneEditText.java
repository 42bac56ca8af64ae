/*
 * EditText that, with formatting turned on, rewrites its text after each change into 3-4-4 groups
 * of digits separated by spaces. A flag keeps the rewrite from re-triggering itself, and
 * getPhoneText strips the spaces back out.
 */
package cn.rallevex.scaffold.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 手机号输入框：deleteSpace 为 false 时按 3-4-4 加空格显示手机号（最多 11 位数字），getPhoneText 返回去掉空格的内容
 */
public class PhoneEditText extends AppCompatEditText {

    /**
     * Default true, so no formatting happens until setDeleteSpace(false) is called.
     */
    private boolean deleteSpace = true;
    /**
     * Set around the rewrite, because replacing the Editable fires afterTextChanged again on the
     * same watcher.
     */
    private boolean formatting;

    public PhoneEditText(Context context) {
        super(context);
        init();
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (deleteSpace || formatting) {
                    return;
                }
                // Spaces are removed first so the grouping is rebuilt from scratch after every
                // insert or delete.
                String digits = s.toString().replace(" ", "");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // A space goes before the 4th and 8th characters: "13812345678" becomes "138
                    // 1234 5678".
                    if (i == 3 || i == 7) {
                        sb.append(' ');
                    }
                    sb.append(digits.charAt(i));
                }
                // The rewrite happens only when the text differs, which stops the watcher from
                // looping and leaves the cursor alone when nothing changes.
                if (!sb.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), sb.toString());
                    formatting = false;
                }
            }
        });
    }

    /**
     * true：按原样输入账号；false：按手机号格式加空格
     */
    public void setDeleteSpace(boolean deleteSpace) {
        this.deleteSpace = deleteSpace;
    }

    /**
     * 手机号输入时限制为 11 位数字加 2 个空格
     */
    public void setFilter() {
        // 13 = 11 digits + 2 spaces. LengthFilter caps the length only and does not restrict the
        // input to digits.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
    }

    public String getPhoneText() {
        // Returns "" instead of null, and removes the display spaces so callers get the bare
        // number.
        return getText() == null ? "" : getText().toString().replace(" ", "").trim();
    }
}
