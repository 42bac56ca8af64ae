/*
 * Viewer that steps through a list of images one at a time and, when allowed, deletes the current
 * one. handleIntent reads the list, the start position and the delete flag. show keeps pos inside
 * the list and redraws. Each deletion sets modified, so goBack returns the shortened list with
 * result code 2.
 */
package cn.rallevex.scaffold.manage;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.newproduct.UpLoadImageBean;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.imageloader.GlideImageLoader;

import java.util.ArrayList;

/**
 * 查看大图：extras list（图片）、pos（当前位置）、flag（可删除）；删除后返回结果码 2 和剩下的 list
 */
public class ImageViewActivity extends BaseActivity {

    private ArrayList<UpLoadImageBean> list;
    private int pos;
    private boolean canDelete;
    private boolean modified;
    private ImageView imageView;
    private TextView indexTv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_image_view;
    }

    @Override
    protected void handleIntent(Intent intent) {
        list = intent.getParcelableArrayListExtra("list");
        if (list == null) {
            list = new ArrayList<>();
        }
        // Not checked here; show clamps it into range before use.
        pos = intent.getIntExtra("pos", 0);
        canDelete = intent.getBooleanExtra("flag", false);
    }

    @Override
    public void setTopTitle() {
        setTopTitle(getString(R.string.image_view_title));
        imageView = findViewById(R.id.iv_image_view);
        indexTv = findViewById(R.id.tv_image_view_index);
        // The delete action appears only when flag is true, and rightTextAction checks the same
        // flag again.
        if (canDelete) {
            setRightText(getString(R.string.image_view_delete));
        }
    }

    @Override
    public void init() {
        show();
    }

    @Override
    public void setListenerForWidget() {
        findViewById(R.id.tv_image_view_prev).setOnClickListener(v -> {
            if (pos > 0) {
                pos--;
                show();
            }
        });
        findViewById(R.id.tv_image_view_next).setOnClickListener(v -> {
            // Next stops at the last index, just as prev stops at 0.
            if (pos < list.size() - 1) {
                pos++;
                show();
            }
        });
    }

    private void show() {
        if (list.isEmpty()) {
            imageView.setImageDrawable(null);
            indexTv.setText("0/0");
            return;
        }
        // Clamps pos into 0..size-1; for example, pos 5 in a 3-image list becomes 2. This also
        // covers the case where the last image was just deleted.
        pos = Math.max(0, Math.min(pos, list.size() - 1));
        GlideImageLoader.getInstance().displayImage(list.get(pos).url, imageView);
        indexTv.setText((pos + 1) + "/" + list.size());
    }

    @Override
    protected void rightTextAction() {
        if (!canDelete || list.isEmpty()) {
            return;
        }
        // After removal, pos points at the following image, or one past the end if the last image
        // was removed; show then clamps it.
        list.remove(pos);
        modified = true;
        show();
    }

    @Override
    protected void goBack() {
        // Without deletions no result is set, so the caller gets no list back.
        if (modified) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("list", list);
            setResult(2, data);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through goBack, so deletions are returned on that path too.
        goBack();
    }
}
