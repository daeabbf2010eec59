/*
 * Hooks into the editor view at build time through a hierarchy listener. Each child added to
 * All_PhotoEditorView gets a touch listener and is reported through onAddView with the number of
 * children after the source. The touch listener reports a down as a start and an up or cancel as a
 * stop, and when scalable it also feeds a pinch detector that scales the layer between 0.2x and
 * 5x. setOnViewChangeListener must be called before any layer is added, because both callbacks
 * call the listener without a null check.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.Bridaren.Lab.PhotoBlender.All_View.All_PhotoEditorView;

/**
 * Watches an All_PhotoEditorView: every layer added above its source image is reported to the
 * listener, touches on a layer are reported as view changes, and with setScalable(true) a layer
 * can also be pinch-scaled.
 */
public class PhotoEditor {
    private final Context context;
    private final All_PhotoEditorView editorView;
    private final boolean scalable;
    private ViewChangeListener listener;

    private PhotoEditor(Builder builder) {
        context = builder.context;
        editorView = builder.editorView;
        scalable = builder.scalable;
        // Replaces any hierarchy listener already set on the editor view, and only additions are
        // acted on.
        editorView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                watchLayer(child);
                // getChildCount() - 1 leaves out the source image, child 0, because the new child
                // is already counted when this runs. Example: the source plus two layers gives 3
                // children, reported as 2.
                listener.onAddView(ViewType.IMAGE, editorView.getChildCount() - 1);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    public void setOnViewChangeListener(ViewChangeListener listener) {
        this.listener = listener;
    }

    // Empties the backdrop image; the layers stay.
    public void clear() {
        // The editor view's own background drawable is a separate thing and is left as it is.
        editorView.getSource().setImageDrawable(null);
    }

    // The layer's own touch handling still runs, since this listener never consumes the event.
    private void watchLayer(final View layer) {
        // Each layer gets its own detector, built only when scalable was set at build time; null
        // means touches are only reported.
        final ScaleGestureDetector detector = !scalable ? null : new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector gesture) {
                        // The scale multiplies the layer's current scale and is held between 0.2
                        // and 5. For example, at 4.5 a factor of 1.2 gives 5.4, which is capped at
                        // 5.
                        float scale = Math.max(0.2f, Math.min(5f, layer.getScaleX() * gesture.getScaleFactor()));
                        layer.setScaleX(scale);
                        layer.setScaleY(scale);
                        return true;
                    }
                });
        layer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (detector != null) {
                    // The detector sees every event, the first one included, before the action is
                    // checked.
                    detector.onTouchEvent(event);
                }
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    listener.onStartViewChange(ViewType.IMAGE);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    listener.onStopViewChange(ViewType.IMAGE);
                }
                return false;
            }
        });
    }

    /**
     * Takes the two required arguments in its constructor plus the optional scalable flag, which
     * defaults to false. build wires the hierarchy listener at once, so later changes to the
     * builder have no effect on it.
     */
    public static class Builder {
        private final Context context;
        private final All_PhotoEditorView editorView;
        private boolean scalable;

        public Builder(Context context, All_PhotoEditorView editorView) {
            this.context = context;
            this.editorView = editorView;
        }

        public Builder setScalable(boolean scalable) {
            this.scalable = scalable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
