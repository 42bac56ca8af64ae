/*
 * Two-button dialog that shows a SKU name and image. Callers set the name and url and then show
 * the dialog; onCreate reads both once, finds the views and wires each button to close the dialog
 * and then notify the listener.
 */
package cn.rallevex.scaffold.pickorderstore.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;

import com.jd.appbase.imageloader.GlideImageLoader;

/**
 * 取消已接商品的确认框：显示商品图和名称，左键取消接单，右键保留；点击后关闭
 */
public class DeleteSkuDialog extends Dialog {
    /**
     * May be null; each button then only closes the dialog.
     */
    private final DialogTwoBtnInterface listener;
    private String name;
    private String url;

    public DeleteSkuDialog(Context context, DialogTwoBtnInterface listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
    }

    /**
     * Must be set before the first show, because onCreate reads it only once; later calls do not
     * update the text.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Like the name, this is read only in onCreate, so it must be set before the dialog is first
     * shown.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_sku);
        ((TextView) findViewById(R.id.skuNameTv)).setText(name);
        // Passes ic_default_goods_img alongside the url and the ImageView to the image loader.
        GlideImageLoader.getInstance().displayImage(url, R.mipmap.ic_default_goods_img, (ImageView) findViewById(R.id.skuIconIv), 0);
        findViewById(R.id.leftBtn).setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so the callback sees it already
            // closed.
            dismiss();
            if (listener != null) {
                listener.leftBtnInterface();
            }
        });
        findViewById(R.id.rightBtn).setOnClickListener(v -> {
            // Mirrors the left button: closes first, then calls rightBtnInterface if a listener
            // exists.
            dismiss();
            if (listener != null) {
                listener.rightBtnInterface();
            }
        });
    }
}
