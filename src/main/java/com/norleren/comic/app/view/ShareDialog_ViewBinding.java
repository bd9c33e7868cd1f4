/*
 * Binds the four share entries of ShareDialog as plain Views and clears them on unbind.
 * ButterKnife.bind(this) in onCreate reaches the one-argument constructor, which searches the
 * decor view after the layout is set.
 */
package com.norleren.comic.app.view;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.R;

public class ShareDialog_ViewBinding implements Unbinder
{
    private ShareDialog target;

    public ShareDialog_ViewBinding(ShareDialog target)
    {
        this(target, target.getWindow().getDecorView());
    }

    public ShareDialog_ViewBinding(ShareDialog target, View source)
    {
        this.target = target;

        // findRequiredView checks only that the id exists, not the view type, since these fields
        // are declared as View.
        target.mWX = Utils.findRequiredView(source, R.id.share_wx, "field 'mWX'");
        target.mFriend = Utils.findRequiredView(source, R.id.share_friend, "field 'mFriend'");
        target.mQQ = Utils.findRequiredView(source, R.id.share_qq, "field 'mQQ'");
        target.mQzone = Utils.findRequiredView(source, R.id.share_qzone, "field 'mQzone'");
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ShareDialog target = this.target;
        // unbind works once; a second call finds target already null and throws.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mWX = null;
        target.mFriend = null;
        target.mQQ = null;
        target.mQzone = null;
    }
}
