/*
 * Supplies the navigation grid inside the store header, one cell per Navigation, showing its title
 * and an icon loaded through ImageLoader. setNavigations replaces the whole list, and
 * StoreHeaderAdapter reads entries back through getNavigation to handle taps. Tapped positions
 * therefore index into the list that was set last.
 */
package com.norleren.comic.app.ui.bookstore.comicstore.adapter;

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

class NavigatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so the grid shows no cells until setNavigations is called; the capacity of 6
     * only sizes the initial array.
     */
    private List<Navigation> navigations = new ArrayList<>(6);

    public NavigatorAdapter() {
    }

    @Override public int getItemCount() {
        return navigations.size();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NavigatorHolder) holder, position);
    }

    public void bindItem(NavigatorHolder holder, int eposition) {
        Context context = holder.itemView.getContext();
        Navigation navigation = getNavigation(eposition);
        holder.name.setText(navigation.title);
        ImageLoader.with(context)
            .load(navigation.icon)
            .into(holder.icon);
    }

    /**
     * Keeps the caller's list object itself, without copying it. StoreHeaderAdapter passes its own
     * navigations list, so later refills of that list show up here directly.
     */
    public void setNavigations(List<Navigation> data) {
        navigations = data;
        d();
    }

    public NavigatorHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comic_store_navigation, parent, false);
        itemView.setClickable(true);
        return new NavigatorHolder(itemView);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list, for example a tap
     * that lands after the list has been emptied.
     */
    public Navigation getNavigation(int position) {
        return navigations.get(position);
    }

    class NavigatorHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.store_item_navigation_icon) ImageView icon;
        @BindView(R.id.store_item_navigation_name) TextView name;

        NavigatorHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
