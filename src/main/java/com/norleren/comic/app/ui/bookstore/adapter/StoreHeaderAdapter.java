/*
 * Supplies the single header cell of the book store list: a banner carousel above a five-column
 * grid of navigation shortcuts. setBanners and setNavigations copy incoming data and mark it
 * pending; a refresh is requested only once both are pending, and binding pushes each pending list
 * into its view and clears its flag. Taps on banners and shortcuts open book detail, payment or
 * ranking screens, or an app-link intent built from the item's URL.
 */
package com.norleren.comic.app.ui.bookstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.norleren.comic.app.ui.bookdetail.BookDetailActivity;
import com.norleren.comic.app.ui.bookstore.BannerItem;
import com.norleren.comic.app.ui.bookstore.ItemClickListener;
import com.norleren.comic.app.ui.payment.PayActivity;
import com.norleren.comic.app.ui.ranking.RankingActivity;

import java.util.ArrayList;
import java.util.List;

import elritix.io.component.util.Dimensions;
import elritix.io.component.widget.BannerView;

public class StoreHeaderAdapter extends DelegateAdapter.Adapter {
    /**
     * The latest data stays here after being pushed to the views, so a newly created holder can be
     * filled from it.
     */
    private List<BannerItem> banners = new ArrayList<>();
    private List<Navigation> navigations = new ArrayList<>();

    /**
     * True while the matching list holds data not yet pushed into the current header views.
     */
    private boolean bannerDirty = false;
    private boolean navigatorDirty = false;

    @Override
    public int getItemCount() {
        // Always one header row, even before any data arrives.
        return 1;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeaderHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderHolder((HeaderHolder) holder, position);
    }

    public void bindHeaderHolder(HeaderHolder holder, int position) {
        // Empty lists are never pushed, and a clean flag skips the call, so rebinding without new
        // data leaves the banner untouched.
        if (!banners.isEmpty() && bannerDirty) {
            holder.bannerView.setData(banners);
            bannerDirty = false;
        }

        if (!navigations.isEmpty() && navigatorDirty) {
            NavigatorAdapter adapter = (NavigatorAdapter) holder.navigator.getAdapter();
            // The cast relies on setupNavigator having installed a NavigatorAdapter here; passing
            // this adapter's own list means later clear and addAll calls change the list it reads.
            adapter.setNavigations(navigations);
            navigatorDirty = false;
        }
    }

    public void setBanners(List<BannerItem> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
        bannerDirty = true;
        refreshIfReady();
    }

    public void setNavigations(List<Navigation> navigations) {
        // Only the contents are replaced, so a NavigatorAdapter already holding this list object
        // sees the new entries.
        this.navigations.clear();
        this.navigations.addAll(navigations);
        navigatorDirty = true;
        refreshIfReady();
    }

    public HeaderHolder createHeaderHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.book_store_header, parent, false);
        HeaderHolder holder = new HeaderHolder(view);
        // A BOOK banner opens book detail with its id; a LINK banner opens payment or an app link.
        holder.bannerView.setOnItemClickListener((v, position, item) -> {
            Banner banner = (Banner) item;
            switch (banner.type) {
                case BOOK:
                    BookDetailActivity.Companion.start(context, banner.id);
                    break;
                case LINK:
                    String url = banner.url;
                    // A null url skips this check; an http or https link whose host and pay path
                    // fit the pattern opens the payment screen instead of the app link.
                    if (url != null && url.matches("http[s]?://hai\\.[a-zA-Z0-9\\-]+\\.com/pay\\b(/?.*)?")) {
                        PayActivity.start(context);
                        break;
                    }

                    // Other links travel as a url query parameter on a link.app URI with the app's
                    // reader scheme, sent as a browsable APP_LINK intent.
                    Uri uri = new Uri.Builder()
                            .scheme(context.getString(R.string.reader_url_scheme))
                            .authority("link.app")
                            .appendQueryParameter("url", banner.url)
                            .build();
                    Intent intent = new Intent("elritix.intent.action.APP_LINK", uri);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
        });
        setupNavigator(context, holder.navigator);
        // A fresh holder shows nothing yet, so any data already held must be pushed again on its
        // first bind.
        bannerDirty |= !banners.isEmpty();
        navigatorDirty |= !navigations.isEmpty();
        return holder;
    }

    private void setupNavigator(Context context, RecyclerView recyclerView) {
        // Five columns per row; the decoration below uses the same 5 to work out rows.
        GridLayoutManager manager = new GridLayoutManager(context, 5);
        final NavigatorAdapter adapter = new NavigatorAdapter();
        recyclerView.setLayoutManager(manager);
        final int spacing = Dimensions.toPixels(1, 8);
        // Top spacing on every cell, bottom spacing only on the last row.
        recyclerView.a(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getLayoutManager().getPosition(view);
                outRect.top = spacing;
                // With 7 items, positions 5 and 6 are in row 1, which equals (7 - 1) / 5, so they
                // get bottom spacing.
                if (position / 5 == (parent.getLayoutManager().getItemCount() - 1) / 5) {
                    outRect.bottom = spacing;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.a(new ItemClickListener() {
            @Override
            protected void onItemClick(RecyclerView.ViewHolder holder, int position) {
                super.onItemClick(holder, position);
                Navigation navigation = adapter.getNavigation(position);

                // An entry with an appLink first tries a NAVIGATION intent on the reader scheme
                // and host, with appLink as the path.
                if (!TextUtils.isEmpty(navigation.appLink)) {
                    Uri uri = new Uri.Builder()
                            .scheme(context.getString(R.string.reader_url_scheme))
                            .authority(context.getString(R.string.reader_url_host))
                            .path(navigation.appLink)
                            .build();
                    Intent intent = new Intent("elritix.intent.action.NAVIGATION", uri);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    PackageManager manager = context.getPackageManager();
                    List<ResolveInfo> activities = manager.queryIntentActivities(intent, 0);
                    // The intent is started only if some activity resolves it; otherwise handling
                    // falls through to the url, as if there were no appLink.
                    if (activities != null && !activities.isEmpty()) {
                        context.startActivity(intent);
                        return;
                    }
                }

                String url = navigation.url;
                // Checked in order: a pay URL opens payment, a top URL with at most one trailing
                // slash opens ranking, and anything else, a null url included, becomes an APP_LINK
                // intent.
                if (url != null && url.matches("http[s]?://hai\\.[a-zA-Z0-9\\-]+\\.com/pay\\b(/?.*)?")) {
                    PayActivity.start(context);
                } else if (url != null && url.matches("http[s]?://hai\\.[a-zA-Z0-9\\-]+\\.com/top\\b/?")) {
                    RankingActivity.Companion.start(context);
                } else {
                    Uri uri = new Uri.Builder()
                            .scheme(context.getString(R.string.reader_url_scheme))
                            .authority("link.app")
                            .appendQueryParameter("url", navigation.url)
                            .build();
                    Intent intent = new Intent("elritix.intent.action.APP_LINK", uri);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        k layoutHelper = new k();
        layoutHelper.j(Dimensions.dpToPixels(8));
        return layoutHelper;
    }

    /**
     * Static, so it holds no reference to the adapter; ButterKnife fills its two views in the
     * constructor.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView
        BannerView bannerView;
        @BindView
        RecyclerView navigator;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // Rebinds the header only once both banners and navigations have been delivered.
    public void refreshIfReady() {
        // With only one list pending, nothing is requested; that flag stays set until a later bind
        // clears it.
        if (navigatorDirty && bannerDirty) {
            c(0);
        }
    }
}
