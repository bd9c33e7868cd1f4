/*
 * Fills a TitleHolder's name, chronometer and hint fields from the title row view and nulls them
 * on unbind, which may be called only once.
 */
package com.norleren.comic.app.ui.bookstore.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.app.R;
import com.norleren.comic.app.ui.bookstore.widget.LimitChronometer;

public class TitleHolder_ViewBinding implements Unbinder {
    private TitleHolder target;

    public TitleHolder_ViewBinding(TitleHolder target, View source) {
        this.target = target;

        target.name = Utils.b(source, R.id.store_item_title_name, "field 'name'", TextView.class);
        target.chronometer = Utils.b(source, R.id.store_item_title_chronometer,
                "field 'chronometer'", LimitChronometer.class);
        // hint is bound as a plain View, so unlike the two fields above no type is passed for it.
        target.hint = Utils.findRequiredView(source, R.id.store_item_title_hint, "field 'hint'");
    }

    @Override
    public void unbind() {
        TitleHolder target = this.target;
        // A second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.chronometer = null;
        target.hint = null;
    }
}
