/*
 * Shows the comic store screen: a search box, a pull-to-refresh layout and a list made of one
 * shared header of banners and navigation entries, then a title row and a comic list for each
 * recommendation group. The presenter is created in onAttach and asked to refresh there, before
 * any view exists. onCreateView later inflates the view once, sets it up and subscribes to the
 * presenter's banner, navigation and recommendation streams, binding each into the header adapter
 * or the store adapter. Setup runs in a fixed order, because the store adapter must exist before
 * the header is added to it, and both must exist before data can be bound.
 */
package com.norleren.comic.app.ui.bookstore.comicstore;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.norleren.comic.app.R;
import com.norleren.comic.app.data.Injection;
import com.norleren.comic.app.data.pojo.Banner;
import com.norleren.comic.app.data.pojo.Navigation;
import com.norleren.comic.app.data.pojo.Recommend;
import com.norleren.comic.app.ui.bookdetail.comicdetail.ComicDetailActivity;
import com.norleren.comic.app.ui.bookstore.comicstore.adapter.ComicListFactory;
import com.norleren.comic.app.ui.bookstore.comicstore.adapter.RecommendTitleItem;
import com.norleren.comic.app.ui.bookstore.comicstore.adapter.StoreHeaderAdapter;
import com.norleren.comic.app.ui.search.SearchActivity;
import com.norleren.comic.app.widget.CustomSwipeRefresh;
import com.norleren.comic.app.widget.IconTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.q;

import java.util.List;

import elritix.io.component.util.DimenUtils;

public class ComicStoreFragment extends Fragment {

    /**
     * Takes no arguments; all state is built later, in onAttach and onCreateView.
     */
    public static Fragment newInstance() {
        return new ComicStoreFragment();
    }

    @BindView(R.id.comic_store_search_box) IconTextView mSearchBox;
    @BindView(R.id.comic_store_recommends) RecyclerView mRecommends;
    @BindView(R.id.comic_store_refresh) CustomSwipeRefresh mRefreshLayout;
    @BindView(com.norleren.comic.R.id.toolbar) Toolbar mToolbar;

    /**
     * Holds the three presenter subscriptions made in subscribeData. It is created in onAttach,
     * which runs before onCreateView, so it exists by the time subscribeData stores into it.
     */
    private CompositeDisposable disposables;
    private StoreHeaderAdapter headerAdapter;
    private ComicStoreAdapter adapter;
    private ComicStorePresenter presenter;
    private VirtualLayoutManager layoutManager;
    /**
     * Cached inflated root. While it is non-null, onCreateView returns it as is and skips binding,
     * setup and subscribing, so those steps happen once per inflation.
     */
    private View rootView;


    /**
     * Builds the virtual layout manager and the store adapter on top of it, adds padding below the
     * last row and opens comic detail for a tapped item. It must run before initSearch, which adds
     * the header to the adapter created here.
     */
    private void initRecommends() {
        layoutManager = new VirtualLayoutManager(c_());
        mRecommends.setLayoutManager(layoutManager);
        adapter = new ComicStoreAdapter(layoutManager, true);
        mRecommends.setAdapter(adapter);
        mRecommends.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override public void getItemOffsets(Rect outRect, View view,
                RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.f(view);
                // extra space below the last item
                if (pos == parent.getAdapter().getItemCount() - 1) {
                    // Only the item at itemCount - 1 gets this; with 10 items that is position 9,
                    // and every other item keeps the default offsets.
                    outRect.bottom = DimenUtils.dpToPx(24);
                }
            }
        });
        mRecommends.a(new ItemClickListener() {
            @Override protected void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                // The per-position value from the adapter is narrowed to int before it goes to the
                // detail launcher, so a value above Integer.MAX_VALUE would wrap.
                long type = adapter.j(position);
                ComicDetailActivity.launcher.start(l(), (int) type);
            }
        });
    }

    /**
     * Each of the three chains is given the Android main-thread scheduler, a step that calls
     * hideRefresh, a non-null check and its bind method, and each chain's subscription is stored
     * in disposables. This runs last in onCreateView, because the bind methods use both adapters.
     */
    private void subscribeData() {
        Disposable bannerDis = presenter.banners()
            .a(AndroidSchedulers.mainThread())
            .b(banners -> hideRefresh())
            .a(banners -> banners != null)
            .d(this::bindBanners);
        disposables.a(bannerDis);

        Disposable navDis = presenter.navigations()
            .a(AndroidSchedulers.mainThread())
            .b(nav -> hideRefresh())
            .a(nav -> nav != null)
            .d(this::bindNavigations);
        disposables.a(navDis);

        Disposable recommendDis = presenter.recommends()
            .a(AndroidSchedulers.mainThread())
            .b(recommends -> hideRefresh())
            .a(recommends -> recommends != null)
            .d(this::bindRecommends);
        disposables.a(recommendDis);

    }

    /**
     * Shared by all three chains, so the spinner can stop as soon as any one stream delivers, not
     * only when all three have.
     */
    private void hideRefresh() {
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * Each refresh gesture on the swipe layout, observed through RxBinding, asks the presenter to
     * refresh; the new data comes back through the streams subscribed in subscribeData.
     */
    private void initRefresh() {
        com.jakewharton.rxbinding2.a.a.a.a_2.a(mRefreshLayout)
            .d(o -> presenter.refresh());

    }

    /**
     * A click on the search box opens the search screen. This method also creates the header
     * adapter and adds it to the store adapter, so it needs the adapter from initRecommends and
     * must run before subscribeData, whose binders use headerAdapter.
     */
    private void initSearch() {
        com.jakewharton.rxbinding2.b.a_2.a(mSearchBox)
            .d(o -> SearchActivity.start(c_()));

        headerAdapter = new StoreHeaderAdapter();
        adapter.a(headerAdapter);
    }

    /**
     * Wraps each Banner in a BannerItem and hands the resulting list to the header adapter, which
     * copies it and marks the banners pending.
     */
    private void bindBanners(List<Banner> banners) {
        q.a(banners)
            .d(BannerItem::new)
            .n()
            .b(list -> headerAdapter.setBanners(list));
    }

    /**
     * Goes through the header adapter, which waits until banners are pending as well before
     * acting.
     */
    private void bindNavigations(List<Navigation> navigations) {
        headerAdapter.setNavigations(navigations);
    }

    /**
     * For each emission the header adapter is added first, then each recommendation adds a title
     * item built from its name and limit fields, followed by the comic list that ComicListFactory
     * builds from its books and type.
     */
    private void bindRecommends(List<Recommend> recommends) {
        adapter.e();
        adapter.a(headerAdapter);
        for (Recommend recommend : recommends) {
            RecommendTitleItem item =
                new RecommendTitleItem(recommend.name, recommend.limitFree, recommend.limitTime);
            adapter.a(item);

            adapter.c(ComicListFactory.create(recommend.books, recommend.type));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // The null check stops ButterKnife binding, adapter setup and the subscriptions from being
        // repeated when onCreateView runs again with the cached root still held.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.comic_store_frag, container, false);
            ButterKnife.bind(this, rootView);

            // The end target and the offset are both 72 dp, so the spinner travels to 72 dp from
            // the top; the true flag asks for it to scale while it appears.
            mRefreshLayout.setProgressViewEndTarget(true, DimenUtils.dpToPx(72));
            mRefreshLayout.setProgressViewOffset(true, 0, DimenUtils.dpToPx(72));

            // The order matters: initRecommends creates the adapter that initSearch adds the
            // header to, and subscribeData comes last because its binders use both adapters.
            initRefresh();
            initRecommends();
            initSearch();
            subscribeData();
        }
        return rootView;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);

        disposables = new CompositeDisposable();

        // The presenter is built from the data source injected for this context. Refresh is
        // requested here, before subscribeData has subscribed to any of its streams.
        presenter = new ComicStorePresenter(Injection.provide(context));
        presenter.refresh();
    }

    @Override public void v() {
        super.v();
    }

    @Override public void d() {
        super.d();
        // Disposes the presenter created in onAttach.
        presenter.dispose();
    }

    @Override public void w() {
        super.w();
    }

    @Override public void g() {
        super.g();
        // Detaches the cached root from its parent and clears it, so the next onCreateView
        // inflates, binds and subscribes again.
        ViewParent parent = rootView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(rootView);
        }
        rootView = null;
        disposables.a();
    }
}
