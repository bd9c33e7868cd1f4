/*
 * A cancelable, centered loading dialog whose label is filled in on every show. messageView exists
 * only after onCreate, which Dialog runs during the first show, so show calls super.show before
 * touching it. setMessage only stores the text, which appears on the next show.
 */
package com.norleren.comic.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.norleren.comic.R;

public final class LoadingDialog extends Dialog
{

    private TextView messageView;
    public CharSequence message;

    public LoadingDialog(Context context)
    {
        super(context, R.style.Theme_AppCompat_Dialog_Loading_Fullscreen);
        setCancelable(true);
        getWindow().setGravity(Gravity.CENTER);
    }

    public final void setMessage(CharSequence message)
    {
        this.message = message;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        messageView = findViewById(R.id.dialog_loading_text);
    }

    @Override
    public final void show()
    {
        super.show();
        // A null message falls back to the fixed loading text.
        if (message != null)
        {
            messageView.setText(message);
            return;
        }
        messageView.setText("加载中…");
    }
}
