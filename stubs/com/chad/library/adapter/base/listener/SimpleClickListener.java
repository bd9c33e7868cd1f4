// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): an OnItemTouchListener that
// turns taps and long presses on the rows of a BaseQuickAdapter into item (or registered child
// view) clicks. Positions given to the callbacks are positions in the adapter's data.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat gestureDetector;
    private RecyclerView recyclerView;

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv || gestureDetector == null) {
            recyclerView = rv;
            gestureDetector = new GestureDetectorCompat(rv.getContext(), new Gestures());
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(e);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean dispatch(MotionEvent e, boolean longPress) {
        RecyclerView rv = recyclerView;
        if (rv == null || !(rv.getAdapter() instanceof BaseQuickAdapter)) {
            return false;
        }
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return false;
        }
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
        int type = holder.getItemViewType();
        // Footer rows (FOOTER_VIEW) are not skipped here. The library ignores taps on footer rows
        // as well as on header, empty and loading rows.
        if (type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.EMPTY_VIEW
                || type == BaseQuickAdapter.LOADING_VIEW) {
            return false;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        int position = adapterPosition - adapter.getHeaderLayoutCount();
        if (holder instanceof BaseViewHolder) {
            // A long press is matched against the ids registered for clicks. The library matches
            // long presses against the ids registered with addOnLongClickListener instead.
            for (Integer id : ((BaseViewHolder) holder).getChildClickViewIds()) {
                View target = ((BaseViewHolder) holder).getView(id);
                if (target != null && target.isShown() && target.isEnabled() && contains(rv, target, e)) {
                    if (longPress) {
                        onItemChildLongClick(adapter, target, position);
                    } else {
                        onItemChildClick(adapter, target, position);
                    }
                    return true;
                }
            }
        }
        if (longPress) {
            onItemLongClick(adapter, child, position);
        } else {
            onItemClick(adapter, child, position);
        }
        return true;
    }

    private static boolean contains(RecyclerView rv, View target, MotionEvent e) {
        Rect rect = new Rect(0, 0, target.getWidth(), target.getHeight());
        rv.offsetDescendantRectToMyCoords(target, rect);
        return rect.contains((int) e.getX(), (int) e.getY());
    }

    private final class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return dispatch(e, false);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            dispatch(e, true);
        }
    }
}
