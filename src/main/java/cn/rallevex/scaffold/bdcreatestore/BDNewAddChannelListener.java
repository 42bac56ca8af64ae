/*
 * Callback for inserting a channel entry, passing the clicked view, its channel info and list
 * position.
 */
package cn.rallevex.scaffold.bdcreatestore;

import android.view.View;

import cn.rallevex.scaffold.entity.BDNewAddChannelInfo;

/**
 * 插入小编码
 */
public interface BDNewAddChannelListener {
    void onAddChannelPoints(View view, BDNewAddChannelInfo channelInfo, int position);
}
