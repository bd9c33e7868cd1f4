/*
 * Looks up the four views of CommonHintDialog by id, stores them in its package-visible fields,
 * and clears them again on unbind. CommonHintDialog passes its inflated content view as the
 * source. The one-argument constructor instead searches the window's decor view, which only holds
 * the views once the content is set.
 */
package com.norleren.comic.app.view;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.R;

public class CommonHintDialog_ViewBinding implements Unbinder
{
    private CommonHintDialog target;

    public CommonHintDialog_ViewBinding(CommonHintDialog target)
    {
        this(target, target.getWindow().getDecorView());
    }

    public CommonHintDialog_ViewBinding(CommonHintDialog target, View source)
    {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has
        // another type, so the layout and the fields must stay in step.
        target.mNegativeButton = Utils.findRequiredViewAsType(source, R.id.dialog_common_button_negative, "field 'mNegativeButton'", TextView.class);
        target.mPositiveButton = Utils.findRequiredViewAsType(source, R.id.dialog_common_button_positive, "field 'mPositiveButton'", TextView.class);
        target.mTipImageView = Utils.findRequiredViewAsType(source, R.id.dialog_common_tip_img, "field 'mTipImageView'", ImageView.class);
        target.mTipTextView = Utils.findRequiredViewAsType(source, R.id.dialog_common_tip_text, "field 'mTipTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        CommonHintDialog target = this.target;
        // target is nulled on the first call, so a second unbind is rejected with an exception
        // instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mNegativeButton = null;
        target.mPositiveButton = null;
        target.mTipImageView = null;
        target.mTipTextView = null;
    }
}
