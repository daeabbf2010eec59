/*
 * A frame layout that fades its children toward chosen edges. It draws them into an offscreen
 * layer, then paints gradient rectangles over them with DST_IN, which scales the drawn pixels by
 * the gradient's alpha. Edges and fade sizes come from XML attributes or the two setters, and
 * every change is recorded in the pendingUpdates bitmask. dispatchDraw rebuilds the rect and
 * shader of each marked edge before drawing, so changes take effect lazily on the next frame.
 * onSizeChanged and setPadding mark the edges whose geometry depends on the new values.
 */
package com.Bridaren.Lab.PhotoBlender.All_Item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.Bridaren.Lab.PhotoBlender.R;

@SuppressLint("ResourceType")
public class All_FadingEdgeLayout extends FrameLayout {
    /**
     * Bit values shared by the fel_edge attribute and pendingUpdates; e.g. fel_edge 5 turns on top
     * (1) and left (4).
     */
    private static final int FLAG_FADE_TOP = 0x0001;
    private static final int FLAG_FADE_BOTTOM = 0x0002;
    private static final int FLAG_FADE_LEFT = 0x0004;
    private static final int FLAG_FADE_RIGHT = 0x0008;

    /**
     * Colors act as masks under DST_IN: transparent keeps nothing of the child and black keeps all of it.
     * Top and left run transparent to opaque inward, while bottom and right run the other way.
     */
    public static final int[] FADE_TO_BLACK_COLORS = {Color.TRANSPARENT, Color.BLACK};
    public static final int[] BLACK_TO_FADE_COLORS = {Color.BLACK, Color.TRANSPARENT};

    /**
     * Each edge has its own paint and rect, so its shader can be rebuilt without touching the
     * others.
     */
    public Paint topPaint;
    public Paint bottomPaint;
    public Paint leftPaint;
    public Paint rightPaint;

    public Rect topRect;
    public Rect bottomRect;
    public Rect leftRect;
    public Rect rightRect;

    public boolean fadeTop;
    public boolean fadeBottom;
    public boolean fadeLeft;
    public boolean fadeRight;

    /**
     * Fade lengths in pixels; each is clamped to the content height or width when its rect is
     * built.
     */
    public int topSize;
    public int bottomSize;
    public int leftSize;
    public int rightSize;

    /**
     * Bitmask of edges whose rect and shader are stale. Setters and size or padding changes set
     * its bits, and dispatchDraw clears them edge by edge.
     */
    public int pendingUpdates;

    public All_FadingEdgeLayout(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public All_FadingEdgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public All_FadingEdgeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, 0);
    }

    public final void readAttributes(AttributeSet attrs, int defStyle) {
        // 80 dp converted to pixels at the current density, e.g. 160 px at density 2.0; any edge
        // whose size attribute is missing uses it.
        final int defaultFadeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.All_FadingEdgeLayout, defStyle, 0);
            // A missing fel_edge reads as 0, which leaves every edge off.
            int fadeEdges = typedArray.getInt(R.styleable.All_FadingEdgeLayout_fel_edge, 0);
            fadeTop = (fadeEdges & FLAG_FADE_TOP) == FLAG_FADE_TOP;
            fadeBottom = (fadeEdges & FLAG_FADE_BOTTOM) == FLAG_FADE_BOTTOM;
            fadeLeft = (fadeEdges & FLAG_FADE_LEFT) == FLAG_FADE_LEFT;
            fadeRight = (fadeEdges & FLAG_FADE_RIGHT) == FLAG_FADE_RIGHT;

            topSize = typedArray.getDimensionPixelSize(R.styleable.All_FadingEdgeLayout_fel_size_top, defaultFadeSize);
            bottomSize = typedArray.getDimensionPixelSize(R.styleable.All_FadingEdgeLayout_fel_size_bottom, defaultFadeSize);
            leftSize = typedArray.getDimensionPixelSize(R.styleable.All_FadingEdgeLayout_fel_size_left, defaultFadeSize);
            rightSize = typedArray.getDimensionPixelSize(R.styleable.All_FadingEdgeLayout_fel_size_right, defaultFadeSize);

            // Only enabled edges with a positive size are marked, so the first draw builds just
            // their shaders.
            if (fadeTop && topSize > 0) {
                pendingUpdates |= FLAG_FADE_TOP;
            }

            if (fadeLeft && leftSize > 0) {
                pendingUpdates |= FLAG_FADE_LEFT;
            }

            if (fadeBottom && bottomSize > 0) {
                pendingUpdates |= FLAG_FADE_BOTTOM;
            }

            if (fadeRight && rightSize > 0) {
                pendingUpdates |= FLAG_FADE_RIGHT;
            }

            // Returns the TypedArray to the system; it must not be read after this.
            typedArray.recycle();
        } else {
            // With no attributes every size takes the default, but all four fade flags stay false,
            // so nothing fades until setFadeEdges enables an edge.
            bottomSize = rightSize = leftSize = topSize = defaultFadeSize;
        }

        // DST_IN keeps the destination, meaning the children, scaled by the source alpha, so each
        // gradient rect multiplies the child pixels it covers.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        topPaint.setXfermode(xfermode);

        bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomPaint.setXfermode(xfermode);

        leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftPaint.setXfermode(xfermode);

        rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightPaint.setXfermode(xfermode);

        topRect = new Rect();
        bottomRect = new Rect();
        leftRect = new Rect();
        rightRect = new Rect();
    }

    /**
     * Marks only the edges whose size changed, and the new rects are built in the next
     * dispatchDraw. A size of 0 or less still marks its edge, but dispatchDraw then skips drawing
     * it.
     */
    public void setFadeSizes(int top, int left, int bottom, int right) {
        if (topSize != top) {
            topSize = top;
            pendingUpdates |= FLAG_FADE_TOP;
        }

        if (leftSize != left) {
            leftSize = left;
            pendingUpdates |= FLAG_FADE_LEFT;
        }

        if (bottomSize != bottom) {
            bottomSize = bottom;
            pendingUpdates |= FLAG_FADE_BOTTOM;
        }

        if (rightSize != right) {
            rightSize = right;
            pendingUpdates |= FLAG_FADE_RIGHT;
        }

        // pendingUpdates may still hold bits from earlier changes, so a redraw can be requested
        // even when none of these arguments changed.
        if (pendingUpdates != 0) {
            invalidate();
        }
    }

    /**
     * Turning an edge on marks it so its shader is built on the next draw; turning it off just
     * stops dispatchDraw from painting it.
     */
    public void setFadeEdges(boolean top, boolean left, boolean bottom, boolean right) {
        if (fadeTop != top) {
            fadeTop = top;
            pendingUpdates |= FLAG_FADE_TOP;
        }

        if (fadeLeft != left) {
            fadeLeft = left;
            pendingUpdates |= FLAG_FADE_LEFT;
        }

        if (fadeBottom != bottom) {
            fadeBottom = bottom;
            pendingUpdates |= FLAG_FADE_BOTTOM;
        }

        if (fadeRight != right) {
            fadeRight = right;
            pendingUpdates |= FLAG_FADE_RIGHT;
        }

        if (pendingUpdates != 0) {
            invalidate();
        }
    }

    public final void updateTopFade() {
        // The fade is clamped to the content height, so a fade longer than the content spans all
        // of it. The gradient runs from transparent at the top padding line to opaque at top +
        // size, hiding the child at the edge and showing it fully below the fade.
        int size = Math.min(topSize, getHeight() - getPaddingTop() - getPaddingBottom());
        int left = getPaddingLeft();
        int top = getPaddingTop();
        topRect.set(left, top, getWidth() - getPaddingRight(), top + size);

        LinearGradient linearGradient = new LinearGradient(left, top, left, top + size,
                FADE_TO_BLACK_COLORS, null, Shader.TileMode.CLAMP);
        topPaint.setShader(linearGradient);
    }

    public final void updateBottomFade() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int size = Math.min(bottomSize, height);
        int left = getPaddingLeft();
        // Worked example: height 1000 with padding 20 top and bottom gives content height 960;
        // bottomSize 160 gives top = 20 + 960 - 160 = 820, so the rect spans 820 to 980, opaque at
        // 820 and transparent at 980.
        int top = getPaddingTop() + height - size;
        bottomRect.set(left, top, getWidth() - getPaddingRight(), top + size);

        LinearGradient linearGradient = new LinearGradient(left, top, left, top + size,
                BLACK_TO_FADE_COLORS, null, Shader.TileMode.CLAMP);
        bottomPaint.setShader(linearGradient);
    }

    public final void updateLeftFade() {
        // Mirrors the top fade sideways: the gradient runs horizontally from transparent at the
        // left padding line to opaque at left + size.
        int size = Math.min(leftSize, getWidth() - getPaddingLeft() - getPaddingRight());
        int left = getPaddingLeft();
        int top = getPaddingTop();
        leftRect.set(left, top, left + size, getHeight() - getPaddingBottom());

        LinearGradient linearGradient = new LinearGradient(left, top, left + size, top,
                FADE_TO_BLACK_COLORS, null, Shader.TileMode.CLAMP);
        leftPaint.setShader(linearGradient);
    }

    public final void updateRightFade() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int size = Math.min(rightSize, width);
        // Places the rect against the right padding line, e.g. width 600, no padding and rightSize
        // 160 give left 440 and a rect from 440 to 600.
        int left = getPaddingLeft() + width - size;
        int top = getPaddingTop();
        rightRect.set(left, top, left + size, getHeight() - getPaddingBottom());

        LinearGradient linearGradient = new LinearGradient(left, top, left + size, top,
                BLACK_TO_FADE_COLORS, null, Shader.TileMode.CLAMP);
        rightPaint.setShader(linearGradient);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        boolean hasFading = fadeTop || fadeBottom || fadeLeft || fadeRight;
        // A gone or zero-sized view, or one with no edge enabled, draws plainly. Pending bits stay
        // set, so the rects are built once a real size and an enabled edge exist.
        if (getVisibility() == View.GONE || width == 0 || height == 0 || !hasFading) {
            super.dispatchDraw(canvas);
            return;
        }

        // Each marked edge is cleared just before its rebuild, so one pass consumes every bit;
        // unmarked edges reuse their last shader.
        if ((pendingUpdates & FLAG_FADE_TOP) == FLAG_FADE_TOP) {
            pendingUpdates &= ~FLAG_FADE_TOP;
            updateTopFade();
        }

        if ((pendingUpdates & FLAG_FADE_LEFT) == FLAG_FADE_LEFT) {
            pendingUpdates &= ~FLAG_FADE_LEFT;
            updateLeftFade();
        }

        if ((pendingUpdates & FLAG_FADE_BOTTOM) == FLAG_FADE_BOTTOM) {
            pendingUpdates &= ~FLAG_FADE_BOTTOM;
            updateBottomFade();
        }

        if ((pendingUpdates & FLAG_FADE_RIGHT) == FLAG_FADE_RIGHT) {
            pendingUpdates &= ~FLAG_FADE_RIGHT;
            updateRightFade();
        }

        // Children are drawn into an offscreen layer, then masked by the DST_IN gradients.
        int count = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        // Where two fades overlap in a corner both rects apply, so their alphas multiply.
        if (fadeTop && topSize > 0) {
            canvas.drawRect(topRect, topPaint);
        }

        if (fadeBottom && bottomSize > 0) {
            canvas.drawRect(bottomRect, bottomPaint);
        }

        if (fadeLeft && leftSize > 0) {
            canvas.drawRect(leftRect, leftPaint);
        }

        if (fadeRight && rightSize > 0) {
            canvas.drawRect(rightRect, rightPaint);
        }

        // Restoring composites the masked layer back onto the parent canvas; only then do the
        // faded children reach the screen.
        canvas.restoreToCount(count);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Each rect spans the content across its edge and is clamped along it, so a change of
        // either side marks all four edges. The first layout has oldw and oldh at 0.
        if (w != oldw) {
            pendingUpdates |= FLAG_FADE_LEFT;
            pendingUpdates |= FLAG_FADE_RIGHT;
            pendingUpdates |= FLAG_FADE_TOP | FLAG_FADE_BOTTOM;
        }

        if (h != oldh) {
            pendingUpdates |= FLAG_FADE_TOP;
            pendingUpdates |= FLAG_FADE_BOTTOM;
            pendingUpdates |= FLAG_FADE_LEFT | FLAG_FADE_RIGHT;
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // New padding moves the content box, so affected edges are marked before super applies it:
        // its own edge and the two edges whose rects span that side.
        if (getPaddingLeft() != left) {
            pendingUpdates |= FLAG_FADE_LEFT | FLAG_FADE_TOP | FLAG_FADE_BOTTOM;
        }
        if (getPaddingTop() != top) {
            pendingUpdates |= FLAG_FADE_TOP | FLAG_FADE_LEFT | FLAG_FADE_RIGHT;
        }
        if (getPaddingRight() != right) {
            pendingUpdates |= FLAG_FADE_RIGHT | FLAG_FADE_TOP | FLAG_FADE_BOTTOM;
        }
        if (getPaddingBottom() != bottom) {
            pendingUpdates |= FLAG_FADE_BOTTOM | FLAG_FADE_LEFT | FLAG_FADE_RIGHT;
        }
        // Runs after the marking because the comparisons above need the old padding values.
        super.setPadding(left, top, right, bottom);
    }
}
