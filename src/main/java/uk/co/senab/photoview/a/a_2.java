/*
 * Turns single-pointer touch events into drag and fling callbacks on the listener stored by a(f).
 * c(MotionEvent) keeps the last position in b and c. It starts a drag once movement passes the
 * touch slop and then reports each move delta. On release it reports a fling if the velocity is
 * high enough. a(f) must be called first, because the listener is used without a null check.
 */
package uk.co.senab.photoview.a;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class a_2 implements d_2 {
    protected f a;
    float b;
    float c;
    private VelocityTracker f;
    private boolean g;
    /**
     * e is the minimum fling velocity and d the touch slop, both in pixels scaled for the screen.
     */
    final float e;
    final float d;

    public a_2(Context context) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        this.e = (float) viewConfiguration.getScaledMinimumFlingVelocity();
        this.d = (float) viewConfiguration.getScaledTouchSlop();
    }

    float a(MotionEvent event) {
        return event.getX();
    }

    @Override
    public final void a(f listener) {
        this.a = listener;
    }

    @Override
    public boolean a() {
        return false;
    }

    float b(MotionEvent event) {
        return event.getY();
    }

    @Override
    public final boolean b() {
        return this.g;
    }

    @Override
    public boolean c(MotionEvent event) {
        // Case values are MotionEvent action codes: 0 down, 1 up, 2 move, 3 cancel. getAction is
        // not masked, so other pointer actions fall to default.
        switch (event.getAction()) {
            case 0:
                this.f = VelocityTracker.obtain();
                if (this.f != null) {
                    this.f.addMovement(event);
                } else {
                    uk.co.senab.photoview.b.a_2.a();
                }
                this.b = a(event);
                this.c = b(event);
                this.g = false;
                break;
            case 1:
                if (this.g && this.f != null) {
                    this.b = a(event);
                    this.c = b(event);
                    this.f.addMovement(event);
                    // Velocity is in pixels per second. The larger axis must reach e, and both
                    // components are passed on negated.
                    this.f.computeCurrentVelocity(1000);
                    float xVelocity = this.f.getXVelocity();
                    float yVelocity = this.f.getYVelocity();
                    if (Math.max(Math.abs(xVelocity), Math.abs(yVelocity)) >= this.e) {
                        this.a.a(this.b, this.c, -xVelocity, -yVelocity);
                    }
                }
                if (this.f == null) {
                    break;
                }
                this.f.recycle();
                this.f = null;
                break;
            case 2: {
                float x = a(event);
                float y = b(event);
                float dx = x - this.b;
                float dy = y - this.c;
                if (!this.g) {
                    // Once g turns true it stays true until the next down. With slop 24, a move of
                    // dx 15 and dy 20 gives distance 25, so the drag starts and that full delta is
                    // reported.
                    this.g = Math.sqrt(dx * dx + dy * dy) >= this.d;
                }
                if (this.g) {
                    this.a.a(dx, dy);
                    this.b = x;
                    this.c = y;
                    if (this.f != null) {
                        this.f.addMovement(event);
                    }
                }
                break;
            }
            case 3:
                if (this.f == null) {
                    break;
                }
                this.f.recycle();
                this.f = null;
                break;
            default:
                break;
        }
        return true;
    }
}
