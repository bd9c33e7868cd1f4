/*
 * Shows a list of Navigation entries as clickable icon-and-title cells in a RecyclerView.
 * setNavigations replaces the list the adapter reads, each created holder gets a freshly inflated
 * cell, and binding writes the entry's title and loads its icon into that cell. getNavigation lets
 * click handling elsewhere map a position back to its entry.
 */
package com.norleren.comic.app.ui.bookstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.app.R;
import com.norleren.comic.app.data.pojo.Navigation;

import java.util.ArrayList;
import java.util.List;

import elritix.io.component.image.ImageLoader;

class NavigatorAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so getItemCount is 0 until setNavigations is called.
     */
    private List<Navigation> navigations= new ArrayList<>(6);

    public NavigatorAdapter() {}

    @Override
    public int getItemCount() {
        return navigations.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNavigatorHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNavigatorHolder((NavigatorHolder) holder, position);
    }

    public void bindNavigatorHolder(NavigatorHolder holder, int position) {
        Context context = holder.itemView.getContext();
        Navigation navigation = getNavigation(position);
        holder.name.setText(navigation.title);
        ImageLoader.with(context).load(navigation.icon).into(holder.icon);
    }

    public void setNavigations(List<Navigation> navigations) {
        // The list is kept by reference, not copied, so later changes the caller makes to it are
        // what this adapter reads.
        this.navigations = navigations;
        d();
    }

    public NavigatorHolder createNavigatorHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_item_navigation, parent, false);
        view.setClickable(true);
        return new NavigatorHolder(view);
    }

    class NavigatorHolder extends RecyclerView.ViewHolder {
        @BindView
        ImageView icon;
        @BindView
        TextView name;
        NavigatorHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public Navigation getNavigation(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
        return navigations.get(position);
    }
}
