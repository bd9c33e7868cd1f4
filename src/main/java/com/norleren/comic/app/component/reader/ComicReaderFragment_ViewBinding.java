/*
 * Connects the reader fragment's view fields to the views in its layout, and later releases them.
 * The constructor fills seven fields from the source view by id. unbind nulls those same fields
 * and can run only once per binding.
 */
package com.norleren.comic.app.component.reader;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.R;
import com.norleren.comic.app.widget.StatusLayout;

public class ComicReaderFragment_ViewBinding implements Unbinder {
    private ComicReaderFragment target;

    /**
     * The source view must already contain every id below, since each lookup is a required one and
     * fails if its view is absent.
     */
    public ComicReaderFragment_ViewBinding(ComicReaderFragment target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mNightCover = Utils.findRequiredView(source, R.id.comic_reader_night_cover, "field 'mNightCover'");
        target.mShareView = Utils.findRequiredView(source, R.id.reader_toolbar_share, "field 'mShareView'");
        target.mDownloadView = Utils.findRequiredView(source, R.id.reader_toolbar_download, "field 'mDownloadView'");
        // The views with ids comic_list, comic_reader_status and comic_reader_controller must be
        // of the custom types named here, or the typed lookup fails.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.comic_list, "field 'mRecyclerView'", ComicList.class);
        target.mStatusLayout = Utils.findRequiredViewAsType(source, R.id.comic_reader_status, "field 'mStatusLayout'", StatusLayout.class);
        target.mControllerView = Utils.findRequiredViewAsType(source, R.id.comic_reader_controller, "field 'mControllerView'", PageControllerView.class);
    }

    @Override
    public void unbind() {
        ComicReaderFragment target = this.target;
        // A second unbind call throws here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields are nulled, so a binding can never release the
        // fragment twice.
        this.target = null;

        target.mToolbar = null;
        target.mNightCover = null;
        target.mShareView = null;
        target.mDownloadView = null;
        target.mRecyclerView = null;
        target.mStatusLayout = null;
        target.mControllerView = null;
    }
}
