/*
 * Fills the dialog's nine view fields from a source view by id and sets them all back to null on
 * unbind.
 */
package com.norleren.comic.app.ui.bookshelf;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.app.R;
import com.norleren.comic.app.widget.ShadowLayout;

public class BookInfoDialog_ViewBinding implements Unbinder {
    private BookInfoDialog target;

    public BookInfoDialog_ViewBinding(BookInfoDialog target) {
        // Searches from the dialog window's decor view, which holds these ids only after
        // setContentView in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    public BookInfoDialog_ViewBinding(BookInfoDialog target, View source) {
        this.target = target;

        // The lookups are ordered by view id, not by the dialog's field declaration order.
        target.mCategory = Utils.b(source, R.id.dialog_book_info_category, "field 'mCategory'", TextView.class);
        target.mChapter = Utils.b(source, R.id.dialog_book_info_chapter, "field 'mChapter'", TextView.class);
        target.mCover = Utils.b(source, R.id.dialog_book_info_cover, "field 'mCover'", ImageView.class);
        target.mShadowLayout = Utils.b(source, R.id.dialog_book_info_cover_wrapper, "field 'mShadowLayout'", ShadowLayout.class);
        target.mDelete = Utils.b(source, R.id.dialog_book_info_delete, "field 'mDelete'", Button.class);
        target.mIntro = Utils.b(source, R.id.dialog_book_info_intro, "field 'mIntro'", TextView.class);
        target.mName = Utils.b(source, R.id.dialog_book_info_name, "field 'mName'", TextView.class);
        target.mViewDetail = Utils.b(source, R.id.dialog_book_info_view_detail, "field 'mViewDetail'", Button.class);
        target.mViewIndex = Utils.b(source, R.id.dialog_book_info_view_index, "field 'mViewIndex'", Button.class);
    }

    @Override
    public void unbind() {
        BookInfoDialog target = this.target;
        // A second unbind throws instead of doing nothing, so each binding can be released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field drops the dialog's references to its views; a button handler
        // running after this would see nulls.
        target.mCategory = null;
        target.mChapter = null;
        target.mCover = null;
        target.mShadowLayout = null;
        target.mDelete = null;
        target.mIntro = null;
        target.mName = null;
        target.mViewDetail = null;
        target.mViewIndex = null;
    }
}
