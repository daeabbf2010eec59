package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/**
 * Stand-in for the image cropper library's types that the app names: the guideline setting and
 * the result of a pick. No crop screen exists here; the picked image is the result, whole.
 */
public class CropImageView {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        public CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        // The result image's Uri.
        public Uri getUri() {
            return uri;
        }

        // The error, when the pick failed.
        public Exception getError() {
            return error;
        }
    }
}
