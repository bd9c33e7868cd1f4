/*
 * Builds the book store home screen: a pull-to-refresh list made of stacked sub-adapters, a top
 * panel whose gradient fades in as the list scrolls, and a sign-in badge that rocks back and forth
 * while the user has not signed in. The presenter is created and refreshed in onAttach, and
 * onCreateView subscribes to its banner, navigation, recommend and user streams, collecting each
 * subscription in mDisposables. The inflated root is cached in mRootView, so the view is built and
 * the streams are subscribed only when that field is null. g() detaches the root and nulls it, so
 * the next onCreateView starts over.
 */
package com.norleren.comic.app.ui.bookstore;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.norleren.comic.app.R;
import com.norleren.comic.app.anim.SignAnimationInterpolator;
import com.norleren.comic.app.data.AppInjector;
import com.norleren.comic.app.data.pojo.Banner;
import com.norleren.comic.app.data.pojo.Navigation;
import com.norleren.comic.app.data.pojo.Recommend;
import com.norleren.comic.app.data.pojo.User;
import com.norleren.comic.app.ui.bookdetail.BookDetailActivity;
import com.norleren.comic.app.ui.bookstore.adapter.RecommendAdapterFactory;
import com.norleren.comic.app.ui.bookstore.adapter.RecommendBookAdapter;
import com.norleren.comic.app.ui.bookstore.adapter.RecommendHeaderAdapter;
import com.norleren.comic.app.ui.bookstore.adapter.StoreHeaderAdapter;
import com.norleren.comic.app.ui.lottery.LotteryActivity;
import com.norleren.comic.app.ui.search.SearchActivity;
import com.norleren.comic.app.widget.IconTextView;
import com.norleren.comic.app.widget.ScrollChildSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.q;

import java.util.List;

import elritix.io.component.utils.DisplayUtils;

public class BookStoreFragment extends Fragment {
    @BindView(R.id.book_store_search_box) IconTextView mSearchBox;
    @BindView(R.id.book_store_recommends) RecyclerView mRecommends;
    @BindView(R.id.book_store_refresh) ScrollChildSwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.book_store_top_panel) View mTopPanel;
    @BindView(R.id.book_store_sign) View mViewSign;

    private BookStorePresenter mPresenter;
    private CompositeDisposable mDisposables;
    private BookStoreAdapter mAdapter;
    private StoreHeaderAdapter mHeaderAdapter;
    private VirtualLayoutManager mLayoutManager;

    /**
     * True while the panel shows a scroll-dependent blend, and false once it has been set to the
     * full colors. This lets the scroll listener skip repainting while the list stays scrolled
     * past the first item.
     */
    private boolean mPanelColored;
    private ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    // 顶部面板渐变背景的两端颜色
    private int[] mGradientColors = new int[2];
    /**
     * The drawable is built over mGradientColors, and setTopPanelColors writes into that same
     * array before handing it back through setColors.
     */
    private GradientDrawable mTopPanelGradient =
            new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, mGradientColors);

    private View mRootView;

    private ObjectAnimator mSignAnimator;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        // Later calls while the cached root exists return it unchanged, skipping inflation,
        // binding and re-subscription.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.book_store_frag, container, false);

            ButterKnife.bind(this, mRootView);

            mRefreshLayout.setProgressViewEndTarget(true, DisplayUtils.dpToPx(72));
            mRefreshLayout.setProgressViewOffset(true, 0, DisplayUtils.dpToPx
                    (72));
            mTopPanel.setBackground(mTopPanelGradient);

            // The order matters: initRecommends creates mAdapter, then initSearch creates
            // mHeaderAdapter and adds it to mAdapter. Only after that does loadData subscribe to
            // streams whose handlers use mHeaderAdapter.
            initRefresh();
            initRecommends();
            initSearch();
            loadData();
            bindSignIn();
        }

        return mRootView;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);

        mDisposables = new CompositeDisposable();
        // A new disposable container and a new presenter are created on every attach, and refresh
        // starts before any view exists.
        mPresenter = new BookStorePresenter(AppInjector.provideRepository(context));
        mPresenter.refresh();
    }

    @Override public void d() {
        super.d();

        mPresenter.release();
    }

    @Override public void g() {
        super.g();

        // The cached root may still sit in its old container; removing it and clearing the field
        // makes the next onCreateView inflate and bind a fresh view.
        ViewParent parent = mRootView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(mRootView);
        }
        mRootView = null;
        if (mSignAnimator != null) {
            mSignAnimator.cancel();
        }

        mDisposables.a();
    }

    @Override public void v() {
        super.v();

        MobclickAgent.a("bookStore");
    }

    @Override public void w() {
        super.w();

        MobclickAgent.b("bookStore");

        // Forces the next scroll event to repaint the panel even if it was left at the full
        // colors.
        mPanelColored = true;
        if (mSignAnimator != null) {
            if (mViewSign.isShown()) {
                mSignAnimator.cancel();
            }
        }
    }

    private void initRecommends() {
        mLayoutManager = new VirtualLayoutManager(c_());
        mRecommends.setLayoutManager(mLayoutManager);

        mAdapter = new BookStoreAdapter(mLayoutManager, true);
        mRecommends.setAdapter(mAdapter);

        mRecommends.a(new ItemClickListener() {
            @Override protected void onItemClick(RecyclerView.ViewHolder vh, int layoutPosition) {
                // The adapter's item id is narrowed to int before it is passed as the book id.
                long id = mAdapter.getItemId(layoutPosition);
                BookDetailActivity.navigator.start(l(), (int) id);
            }
        });

        // 根据第一项的滚动距离渐变顶部面板的颜色
        mRecommends.a(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                View first = mLayoutManager.findViewByPosition(0);
                int distance = DisplayUtils.dpToPx(120);
                // The first item's view is null once it has been recycled off screen. Together
                // with a top more than 120dp above the list, this counts as scrolled past, and the
                // panel then takes the full resource colors once.
                if (first == null || first.getTop() < -distance) {
                    if (mPanelColored) {
                        mPanelColored = false;
                        int topColor = ContextCompat.getColor(c_(),
                                R.color.top_panel_start_color);
                        int botColor = ContextCompat.getColor(c_(),
                                R.color.top_panel_end_color);
                        setTopPanelColors(topColor, botColor);
                    }
                } else {
                    // Example: if 120dp converts to 360px, a first item at y = -90 gives fraction
                    // 0.25, so each color lies a quarter of the way from fully transparent (0) to
                    // its resource color. At y = 0 the panel is transparent.
                    float fraction = Math.abs(first.getY()) / distance;
                    int topColor = (int) mArgbEvaluator.evaluate(fraction, 0,
                            ContextCompat.getColor(c_(), R.color.top_panel_start_color));
                    int botColor = (int) mArgbEvaluator.evaluate(fraction, 0,
                            ContextCompat.getColor(c_(), R.color.top_panel_end_color));
                    setTopPanelColors(topColor, botColor);
                    mPanelColored = true;
                }
            }
        });
    }

    private void loadData() {
        Disposable disposable;

        // Each of the three streams is given the Android main-thread scheduler, hides the refresh
        // spinner through its consumer lambda and drops null lists through its predicate. Its
        // subscription then joins mDisposables.
        disposable = mPresenter.banners()
                .a(AndroidSchedulers.mainThread())
                .b((Consumer<List<Banner>>) items -> hideRefresh())
                .a((Predicate<List<Banner>>) books -> books != null)
                .d(this::showBanners);
        mDisposables.a(disposable);

        disposable = mPresenter.navigations()
                .a(AndroidSchedulers.mainThread())
                .b((Consumer<List<Navigation>>) items -> hideRefresh())
                .a((Predicate<List<Navigation>>) items -> items != null)
                .d(this::showNavigation);
        mDisposables.a(disposable);

        disposable = mPresenter.recommends()
                .a(AndroidSchedulers.mainThread())
                .b((Consumer<List<Recommend>>) items -> hideRefresh())
                .a((Predicate<List<Recommend>>) items -> items != null)
                .d(this::showRecommends);
        mDisposables.a(disposable);
    }

    private void showBanners(List<Banner> banners) {
        // Each Banner is wrapped in a BannerItem, and the resulting list is passed to the header
        // adapter.
        q.a(banners)
                .d(BannerItem::new)
                .n()
                .b(items -> mHeaderAdapter.setBanners(items));
    }

    private void showNavigation(List<Navigation> items) {
        mHeaderAdapter.setNavigations(items);
    }

    private void showRecommends(List<Recommend> recommends) {
        // The stack is rebuilt from scratch on every emission, so the store header stays first.
        // With two recommends, the order becomes header, first title, first books, second title,
        // second books.
        mAdapter.clear();
        mAdapter.addAdapter(mHeaderAdapter);

        for (Recommend recommend : recommends) {
            RecommendHeaderAdapter headerAdapter =
                    new RecommendHeaderAdapter(recommend.name, recommend.limitFree, recommend
                            .limitTime);
            mAdapter.addAdapter(headerAdapter);

            RecommendBookAdapter adapter = RecommendAdapterFactory.create(recommend.type);
            adapter.setBooks(recommend.books);
            mAdapter.addAdapter(adapter);
        }
    }

    private void hideRefresh() {
        mRefreshLayout.setRefreshing(false);
    }

    private void initRefresh() {
        // A pull on the refresh layout asks the presenter to refresh; the results then arrive
        // through the streams subscribed in loadData.
        com.jakewharton.rxbinding2.a.a.a.a_2.a(mRefreshLayout).d(o -> mPresenter.refresh());

        mRefreshLayout.setScollUpChild(mRecommends);
    }

    private void initSearch() {
        com.jakewharton.rxbinding2.b.a_2.a(mSearchBox).d(o -> SearchActivity.start(c_()));

        mHeaderAdapter = new StoreHeaderAdapter();
        mAdapter.addAdapter(mHeaderAdapter);
    }

    private void updateSignView(User user) {
        // A signed-in user hides the badge; otherwise the badge is shown and starts rocking.
        if (user.signIn) {
            mViewSign.setVisibility(View.GONE);
        } else {
            mViewSign.setVisibility(View.VISIBLE);
            startSignAnimation();
        }
    }

    private void startSignAnimation() {
        // The animator is built once and reused: it rotates between 0 and 10 degrees, reversing
        // each cycle without end.
        if (mSignAnimator == null) {
            mSignAnimator = ObjectAnimator.ofFloat(mViewSign, "rotation", 0, 10);
            mSignAnimator.setInterpolator(new SignAnimationInterpolator());
            mSignAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            mSignAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }

        // Retargeted on every start, because mViewSign may belong to a freshly inflated root after
        // the old one was dropped.
        mSignAnimator.setTarget(mViewSign);
        mSignAnimator.start();
    }

    private void bindSignIn() {
        Disposable disposable = mPresenter.user()
                .a(AndroidSchedulers.mainThread())
                .d(this::updateSignView);
        mDisposables.a(disposable);

        mViewSign.setOnClickListener(v -> LotteryActivity.start(c_(), false));
    }

    private void setTopPanelColors(int topColor, int bottomColor) {
        mGradientColors[0] = topColor;
        mGradientColors[1] = bottomColor;
        mTopPanelGradient.setColors(mGradientColors);
        mTopPanelGradient.invalidateSelf();
    }
}
