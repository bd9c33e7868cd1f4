/*
 * Hosts the comic reading screen. It takes book and chapter ids from its arguments, builds a
 * ReaderPresenter and renders what the presenter's streams emit. The chapter-list stream picks the
 * starting chapter and asks for its pages. The pages stream fills a ReaderAdapter inside a
 * RecyclerView, and the error stream can switch the StatusLayout to a PaymentView paywall or start
 * a login. PageControllerView callbacks drive chapter stepping, page seeking, the index screen,
 * settings and a day/night brightness toggle, with chapterId as the shared current chapter.
 * a(Bundle) must run before onCreateView and onViewCreated, because both use the presenter and
 * brightness config it creates.
 */
package com.norleren.comic.reader;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.R;
import com.norleren.comic.app.data.AppInjector;
import com.norleren.comic.app.data.pojo.Book;
import com.norleren.comic.app.data.pojo.User;
import com.norleren.comic.app.domain.Resource;
import com.norleren.comic.app.ui.bookdetail.index.BookIndexActivity;
import com.norleren.comic.app.ui.payment.PayActivity;
import com.norleren.comic.app.util.LoginHelper;
import com.norleren.comic.app.util.ScreenUtils;
import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.app.view.ShareDialog;
import com.norleren.comic.app.widget.StatusLayout;
import com.norleren.comic.reader.model.ChapterItem;
import com.norleren.comic.reader.model.PageItem;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import elritix.io.component.util.ResourceUtils;

public class ComicReaderFragment extends BaseFragment {

  /**
   * Request code for the chapter index screen; onIndex passes the literal 1, which matches this
   * value in onActivityResult.
   */
  private static final int chapterRequestCode = 1;
  private static final int invalidId = -1;
  private static final int unsetPosition = Integer.MIN_VALUE;
  private ComicSettingDialog settingDialog;
  private ReaderPresenter presenter;
  private BrightnessConfig brightnessConfig;
  private ReaderAdapter adapter;
  /**
   * Id of the chapter being read. findAdjacentChapter, showPaywall and the saved reading record
   * all key off it, and handlePageList overwrites it with the chapter of the pages it actually
   * received.
   */
  private int chapterId;
  private int bookId;
  @BindView(R.id.comic_reader_night_cover) View mNightCover;
  @BindView(R.id.comic_reader_status) StatusLayout mStatusLayout;
  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.reader_toolbar_share) View mShareView;
  @BindView(R.id.comic_list) ComicList mRecyclerView;
  @BindView(R.id.comic_reader_controller) PageControllerView mControllerView;

  private RectF responseArea = new RectF();
  private Book book;

  private CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Chapter id that the paywall's subscribe button reloads; it is set together with chapterId
   * whenever a chapter is opened or resolved.
   */
  private int currentChapter = 0;
  /**
   * Copy of the presenter's chapter list, replaced on each successful chapter-list emission; its
   * order defines which chapter is previous and which is next.
   */
  private List<ChapterItem> chapters = new ArrayList<>();
  /**
   * Brightness saved when switching to night so that switching back to day can restore it; it is
   * created on the first switch to night.
   */
  private BrightnessConfig pendingBrightness;

  private void bindControllerCallbacks() {
    // When paging stops the controls hide; when paging starts they show and the progress bar is
    // synced to the visible page.
    mRecyclerView.setOnResponseListener(new ComicList.ResponseListener() {
      @Override public void onPagingStopped() {
        mControllerView.hide();
      }

      @Override public void onPagingStarted() {
        mControllerView.show();
        mControllerView.setPageProgress(currentVisiblePosition(), adapter.getItemCount() - 1);
      }
    });
    mControllerView.setCallback(new PageControllerView.Callback() {
      @Override public void onPrevious() {
        // At the first chapter only a toast is shown; otherwise the previous chapter goes through
        // openChapter, which still applies the VIP login check.
        ChapterItem previous = findAdjacentChapter(-1);
        if (previous != null) {
          openChapter(previous);
        } else {
          showToast("前面没有啦~");
        }
      }

      @Override public void onProgressChanged2(int progress, int max) {
        mRecyclerView.a(progress);
      }

      @Override public void onIndex(PageControllerView view) {
        BookIndexActivity.startForResult(ComicReaderFragment.this, book, 1);
      }

      @Override public void onBrightnessToggle(boolean day) {
        if (!day) {
          if (pendingBrightness == null) {
            pendingBrightness = new BrightnessConfig(0, 0);
          }
          // The current config is copied first because every animation frame goes through
          // applyBrightness, which writes into brightnessConfig and would otherwise overwrite the
          // level to return to.
          pendingBrightness.copyFrom(brightnessConfig);
        }
       // Night animates from the saved level down to 0, and day animates from 0 back up to it; a
       // saved 180 gives 180→0, then later 0→180.
       ValueAnimator animator = ValueAnimator.ofInt(day ? 0 :pendingBrightness.getBrightness(), day ? pendingBrightness.getBrightness() : 0);
        animator.addUpdateListener(animation -> applyBrightness((int) animation.getAnimatedValue()));
        animator.start();
      }

      @Override public void onNext() {
        ChapterItem next = findAdjacentChapter(1);
        if (next != null) {
          // A VIP next chapter with no logged-in user goes to showPayPrompt, which starts the
          // login flow instead of loading the chapter.
          if (next.isVip() && !presenter.isLoggedIn()) {
            showPayPrompt();
          } else {
            openChapter(next);
          }
        } else {
          showToast("后面没有啦~");
        }
      }

      @Override public void onProgressEnd(int progress, int max) {mRecyclerView.a(progress);}

      @Override public void onSetting() {settingDialog.show();}

    });
  }

  /**
   * Only passes the VIP/login gate before touching any state; on success the title and both
   * chapter ids are updated, then the pages are requested without the reload flag.
   */
  private void openChapter(ChapterItem item) {
    if (item.isVip() && !presenter.isLoggedIn()) {
      showPayPrompt();
    } else {
      chapterId = item.getId();
      mToolbar.setTitle(item.getTitle());
      currentChapter = item.getId();
      presenter.loadChapter(currentChapter, false);
    }
  }

  /**
   * The parameter receives the click event from the chain in bindClicks and is never read. The
   * share text reads book fields, so the book stream must have delivered a book first.
   */
  private void share(Object ignored) {
    ShareDialog dialog = new ShareDialog(getActivity());
    dialog.setShareContent("分享给你一本漫画", book.intro, getString(R.string.share_book_url_pattern, book.id),
        book.cover);
    dialog.show();
  }

  /**
   * Maps the visible range to a page index for the progress bar. With 10 pages and items 8–9 on
   * screen it returns 9, so the bar can reach its end even though the last page never becomes the
   * first visible item. If items 0 and 9 are both visible, the first check wins and 0 is returned.
   */
  private int currentVisiblePosition() {
    final LinearLayoutManager layoutManager =
        (LinearLayoutManager) mRecyclerView.getLayoutManager();
    int firstVisible = layoutManager.findFirstVisibleItemPosition();
    int lastVisible = layoutManager.findLastVisibleItemPosition();
    if (firstVisible == 0) return 0;
    if (lastVisible == (adapter.getItemCount()) - 1) return adapter.getItemCount() - 1;
    return layoutManager.findFirstVisibleItemPosition();
  }

  /**
   * Subscribes to the presenter's five streams, each delivered on the Android main thread because
   * the handlers touch views, and gathers every subscription in one CompositeDisposable.
   */
  private void subscribeStreams() {
    Disposable disposable =
        presenter.pages().a(AndroidSchedulers.mainThread()).d(this::handlePageList);
    disposables.a(disposable);

    disposable = presenter.messages().a(AndroidSchedulers.mainThread()).d(msg -> {
      ToastUtils.show(getContext(), msg);
    });
    disposables.a(disposable);

    disposable = presenter.book().a(AndroidSchedulers.mainThread()).d(this::setBook);
    disposables.a(disposable);

    disposable = presenter.errors().a(AndroidSchedulers.mainThread()).d(this::handleError);
    disposables.a(disposable);

    // Chapter-list results choose which chapter to open; any status other than SUCCESS or ERROR
    // changes nothing.
    disposable = presenter.chapters().a(AndroidSchedulers.mainThread()).d(res -> {
      switch (res.getStatus()) {
        case SUCCESS:
          List<ChapterItem> data = res.getData();
          if (data != null) {
            mControllerView.setVisibility(View.VISIBLE);
            chapters = new ArrayList<>(data);
            int chapterId = this.chapterId;
            // The id from the arguments goes through resolveChapterId, and the returned id becomes
            // both chapterId and currentChapter before its pages are requested.
            int newChapterId = presenter.resolveChapterId(chapterId);
            ChapterItem item = presenter.getChapter(newChapterId);
            mToolbar.setTitle(item.getTitle());
            this.chapterId = newChapterId;
            currentChapter = newChapterId;
            presenter.loadChapter(this.chapterId, false);
          }
          break;
        case ERROR:
          mControllerView.setVisibility(View.GONE);
          mStatusLayout.setStatus(2);
          mStatusLayout.setErrorHintText(res.getMessage());
          showToast(res.getMessage());
          break;
      }
    });
    disposables.a(disposable);
  }

  /**
   * Every error first shows the controller and sets status 2. Code 10501 then opens the paywall
   * with isVipOnly false, 11601 opens it with true, and -199 shows the message and starts a login
   * that finishes the screen on cancel. Any other code only shows the message.
   */
  private void handleError(com.norleren.comic.app.data.pojo.Error error) {
    mControllerView.show();
    mStatusLayout.setStatus(2);
    if (error.error == 10501) {
      showPaywall(false);
    } else if (error.error == 11601) {
      showPaywall(true);
    } else if (error.error == -199) {
      showToast(error.message);
      requestLogin(true);
    } else {
      showToast(error.message);
    }
  }

  private void setBook(Book book) {this.book = book;}

  private void setupSettingDialog() {
    settingDialog = new ComicSettingDialog(getActivity(), brightnessConfig);
    settingDialog.setListener(new ComicSettingDialog.BrightnessListener() {
      @Override public void onBrightnessChanged(int value) {
        mControllerView.setDayMode(true);
        applyBrightness(value);
      }
    });
  }

  /**
   * Stores the value, then asks the config whether it counts as bright. If it does, the cover is
   * hidden and the window uses the config's screen brightness. Otherwise the window is pinned at
   * 20 and the night cover shows with the config's alpha.
   */
  private void applyBrightness(int value) {
    brightnessConfig.setBrightness(value);
    if (brightnessConfig.isBright()) {
      mNightCover.setVisibility(View.GONE);
      mNightCover.setAlpha(0);
      ScreenUtils.setWindowBrightness(getActivity().getWindow(), brightnessConfig.getScreenBrightness());
    } else {
      ScreenUtils.setWindowBrightness(getActivity().getWindow(), 20);
      mNightCover.setVisibility(View.VISIBLE);
      mNightCover.setAlpha(brightnessConfig.getCoverAlpha());
    }
  }

  /**
   * Installs a PaymentView as the status layout's empty view, which showPaywall later casts back,
   * so this must run before any paywall is shown.
   */
  private void setupStatusLayout() {
    PaymentView paymentView = new PaymentView(getContext());
    mStatusLayout.setEmptyView(paymentView);
    paymentView.setOnSubmitClickListener(isAutoBuy -> {
      // In subscribe mode the chosen auto-buy setting is stored and the current chapter is
      // reloaded with true as the second argument; otherwise the button opens PayActivity.
      if (paymentView.isSubscribeMode()) {
        mStatusLayout.setStatus(0);
        boolean autoBuy = isAutoBuy;
        presenter.setAutoSubscribe(autoBuy);
        presenter.loadChapter(currentChapter, true);
      } else {
        PayActivity.start(getContext(), true);
      }
    });
    mStatusLayout.setOnCloseClickListener(v -> getActivity().finish());
    // Retry restarts from the chapter list rather than only the current chapter.
    mStatusLayout.setOnRetryClickListener(v -> {
      mStatusLayout.setStatus(0);
      presenter.loadChapters();
    });
    mStatusLayout.init();
  }

  /**
   * Request code 2 is the one onActivityResult watches in order to reopen the current chapter
   * after login.
   */
  private void requestLogin(boolean finishOnCancel) {
    LoginHelper.startLogin(this, 2, finishOnCancel);
  }

  /**
   * On success the reading record is saved for the previous chapterId, then chapterId and the
   * title are taken from the first page. The adapter then receives the pages and the list goes to
   * index 0. An empty list still replaces the adapter contents but leaves chapterId and the title
   * unchanged.
   */
  private void handlePageList(Resource<List<PageItem>> res) {
    switch (res.getStatus()) {
      case ERROR:
        showToast(res.getMessage());
        mStatusLayout.setStatus(2);
        break;
      case SUCCESS:
        List<PageItem> pageItems = res.getData();
        if (!pageItems.isEmpty()) {
          presenter.saveReadingRecord(chapterId);
          chapterId = pageItems.get(0).getChapterId();
          mToolbar.setTitle(pageItems.get(0).getChapterTitle() + "");
        }
        mStatusLayout.setStatus(3);
        adapter.setPages(pageItems);
        mRecyclerView.a(0);
        break;
    }
    // Runs after either outcome, and an empty adapter leaves the bar untouched; with 12 pages the
    // bar's max becomes 11.
    if (adapter.getItemCount() != 0) {
      mControllerView.setPageProgress(0, (adapter.getItemCount()) - 1);
    }
  }

  private void openChapterById(int id) {
    ChapterItem chapterItem = presenter.getChapter(id);
    openChapter(chapterItem);
  }

  /**
   * Linear search for chapterId in chapters, where -1 steps back and any other direction steps
   * forward. With ids [5, 7, 9] and chapterId 7, -1 gives 5 and 1 gives 9. At 9 a forward step
   * gives null, and so does a chapterId that is not in the list.
   */
  private ChapterItem findAdjacentChapter(int direction) {
    int chapterSize = chapters.size();
    for (int i = 0; i < chapterSize; i++) {
      ChapterItem item = chapters.get(i);
      if (item.getId() == this.chapterId) {
        if (-1 == direction) {
          return i == 0 ? null : chapters.get(i - 1);
        }
        return i >= (chapterSize - 1) ? null : chapters.get(i + 1);
      }
    }
    return null;
  }

  /**
   * Sets status 1 and fills the PaymentView with the chapter title, balance and price; with no
   * user it falls back to status 2 instead.
   */
  private void showPaywall(boolean isVipOnly) {
    mStatusLayout.setStatus(1);
    PaymentView paymentView = (PaymentView) mStatusLayout.getEmptyView();
    User user = presenter.getUser();
    if (user == null) {
      mStatusLayout.setStatus(2);
    } else {
      ChapterItem item = presenter.getChapter(chapterId);
      paymentView.setTitleText(item.getTitle());
      String surplus =
          String.format("余额: %s%s | %s%s", user.coin, getContext().getString(R.string.coin_unit),
              user.premium, getContext().getString(R.string.premium_unit));
      SpannableString attrSurplus = new SpannableString(surplus);
      // Grays the first three characters, up to and including the colon, and the '|' separator;
      // the rest of the text keeps the view's default color.
      int start = 0;
      attrSurplus.setSpan(
          new ForegroundColorSpan(Color.parseColor("#666666")),
          start, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      start = surplus.indexOf("|");
      attrSurplus.setSpan(
          new ForegroundColorSpan(Color.parseColor("#666666")),
          start, start+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      paymentView.setSurplusText(attrSurplus);
      // The subscribe button is enabled only when the chapter isn't VIP-only and the presenter
      // reports enough balance; otherwise the recharge text is set with the flag false.
      if (!isVipOnly && presenter.hasEnoughBalance()) {
        paymentView.setSubmitButton("订阅观看", true);
      } else {
        paymentView.setSubmitButton("去充值", false);
      }
      paymentView.setPriceText(book.price + a(R.string.coin_unit));
    }
  }

  private void showToast(String text) {ToastUtils.show(getContext(), text);}

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.comic_reader_3_frag, container, false);
    ButterKnife.bind(this, v);
    // The chapter-list load starts as soon as the views are bound, which needs the presenter
    // created in a(Bundle).
    presenter.loadChapters();
    return v;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Index results with RESULT_OK open the returned chapter_id only if it is positive, since 0 is
    // the default when the extra is absent. Request code 2 reopens the current chapter whatever
    // the result, which reapplies the VIP/login check.
    if (requestCode == chapterRequestCode && resultCode == Activity.RESULT_OK) {
      int newChapterId = data.getIntExtra("chapter_id", 0);
      if (newChapterId > 0) {
        ChapterItem chapterItem = presenter.getChapter(newChapterId);
        openChapter(chapterItem);
      }
    } else if (requestCode == 2) {
      openChapterById(chapterId);
    }
  }

  /**
   * Reads the ids stored by newInstance, captures the device's current screen brightness with 255
   * as the maximum and creates the presenter. Missing arguments leave both ids at 0.
   */
  @Override public void a(Bundle savedInstanceState) {
    super.a(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      bookId = args.getInt("book_id");
      chapterId = args.getInt("chapter_id");
    }
    brightnessConfig = new BrightnessConfig(ScreenUtils.getScreenBrightness(getContext()), 255);
    presenter = new ReaderPresenter(bookId, chapterId, AppInjector.provideRepository(getContext()));
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bindClicks();
    setupStatusLayout();
    setupSettingDialog();

    adapter = new ReaderAdapter();
    mRecyclerView.setAdapter(adapter);
    mRecyclerView.setEnabled(false);

    // Pads the first page 48dp from the top and the last page 100dp from the bottom; a single page
    // gets both paddings.
    mRecyclerView.a(new RecyclerView.ItemDecoration() {
      @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.f(view);
        if (pos == parent.getLayoutManager().getItemCount() - 1) {
          outRect.bottom = ResourceUtils.dpToPx(100);
        }
        if (pos == 0) {
          outRect.top = ResourceUtils.dpToPx(48);
        }
      }
    });
    // Progress is refreshed on every scroll step and again once scrolling settles.
    mRecyclerView.a(new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          mControllerView.setPageProgress(currentVisiblePosition(), adapter.getItemCount() - 1);
        }
      }

      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        mControllerView.setPageProgress(currentVisiblePosition(), adapter.getItemCount() - 1);
      }
    });
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    mRecyclerView.setLayoutManager(layoutManager);
    // Posted so that the view has been measured. The response area is a top-left square whose side
    // is half the width, so a 1080px-wide view gives 540×540.
    view.post(() -> {
      float responseAreaWeight = view.getMeasuredWidth() / 2;
      responseArea.set(0, 0, responseAreaWeight, responseAreaWeight);
      mRecyclerView.setResponseArea(responseArea);
    });

    subscribeStreams();
    bindControllerCallbacks();

  }

  private void bindClicks() {
    mToolbar.setNavigationOnClickListener(v -> onBackPressed());

    // Share clicks pass through the RxView chain with a 400 ms argument before reaching share.
    RxView.a(mShareView)
        .b(400, TimeUnit.MILLISECONDS)
        .d(this::share);
  }

  /**
   * Always consumes the back press. If the book isn't on the bookshelf an exit dialog appears,
   * where button 1 adds the book and any button finishes the activity.
   */
  @Override protected boolean onBackPressed() {
    if (!presenter.isInBookshelf()) {
      ExitDialog dialog = new ExitDialog(getContext());
      dialog.setOnButtonClickListener((dialog1, which) -> {
        if (which == 1) {
          presenter.addToBookshelf();
        }
        getActivity().finish();
      });
      dialog.show();
    } else {
      getActivity().finish();
    }
    return true;
  }

  @Override public void g() {
    super.g();
    // The reading record for chapterId is saved before the subscriptions and the presenter are
    // acted on.
    saveReadingProgress();
    disposables.a();
    presenter.release();
  }

  @Override public void v() {
    super.v();
    // When status 1 is showing, the paywall is rebuilt so that it reflects the presenter's current
    // user and balance.
    if (mStatusLayout.getStatus() == 1) {
      showPaywall(false);
    }
  }

  private void showPayPrompt() {
    // Locked VIP chapters start a login that does not finish the screen on cancel.
    requestLogin(false);
  }

  private void saveReadingProgress() {presenter.saveReadingRecord(chapterId);}

  /**
   * Stores both ids under the keys that a(Bundle) reads back.
   */
  public static ComicReaderFragment newInstance(int bookId, int chapterId) {
    Bundle args = new Bundle();
    args.putInt("book_id", bookId);
    args.putInt("chapter_id", chapterId);
    ComicReaderFragment fragment = new ComicReaderFragment();
    fragment.g(args);
    return fragment;
  }

}
