/*
 * Builds three shaders over the same six-colour list, all sized from the Point given at
 * construction, and the Context is not used. The colour positions are null, so the colours are
 * spaced evenly along each gradient.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;

/**
 * Three colour gradients for styled text, each spanning the given size.
 */
public class ShaderHelper {
    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};
    private final int width;
    private final int height;

    public ShaderHelper(Context context, Point size) {
        width = size.x;
        height = size.y;
    }

    public Shader createShaderOne() {
        // Runs corner to corner from (0, 0) to (width, height), and CLAMP repeats the end colours
        // beyond those points.
        return new LinearGradient(0, 0, width, height, COLORS, null, Shader.TileMode.CLAMP);
    }

    public Shader createShaderTwo() {
        // The radius is half the larger side and at least 1, since RadialGradient rejects a radius
        // of 0 or less. Example: a 300x100 size gives a centre of (150, 50) and a radius of 150.
        // MIRROR reflects the colours past the radius.
        return new RadialGradient(width / 2f, height / 2f, Math.max(1f, Math.max(width, height) / 2f),
                COLORS, null, Shader.TileMode.MIRROR);
    }

    public Shader createShaderThree() {
        return new SweepGradient(width / 2f, height / 2f, COLORS, null);
    }
}
