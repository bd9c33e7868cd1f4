/*
 * Bottom-aligned dialog that shows one shelf book's cover, name, category, last-read chapter and
 * intro. Its buttons remove the book from the shelf, open its chapter list or open its detail
 * page. Callers must use showBook. It stores the book and listener, shows the dialog so onCreate
 * binds the views and wires the buttons, and then fills the views. The plain show override refuses
 * to run without a book. Each button handler first checks that a book is set and dismisses the
 * dialog after acting.
 */
package com.norleren.comic.app.ui.bookshelf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.ArraySet;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.app.R;
import com.norleren.comic.app.data.AppInjector;
import com.norleren.comic.app.data.ComicService;
import com.norleren.comic.app.data.pojo.Book;
import com.norleren.comic.app.image.CoverTransformation;
import com.norleren.comic.app.ui.bookdetail.comicdetail.BookDetailActivity;
import com.norleren.comic.app.ui.bookdetail.index.BookIndexActivity;
import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.app.widget.ShadowLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import elritix.io.component.image.GlideApp;

public class BookInfoDialog extends Dialog {

    private Book book;
    /**
     * Optional; when it is null, delete still removes the book from the shelf, but no caller is
     * notified.
     */
    private OnBookDeleteListener listener;
    /**
     * Set in onCreate, so it exists only once the dialog has been shown.
     */
    private ComicService repository;

    CompositeDisposable disposables = new CompositeDisposable();

    @BindView(R.id.dialog_book_info_cover) ImageView mCover;
    @BindView(R.id.dialog_book_info_cover_wrapper) ShadowLayout mShadowLayout;
    @BindView(R.id.dialog_book_info_delete) Button mDelete;
    @BindView(R.id.dialog_book_info_category) TextView mCategory;
    @BindView(R.id.dialog_book_info_chapter) TextView mChapter;
    @BindView(R.id.dialog_book_info_name) TextView mName;
    @BindView(R.id.dialog_book_info_intro) TextView mIntro;
    @BindView(R.id.dialog_book_info_view_detail) Button mViewDetail;
    @BindView(R.id.dialog_book_info_view_index) Button mViewIndex;

    public BookInfoDialog(Context context) {
        super(context, R.style.BottomDialog);
    }

    public void showBook(Book book, OnBookDeleteListener listener) {
        this.book = book;
        this.listener = listener;
        // Shows first because the views are bound in onCreate, which the first show runs; setting
        // text earlier would hit unbound fields.
        super.show();

        mName.setText(book.name);
        mCategory.setText(String.format("%s %s", book.category, book.subcategory));
        // An empty or null last-read title gives 未读; otherwise the title follows 上次读到.
        String chapterText = TextUtils.isEmpty(book.lastReadChapterTitle) ? "未读" : String.format("上次读到 %s", book.lastReadChapterTitle);
        mChapter.setText(chapterText);
        mIntro.setText(book.intro);

        mCover.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        GlideApp.with(getContext()).load(book.cover)
                .transform(new CoverTransformation(getContext()))
                .into(mCover);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_book_info);
        ButterKnife.bind(this);

        setCanceledOnTouchOutside(true);
        // The transparent window and decor backgrounds, full width and bottom gravity make the
        // layout sit along the bottom edge.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().getDecorView().setBackgroundColor(0);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        repository = AppInjector.provideService(getContext());

        RxView.a(mDelete)
                .a((Predicate<Object>) click -> book != null)
                .d(click -> book.id)
                .b((Consumer<Integer>) id -> {
                    // The analytics event is sent only when a listener was passed to showBook.
                    if (listener != null) {
                        listener.onDelete(id);
                        MobclickAgent.a(getContext(), "bookinfo_delete");
                    }
                })
                .d(id -> {
                    // removeFromShelf takes a set of ids, so the single id is wrapped in a
                    // one-element set.
                    ArraySet<Integer> selected = new ArraySet<>();
                    selected.add(id);
                    return selected;
                })
                .d(ids -> {
                    repository.removeFromShelf(ids);
                    ToastUtils.show(getContext(), "已从书架移除" + book.name);
                    dismiss();
                });

        RxView.a(mViewIndex)
                .a((Predicate<Object>) click -> book != null)
                .d(click -> book)
                .d(book -> {
                    BookIndexActivity.start(getContext(), book);
                    dismiss();
                    MobclickAgent.a(getContext(), "bookinfo_book_index");
                });

        RxView.a(mViewDetail)
                .a((Predicate<Object>) click -> book != null)
                .d(click -> book.id)
                .d(id -> {
                    BookDetailActivity.launcher.start(getContext(), id);
                    dismiss();
                    MobclickAgent.a(getContext(), "bookinfo_book_detail");
                });
    }

    @Override
    public void show() {
        // Catches callers that skip showBook; showBook itself calls super.show, so it never
        // reaches this check.
        if (book == null) {
            throw new NullPointerException("please use the method show(Book).");
        }
        super.show();
    }

    /**
     * Receives the id of the book being removed, so the caller can update its own list.
     */
    public interface OnBookDeleteListener {
        void onDelete(int bookId);
    }
}
