/*
 * Single callback that reports the position of a clicked item.
 */
package com.rallevex.scaffold.combine.lisenter;

public interface RVItemClickListener {
    void onItemClick(int position);
}
