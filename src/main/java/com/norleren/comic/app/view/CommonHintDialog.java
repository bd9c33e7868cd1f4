/*
 * A cancelable full-screen hint dialog with a tip image, tip text and two text buttons. The layout
 * is inflated and its views are bound in the constructor rather than in onCreate. That way the
 * setters can be called on a new instance before show. onCreate then only installs the
 * already-filled view, so any text and listeners set earlier are kept.
 */
package com.norleren.comic.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.R;

public class CommonHintDialog extends Dialog
{

    /**
     * Inflated once per dialog with a null parent; it gets its layout params from the dialog
     * window when onCreate attaches it.
     */
    private View contentView;

    @BindView(R.id.dialog_common_tip_img)
    ImageView mTipImageView;

    @BindView(R.id.dialog_common_tip_text)
    TextView mTipTextView;

    @BindView(R.id.dialog_common_button_positive)
    TextView mPositiveButton;

    @BindView(R.id.dialog_common_button_negative)
    TextView mNegativeButton;

    public CommonHintDialog(Context context)
    {
        super(context, R.style.Theme_AppCompat_Dialog_Loading_Fullscreen);
        setCancelable(true);
        contentView = getLayoutInflater().inflate(R.layout.dialog_common, null);
        // Binds from contentView rather than from the window, because the window has no content
        // yet at this point.
        ButterKnife.bind(this, contentView);

    }

    /**
     * Takes no argument and always sets the same fixed drawable.
     */
    public final void setTipImage()
    {
        mTipImageView.setImageResource(R.drawable.img_dialog_tip);
    }

    public final void setTipText(CharSequence charSequence)
    {
        mTipTextView.setText(charSequence);
    }

    /**
     * Each call replaces both the label and the listener; a null listener leaves the button
     * without a click handler.
     */
    public final void setPositiveButton(CharSequence charSequence, View.OnClickListener onClickListener)
    {
        mPositiveButton.setText(charSequence);
        mPositiveButton.setOnClickListener(onClickListener);
    }

    public final void setNegativeButton(CharSequence charSequence, View.OnClickListener onClickListener)
    {
        mNegativeButton.setText(charSequence);
        mNegativeButton.setOnClickListener(onClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }
}
