/*
 * Long-press callback that gives the pressed view together with its adapter position.
 */
package cn.rallevex.stockmanager.listener;

import android.view.View;

/**RecyclerView通用的长按回调*/
public interface LongItemClickLisenter  {

    void longItemClick(View v, int position);

}
