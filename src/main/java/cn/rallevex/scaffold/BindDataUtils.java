/*
 * Pushes list data into a RecyclerView's adapter and loads images into ImageViews, skipping the
 * work when the view's Activity is already finishing. The three list setters each unwrap a
 * different adapter shape: a direct adapter, a RecyclerAdapterWithHF1 wrapper whose mAdapter holds
 * the real list adapter, and a RecyclerAdapterWithHF wrapper around the audit adapter. When the
 * adapter does not match, an IllegalStateException is thrown only if BaseApplication reports
 * istest(); otherwise the call does nothing.
 */
package cn.rallevex.scaffold;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.adapter.BaseListRecyclerViewAdapter;
import cn.rallevex.scaffold.manage.adapter.GoodsAuditSubAdapter;
import cn.rallevex.scaffold.manage.adapter.SearchCreateGoodsAdapter;

import com.bumptech.glide.Glide;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF1;
import com.jd.appbase.app.BaseApplication;

import java.util.List;

/**
 * 数据绑定工具类
 */
public class BindDataUtils {

    /**
     * 绑定RecyclerView的数据源
     * 
     * @param recyclerView
     * @param data
     */
	@SuppressWarnings("rawtypes")
	public static void setItems(RecyclerView recyclerView, List data) {
		
		// A finishing Activity is skipped so no data reaches views being torn down; a context that
		// is not an Activity always proceeds.
		Context context = recyclerView.getContext();
		if(context instanceof Activity) {
			if(((Activity) context).isFinishing()) return;
		}
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

		// The checks run in order, so an adapter matching more than one type takes the first
		// branch; instanceof is false for null, so a missing adapter falls through to the else
		// branch.
		if (adapter != null && adapter instanceof BaseListRecyclerViewAdapter) {
            ((BaseListRecyclerViewAdapter) adapter).setData(data);
        }else if (adapter != null&& adapter instanceof SearchCreateGoodsAdapter){
			((SearchCreateGoodsAdapter) adapter).setData(data);
		}else if (adapter != null&& adapter instanceof GoodsAuditSubAdapter){
			((GoodsAuditSubAdapter) adapter).setData(data);
		} else {
            // Outside test mode a missing or unknown adapter leaves the list unchanged.
            if (BaseApplication.getInstance().istest()) {
                throw new IllegalStateException("RecyclerView's adapter is null or not BaseListRecyclerViewAdapter!");
            }
        }
	}

	/*列表加载中类adapter*/
	@SuppressWarnings("rawtypes")
	public static void setListItemts(RecyclerView recyclerView, List data) {
		Context context = recyclerView.getContext();
		if(context instanceof Activity) {
			if(((Activity) context).isFinishing()) return;
		}
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
		// A null adapter returns here without throwing, even in test mode, unlike setItems.
		if (adapter != null) {
			if (adapter != null && adapter instanceof RecyclerAdapterWithHF1) {
				// The data goes to the wrapper's inner mAdapter, which must be a
				// BaseListRecyclerViewAdapter.
				if (((RecyclerAdapterWithHF1) adapter).mAdapter != null && ((RecyclerAdapterWithHF1) adapter).mAdapter instanceof BaseListRecyclerViewAdapter) {
					((BaseListRecyclerViewAdapter) ((RecyclerAdapterWithHF1) adapter).mAdapter).setData(data);
				} else {
					if (BaseApplication.getInstance().istest()) {
						throw new IllegalStateException("RefreshLoadMoreRecycleView's adapter is null or not BaseListRecyclerViewAdapter!");
					}
				}
			}else{
				if (BaseApplication.getInstance().istest()) {
					throw new IllegalStateException("RefreshLoadMoreRecycleView's adapter is null or not BaseListRecyclerViewAdapter!");
				}
			}
		}
	}
	
    /**
     * Loads imgUrl with Glide, using drawable as both the placeholder and the error image; a null
     * or empty URL shows drawable directly without a request.
     */
    public static void bindImg(ImageView imageView, String imgUrl, Drawable drawable,boolean isCenterCrop) {
    	Context context = getContext(imageView);
    	if(context == null){
    		return;
    	}
    	if(!TextUtils.isEmpty(imgUrl)){
    		Glide.with(context).load(imgUrl).placeholder(drawable).error(drawable).into(imageView);
    	}else{
    		imageView.setImageDrawable(drawable);
    	}
    }

    /**
     * Returns null for a null view or a finishing Activity, which makes bindImg return early; for
     * any other context it returns the application instance, so Glide is bound to the application
     * rather than to the view.
     */
    private static Context getContext(View view) {
		if(view == null) return null;
		Context context = view.getContext();
		if(context instanceof Activity){
			return ((Activity) context).isFinishing() ? null : context;
		}else{
			return SSApplication.getInstance();
		}
	}

	/*商品合单审核adapter*/
	@SuppressWarnings("rawtypes")
	public static void setAuditItems(RecyclerView recyclerView, List data) {
		Context context = recyclerView.getContext();
		if(context instanceof Activity) {
			if(((Activity) context).isFinishing()) return;
		}
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

		// Only the RecyclerAdapterWithHF wrapper type is checked; its mAdapter is then cast
		// straight to GoodsAuditSubAdapter.
		if (adapter != null && adapter instanceof RecyclerAdapterWithHF) {
			((GoodsAuditSubAdapter) ((RecyclerAdapterWithHF) adapter).mAdapter).setData(data);
        } else {
            if (BaseApplication.getInstance().istest()) {
                throw new IllegalStateException("RecyclerView's adapter is null or not BaseListRecyclerViewAdapter!");
            }
        }
	}

}
