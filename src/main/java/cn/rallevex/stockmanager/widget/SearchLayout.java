/*
 * Search bar that inflates its layout into itself and binds a back icon, an input field, a clear
 * icon and a search button. The search button and the keyboard's search, done or enter key all
 * lead to search, which reads the trimmed text and passes it to the MyListener. The back icon
 * sends the BACK string through the same listener. inputEtFlag decides whether blank input is
 * dropped or still passed on.
 */
package cn.rallevex.stockmanager.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.listener.MyListener;

/**
 * 搜索栏：返回键、输入框、清除键、搜索键。
 * 点搜索或软键盘搜索时把输入内容回调给 listener；点返回时回调 "&back%"。
 */
public class SearchLayout extends LinearLayout {

    /** 返回键回调的内容 */
    public static final String BACK = "&back%";

    private final ImageView backIv;
    private final EditText inputEt;
    private final ImageView clearIv;
    private final TextView searchTv;
    private MyListener listener;
    /** 为 true 时输入为空不回调 */
    private boolean inputEtFlag = true;

    public SearchLayout(Context context) {
        this(context, null);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the inflated views inside this LinearLayout, so findViewById
        // below finds them on this view.
        LayoutInflater.from(context).inflate(R.layout.stock_layout_search, this, true);
        backIv = findViewById(R.id.search_back_iv);
        inputEt = findViewById(R.id.search_input_et);
        clearIv = findViewById(R.id.search_clear_iv);
        searchTv = findViewById(R.id.search_btn_tv);
        // The back icon starts hidden until setBackVisible shows it.
        backIv.setVisibility(GONE);
        backIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHandle(BACK);
                }
            }
        });
        clearIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empties the field; no callback is made.
                inputEt.setText("");
            }
        });
        searchTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions arrive with actionId set and the event may be null, while a hardware
                // enter key comes with an event. Only its key-down counts, so a key-up does not
                // trigger a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    // Returning true consumes the action, so the default handling for it does not
                    // run.
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        String text = getInputText();
        // Example: two spaces trim to empty. With the default flag true nothing is reported; with
        // false the listener receives an empty string.
        if (inputEtFlag && TextUtils.isEmpty(text)) {
            return;
        }
        if (listener != null) {
            listener.onHandle(text);
        }
    }

    public void setListener(MyListener listener) {
        this.listener = listener;
    }

    public void setInputHintMsg(String hint) {
        inputEt.setHint(hint);
    }

    public void setIsOnlyNumber(boolean onlyNumber) {
        // Replaces the whole input type, so any other flags the layout set on the field are
        // dropped.
        inputEt.setInputType(onlyNumber ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
    }

    public void setBackVisible(boolean visible) {
        backIv.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 输入框是否可编辑；不可编辑时点击仍会传给输入框的点击监听
     */
    public void setInputEtEdit(boolean editable) {
        inputEt.setFocusable(editable);
        inputEt.setFocusableInTouchMode(editable);
        inputEt.setCursorVisible(editable);
    }

    /**
     * 为 false 时输入为空也回调，由调用方提示
     */
    public void setInputEtFlag(boolean flag) {
        this.inputEtFlag = flag;
    }

    public void setInputText(String text) {
        inputEt.setText(text);
        // A null text empties the field; the cursor is moved to the end only for non-null text.
        if (text != null) {
            inputEt.setSelection(inputEt.getText().length());
        }
    }

    public String getInputText() {
        return inputEt.getText().toString().trim();
    }

    public EditText getEditText() {
        return inputEt;
    }
}
