package com.bytedance.sdk.component.widget.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

/**
 * Stand-in for the list widget fork the engine was written against: a thin layer over
 * androidx.recyclerview that keeps the fork's short member names the engine calls and hands
 * the work to androidx. dq = Adapter, k = ViewHolder, kk = layout manager (linear), ia = item
 * decoration, r = layout state.
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    @Override
    public kk getLayoutManager() {
        LayoutManager lm = super.getLayoutManager();
        return lm instanceof kk ? (kk) lm : null;
    }

    /** findViewHolderForAdapterPosition. */
    public k p(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        return holder instanceof k ? (k) holder : null;
    }

    /** getChildAdapterPosition. */
    public int iw(View child) {
        return getChildAdapterPosition(child);
    }

    /** addItemDecoration. */
    public void dq(ia decoration) {
        addItemDecoration(decoration);
    }

    /** addOnScrollListener; a listener that also handles item touches gets those too. */
    public void dq(OnScrollListener listener) {
        addOnScrollListener(listener);
        if (listener instanceof OnItemTouchListener) {
            addOnItemTouchListener((OnItemTouchListener) listener);
        }
    }

    public abstract static class dq<VH extends k> extends Adapter<VH> {

        /** Item count. */
        public abstract int dq();

        /** View type of a position. */
        public int dq(int position) {
            return 0;
        }

        public abstract VH dq(ViewGroup parent, int viewType);

        public abstract void dq(VH holder, int position);

        public void dq(VH holder, int position, List<Object> payloads) {
            dq(holder, position);
        }

        /** notifyItemRangeInserted. */
        public final void dq(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        /** notifyItemChanged with a payload. */
        public final void dq(int position, Object payload) {
            notifyItemChanged(position, payload);
        }

        @Override
        public final int getItemCount() {
            return dq();
        }

        @Override
        public final int getItemViewType(int position) {
            return dq(position);
        }

        @NonNull
        @Override
        public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return dq(parent, viewType);
        }

        @Override
        public final void onBindViewHolder(@NonNull VH holder, int position) {
            dq(holder, position);
        }

        @Override
        public final void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
            dq(holder, position, payloads);
        }
    }

    public static class k extends ViewHolder {
        public k(View itemView) {
            super(itemView);
        }
    }

    public static class kk extends LinearLayoutManager {
        public kk(Context context) {
            super(context);
        }
    }

    public static class r {
        public final State state;

        public r(State state) {
            this.state = state;
        }
    }

    public static class ia extends ItemDecoration {

        public void dq(Rect outRect, View view, RecyclerView parent, r state) {
            outRect.set(0, 0, 0, 0);
        }

        @Override
        public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                         @NonNull androidx.recyclerview.widget.RecyclerView parent, @NonNull State state) {
            dq(outRect, view, (RecyclerView) parent, new r(state));
        }
    }
}
