/*
 * Shows the user's bookshelf as a list or a three-column grid, with a toolbar, an overflow popup,
 * a latest-read banner and a daily tip. onAttach creates the view model and the disposable
 * container. onCreateView inflates and binds the layout only once, then initViews builds the
 * popup, the toolbar and the adapter and subscribes to the view-model streams on the main thread;
 * those streams feed books, sign-in state, the latest read book, tips and pushed books into the
 * views. The shelf mode (1 list, 2 grid) is kept in private preferences, and g() detaches the
 * cached view and clears every subscription.
 */
package com.norleren.comic.app.ui.bookshelf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norleren.comic.app.R;
import com.norleren.comic.app.data.AppInjector;
import com.norleren.comic.app.data.pojo.Book;
import com.norleren.comic.app.data.pojo.User;
import com.norleren.comic.app.image.BlackTransformation;
import com.norleren.comic.app.ui.MainActivity;
import com.norleren.comic.app.ui.bookshelf.manager.BookshelfManagerActivity;
import com.norleren.comic.app.ui.lottery.LotteryActivity;
import com.norleren.comic.app.ui.readlog.ReadLogActivity;
import com.norleren.comic.app.ui.search.SearchActivity;
import com.norleren.comic.app.util.AdapterUpdateCallback;
import com.norleren.comic.app.util.Preconditions;
import com.norleren.comic.app.widget.EmptyView;
import com.norleren.comic.app.widget.IconTextView;
import com.norleren.comic.app.widget.CustomPopup;
import com.norleren.comic.reader.ReaderActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import elritix.io.component.glide.GlideApp;
import elritix.io.component.util.Dimens;

public class BookshelfFragment extends Fragment implements MainActivity.ReselectListener {

  /**
   * Built in initPopupMenu and shown below the toolbar when the overflow item is tapped.
   */
  private CustomPopup popupWindow;

  /**
   * These three popup views are looked up in initPopupMenu; setShelfMode writes to modeView, so it
   * must not run before that lookup.
   */
  IconTextView managerView;

  IconTextView modeView;

  IconTextView latestView;

  @BindView(com.norleren.comic.R.id.toolbar)
  Toolbar mToolbar;

  @BindView(R.id.bookshelf_shelf_list)
  RecyclerView mRecyclerView;

  @BindView(R.id.book_shelf_title)
  TextView mTitleView;

  @BindView(R.id.bookshelf_latest_read)
  View mLatestReadView;

  @BindView(R.id.bookshelf_latest_read_title)
  TextView mLatestBookView;

  @BindView(R.id.bookshelf_daily_tips)
  TextView mDailyTips;

  /**
   * Created in onAttach so that it already exists when onCreateView clears it and subscribeData
   * adds to it.
   */
  private CompositeDisposable disposables;

  BookshelfAdapter adapter;

  BookshelfViewModel viewModel;

  /**
   * 1 means list and 2 means grid; it is only updated through setLayoutMode once the RecyclerView
   * is bound.
   */
  private int shelfMode;

  /**
   * Filled by the latest-read stream and read when the banner is clicked, so a click always opens
   * the most recently emitted book.
   */
  private int latestBookId;

  private EmptyView emptyView;

  /**
   * Cached view: onCreateView returns it unchanged until g() sets it back to null.
   */
  private View rootView;

  /**
   * Loads the lottery icon, darkened by BlackTransformation when the user is not signed in. Each
   * callback checks the sign-in state again before setting the icon, so a load that finishes late
   * cannot overwrite a newer one. For example, the dark load started from initToolbar could finish
   * after the user turned out to be signed in; its check then fails and the coloured icon stays.
   */
  private void updateSignInIcon(boolean isSignIn) {
    final RequestBuilder<Drawable> requestBuilder = GlideApp.with(this)
        .load(R.drawable.ic_lottery);
    if (!isSignIn) {
      requestBuilder.apply(new RequestOptions().a(new BlackTransformation()))
          .into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
              if (!viewModel.isSignedIn()) {
                mToolbar.getMenu().findItem(R.id.bookshelf_signin).setIcon(resource);
              }
            }
          });
    } else {
      requestBuilder.into(new SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
          if (viewModel.isSignedIn()) {
            mToolbar.getMenu().findItem(R.id.bookshelf_signin).setIcon(resource);
          }
        }
      });
    }
  }

  private void initPopupMenu() {
    popupWindow = new CustomPopup.CustomPopupBuilder(c_())
        .setFocusable(true)
        .setAnimationStyle(R.style.PopupAnimationStyle)
        .setLayoutId(R.layout.popup_bookshelf)
        .setOutsideTouchable(true)
        .create();

    View contentView = popupWindow.getContentView();
    managerView = contentView.findViewById(R.id.popup_action_manager);
    modeView = contentView.findViewById(R.id.popup_action_mode);
    latestView = contentView.findViewById(R.id.popup_action_latest);
    modeView.setIconFilterColor(m().getColor(R.color.colorAccent));
    managerView.setIconFilterColor(m().getColor(R.color.colorAccent));
    latestView.setIconFilterColor(m().getColor(R.color.colorAccent));

    // With no saved value the default is 2, so a first launch opens in grid mode.
    final SharedPreferences preferences = l().getSharedPreferences("preference", Context.MODE_PRIVATE);
    setShelfMode(preferences.getInt("book_shelf_mode", 2));

    // 切换表格/列表模式
    RxView.a(modeView)
        .d(s -> {
          final int preShelfMode = getShelfMode();
          // XOR with 3 swaps the two modes: 1 ^ 3 = 2 and 2 ^ 3 = 1.
          int newShelfMode = preShelfMode ^ 3; // 1-2, 2-1
          setShelfMode(newShelfMode);
          // Saving the mode lets the next initPopupMenu restore it through setShelfMode.
          preferences.edit().putInt("book_shelf_mode", newShelfMode).apply();
          popupWindow.dismiss();
        });

    // 管理书架
    RxView.a(managerView)
        .d(s -> {
          BookshelfManagerActivity.start(c_());
          popupWindow.dismiss();

          HashMap<String, String> map = new HashMap<>();
          map.put("type", "manager");
          MobclickAgent.a(c_(), "bookshelf_menu", map);
        });

    RxView.a(latestView)
        .d(s -> {
          ReadLogActivity.start(c_());
          popupWindow.dismiss();

          HashMap<String, String> map = new HashMap<>();
          map.put("type", "latest");
          MobclickAgent.a(c_(), "bookshelf_menu", map);
        });
  }

  private void initToolbar() {
    mToolbar.setTitle("");
    mToolbar.a(R.menu.bookshelf);

    // Returns true for every item, including unknown ids, so each click counts as handled.
    mToolbar.setOnMenuItemClickListener(item -> {
      switch (item.getItemId()) {
        case R.id.bookshelf_search:
          SearchActivity.start(c_());
          break;
        case R.id.bookshelf_signin:
          LotteryActivity.start(c_(), false);
          break;
        case R.id.bookshelf_overflow:
          popupWindow.showAsDropDown(mToolbar);
          break;
      }
      return true;
    });
    // Starts with the darkened icon until the user stream reports that the user is signed in.
    updateSignInIcon(false);
  }

  public static BookshelfFragment newInstance() {
    return new BookshelfFragment();
  }

  private void showLatestRead(Book book) {
    latestBookId = book.id;
    mLatestReadView.setVisibility(View.VISIBLE);
    // For a book named X whose last chapter is "Ch 3", the banner reads 《X》 Ch 3.
    mLatestBookView.setText(String.format("《%s》 %s", book.name, book.lastReadChapterTitle));
  }

  private void onUserChanged(User user) {
    updateSignInIcon(user.signIn);
  }

  /**
   * Mode 1 shows the grid icon and label, and any other value shows the list icon and label; the
   * icon offers the mode the user can switch to. The layout is then applied through setLayoutMode.
   */
  private void setShelfMode(int mode) {
    if (mode == 1) {
      modeView.setIcon(R.drawable.ic_action_view_grid_24dp);
      modeView.setText("网格模式");
    } else {
      modeView.setIcon(R.drawable.ic_action_view_list_24dp);
      modeView.setText("列表模式");
    }
    setLayoutMode(mode);
  }

  /**
   * Maps status codes onto the empty view: 1 is an error, 2 is the empty-shelf message and 3 is
   * loading; any other code leaves the empty view unchanged.
   */
  private void showStatus(int status) {
    Preconditions.checkNotNull(status, "status 不能为空");
    switch (status) {
      case 1:
        emptyView.setStatus(EmptyView.Status.ERROR, R.drawable.hint_error, "加载失败");
        break;
      case 2:
        emptyView.setStatus(EmptyView.Status.EMPTY, R.drawable.hint_nothing, "书架里竟然一本书都木有噢~");
        break;
      case 3:
        emptyView.setStatus(EmptyView.Status.LOADING, 0, "加载中");
        break;
      default:
        break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflating only once means the adapter, the popup and the subscriptions are not built a
    // second time while the cached view lives.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.bookshelf_shelf_frag, container, false);
      ButterKnife.bind(this, rootView);
      emptyView = new EmptyView(c_());
      // Clears any subscriptions left from before, so subscribeData does not register them twice.
      disposables.a();
      initViews(rootView, savedInstanceState);
    }
    return rootView;
  }

  @Override
  public void onReselected() {
    // Reselecting the tab brings the list back to its first position, but only when both
    // conditions hold.
    if (s() && adapter.a() > 0) {
      mRecyclerView.c(0);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    disposables = new CompositeDisposable();
    // The view model is started as soon as the fragment attaches, before any view exists, and d()
    // stops it.
    viewModel = new BookshelfViewModel(AppInjector.provideRepository(c_()));
    viewModel.start();
  }


  /**
   * The first load has nothing to diff against and sets the data directly. Later loads compute a
   * DiffUtil result between the old and new lists, send the item-level changes to the adapter, and
   * then swap in the new list.
   */
  public void updateBooks(List<Book> newBooks) {
    List<Book> oldBooks = adapter.k();
    if (oldBooks.isEmpty()) {
      adapter.b(newBooks);
    } else {
      BookshelfDiffCallback callback = new BookshelfDiffCallback(oldBooks, newBooks);
      DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback);
      result.dispatchUpdatesTo(new AdapterUpdateCallback(adapter));
      adapter.a(newBooks);
    }
    // Status 2 is set after every update, so the empty-shelf message is ready whenever the list
    // has no books.
    showStatus(2);
  }

  public int getShelfMode() {
    return shelfMode;
  }

  public void initViews(View v, Bundle savedInstanceState) {
    // onViewCreated is called by hand because this method runs from inside onCreateView.
    super.onViewCreated(v, savedInstanceState);

    adapter = new BookshelfAdapter();
    adapter.c(emptyView);
    // This default is overwritten right away by the saved mode that initPopupMenu applies.
    shelfMode = 2;
    // Must run before initToolbar, because the overflow item shows the popup. Restoring the saved
    // mode here also calls setLayoutMode, which uses the adapter created above.
    initPopupMenu();
    initToolbar();
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    mRecyclerView.setAdapter(adapter);
    adapter.o();
    adapter.d(true);

    // 16 is converted with Dimens.px before it is used as the item spacing.
    int space = 16;
    mRecyclerView.a(new SpaceItemDecoration(Dimens.px(space)));

    mRecyclerView.a(new com.a.a.a.a.c.b() {
      @Override
      public void e(com.a.a.a.a.b adapter, View view, int position) {
        // Opens the reader for the book at the tapped position, passing 0 as the last argument.
        ReaderActivity.launcher.start(
            BookshelfFragment.this.c_(),
            (int) a.b(position),
            0);
        MobclickAgent.a(BookshelfFragment.this.c_(), "bookshelf_book_read");
      }
    });
    mRecyclerView.a(new com.a.a.a.a.c.c() {
      @Override
      public void e(com.a.a.a.a.b adapter, View view, int position) {
        List<Book> data = adapter.k();
        // Skips the dialog when the position lies past the current data, for example after an
        // update has shortened the list.
        if (data.size() > position) {
          new BookInfoDialog(BookshelfFragment.this.c_()).show(data.get(position), null);
        }
        MobclickAgent.a(BookshelfFragment.this.c_(), "bookshelf_book_info");
      }
    });

    subscribeData();
  }


  public void showPushDialog(List<Book> books) {
    new BookPushBottomDialog(c_()).show(books);
  }

  /**
   * Every stream is observed on the main thread and added to disposables, so g() can cancel them
   * together. User emissions that are null are filtered out before onUserChanged.
   */
  void subscribeData() {
    Disposable disposable;
    disposable = viewModel.observeUser()
        .a(AndroidSchedulers.mainThread())
        .a((Predicate<User>) user -> user != null)
        .b(this::onUserChanged)
        .m();
    disposables.a(disposable);

    disposable = viewModel.observeLatestRead()
        .a(AndroidSchedulers.mainThread())
        .b(this::showLatestRead)
        .m();
    disposables.a(disposable);

    disposable = viewModel.observeBooks()
        .a(AndroidSchedulers.mainThread())
        .d(this::updateBooks);
    disposables.a(disposable);

    // Banner clicks pass through a 300 ms timed operator and then open the reader with
    // latestBookId as it stands when the click is handled.
    disposable = RxView.a(mLatestReadView)
        .b(300, TimeUnit.MILLISECONDS)
        .b((Consumer<Object>) s -> ReaderActivity.launcher.start(c_(), latestBookId, 0))
        .m();
    disposables.a(disposable);

    disposable = viewModel.observeDailyTips()
        .a(AndroidSchedulers.mainThread())
        .d(dailyTips -> mDailyTips.setText(dailyTips.getDesc().trim()));
    disposables.a(disposable);

    disposable = viewModel.observePushBooks()
        .a(AndroidSchedulers.mainThread())
        .d(this::showPushDialog);
    disposables.a(disposable);
  }

  @Override
  public void d() {
    super.d();
    viewModel.stop();
  }

  /**
   * Does nothing while the RecyclerView is unbound. Mode 1 uses a linear layout and mode 2 a
   * three-column grid, each telling the adapter which mode is active and logging the choice; other
   * values are stored but change neither the layout manager nor the adapter.
   */
  public void setLayoutMode(int mode) {
    if (mRecyclerView != null) {
      shelfMode = mode;
      if (mode == 1) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(c_()));
        adapter.i(1);

        // List mode also logs a bare bookshelf_menu event before the one with the type and mode
        // map.
        MobclickAgent.a(c_(), "bookshelf_menu");
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "layout");
        map.put("mode", "list");
        MobclickAgent.a(c_(), "bookshelf_menu", map);
      } else if (mode == 2) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(c_(), 3));
        adapter.i(2);

        HashMap<String, String> map = new HashMap<>();
        map.put("type", "layout");
        map.put("mode", "grid");
        MobclickAgent.a(c_(), "bookshelf_menu", map);
      }
      mRecyclerView.a(adapter, true);
    }
  }

  @Override
  public void g() {
    super.g();
    // The cached root may still be attached to its old container; detaching it and setting it to
    // null makes the next onCreateView inflate a new view.
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (parent != null) {
      parent.removeView(rootView);
    }
    rootView = null;
    // Cancels every stream so none of them keeps writing into views that are no longer shown.
    disposables.a();
  }

  @Override
  public void v() {
    super.v();
    // Starts the "bookshelf" page session that w() ends.
    MobclickAgent.a("bookshelf");
    // Nudge the nested scrolling parent, then scroll the list back to the top
    mRecyclerView.startNestedScroll(View.SCROLL_AXIS_VERTICAL);
    mRecyclerView.dispatchNestedScroll(0, -24, 0, 0, null);
    mRecyclerView.stopNestedScroll();
    // The 300 ms delay lets the nested-scroll nudge run before the list returns to position 0.
    mRecyclerView.postOnAnimationDelayed(() -> mRecyclerView.c(0), 300);
  }

  @Override
  public void w() {
    super.w();
    // Ends the "bookshelf" page session that v() started.
    MobclickAgent.b("bookshelf");
  }
}
