/*
 * Robolectric tests for All_FadingEdgeLayout. They check how XML attributes map to its fade flags
 * and sizes, how draw computes the four fade rectangles inside the padding with sizes clamped to
 * the content, and that the rectangles are rebuilt when the layout changes size. The tests read
 * the layout's fields directly.
 */
package com.Bridaren.Lab.PhotoBlender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.Bridaren.Lab.PhotoBlender.All_Item.All_FadingEdgeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FadingEdgeLayoutTest {
    @Test
    public void attributesFollowTheStyleableOrder() {
        // "top|right" turns on only those two edges. Sizes are given in px, so they arrive as the
        // same integers without density scaling, and each distinct value shows which field an
        // attribute lands in.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fel_edge, "top|right")
                .addAttribute(R.attr.fel_size_bottom, "11px")
                .addAttribute(R.attr.fel_size_left, "12px")
                .addAttribute(R.attr.fel_size_right, "13px")
                .addAttribute(R.attr.fel_size_top, "14px")
                .build();
        All_FadingEdgeLayout layout = new All_FadingEdgeLayout(RuntimeEnvironment.getApplication(), attrs);
        assertTrue(layout.fadeTop);
        assertFalse(layout.fadeBottom);
        assertFalse(layout.fadeLeft);
        assertTrue(layout.fadeRight);
        assertEquals(14, layout.topSize);
        assertEquals(11, layout.bottomSize);
        assertEquals(12, layout.leftSize);
        assertEquals(13, layout.rightSize);
    }

    @Test
    public void fadesSitInsideThePaddingAndAreClampedToTheContent() {
        All_FadingEdgeLayout layout = new All_FadingEdgeLayout(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        child.setBackgroundColor(Color.RED);
        layout.addView(child);
        layout.setPadding(10, 10, 10, 10);
        layout.setFadeEdges(true, true, true, true);
        // The assertions below fix the argument order as top, left, bottom, right. The content box
        // is 200x100 minus 10 of padding on each side, giving (10,10) to (190,90). Top 500 is
        // clamped to the 80 px content height, giving 10..90. Left 20 gives 10..30, bottom 30
        // gives 60..90, and right 13 gives 177..190.
        layout.setFadeSizes(500, 20, 30, 13);
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 100);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // The rectangles are computed during draw, so they are read only after it.
        layout.draw(new Canvas(bitmap));

        assertEquals(new Rect(10, 10, 190, 90), layout.topRect);
        assertEquals(new Rect(10, 10, 30, 90), layout.leftRect);
        assertEquals(new Rect(10, 60, 190, 90), layout.bottomRect);
        assertEquals(new Rect(177, 10, 190, 90), layout.rightRect);
        // The first content row at the top edge is almost fully faded out.
        assertTrue(Color.alpha(bitmap.getPixel(100, 10)) < 10);
        // Zero means that draw consumed every queued rectangle update.
        assertEquals(0, layout.pendingUpdates);
    }

    @Test
    public void resizingOneSideRebuildsEveryFadedEdge() {
        All_FadingEdgeLayout layout = new All_FadingEdgeLayout(RuntimeEnvironment.getApplication());
        layout.setFadeEdges(true, true, true, true);
        layout.setFadeSizes(20, 20, 20, 20);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // There is no padding here, so the rectangles run from the view's edges.
        layout.layout(0, 0, 200, 100);
        layout.draw(new Canvas(bitmap));

        // Only the width grows, yet the top and bottom rectangles follow the new 300 px width.
        layout.layout(0, 0, 300, 100);
        layout.draw(new Canvas(bitmap));
        assertEquals(new Rect(0, 0, 300, 20), layout.topRect);
        assertEquals(new Rect(0, 80, 300, 100), layout.bottomRect);

        // Growing the height to 200 stretches the left and right strips. The right strip sits at
        // 300-20 = 280.
        layout.layout(0, 0, 300, 200);
        layout.draw(new Canvas(bitmap));
        assertEquals(new Rect(0, 0, 20, 200), layout.leftRect);
        assertEquals(new Rect(280, 0, 300, 200), layout.rightRect);
    }
}
