package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.Bridaren.Lab.PhotoBlender.All_Activity.All_BlendingActivity;
import com.Bridaren.Lab.PhotoBlender.All_Item.All_FadingEdgeLayout;

/**
 * A photo layer of the blending screen: its image sits in an All_FadingEdgeLayout with all four
 * edges faded, so it melts into the backdrop. Touching it makes it the target of the screen's
 * opacity and edge-fade sliders.
 */
public class BlendLayer extends StickerLayout implements SeekBar.OnSeekBarChangeListener {
    /**
     * Static and shared by every layer; in this class only remove changes it, lowering it once per
     * removal.
     */
    public static int layerCount;
    public static boolean noneSelected;

    public ImageView imageView;
    private final All_FadingEdgeLayout fadingLayout;
    private final int maxFade;
    private int opacity = 100;
    private int fade = 50;

    // The layer starts at half the reference width and height.
    public BlendLayer(Context context, int id, int width, int height) {
        super(context, new All_FadingEdgeLayout(context), width / 2, height / 2);
        setId(id);
        // Child 0 is the fading layout that the super constructor added as content.
        fadingLayout = (All_FadingEdgeLayout) getChildAt(0);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fadingLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        fadingLayout.setFadeEdges(true, true, true, true);
        // A quarter of the reference's shorter side; e.g. 800 by 600 gives 150.
        maxFade = Math.min(width, height) / 4;
        applyFade();
    }

    // Slider progress 0 to 100 gives a fade of 0 up to half the layer's shorter side.
    private void applyFade() {
        // Integer math rounds down; e.g. the default 50 with a maxFade of 150 gives 75 px on each
        // edge.
        int size = maxFade * fade / 100;
        fadingLayout.setFadeSizes(size, size, size, size);
    }

    @Override
    public void remove() {
        super.remove();
        layerCount--;
    }

    public void deselect() {
        hideControls();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Rebound on every press, so the sliders show and drive this layer's values; the layer
            // touched last owns both.
            bind(All_BlendingActivity.opacitySeekBar, opacity);
            bind(All_BlendingActivity.seekBar, fade);
        }
        return super.onTouchEvent(event);
    }

    private void bind(SeekBar seekBar, int progress) {
        // Detached while the progress is set, so moving the slider to this layer's value does not
        // fire on the layer that held it before.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any other slider is taken to be the fade slider.
        if (seekBar == All_BlendingActivity.opacitySeekBar) {
            opacity = progress;
            // E.g. progress 40 gives alpha 0.4; only the image fades, not the border or the delete
            // control.
            imageView.setAlpha(progress / 100f);
        } else {
            fade = progress;
            applyFade();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
