/*
 * Shows a book's chapter list, lets the user flip its order, download the free and subscribed
 * chapters, and open a chapter. The book comes in as a serializable "book" extra. onCreate binds
 * the views, opens a loading dialog, wires the sort and download views, and subscribes to the
 * presenter's user, limited-free and chapter streams. onResume asks the presenter to load and
 * refresh for the book id. The loading dialog is shared: the chapter stream and showError close
 * it, and the download confirm reuses it. When started through startForResult, a chapter tap hands
 * its ids back to the caller instead of opening the reader.
 */
package com.norleren.comic.app.ui.bookdetail.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.app.R;
import com.norleren.comic.app.data.AppInjector;
import com.norleren.comic.app.data.pojo.Book;
import com.norleren.comic.app.data.pojo.Chapter;
import com.norleren.comic.app.data.pojo.User;
import com.norleren.comic.app.ui.authorization.LoginActivity;
import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.app.view.LoadingDialog;
import com.norleren.comic.app.widget.IconTextView;
import com.norleren.comic.reader.ReaderActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.Collections;
import java.util.List;

import elritix.io.component.widget.FastScroller;

/**
 * Implements the presenter's View, so the presenter reports failures through showError.
 */
public class BookIndexActivity extends AppCompatActivity implements BookIndexPresenter.View {
    @BindView(R.id.book_index_list)
    RecyclerView mIndexList;
    @BindView(R.id.book_index_sort)
    IconTextView mSortView;
    @BindView(R.id.book_index_download)
    IconTextView mDownloadView;
    @BindView(com.norleren.comic.R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.fastscroller)
    FastScroller mFastScroller;

    private BookIndexPresenter presenter;
    private BookIndexAdapter adapter;
    /**
     * Set to -1 when no book extra is present; onResume checks for -1 and then skips the presenter
     * calls.
     */
    private int bookId;
    /**
     * Tracks whether the list is currently shown reversed, so freshly loaded chapter lists can be
     * flipped to match before they reach the adapter.
     */
    private boolean reverseOrder = false;
    private boolean isFree = false;
    /**
     * True only for launches through startForResult; it switches a chapter tap from opening the
     * reader to returning a result.
     */
    private boolean forResult = false;
    private Book book;
    private User user;
    /**
     * Created once in onCreate and reused for both loading and downloading; showError assumes it
     * already exists.
     */
    private LoadingDialog loadingDialog;

    /**
     * Collects the presenter stream subscriptions so onDestroy can dispose them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public static void start(Context context, Book book) {
        Intent intent = new Intent(context, BookIndexActivity.class);
        intent.putExtra("book", book);
        context.startActivity(intent);
    }

    /**
     * The start_for_result flag makes a chapter tap return book_id and chapter_id with RESULT_OK,
     * which the fragment receives for requestCode.
     */
    public static void startForResult(Fragment fragment,Book book, int requestCode){
        Intent intent = new Intent(fragment.c_(),BookIndexActivity.class);
        intent.putExtra("book", book);
        intent.putExtra("start_for_result", true);
        fragment.startActivityForResult(intent, requestCode);
    }

    private void initExtras() {

        book = (Book) getIntent().getSerializableExtra("book");
        forResult = getIntent().getBooleanExtra("start_for_result", false);
        // Without a book, bookId falls back to -1, the value onResume checks before loading.
        if (book!=null){
            bookId = book.id;
        }else {
            bookId=-1;
        }
    }

    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage("正在加载目录");
        loadingDialog.show();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        /* toolbar 设置 */
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.b(true);
        actionBar.a("书籍目录");
    }

    private void showDownloadConfirm(){
        new AlertDialog.Builder(this)
                .a("提示")
                .b("即将下载本书的免费章节和全部已订阅过的章节，是否下载？")
                .c("取消",null)
                .a("立即下载", (dialog, which) -> {
                    // Reuses the dialog from showLoadingDialog with a download message; showError
                    // is the method that dismisses it when the presenter reports an error.
                    loadingDialog.setMessage("正在下载免费和已订阅章节");
                    loadingDialog.show();
                    presenter.downloadChapters(bookId);
                })
                .b()
                .show();
    }

    @Override
    public void showError(String message) {
        // The check lets an error that arrives after the chapter list has already closed the
        // dialog still show its toast.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.show(this, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_index);
        ButterKnife.bind(this);

        // Order matters: the extras set bookId and forResult, and the dialog must exist before
        // anything calls showError, including the download view's login check.
        initExtras();
        setupToolbar();
        showLoadingDialog();

        RxView.a(mSortView)
                .a(AndroidSchedulers.mainThread())
                .d(event -> {
                    // The label is chosen from the flag before it flips. Starting in normal order,
                    // a tap reverses the list, sets reverseOrder to true and shows 正序, the order
                    // the next tap would restore.
                    if (reverseOrder) {
                        mSortView.setText("倒序");
                        mSortView.setIcon(R.drawable.ic_sort_reverse_gray);
                    } else {
                        mSortView.setText("正序");
                        mSortView.setIcon(R.drawable.ic_sort_gray);
                    }
                    // Reverses the list returned by k() in place, so the shown chapters flip
                    // without a new load from the presenter.
                    Collections.reverse(adapter.k());
                    adapter.d();
                    reverseOrder = !reverseOrder;
                });

        RxView.a(mDownloadView)
                .a(AndroidSchedulers.mainThread())
                .a((Predicate<Object>) click -> {
                    // A logged-out tap shows a toast and opens LoginActivity; the predicate then
                    // returns false, so no confirm dialog appears.
                    if (!presenter.isLoggedIn()){
                        showError("请登录后再执行操作");
                        LoginActivity.start(this);
                    }
                    return presenter.isLoggedIn();
                })
                .b((Consumer<Object>) click -> showDownloadConfirm())
                .m();

        // Created after the click streams are wired; their handlers read adapter only when a tap
        // arrives, and by then it exists.
        adapter = new BookIndexAdapter();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mIndexList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mIndexList.setLayoutManager(manager);
        mIndexList.setAdapter(adapter);
        mFastScroller.setRecyclerView(mIndexList);

        /* presenter部分 */
        presenter = new BookIndexPresenter(AppInjector.provideService(this), this);
        // Attached before the stream subscriptions below; onDestroy pairs it with detach.
        presenter.attach();

        Disposable userDisposable = presenter.user()
                .a(AndroidSchedulers.mainThread())
                .d(user -> {
                    this.user = user;
                });
        disposables.a(userDisposable);

        Disposable freeDisposable = presenter.limitedFree()
                .a(AndroidSchedulers.mainThread())
                .d(free -> {
                    isFree = free.getFree();
                });
        disposables.a(freeDisposable);

        Disposable chapterDisposable = presenter.chapters()
                .a(AndroidSchedulers.mainThread())
                .b((Consumer<List<Chapter>>) list -> loadingDialog.dismiss())
                .a((Predicate<List<Chapter>>) list -> list != null && (!list.isEmpty()))
                .b((Consumer<List<Chapter>>) list -> {
                    // If the user has reversed the list by the time a refresh arrives, the new
                    // list is reversed too, keeping the order they chose.
                    if (reverseOrder)
                        Collections.reverse(list);
                })
                .d(list -> {
                    adapter.a(list);
                });
        disposables.a(chapterDisposable);

        mIndexList.a(new com.a.a.a.a.c.b() {
            @Override
            public void e(com.a.a.a.a.b adapter, android.view.View view, int position) {
                // The cast relies on this list only ever receiving chapter lists from the
                // presenter.
                Chapter chapter = (Chapter)adapter.k().get(position);

                // A chapter with vip equal to 1 needs a login; for a logged-out user, the tap only
                // opens LoginActivity.
                if (chapter.vip == 1 && !presenter.isLoggedIn()) {
                    LoginActivity.start(BookIndexActivity.this);
                } else {
                    // Result mode: the caller receives book_id and chapter_id with RESULT_OK, and
                    // this screen closes.
                    if (forResult) {
                        Intent intent = new Intent();
                        intent.putExtra("book_id", bookId);
                        intent.putExtra("chapter_id", chapter.chapterId);
                        BookIndexActivity.this.setResult(Activity.RESULT_OK, intent);
                        BookIndexActivity.this.finish();
                    } else {
                        // Uses the chapter's own bookId rather than the bookId field.
                        ReaderActivity.launcher.start(BookIndexActivity.this, chapter.bookId, chapter.chapterId);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter first, then disposes the subscriptions gathered in disposables.
        presenter.detach();
        disposables.a();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow acts as back, and the event is still passed to the superclass
                // afterwards.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.b("book_index");
        MobclickAgent.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.b(this);
        MobclickAgent.a("book_index");
        // Runs on every resume, not just the first, so coming back from the reader or the login
        // screen asks the presenter again.
        if(bookId != -1 ){
            presenter.load(bookId);
            presenter.refresh(bookId);
        }
    }
}
