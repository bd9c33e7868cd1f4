/*
 * A bottom-sheet picker for FlipAnimationMode with three checkable rows. onCreate checks the row
 * for the mode passed to the constructor, then wires each row to a small listener class. Each
 * listener checks its own row, clears the other two and writes animationMode. Only when
 * modeListener is set does it report the mode's ordinal and dismiss. Those listeners use the
 * package-visible fields directly, so binding must have run before any click.
 */
package com.norleren.comic.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.R;

import config.FlipAnimationMode;

public class FlipAnimationDialog extends Dialog
{

    @BindView(R.id.flip_animation_overlay)
    CheckedTextView mOverlay;

    @BindView(R.id.flip_animation_translation)
    CheckedTextView mTranslation;

    @BindView(R.id.flip_animation_translation_vertical)
    CheckedTextView mTranslationVertical;

    /**
     * Holds the current choice: it starts as the constructor argument and each row listener
     * overwrites it, so getAnimationMode returns the last click even when no listener is set.
     */
    FlipAnimationMode animationMode;

    DialogInterface.OnClickListener modeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_flip_animation);
        // bind(this) searches the window's decor view, so it has to come after setContentView.
        ButterKnife.bind(this);

        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

        // A null mode, or one other than these three, leaves every row unchecked.
        if (animationMode == FlipAnimationMode.OVERLAY)
        {
            mOverlay.setChecked(true);
        } else if (animationMode == FlipAnimationMode.TRANSLATION)
        {
            mTranslation.setChecked(true);
        } else if (animationMode == FlipAnimationMode.TRANSLATION_VERTICAL)
        {
            mTranslationVertical.setChecked(true);
        }

        mOverlay.setOnClickListener(new FlipOverlayClickListener(this));
        mTranslation.setOnClickListener(new FlipTranslationClickListener(this));
        // The vertical row goes through an Rx click stream observed on the main thread, and its
        // Consumer does the same work as the other two row handlers.
        com.jakewharton.rxbinding2.view.RxView.clicks(mTranslationVertical).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new FlipVerticalResultListener(this));
    }

    protected FlipAnimationDialog()
    {
        super(null);
    }

    /**
     * A bottom sheet with {@code mode} checked.
     */
    public FlipAnimationDialog(Context context, FlipAnimationMode mode)
    {
        super(context, R.style.BottomDialog);
        this.animationMode = mode;
    }

    /**
     * Gets the chosen mode's ordinal as "which"; the dialog closes after a choice.
     */
    public void setOnAnimationSelectListener(DialogInterface.OnClickListener listener)
    {
        this.modeListener = listener;
    }

    public FlipAnimationMode getAnimationMode()
    {
        return animationMode;
    }
}
