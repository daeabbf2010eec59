/*
 * Maps each of 20 indexes to a platform typeface, built from a family name and a style. Nothing is
 * cached, so every getter call asks Typeface.create again. Each getFontN delegates to font(N) and
 * ignores its Context argument.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The text editor's 20 typefaces, built from the platform's font families in each style: font i
 * is family i / 4 in style i % 4 (normal, bold, italic, bold italic).
 */
public final class FontLoader {
    /**
     * Five families times four styles gives the 20 fonts, and an index of 20 or more would run
     * past the end of this array.
     */
    private static final String[] FAMILIES = {"sans-serif", "serif", "monospace", "sans-serif-condensed", "casual"};

    private static Typeface font(int index) {
        // index % 4 is passed as the Typeface style constant, whose values 0 to 3 are NORMAL,
        // BOLD, ITALIC and BOLD_ITALIC. Example: index 6 gives FAMILIES[1], serif, in style 2,
        // italic. Index 13 gives FAMILIES[3], sans-serif-condensed, in style 1, bold.
        return Typeface.create(FAMILIES[index / 4], index % 4);
    }

    /**
     * Each getter returns font(n) for its own n, so getFont19 is casual (19 / 4 = 4) in bold
     * italic (19 % 4 = 3).
     */
    public static Typeface getFont0(Context context) {
        return font(0);
    }

    public static Typeface getFont1(Context context) {
        return font(1);
    }

    public static Typeface getFont2(Context context) {
        return font(2);
    }

    public static Typeface getFont3(Context context) {
        return font(3);
    }

    public static Typeface getFont4(Context context) {
        return font(4);
    }

    public static Typeface getFont5(Context context) {
        return font(5);
    }

    public static Typeface getFont6(Context context) {
        return font(6);
    }

    public static Typeface getFont7(Context context) {
        return font(7);
    }

    public static Typeface getFont8(Context context) {
        return font(8);
    }

    public static Typeface getFont9(Context context) {
        return font(9);
    }

    public static Typeface getFont10(Context context) {
        return font(10);
    }

    public static Typeface getFont11(Context context) {
        return font(11);
    }

    public static Typeface getFont12(Context context) {
        return font(12);
    }

    public static Typeface getFont13(Context context) {
        return font(13);
    }

    public static Typeface getFont14(Context context) {
        return font(14);
    }

    public static Typeface getFont15(Context context) {
        return font(15);
    }

    public static Typeface getFont16(Context context) {
        return font(16);
    }

    public static Typeface getFont17(Context context) {
        return font(17);
    }

    public static Typeface getFont18(Context context) {
        return font(18);
    }

    public static Typeface getFont19(Context context) {
        return font(19);
    }
}
