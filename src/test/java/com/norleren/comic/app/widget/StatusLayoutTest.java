/*
 * Exercises StatusLayout, which wraps its content and lays a hint layer over it, switching by
 * status code. Code 0 shows the progress indicator, 3 the content, 1 the empty state and 2 the
 * error view. A custom empty view, once set, replaces the hint layer in the empty state. The error
 * view does not exist until status 2 is first set, and it then picks up the hint text and retry
 * listener given beforehand.
 */
package com.norleren.comic.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.norleren.comic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatusLayoutTest {

    private StatusLayout layout;
    private View content;
    private View hintLayer;

    @Before
    public void setUp() {
        layout = new StatusLayout(RuntimeEnvironment.getApplication());
        content = new TextView(RuntimeEnvironment.getApplication());
        layout.addView(content);
        // as after inflation from XML: the content goes into a wrapper, the hint layer over it
        layout.onFinishInflate();
        // After onFinishInflate, child 0 is the content wrapper and child 1 the hint layer; the
        // test reads visibility from both.
        hintLayer = layout.getChildAt(1);
    }

    /**
     * Compares against VISIBLE only, so GONE and INVISIBLE both count as hidden.
     */
    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    @Test
    public void switchesBetweenLoadingContentEmptyAndError() {
        // A fresh layout starts at status 0: the hint layer and its progress indicator are up, and
        // the content wrapper is hidden.
        assertEquals(0, layout.getStatus());
        assertTrue(shown(hintLayer));
        assertTrue(shown(layout.findViewById(R.id.state_view_progress)));
        assertTrue(!shown(layout.getChildAt(0)));

        layout.setStatus(3);
        assertEquals(3, layout.getStatus());
        assertTrue(shown(layout.getChildAt(0)));
        assertTrue(!shown(layout.findViewById(R.id.state_view_progress)));

        // no empty view set: StateView's image and hint
        layout.setStatus(1);
        assertTrue(shown(layout.findViewById(R.id.state_view_image)));
        assertTrue(!shown(layout.getChildAt(0)));

        View empty = new View(RuntimeEnvironment.getApplication());
        // Setting an empty view while status is 1 shows it at once and hides the hint layer.
        layout.setEmptyView(empty);
        assertTrue(shown(empty));
        assertTrue(!shown(hintLayer));
        assertEquals(empty, layout.getEmptyView());

        assertNull(layout.getErrorView());
        final int[] retries = {0};
        layout.setOnRetryClickListener(v -> retries[0]++);
        layout.setErrorHintText("网络错误");
        layout.setStatus(2);
        View error = layout.getErrorView();
        assertNotNull(error);
        assertTrue(shown(error));
        assertTrue(!shown(empty));
        assertTrue(!shown(hintLayer));
        assertEquals("网络错误", ((TextView) error.findViewById(R.id.status_error_hint)).getText().toString());
        // no close listener: no close button
        assertTrue(!shown(error.findViewById(R.id.status_error_close)));
        // The retry button inside the error view calls the listener given to
        // setOnRetryClickListener once per click.
        error.findViewById(R.id.status_error_retry).performClick();
        assertEquals(1, retries[0]);

        // Returning to status 3 hides the error view; the hint layer is shown again alongside the
        // content.
        layout.setStatus(3);
        assertTrue(!shown(error));
        assertTrue(shown(hintLayer));
        assertTrue(shown(layout.getChildAt(0)));
    }
}
