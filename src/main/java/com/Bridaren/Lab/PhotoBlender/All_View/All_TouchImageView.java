/*
 * Zooms and pans through view transforms (scaleX, scaleY and translation), leaving the drawable
 * and the image matrix untouched. The scale detector sets a scale clamped to 1 to 4.
 * Single-pointer moves pan by raw screen deltas, and panBy clamps the translation so the scaled
 * image never pulls its edges inside the view. setImageURI resets all four transforms.
 */
package com.Bridaren.Lab.PhotoBlender.All_View;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full-size viewer: a pinch zooms the image between 1x and 4x, and while zoomed a drag pans it
 * within its zoomed bounds. A new image starts unzoomed.
 */
public class All_TouchImageView extends ImageView {
    private final ScaleGestureDetector detector;
    private float lastX;
    private float lastY;

    public All_TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector gesture) {
                // Example: at scale 3, a factor of 1.5 would give 4.5 and is capped at 4, and
                // pinching in stops at 1.
                float scale = Math.max(1f, Math.min(4f, getScaleX() * gesture.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                // Re-clamps the current translation, because a smaller scale shrinks the range the
                // image may be panned over.
                panBy(0, 0);
                return true;
            }
        });
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0f);
        setTranslationY(0f);
    }

    private void panBy(float dx, float dy) {
        // Scaled about its centre, the view extends (scale - 1) * width / 2 past each side. For
        // example, a width of 400 at scale 2 allows a translation from -200 to 200.
        float maxX = (getScaleX() - 1f) * getWidth() / 2f;
        float maxY = (getScaleY() - 1f) * getHeight() / 2f;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            // Raw coordinates are used because translating the view moves its local coordinates
            // under the finger.
            panBy(event.getRawX() - lastX, event.getRawY() - lastY);
        }
        // Updated on every event, including down and multi-pointer events, so the first move after
        // a touch-down or a pinch pans from the right point.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
