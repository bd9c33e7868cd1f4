/*
 * Adds pinch scaling to the drag handling inherited from b_2. Each event goes first to a
 * ScaleGestureDetector and then to the superclass. Finite scale factors reach the listener's b
 * together with the focus point, and a() reports whether a scale gesture is in progress.
 */
package uk.co.senab.photoview.a;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
public final class c_2 extends b_2 {
    protected final ScaleGestureDetector f;

    public c_2(Context context) {
        super(context);
        ScaleGestureDetector.OnScaleGestureListener listener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public final boolean onScale(ScaleGestureDetector detector) {
                float scale = detector.getScaleFactor();
                // Non-finite factors are dropped. Returning false makes the detector keep
                // accumulating movement until a later factor is accepted.
                if (Float.isNaN(scale) || Float.isInfinite(scale)) {
                    return false;
                }
                c_2.this.a.b(scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public final boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public final void onScaleEnd(ScaleGestureDetector detector) {
            }
        };
        this.f = new ScaleGestureDetector(context, listener);
    }

    @Override
    public final boolean a() {
        return this.f.isInProgress();
    }

    @Override
    public final boolean c(MotionEvent event) {
        try {
            this.f.onTouchEvent(event);
            return super.c(event);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }
}
