/*
 * Fills and clears the three CheckedTextView fields of FlipAnimationDialog. ButterKnife.bind(this)
 * in onCreate uses the one-argument constructor, which looks in the window's decor view, so the
 * layout must already be set. unbind nulls the fields and works once per binding.
 */
package com.norleren.comic.app.view;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.CheckedTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.R;

public class FlipAnimationDialog_ViewBinding implements Unbinder
{
    private FlipAnimationDialog target;

    public FlipAnimationDialog_ViewBinding(FlipAnimationDialog target)
    {
        this(target, target.getWindow().getDecorView());
    }

    public FlipAnimationDialog_ViewBinding(FlipAnimationDialog target, View source)
    {
        this.target = target;

        // A missing id, or a view that is not a CheckedTextView, throws at bind time with the
        // field named in the message.
        target.mOverlay = Utils.findRequiredViewAsType(source, R.id.flip_animation_overlay, "field 'mOverlay'", CheckedTextView.class);
        target.mTranslation = Utils.findRequiredViewAsType(source, R.id.flip_animation_translation, "field 'mTranslation'", CheckedTextView.class);
        target.mTranslationVertical = Utils.findRequiredViewAsType(source, R.id.flip_animation_translation_vertical, "field 'mTranslationVertical'", CheckedTextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        FlipAnimationDialog target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mOverlay = null;
        target.mTranslation = null;
        target.mTranslationVertical = null;
    }
}
