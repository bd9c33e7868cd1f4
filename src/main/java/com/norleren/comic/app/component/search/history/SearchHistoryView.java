/*
 * Builds one search history row from a layout, shows its keyword, and relays taps on its delete
 * view to a listener that can be set or replaced at any time after construction.
 */
package com.norleren.comic.app.component.search.history;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleren.comic.R;

public final class SearchHistoryView extends LinearLayout {
  private TextView keywordView;
  private View deleteView;

  /**
   * Package-private so the forwarder can read it on each tap; null means delete taps are ignored.
   */
  OnClickListener onDeleteClickListener;

  public SearchHistoryView(Context context) {
    this(context, (byte) 0);
  }

  private SearchHistoryView(Context context, byte ignored) {
    this(context, '\0');
  }

  private SearchHistoryView(Context context, char ignored) {
    super(context, null, 0);

    inflate(context, R.layout.item_search_history, this);
    keywordView = findViewById(R.id.search_history_keyword);
    deleteView = findViewById(R.id.search_history_delete);
    deleteView.setOnClickListener(new DeleteClickForwarder(this));
  }

  public final void setKeyword(String keyword) {
    keywordView.setText(keyword);
  }

  public final void setOnDeleteClickListener(OnClickListener onClickListener) {
    this.onDeleteClickListener = onClickListener;
  }
}
