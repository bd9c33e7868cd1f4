// Stand-in for vlayout (com.alibaba.android.vlayout): one RecyclerView adapter made of several
// sub-adapters in a row. It sums their item counts, maps each position to its sub-adapter and
// offset, keeps their view types apart, forwards their change notifications, and hands each
// sub-adapter's LayoutHelper (with its position range) to the VirtualLayoutManager.
package com.alibaba.android.vlayout;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A section of a DelegateAdapter: a plain adapter that also says how it is laid out. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final class Entry {
        final Adapter adapter;
        final LayoutHelper helper;
        final int index;
        int start;
        final RecyclerView.AdapterDataObserver observer;

        Entry(Adapter adapter, int index) {
            this.adapter = adapter;
            this.index = index;
            this.helper = adapter.onCreateLayoutHelper();
            this.observer = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    update();
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(start + positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(start + positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    int at = start + positionStart;
                    update();
                    notifyItemRangeInserted(at, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    int at = start + positionStart;
                    update();
                    notifyItemRangeRemoved(at, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    update();
                    notifyDataSetChanged();
                }
            };
        }
    }

    private final VirtualLayoutManager layoutManager;
    private final List<Entry> entries = new ArrayList<>();
    private int total;
    private int nextIndex;
    /** global view type -> {entry index, sub-adapter view type} */
    private final SparseArray<int[]> viewTypes = new SparseArray<>();
    private final Map<Long, Integer> viewTypeKeys = new HashMap<>();

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @SuppressWarnings("unchecked")
    public void addAdapter(Adapter adapter) {
        Entry entry = new Entry(adapter, nextIndex++);
        adapter.registerAdapterDataObserver(entry.observer);
        entries.add(entry);
        update();
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void clear() {
        for (Entry entry : entries) {
            entry.adapter.unregisterAdapterDataObserver(entry.observer);
        }
        entries.clear();
        update();
        notifyDataSetChanged();
    }

    /** The sub-adapter holding this position, with that sub-adapter's first global position. */
    public Pair<Integer, Adapter> findAdapterByPosition(int position) {
        Entry entry = findEntry(position);
        return entry == null ? null : new Pair<Integer, Adapter>(entry.start, entry.adapter);
    }

    /** The position inside its sub-adapter. */
    public int findOffsetPosition(int position) {
        Entry entry = findEntry(position);
        return entry == null ? -1 : position - entry.start;
    }

    private Entry findEntry(int position) {
        for (Entry entry : entries) {
            if (position >= entry.start && position < entry.start + entry.adapter.getItemCount()) {
                return entry;
            }
        }
        return null;
    }

    private void update() {
        int start = 0;
        List<LayoutHelper> helpers = new ArrayList<>();
        for (Entry entry : entries) {
            entry.start = start;
            int count = entry.adapter.getItemCount();
            if (entry.helper != null) {
                entry.helper.setRange(start, count);
                helpers.add(entry.helper);
            }
            start += count;
        }
        total = start;
        if (layoutManager != null) {
            layoutManager.setLayoutHelpers(helpers);
        }
    }

    @Override
    public int getItemCount() {
        return total;
    }

    /**
     * In this stub a view type is a number handed out from 1 in the order pairs of (sub-adapter
     * index, sub-adapter type) are first seen, and negative sub-adapter types are renumbered too.
     * vlayout's DelegateAdapter built with this constructor instead computes the type from the
     * sub-adapter type and index, and returns negative sub-adapter types unchanged.
     */
    @Override
    public int getItemViewType(int position) {
        Entry entry = findEntry(position);
        if (entry == null) {
            return RecyclerView.INVALID_TYPE;
        }
        int subType = entry.adapter.getItemViewType(position - entry.start);
        long key = ((long) entry.index << 32) | (subType & 0xffffffffL);
        Integer type = viewTypeKeys.get(key);
        if (type == null) {
            type = viewTypeKeys.size() + 1;
            viewTypeKeys.put(key, type);
            viewTypes.put(type, new int[]{entry.index, subType});
        }
        return type;
    }

    @Override
    public long getItemId(int position) {
        Entry entry = findEntry(position);
        return entry == null ? RecyclerView.NO_ID : entry.adapter.getItemId(position - entry.start);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int[] origin = viewTypes.get(viewType);
        if (origin != null) {
            for (Entry entry : entries) {
                if (entry.index == origin[0]) {
                    return entry.adapter.onCreateViewHolder(parent, origin[1]);
                }
            }
        }
        throw new IllegalStateException("no sub-adapter for view type " + viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Entry entry = findEntry(position);
        if (entry != null) {
            entry.adapter.onBindViewHolder(holder, position - entry.start);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        Entry entry = findEntry(position);
        if (entry != null) {
            entry.adapter.onBindViewHolder(holder, position - entry.start, payloads);
        }
    }
}
