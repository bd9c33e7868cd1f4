/*
 * Handles the book's chapter list load. On success it stores a copy of the list and picks a
 * chapter id. It then sets the toolbar title and asks the presenter to load that chapter. On error
 * it hides the controller and shows the message in the status layout and as a toast. Other states
 * are ignored.
 */
package com.norleren.comic.app.component.reader;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.norleren.comic.app.widget.StatusLayout;
import com.norleren.comic.domain.model.BookProgress;
import com.norleren.comic.domain.model.Chapter;
import com.norleren.comic.bookcase.ReaderPresenter;
import com.norleren.comic.rx.ViewState;
import kotlin.collections.CollectionsKt;

final class ReaderBookLoadConsumer
    implements io.reactivex.functions.Consumer
{
    private final ComicReaderFragment fragment;

    ReaderBookLoadConsumer(ComicReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        ComicReaderFragment fragment = this.fragment;
        ViewState viewState = (ViewState) value;
        switch (viewState.state) {
            case SUCCESS:
                {
                    // A null list on success leaves the screen as it is and loads nothing.
                    List chapters = (List) viewState.data;
                    if (chapters != null) {
                        fragment.mControllerView.setVisibility(View.VISIBLE);
                        // Copied so later changes to the emitted list do not change the fragment's
                        // list.
                        fragment.chapters = new ArrayList<>(chapters);
                        ReaderPresenter presenter = fragment.presenter;
                        // requested chapter, else the saved progress, else the first chapter
                        int chapterId = fragment.chapterId;
                        // A positive id from the fragment wins. Zero or a negative id falls
                        // through to the saved progress.
                        if (chapterId <= 0) {
                            // A missing book detail, like a non-positive last-read id, leaves the
                            // id at 0 for the next fallback.
                            BookProgress progress = presenter.getBookDetail().getValue();
                            if (progress != null) {
                                chapterId = progress.getLastReadChapter();
                            } else {
                                chapterId = 0;
                            }
                        }
                        // If there is still no id, the first chapter of the presenter's list is
                        // used. An empty list falls back to 0.
                        if (chapterId <= 0) {
                            ViewState chapterState = presenter.getChapterResult().getValue();
                            if (chapterState != null) {
                                List chapterList = (List) chapterState.data;
                                if (chapterList != null) {
                                    Chapter first = (Chapter) CollectionsKt.firstOrNull(chapterList);
                                    if (first != null) {
                                        chapterId = first.getChapterId();
                                    } else {
                                        chapterId = 0;
                                    }
                                } else {
                                    chapterId = 0;
                                }
                            } else {
                                chapterId = 0;
                            }
                        }
                        // When no chapter matches the chosen id, for example 0 from an empty list,
                        // nothing is loaded or titled.
                        Chapter chapter = fragment.presenter.getChapter(chapterId);
                        if (chapter != null) {
                            fragment.mToolbar.setTitle(chapter.getTitle());
                            // Both chapterId and currentChapter are set to the resolved id, so
                            // later retries reload the same chapter.
                            fragment.chapterId = chapterId;
                            fragment.currentChapter = chapterId;
                            // The false flag differs from the true that the payment submit path
                            // passes for a reload.
                            fragment.presenter.loadChapter(fragment.chapterId, false);
                        }
                    }
                    return;
                }
            // The controller is hidden here, while ErrorHandler shows it for chapter load
            // failures.
            case ERROR:
                fragment.mControllerView.setVisibility(View.GONE);
                fragment.mStatusLayout.setStatus(StatusLayout.STATUS_ERROR);
                fragment.mStatusLayout.setErrorHintText(viewState.message);
                fragment.showToast(viewState.message);
                return;
            // Any other state, such as loading, is ignored.
            default:
                return;
        }
    }
}
