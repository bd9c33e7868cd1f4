/*
 * A full-width bottom sheet with confirm and cancel views that reports the choice to one
 * DialogInterface.OnClickListener. Call setOnExitListener before either view is clicked, because
 * both handlers invoke the stored listener. On a click the dialog is dismissed first, and the
 * listener then gets which = 1 for confirm or 0 for cancel.
 */
package com.norleren.comic.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.norleren.comic.R;

public final class ExitDialog extends Dialog
{

    private DialogInterface.OnClickListener exitListener;


    public ExitDialog(Context context)
    {
        super(context, R.style.BottomDialog);
    }

    public final void setOnExitListener(DialogInterface.OnClickListener exitListener)
    {
        this.exitListener = exitListener;
    }


    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);

        // The window size is set after setContentView, giving full width and content height,
        // placed at the bottom of the screen.
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        findViewById(R.id.exit_ok).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                ExitDialog.this.dismiss();
                exitListener.onClick(ExitDialog.this, 1);
            }
        });
        findViewById(R.id.exit_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                ExitDialog.this.dismiss();
                exitListener.onClick(ExitDialog.this, 0);
            }
        });
    }
}
