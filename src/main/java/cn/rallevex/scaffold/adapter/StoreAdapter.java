/*
 * Lists stores by name in a RecyclerView and highlights the one whose stationId equals the station
 * id given at construction. The matching row shows the location icon and orange-toned text. Every
 * other row hides the icon and uses the dark text color, and the state icon is hidden on all rows.
 * Each row view is stretched to the screen width when its holder is created.
 */
package cn.rallevex.scaffold.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.entity.StoreInfo;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.ScreenUtils;

import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter {
    List<StoreInfo> storeList;
    LayoutInflater mInflater;
    /**
     * Station to highlight; -1 means no row is highlighted.
     */
    long currentStationId;

    public StoreAdapter(Context context, List<StoreInfo> tempList, long stationId) {
        BaseApplication baseApplication;
        this.storeList = tempList;
        this.currentStationId = stationId;
        baseApplication = BaseApplication.getInstance();
        // Rows are inflated through the application context.
        mInflater = LayoutInflater.from(baseApplication.getApplicationContext());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.layout_item_store, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MyViewHolder myHolder = (MyViewHolder) viewHolder;
        StoreInfo storeInfo = storeList.get(i);
        if (storeInfo != null) {
            myHolder.storeName.setText(storeInfo.stationName);
            myHolder.storeState.setVisibility(View.INVISIBLE);
            // Example: with currentStationId 12, a store whose stationId is 12 takes the else
            // branch, while stationId 7, or any store when the id is -1, takes this one. Both
            // branches set visibility and color, so a recycled holder never keeps another row's
            // highlight.
            if (currentStationId == -1 || currentStationId != storeInfo.stationId) {
                myHolder.locationImg.setVisibility(View.GONE);
                myHolder.storeName.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.txt_color_dark));
            } else {
                myHolder.locationImg.setVisibility(View.VISIBLE);
                myHolder.storeName.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_FE763A));
            }
        }
    }


    @Override
    public int getItemCount() {
        // Unlike the other adapters, this has no null check, so the list given to the constructor
        // must not be null.
        return storeList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView storeName;
        ImageView storeState;
        ImageView locationImg;

        public MyViewHolder(View view) {
            super(view);
            storeName = (TextView) view.findViewById(R.id.storeNameTv);
            storeState = (ImageView) view.findViewById(R.id.storeStateIv);
            locationImg = (ImageView) view.findViewById(R.id.locationImg);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The view is inflated without a parent, so it gets new layout params here, with its
            // width set to the full screen width.
            params.width = ScreenUtils.getScreenWidth();
            view.setLayoutParams(params);
        }
    }
}
