/*
 * Renders the single header row of the store list: a banner carousel and a three-column navigation
 * grid. Taps on either route to comic detail, payment, ranking or an app-link intent. Banners and
 * navigations may arrive in either order; each setter copies its data into this adapter, marks it
 * pending and calls notifyIfReady, which acts only once both are pending. bindHeader pushes each
 * pending, non-empty list into the holder's views and clears its flag, and createHeaderHolder
 * marks data already held as pending, so a new holder is filled on its first bind.
 */
package com.norleren.comic.app.ui.bookstore.comicstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.a.k;
import com.norleren.comic.app.R;
import com.norleren.comic.app.data.pojo.Banner;
import com.norleren.comic.app.data.pojo.Navigation;
import com.norleren.comic.app.ui.bookdetail.comicdetail.ComicDetailActivity;
import com.norleren.comic.app.ui.bookstore.comicstore.BannerItem;
import com.norleren.comic.app.ui.bookstore.comicstore.ItemClickListener;
import com.norleren.comic.app.ui.payment.PayActivity;
import com.norleren.comic.app.ui.ranking.comicranking.RankingActivity;

import java.util.ArrayList;
import java.util.List;

import elritix.io.component.util.DimenUtils;
import elritix.io.component.widget.BannerView2;

public class StoreHeaderAdapter extends DelegateAdapter.Adapter {

    /**
     * Binds the banner view and the navigator grid from the header layout.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comic_store_banner) BannerView2 bannerView;
        @BindView(R.id.comic_store_navigator) RecyclerView navigator;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Set when new data is stored, or when a holder is created while data is already held. Each
     * flag is cleared once bindHeader has pushed that data into a holder, and notifyIfReady
     * requires both flags.
     */
    private boolean bannersPending = false;
    private boolean navigationsPending = false;
    /**
     * Owned lists that the setters refill in place. The navigator adapter is handed this
     * navigations list itself, so it shares the same list object.
     */
    private List<BannerItem> banners = new ArrayList<>();
    private List<Navigation> navigations = new ArrayList<>();

    /**
     * Gives each new header its own NavigatorAdapter in a three-column grid. Every cell gets top
     * spacing and the last row also gets bottom spacing. Taps first try an in-app link and
     * otherwise fall back to matching the entry's URL.
     */
    private void setupNavigator(Context context, RecyclerView navigator) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        NavigatorAdapter adapter = new NavigatorAdapter();
        navigator.setLayoutManager(layoutManager);
        int interval = DimenUtils.applyDimension(1, 8);
        navigator.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Row equals position / 3. With 8 items, positions 6 and 7 are row 2 and 7 / 3 is
                // 2, so both get the bottom interval.
                int position = parent.getLayoutManager().getPosition(view);
                outRect.top = interval;
                // the last row also gets bottom spacing
                if (position / 3 == (parent.getLayoutManager().getItemCount() - 1) / 3) {
                    outRect.bottom = interval;
                }
            }
        });

        navigator.setAdapter(adapter);
        navigator.a(new ItemClickListener() {
            @Override
            protected void onItemClick(RecyclerView.ViewHolder suViewHolder, int eposition) {
                super.onItemClick(suViewHolder, eposition);

                Navigation navigation = adapter.getNavigation(eposition);
                // When appLink is non-empty, a URI is built from the reader scheme and host string
                // resources with appLink as its path, and the package manager is asked for
                // activities that match the intent.
                if (!TextUtils.isEmpty(navigation.appLink)) {
                    Uri uri = new Uri.Builder().scheme(context.getString(R.string.reader_url_scheme))
                            .authority(context.getString(R.string.reader_url_host))
                            .path(navigation.appLink)
                            .build();
                    Intent i = new Intent("elritix.intent.action.NAVIGATION", uri);
                    i.addCategory("android.intent.category.DEFAULT");

                    List<ResolveInfo> acts = context.getPackageManager().queryIntentActivities(i, 0);
                    // the navigation intent is only started when an activity matches it
                    if (acts != null && !acts.isEmpty()) {
                        context.startActivity(i);
                        return;
                    }
                }

                // Reached when appLink is empty or no activity matched. A URL matching the pay
                // pattern opens payment and one matching the top pattern opens ranking. Any other
                // URL, including null, goes into the url query parameter of a link.app URI and is
                // sent as an app-link intent.
                String url = navigation.url;
                if(url!=null && url.matches("http[s]?://hai\\.[a-zA-Z0-9\\-]+\\.com/pay\\b(/?.*)?")){
                    PayActivity.start(context);
                }else if(url != null && url.matches("http[s]?://hai.mh\\.[a-zA-Z0-9\\-]+\\.com/top\\b/?")){
                    RankingActivity.launcher.start(context);
                }else {
                    Uri uri = new Uri.Builder().scheme(context.getString(R.string.reader_url_scheme))
                            .authority("link.app")
                            .appendQueryParameter("url", navigation.url)
                            .build();
                    Intent intent = new Intent("elritix.intent.action.APP_LINK", uri);
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.addCategory("android.intent.category.BROWSABLE");
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Always exactly one row; all banners and navigation entries live inside the header's own
     * views.
     */
    @Override public int getItemCount() {
        return 1;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeaderHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindHeader((HeaderHolder) holder, position);
    }

    /**
     * Only data that is pending and non-empty is pushed, so a rebind with nothing new leaves the
     * carousel and the grid as they are. An empty list never clears what a view already shows.
     */
    public void bindHeader(HeaderHolder holder, int position) {
        if (!banners.isEmpty() && bannersPending) {
            holder.bannerView.setData(banners);
            bannersPending = false;
        }

        if (!navigations.isEmpty() && navigationsPending) {
            // This is the NavigatorAdapter that setupNavigator attached when this holder was
            // created.
            NavigatorAdapter adapter = (NavigatorAdapter) holder.navigator.getAdapter();
            adapter.setNavigations(navigations);
            navigationsPending = false;
        }
    }

    /**
     * Copies into the owned list instead of keeping the caller's list. An empty list still sets
     * the pending flag, but bindHeader then skips it.
     */
    public void setBanners(List<BannerItem> data) {
        banners.clear();
        banners.addAll(data);
        bannersPending = true;
        notifyIfReady();
    }

    /**
     * Clearing first makes a second call replace the entries rather than append to them. Because
     * the navigator adapter may hold this same list, its contents change at once, before any
     * rebind.
     */
    public void setNavigations(List<Navigation> data) {
        if (!navigations.isEmpty()) {
            navigations.clear();
        }
        navigationsPending = true;
        navigations.addAll(data);
        notifyIfReady();
    }

    /**
     * Inflates the header, wires banner taps and sets up the navigator grid for a new holder.
     */
    public HeaderHolder createHeaderHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context)
            .inflate(R.layout.comic_store_header, parent, false);
        HeaderHolder headerHolder = new HeaderHolder(view);
        headerHolder.bannerView.setOnItemClickListener((view_, eposition, banner) -> {
            // LINK banners open payment for a URL matching the pay pattern and otherwise send the
            // URL as an app-link intent. BOOK banners open comic detail with the banner id. Any
            // other type does nothing.
            switch (((Banner) banner).type) {
                case LINK:
                {
                    String url = ((Banner) banner).url;
                    if(url != null && url.matches("http[s]?://hai\\.[a-zA-Z0-9\\-]+\\.com/pay\\b(/?.*)?")){
                        PayActivity.start(context);
                    }else {
                        Uri uri = new Uri.Builder().scheme(context.getString(R.string.reader_url_scheme))
                                .authority("link.app")
                                .appendQueryParameter("url", ((Banner) banner).url)
                                .build();
                        Intent intent = new Intent("elritix.intent.action.APP_LINK", uri);
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.addCategory("android.intent.category.BROWSABLE");
                        context.startActivity(intent);
                    }
                    break;
                }
                case BOOK:
                    ComicDetailActivity.launcher.start(context, ((Banner) banner).id);
                    break;
                default:
                    break;
            }

        });
        setupNavigator(context, headerHolder.navigator);
        // OR-ing in the non-empty state marks data stored before this holder existed as pending,
        // so the first bindHeader fills the new views; a flag that is already set stays set.
        bannersPending |= !banners.isEmpty();
        navigationsPending |= !navigations.isEmpty();
        return headerHolder;
    }

    @Override public LayoutHelper onCreateLayoutHelper() {
        k layoutHelper = new k();
        layoutHelper.j(DimenUtils.dpToPx(8));
        return layoutHelper;
    }

    // refreshes the header only once both banners and navigations have arrived
    public void notifyIfReady() {
        // If only one kind of data has arrived, nothing happens, and the later setter call
        // completes the condition. After bindHeader clears both flags, each setter must be called
        // again before this acts again.
        if (navigationsPending && bannersPending) {
            c(0);
        }
    }
}
