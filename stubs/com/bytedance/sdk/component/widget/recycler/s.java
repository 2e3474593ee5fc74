package com.bytedance.sdk.component.widget.recycler;

import android.content.Context;

/**
 * Stand-in for the fork's vertical linear layout manager (see RecyclerView in this folder):
 * o() and ig() are androidx's first and last visible item positions.
 */
public class s extends RecyclerView.kk {

    public s(Context context) {
        super(context);
    }

    public int o() {
        return findFirstVisibleItemPosition();
    }

    public int ig() {
        return findLastVisibleItemPosition();
    }
}
