/*
 * Picks which visible list item counts as shown and sends show and hide callbacks to
 * ExposureTarget holders. selectCenterPosition scans the visible range of a LinearLayoutManager
 * and keeps items that are at least visibleThreshold percent on screen. From those it takes either
 * the first one or the one whose center is nearest a fixed reference line. The chosen holder stays
 * in currentHolder between calls, so the previous choice can be told it is hidden, and
 * releaseIfHidden checks that same holder on its own.
 */
package com.bytedance.adsdk.ugeno.widget.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

import util.DensityUtils;

public class CenterItemTracker {
    /**
     * Holder chosen by the last selectCenterPosition; null until one is found, and reset to null
     * when a scan in default mode finds no candidate.
     */
    private ComponentAdapter.ExposureTarget currentHolder;

    /**
     * Minimum visible percentage, 0 to 100, that an item must reach to be considered.
     */
    private int visibleThreshold = 60;
    public static int sTriggerMode = 0;
    public static int sDefaultMode = 1;
    /**
     * Copied from sDefaultMode at construction, so changing that static later only affects
     * trackers created afterwards.
     */
    private int mode = sDefaultMode;

    // Distance between the item's vertical center and a reference line at screen height / 2.3
    private int distanceFromCenter(View itemView) {
        int screenCenter = (int) (DensityUtils.getScreenHeight(itemView.getContext()) / 2.3);
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        int top = location[1];
        // Example: with the line at 1000 px, an item whose top is 900 and height 400 has center
        // 1100, giving distance 100.
        int center = top + itemView.getHeight() / 2;
        return Math.abs(center - screenCenter);
    }

    private int visiblePercent(View view) {
        Rect rect = new Rect();
        boolean visibLe = view.getLocalVisibleRect(rect);
        int height = view.getMeasuredHeight();
        if (!visibLe || height <= 0)
            return -1;
        // Example: 120 px visible of a 200 px item gives 60, exactly meeting the default
        // threshold; the -1 above fails any non-negative threshold.
        return rect.height() * 100 / height;
    }

    private boolean isVisibleEnough(View view, int minPercent) {
        return view.getLocalVisibleRect(new Rect()) &&
                view.getVisibility() == View.VISIBLE &&
                this.visiblePercent(view) >= minPercent;
    }

    @SuppressWarnings("unchecked")
    public int selectCenterPosition(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = recyclerView.getLayoutManager() instanceof LinearLayoutManager
                ? (LinearLayoutManager) recyclerView.getLayoutManager() : null;

        // Any layout manager other than a LinearLayoutManager is not tracked, and the method
        // reports -1.
        if (layoutManager == null) return RecyclerView.NO_POSITION;

        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();

        Map<Integer, ComponentAdapter.ExposureTarget> candidates = new LinkedHashMap();

        for (int i = firstPosition; i <= lastPosition; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (!(holder instanceof ComponentAdapter.ExposureTarget)) continue;

            ComponentAdapter.ExposureTarget target = (ComponentAdapter.ExposureTarget) holder;

            View item = target.getItemView();
            if (item == null || !isVisibleEnough(item, visibleThreshold)) continue;
            // In trigger mode the first item in position order that passes the threshold wins at
            // once, and no distance is measured.
            if (mode == sTriggerMode) {
                target.onItemShown();
                currentHolder = target;
                return i;
            }
            candidates.put(i, target);

        }

        // Strict less-than, together with the LinkedHashMap's position order, means a tie goes to
        // the lower position.
        int bestDistance = Integer.MAX_VALUE;
        ComponentAdapter.ExposureTarget bestCandidate = null;
        int bestPos = RecyclerView.NO_POSITION;
        for (Map.Entry<Integer, ComponentAdapter.ExposureTarget> entry : candidates.entrySet()) {
            int dist = distanceFromCenter(entry.getValue().getItemView());
            if (dist < bestDistance) {
                bestDistance = dist;
                bestCandidate = entry.getValue();
                bestPos = entry.getKey();
            }
        }

        // Hidden is sent only when the choice changes, but shown below is sent on every call,
        // including when the same holder stays chosen.
        if (currentHolder != bestCandidate) {
            if (currentHolder != null) currentHolder.onItemHidden();
            currentHolder = bestCandidate;
        }

        if (currentHolder != null) {
            currentHolder.onItemShown();
            return bestPos;
        }

        return RecyclerView.NO_POSITION;
    }

    public void releaseIfHidden() {
        // currentHolder is left set, so the next selectCenterPosition still compares against it.
        if (currentHolder != null && currentHolder.getItemView() != null
                && !isVisibleEnough(currentHolder.getItemView(), visibleThreshold)) {
            currentHolder.onItemHidden();
        }
    }
}
