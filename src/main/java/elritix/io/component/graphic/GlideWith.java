/*
 * Static entry points that get Glide's request manager for a Context, Fragment, FragmentActivity
 * or View and cast it to GlideRequests. Each cast holds only when Glide was set up to produce
 * GlideRequests, and otherwise it throws ClassCastException.
 */
package elritix.io.component.graphic;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;

public final class GlideWith {
    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    public static GlideRequests with(FragmentActivity fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    public static GlideRequests with(View view) {
        return (GlideRequests) Glide.with(view);
    }
}
