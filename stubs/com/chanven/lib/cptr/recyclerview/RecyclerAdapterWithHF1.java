package com.chanven.lib.cptr.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the pull-to-refresh library's RecyclerAdapterWithHF1, the variant the data-bound
 * lists use: the same header/footer wrapper as RecyclerAdapterWithHF.
 */
public class RecyclerAdapterWithHF1 extends RecyclerAdapterWithHF {

    public RecyclerAdapterWithHF1(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }
}
