/*
 * Wraps a two-button bookshelf prompt. Each button's listener dismisses the dialog and then
 * reports the choice through the public onClickListener, with 1 for the positive button and 0 for
 * the negative one.
 */
package com.norleren.comic.app.component.reader;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.norleren.comic.R;

public final class AddToBookshelfDialog extends Dialog
{
    public AddToBookshelfDialog(Context context)
    {
        super(context);
    }

    /**
     * Must be assigned before either button is tapped, because both button listeners call it
     * without a null check.
     */
    public DialogInterface.OnClickListener onClickListener;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_to_bookshelf);

        // The which codes 1 and 0 are what ExitConfirmListener tests to decide whether to add to
        // the shelf.
        findViewById(R.id.add_bookshelf_btn_pos).setOnClickListener(new AddToBookshelfPositiveListener(this));
        findViewById(R.id.add_bookshelf_btn_neg).setOnClickListener(new AddToBookshelfNegativeListener(this));
    }
}
