package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the image cropper library's entry point. start hands the picking to the system's
 * image picker under request code 203, and getActivityResult gives the picked image back whole.
 */
public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    /**
     * Ignores uri, unlike the library, which crops that image.
     */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder();
    }

    // A null intent, as a cancel gives, yields a result with no Uri.
    public static CropImageView.CropResult getActivityResult(Intent data) {
        return new CropImageView.CropResult(data == null ? null : data.getData(), null);
    }

    public static final class ActivityBuilder {
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
