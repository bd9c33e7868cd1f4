/*
 * Wraps OverScroller. a(...) starts a fling within the min and max limits with zero overscroll
 * range, and a() advances it, returning true while it runs. b() stops the fling, c() reports
 * finished, and d() and e() read the current x and y. Call a() each frame before reading d() and
 * e().
 */
package uk.co.senab.photoview.c;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class a_2 extends d_2 {
    protected final OverScroller a;

    public a_2(Context context) {
        this.a = new OverScroller(context);
    }

    @Override
    public final void a(int startX, int startY, int velX, int velY, int minX, int maxX, int minY, int maxY) {
        this.a.fling(startX, startY, velX, velY, minX, maxX, minY, maxY, 0, 0);
    }

    @Override
    public boolean a() {
        return this.a.computeScrollOffset();
    }

    @Override
    public final void b() {
        this.a.forceFinished(true);
    }

    @Override
    public final boolean c() {
        return this.a.isFinished();
    }

    @Override
    public final int d() {
        return this.a.getCurrX();
    }

    @Override
    public final int e() {
        return this.a.getCurrY();
    }
}
