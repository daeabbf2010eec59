/*
 * Wraps one content view in a RelativeLayout with 12 dp margins. A dashed white border is drawn as
 * the layout's background, and a round red X control overlaps the content's top right corner.
 * Touch moves the whole layout by translation, using raw screen deltas once a single pointer
 * passes the touch slop, and a release with no drag calls performClick. showControls and
 * hideControls switch the border and control on and off, and a touch down always shows them.
 * remove detaches the layout from its parent, and subclasses override it to do more.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A movable overlay: its content can be dragged, a delete control removes it, and a border with
 * that control shows while it is being handled. A tap that does not drag reaches the caller's own
 * click listener.
 */
public class StickerLayout extends RelativeLayout {
    // The image view of the sticker constructed last; callers set its drawable right away.
    public static ImageView stickerView;

    public final TextView deleteButton;
    private final GradientDrawable border = new GradientDrawable();
    private final int touchSlop;
    private float lastX;
    private float lastY;
    /**
     * Set once a move passes the slop and kept until the next down, which turns the release into a
     * drop rather than a click.
     */
    private boolean dragged;

    public StickerLayout(Context context) {
        // The content is a bare ImageView sized by WRAP_CONTENT, so until its drawable is set it
        // has no size of its own beyond the margins.
        this(context, stickerView = new ImageView(context), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    protected StickerLayout(Context context, View content, int width, int height) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The 12 dp margin leaves room around the content for the border and for the half of the
        // delete control that sticks out.
        int margin = dp(12);
        LayoutParams contentParams = new LayoutParams(width, height);
        contentParams.setMargins(margin, margin, margin, margin);
        addView(content, contentParams);

        // A 2 dp white stroke with 6 dp dashes and 4 dp gaps; with no fill colour set, the
        // background draws only the outline.
        border.setStroke(dp(2), Color.WHITE, dp(6), dp(4));
        deleteButton = new TextView(context);
        deleteButton.setText("X");
        deleteButton.setTextColor(Color.WHITE);
        deleteButton.setGravity(Gravity.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.RED);
        circle.setStroke(dp(1), Color.WHITE);
        deleteButton.setBackground(circle);
        // The control sits on the content's top right corner.
        content.setId(View.generateViewId());
        // Example: at density 2 the margin is 24 px, so the control is 48 px square. The negative
        // top and right margins of 24 px then put its centre on the content's corner.
        LayoutParams deleteParams = new LayoutParams(2 * margin, 2 * margin);
        deleteParams.addRule(ALIGN_TOP, content.getId());
        deleteParams.addRule(ALIGN_RIGHT, content.getId());
        deleteParams.setMargins(0, -margin, -margin, 0);
        addView(deleteButton, deleteParams);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridable remove, so a subclass's extra work, such as
                // BlendLayer lowering its count, runs on delete too.
                remove();
            }
        });

        // The layout sets its own params, centred in a RelativeLayout parent, so a plain
        // addView(view) by a caller keeps them and the sticker starts in the middle.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        setLayoutParams(params);
        // New stickers start with their border and control shown.
        showControls();
    }

    private int dp(int value) {
        // Example: 12 dp at density 2.75 is 33 px after rounding.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * The layout must be attached, because the parent is cast to ViewGroup to remove it.
     */
    public void remove() {
        ((ViewGroup) getParent()).removeView(this);
    }

    public void showControls() {
        setBackground(border);
        deleteButton.setVisibility(View.VISIBLE);
    }

    public void hideControls() {
        setBackground(null);
        // INVISIBLE rather than GONE keeps the control's space in the layout, so hiding it neither
        // changes the layout's size nor shifts the content.
        deleteButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the translation this method applies moves the
                // view's own coordinate frame under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragged = false;
                showControls();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                // Example: with a slop of 16 px, a move of dx 10, dy 10 (about 14 px) does
                // nothing, while dx 12, dy 12 (about 17 px) starts the drag. Moves with two or
                // more pointers never move the layout.
                if (event.getPointerCount() == 1 && (dragged || Math.hypot(dx, dy) > touchSlop)) {
                    dragged = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    // lastX and lastY advance only after a step is applied, so until the slop is
                    // passed the distance is measured from the down point.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // A release with no drag becomes a click and reaches any OnClickListener set
                    // on this layout.
                    performClick();
                }
                break;
            default:
                break;
        }
        // Returning true for every event keeps the following moves and the up coming to this view
        // after the down.
        return true;
    }
}
