/*
 * Measures and lays out FlowLayout, GridFlowLayout and AspectRatioLayout under Robolectric, then
 * checks child positions and sizes in pixels. Each case measures with the given width spec and an
 * unspecified height, so the height is whatever the layout asks for, and then lays out at the
 * measured size.
 */
package elritix.io.component.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayoutRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void measureAndLayout(View v, int widthSpec) {
        v.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    private View addBox(ViewGroup parent, int w, int h) {
        View box = new View(context);
        // MarginLayoutParams with zero margins, so positions depend only on sizes and spacing.
        parent.addView(box, new ViewGroup.MarginLayoutParams(w, h));
        return box;
    }

    @Test
    public void flowLayoutWrapsToNewRowAndReportsClicks() {
        FlowLayout flow = new FlowLayout(context);
        flow.horizontalSpacing = 10;
        flow.verticalSpacing = 5;
        View a = addBox(flow, 40, 10);
        View b = addBox(flow, 40, 20);
        View c = addBox(flow, 40, 10);
        measureAndLayout(flow, MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));

        // 40 + 10 + 40 = 90 fits in 100; a third box would need 140, so it starts row two.
        assertEquals(50, b.getLeft());
        assertEquals(0, b.getTop());
        assertEquals(0, c.getLeft());
        // Row one is 20 tall because b is the tallest box, and the vertical spacing is 5, so row
        // two starts at 25. The height is 25 + 10 = 35, and the width is the widest row, 90.
        assertEquals(25, c.getTop());
        assertEquals(90, flow.getMeasuredWidth());
        assertEquals(35, flow.getMeasuredHeight());

        List<Integer> clicked = new ArrayList<>();
        // d is added after the listener is set and still reports index 3, so children added later
        // are reported too. Once the layout is disabled, a's click is not reported.
        flow.setItemClickListener((parent, view, index) -> clicked.add(index));
        View d = addBox(flow, 40, 10);
        c.performClick();
        d.performClick();
        flow.setEnabled(false);
        a.performClick();
        assertEquals(2, clicked.size());
        assertEquals(2, (int) clicked.get(0));
        assertEquals(3, (int) clicked.get(1));
    }

    @Test
    public void gridFlowLayoutPutsSpanCountCellsInARow() {
        GridFlowLayout grid = new GridFlowLayout(context);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // The cells are given WRAP_CONTENT width, so their 100 px width comes from the grid.
            cells.add(addBox(grid, ViewGroup.LayoutParams.WRAP_CONTENT, 30));
        }
        measureAndLayout(grid, MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));

        // Default span count 3: cells of 100 px, the fourth starts row two.
        assertEquals(100, cells.get(0).getWidth());
        assertEquals(200, cells.get(2).getLeft());
        assertEquals(0, cells.get(3).getLeft());
        assertEquals(30, cells.get(3).getTop());
        // Two rows of 30 with no spacing give 60.
        assertEquals(60, grid.getMeasuredHeight());
    }

    @Test
    public void aspectRatioLayoutHeightFollowsWidth() {
        AspectRatioLayout layout = new AspectRatioLayout(context);
        layout.setAspectRatio(750, 411);
        measureAndLayout(layout, MeasureSpec.makeMeasureSpec(375, MeasureSpec.EXACTLY));
        assertEquals(375, layout.getMeasuredWidth());
        // 205.5 comes out as 206, so the height is rounded rather than truncated.
        assertEquals(206, layout.getMeasuredHeight()); // 375 * 411 / 750 = 205.5

        // Under an AT_MOST 300 spec, a 2:1 ratio gives 300 * 1 / 2 = 150, so the bound is taken as
        // the width.
        layout.setViewWideHigh(2, 1);
        measureAndLayout(layout, MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST));
        assertEquals(150, layout.getMeasuredHeight());
    }
}
