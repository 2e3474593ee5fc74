package itemlist;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.adsdk.ugeno.widget.recycler.CenterItemTracker;

/**
 * Scroll and tap listener of a templated list. When scrolling comes to rest the tracker picks the
 * centre item and onScrollIdle follows; while scrolling, a centre item that scrolled out of view is
 * hidden. Scroll state and deltas are forwarded, and a single tap on a row reports its adapter
 * position and view.
 */
public abstract class RecyclerItemCallback extends RecyclerView.OnScrollListener
        implements RecyclerView.OnItemTouchListener {

    private final CenterItemTracker tracker;
    private GestureDetector tapDetector;

    public RecyclerItemCallback(CenterItemTracker tracker) {
        this.tracker = tracker;
    }

    public void onScrollIdle() {
    }

    public void onItemClick(int position, View clickedView) {
    }

    public void onListScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    public void onScrolled(int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            tracker.selectCenterPosition(recyclerView);
            onScrollIdle();
        }
        onListScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        tracker.releaseIfHidden();
        onScrolled(dx, dy);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull final RecyclerView rv, @NonNull MotionEvent e) {
        if (tapDetector == null) {
            tapDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(@NonNull MotionEvent ev) {
                    View child = rv.findChildViewUnder(ev.getX(), ev.getY());
                    if (child != null) {
                        onItemClick(rv.getChildAdapterPosition(child), child);
                    }
                    return false;
                }
            });
        }
        tapDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
