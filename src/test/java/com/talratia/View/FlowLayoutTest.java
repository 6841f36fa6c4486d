/*
 * Measures and lays out a FlowLayout holding three 40 by 30 children in 100 pixels of width. It
 * checks that a child which does not fit the rest of a row moves to a new row, and that the
 * layout's height covers every row.
 */
package com.talratia.View;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsListView;

import com.talratia.BaseAppLication.MchApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MchApplication.class)
public class FlowLayoutTest {

    @Test
    public void childThatDoesNotFitStartsANewLine() {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            View child = new View(RuntimeEnvironment.getApplication());
            // Foreign LayoutParams, as the compose screen adds its thumbnails.
            flow.addView(child, new AbsListView.LayoutParams(40, 30));
        }
        // The width is fixed at exactly 100, while the height is left unspecified so the layout
        // reports what it needs.
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 100, flow.getMeasuredHeight());

        // Two children take 80 of the 100 pixels, and a third would need 120, so it wraps. Two
        // rows of 30 give a height of 60.
        assertEquals(60, flow.getMeasuredHeight());
        assertEquals(40, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(1).getTop());
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(30, flow.getChildAt(2).getTop());
        // The child keeps its 40-pixel width even though its LayoutParams are of a foreign type.
        assertEquals(40, flow.getChildAt(2).getWidth());
    }
}
