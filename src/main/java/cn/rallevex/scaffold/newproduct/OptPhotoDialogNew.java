/*
 * Bottom-anchored dialog offering three photo sources and a cancel entry. A tap dismisses the
 * dialog and reports the chosen code to the listener. The visibility of the third entry can be set
 * before or after the view exists.
 */
package cn.rallevex.scaffold.newproduct;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.OnItemClickListener;

/**
 * 选图方式：0 拍照，1 从相册选择，2 从图库选择（可隐藏）
 */
public class OptPhotoDialogNew extends Dialog {

    private final OnItemClickListener listener;
    /**
     * Kept so that a value set before onCreate is applied when the view is built.
     */
    private int hibootAlbumVisibility = android.view.View.VISIBLE;

    public OptPhotoDialogNew(Context context, OnItemClickListener listener) {
        super(context, R.style.CommonDialogStyle);
        this.listener = listener;
    }

    /**
     * If called before onCreate, findViewById finds nothing and only the stored value changes;
     * after onCreate, the view changes at once.
     */
    public void setHibootAlbumVisibility(int visibility) {
        hibootAlbumVisibility = visibility;
        TextView album = findViewById(R.id.tv_photo_hiboot_album);
        if (album != null) {
            album.setVisibility(visibility);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_opt_photo_new);
        Window window = getWindow();
        if (window != null) {
            // The dialog is anchored to the bottom edge and stretched to full width, with its
            // height wrapping the content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.tv_photo_camera).setOnClickListener(v -> choose(0));
        findViewById(R.id.tv_photo_album).setOnClickListener(v -> choose(1));
        TextView hibootAlbum = findViewById(R.id.tv_photo_hiboot_album);
        hibootAlbum.setVisibility(hibootAlbumVisibility);
        hibootAlbum.setOnClickListener(v -> choose(2));
        findViewById(R.id.tv_photo_cancel).setOnClickListener(v -> dismiss());
    }

    private void choose(int type) {
        // Dismisses first, then calls back, so the dialog is already closing when the listener
        // runs; a null listener just closes it.
        dismiss();
        if (listener != null) {
            listener.onClick(type);
        }
    }
}
