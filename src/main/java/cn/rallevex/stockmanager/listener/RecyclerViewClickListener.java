package cn.rallevex.stockmanager.listener;

import android.view.View;

public interface RecyclerViewClickListener {

    /**
     * An item of a RecyclerView was clicked.
     */
    void onItemClick(View view, int position);
}
