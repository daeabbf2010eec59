/*
 * A RelativeLayout that creates its own first child, an ImageView stretched with FIT_XY across the
 * whole view, so the image may lose its aspect ratio. getSource exposes that ImageView, and any
 * view added later draws above it.
 */
package com.Bridaren.Lab.PhotoBlender.All_View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The editing surface: a source image filling the view, with the blend layers added above it.
 */
public class All_PhotoEditorView extends RelativeLayout {
    private final ImageView source;

    public All_PhotoEditorView(Context context) {
        this(context, null);
    }

    public All_PhotoEditorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public All_PhotoEditorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        source = new ImageView(context);
        source.setScaleType(ImageView.ScaleType.FIT_XY);
        // Added in the constructor, so the source is child 0 before any layer is added.
        addView(source, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getSource() {
        return source;
    }
}
