/*
 * Fills a header holder's banner view and navigator grid fields from the header layout on
 * construction, and nulls them in unbind. A second unbind throws IllegalStateException, because
 * the target was cleared by the first.
 */
package com.norleren.comic.app.ui.bookstore.comicstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.app.R;

import elritix.io.component.widget.BannerView2;

public class StoreHeaderAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private StoreHeaderAdapter.HeaderHolder target;

  public StoreHeaderAdapter$HeaderHolder_ViewBinding(StoreHeaderAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    target.bannerView = Utils.b(source, R.id.comic_store_banner, "field 'bannerView'", BannerView2.class);
    target.navigator = Utils.b(source, R.id.comic_store_navigator, "field 'navigator'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and checked before anything is cleared, so a repeated unbind
    // fails without side effects.
    StoreHeaderAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.navigator = null;
  }
}
