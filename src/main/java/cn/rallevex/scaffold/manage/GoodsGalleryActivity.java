/*
 * Screen that searches standard product images by name and lets the user pick several of them. A
 * search fills imageUrls from the server, and taps toggle urls in and out of selectedUrls.
 * GalleryAdapter draws imageUrls and marks the selected ones. Confirm joins the picks with commas,
 * returns them and finishes. The click handlers, the request callback and the adapter all share
 * both lists, so each change is followed by notifyDataSetChanged.
 */
package cn.rallevex.scaffold.manage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.manage.entity.StandardImgResult;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线图库：按商品名称搜标准商品图片，选中的图片以逗号分隔的 urlResult 带回（结果码 8988）
 */
public class GoodsGalleryActivity extends BaseActivity {

    private EditText searchEt;
    private GridView galleryGV;
    /**
     * Current search results in display order; grid positions index into this list.
     */
    private final List<String> imageUrls = new ArrayList<>();
    /**
     * Picked urls in tap order, which becomes the order of the joined result.
     */
    private final List<String> selectedUrls = new ArrayList<>();
    private GalleryAdapter galleryAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_goods_gallery;
    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("在线图库");
    }

    @Override
    public void init() {
        searchEt = findViewById(R.id.gallerySearchEt);
        galleryGV = findViewById(R.id.galleryGV);
        galleryAdapter = new GalleryAdapter();
        galleryGV.setAdapter(galleryAdapter);
    }

    @Override
    public void setListenerForWidget() {
        findViewById(R.id.gallerySearchTv).setOnClickListener(v -> {
            // Trimmed first, so a name made only of spaces counts as empty and sends no request.
            String skuName = searchEt.getText().toString().trim();
            if (TextUtils.isEmpty(skuName)) {
                AlertToast("请输入商品名称");
                return;
            }
            queryStandardImg(skuName);
        });
        galleryGV.setOnItemClickListener((parent, view, position, id) -> {
            // Toggles by url value. If the same url appears twice in the results, both cells show
            // as picked, and one tap clears both.
            String url = imageUrls.get(position);
            if (selectedUrls.contains(url)) {
                selectedUrls.remove(url);
            } else {
                selectedUrls.add(url);
            }
            galleryAdapter.notifyDataSetChanged();
        });
        findViewById(R.id.galleryConfirmTv).setOnClickListener(v -> {
            if (selectedUrls.size() == 0) {
                AlertToast("请选择图片");
                return;
            }
            Intent intent = new Intent();
            // For example, picking a and then b gives "a,b".
            intent.putExtra("urlResult", TextUtils.join(",", selectedUrls));
            // Returned with result code 8988.
            setResult(8988, intent);
            finish();
        });
    }

    private void queryStandardImg(String skuName) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryStandardImg(skuName), StandardImgResult.class, new HttpRequestCallBack<StandardImgResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(StandardImgResult result) {
                hideProgressDialog();
                if (result != null && result.code == 0) {
                    // A successful search replaces the results and drops all earlier picks, so no
                    // selection points at a url that is no longer shown.
                    imageUrls.clear();
                    selectedUrls.clear();
                    // A null result list leaves the grid empty and triggers the not-found toast.
                    if (result.result != null) {
                        imageUrls.addAll(result.result);
                    }
                    galleryAdapter.notifyDataSetChanged();
                    if (imageUrls.size() == 0) {
                        AlertToast("没有找到图片");
                    }
                } else {
                    // A failing code keeps the old results and picks on screen.
                    AlertToast(result == null ? "网络请求失败" : result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    /**
     * Reads the outer activity's lists directly and holds no data of its own.
     */
    private class GalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return imageUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; each bind sets both the image and the check mark, so
            // nothing carries over from the cell's previous row.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_gallery, parent, false);
            }
            String url = imageUrls.get(position);
            GlideImageLoader.getInstance().displayImage(url, R.mipmap.ic_default_goods_img, (ImageView) convertView.findViewById(R.id.galleryImgIv));
            convertView.findViewById(R.id.galleryCheckIv).setVisibility(selectedUrls.contains(url) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
