package unnamed;

import android.graphics.Bitmap;

/**
 * Static hand-over between screens: the blending screen's capture, the saved composite and the
 * path it was saved at.
 */
public final class BitmapHolder {
    /**
     * Static, so each value outlives the screen that set it and is shared by all screens.
     */
    public static Bitmap bitmap;
    public static Bitmap composite;
    public static String path;
}
