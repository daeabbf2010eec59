package com.varunest.sparkbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the SparkButton library's animated star. It shows its src image, and
 * playAnimation() plays a short pulse: the star grows and settles back.
 */
public class SparkButton extends ImageView {
    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playAnimation() {
        animate().scaleX(1.3f).scaleY(1.3f).setDuration(150)
                .withEndAction(() -> animate().scaleX(1f).scaleY(1f).setDuration(150).start()).start();
    }
}
