/*
 * Robolectric tests that drive the blending screen through its buttons and raw touch events. Each
 * test resets BlendLayer's static counters and then starts a fresh visible activity, because those
 * statics outlive any single activity. Photos come in as the result of the picker request that the
 * Photos button starts, using a PNG written to the cache directory. The tests cover choosing a
 * backdrop, adding layers, binding the sliders to the touched layer, deleting, a failed crop,
 * handing on the capture, and the rate dialog with and without a network.
 */
package com.Bridaren.Lab.PhotoBlender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import com.Bridaren.Lab.PhotoBlender.All_Activity.All_App_Last_activity;
import com.Bridaren.Lab.PhotoBlender.All_Activity.All_BlendingActivity;
import com.Bridaren.Lab.PhotoBlender.All_Item.All_FadingEdgeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.BitmapHolder;
import unnamed.BlendLayer;

/**
 * Native graphics mode makes Bitmap.compress and decoding work on real pixel data, which the PNG
 * files fed to the screen depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlendingScreenTest {
    private All_BlendingActivity activity;

    @Before
    public void setUp() {
        // These fields are static, so without this reset a previous test's layers and selection
        // would leak into this test's assertions.
        BlendLayer.layerCount = 0;
        BlendLayer.noneSelected = false;
        // setup drives the activity through its lifecycle to resumed, and visible attaches its
        // window so views are laid out and receive touches.
        activity = Robolectric.buildActivity(All_BlendingActivity.class).setup().visible().get();
    }

    // Picks a photo through the picker stand-in, as the Photos button does.
    private BlendLayer addPhoto() throws Exception {
        activity.findViewById(R.id.photos).performClick();
        // The Photos click must have started an activity for result. Its intent is handed back
        // below so that the result is matched to that request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // A 40 x 30 solid blue bitmap, written as a PNG into the cache directory, is the picked
        // photo, reachable through a file Uri.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = File.createTempFile("photo", ".png", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Relies on the screen adding the new layer as the last child of the editor view.
        return (BlendLayer) activity.photoEditorView.getChildAt(activity.photoEditorView.getChildCount() - 1);
    }

    private static void tap(View view) {
        // A down and an up at the same point, 10 ms apart, never pass the touch slop, so
        // StickerLayout sees a tap. dispatchTouchEvent also runs the touch listener that
        // PhotoEditor set on the layer.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        // Idling the main looper runs anything the tap posted before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blendsPhotosOverABackdropAndHandsTheCaptureOn() throws Exception {
        // The permission request started in onCreate must carry WRITE_EXTERNAL_STORAGE as its
        // third entry.
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(activity).getLastRequestedPermission().requestedPermissions[2]);

        activity.findViewById(R.id.background).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.brushPanel.getVisibility());
        TableRow row = (TableRow) ((ViewGroup) activity.findViewById(R.id.brush_colors)).getChildAt(0);
        // The first row holds 13 cells. Cell 0 opens a colour picker and cell 1 a photo picker, as
        // the backdrop test shows, while cell 4 sets a wallpaper resource.
        assertEquals(13, row.getChildCount());
        row.getChildAt(4).performClick();
        // getCreatedFromResId reports which drawable resource the editor background was loaded
        // from.
        assertEquals(R.drawable.walpaper3, shadowOf(activity.photoEditorView.getBackground()).getCreatedFromResId());

        BlendLayer layer = addPhoto();
        assertEquals(1, BlendLayer.layerCount);
        assertNotNull(layer.imageView.getDrawable());

        // A layer must be touched before adjust opens the sliders, and this tap binds both sliders
        // to that layer.
        tap(layer);
        activity.findViewById(R.id.adjust).performClick();
        assertEquals(View.VISIBLE, All_BlendingActivity.opacitySeekBar.getVisibility());
        // setProgress calls the bound layer's listener, so a progress of 40 becomes an alpha of
        // 0.4 on its image.
        All_BlendingActivity.opacitySeekBar.setProgress(40);
        assertEquals(0.4f, layer.imageView.getAlpha(), 0.001f);

        activity.findViewById(R.id.done).performClick();
        // Done leaves its capture in the static BitmapHolder and starts All_App_Last_activity.
        assertNotNull(BitmapHolder.bitmap);
        assertEquals(All_App_Last_activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back does not finish at once; it shows the rate dialog, and remindlater then ends the
        // activity.
        activity.findViewById(R.id.back).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.remindlater).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adjustOpensOnlyOnceALayerIsTapped() throws Exception {
        View adjust = activity.findViewById(R.id.adjust);
        adjust.performClick();
        // With no layers present, adjust only shows this toast.
        assertEquals("Select Image First", ShadowToast.getTextOfLatestToast());

        BlendLayer layer = addPhoto();
        // Resetting the toasts makes the next check prove a new toast was shown rather than the
        // earlier one.
        ShadowToast.reset();
        adjust.performClick();
        // A newly added layer is not selected until it is touched.
        assertEquals("Select Image First", ShadowToast.getTextOfLatestToast());

        tap(layer);
        adjust.performClick();
        assertEquals(View.VISIBLE, All_BlendingActivity.seekBar.getVisibility());

        // A tap on a layer or on empty space hides open sliders, and adjust then opens them again.
        tap(layer);
        assertEquals(View.GONE, All_BlendingActivity.seekBar.getVisibility());
        adjust.performClick();
        assertEquals(View.VISIBLE, All_BlendingActivity.seekBar.getVisibility());

        tap(activity.photoEditorView);
        assertEquals(View.GONE, All_BlendingActivity.seekBar.getVisibility());
        // The tap lands at (5, 5), away from the centred layer, so it reaches the editor view
        // itself and sets the static noneSelected flag.
        assertTrue(BlendLayer.noneSelected);
        tap(layer);
        adjust.performClick();
        assertEquals(View.VISIBLE, All_BlendingActivity.seekBar.getVisibility());
    }

    @Test
    public void slidersChangeOnlyTheTouchedLayer() throws Exception {
        BlendLayer first = addPhoto();
        BlendLayer second = addPhoto();
        All_FadingEdgeLayout firstFade = (All_FadingEdgeLayout) first.getChildAt(0);
        All_FadingEdgeLayout secondFade = (All_FadingEdgeLayout) second.getChildAt(0);
        // The starting fade size, which a slider value of 50 produces in applyFade.
        int fade = secondFade.topSize;

        tap(first);
        All_BlendingActivity.opacitySeekBar.setProgress(30);
        All_BlendingActivity.seekBar.setProgress(100);
        assertEquals(0.3f, first.imageView.getAlpha(), 0.001f);
        // applyFade computes maxFade * progress / 100. For example, with a maxFade of 14, progress
        // 50 gives 7 and progress 100 gives 14, twice as much.
        assertEquals(2 * fade, firstFade.topSize);
        // The second layer keeps full opacity and its starting fade because the sliders were bound
        // to the first layer.
        assertEquals(1f, second.imageView.getAlpha(), 0.001f);
        assertEquals(fade, secondFade.topSize);

        // The sliders start from the touched layer's own values.
        tap(second);
        // bind clears the listener before setting progress, so moving the sliders to 100 and 50
        // here changes neither layer.
        assertEquals(100, All_BlendingActivity.opacitySeekBar.getProgress());
        assertEquals(50, All_BlendingActivity.seekBar.getProgress());
    }

    @Test
    public void deletingALayerLowersTheCount() throws Exception {
        BlendLayer layer = addPhoto();
        // The X control calls remove, which BlendLayer extends to lower layerCount.
        layer.deleteButton.performClick();
        assertEquals(0, BlendLayer.layerCount);
        // indexOfChild returns -1 once the layer is detached.
        assertEquals(-1, activity.photoEditorView.indexOfChild(layer));
    }

    @Test
    public void backdropComesFromTheColourPickerOrAPhoto() throws Exception {
        TableRow row = (TableRow) ((ViewGroup) activity.findViewById(R.id.brush_colors)).getChildAt(0);
        row.getChildAt(0).performClick();
        // Accepting the colour dialog with its positive button must leave a yellow ColorDrawable
        // as the editor background.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.YELLOW, ((ColorDrawable) activity.photoEditorView.getBackground()).getColor());

        // Cell 1 starts a picker whose image goes into the source view rather than into a new
        // layer, so layerCount stays at 0.
        row.getChildAt(1).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        File file = File.createTempFile("backdrop", ".png", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Bitmap backdrop = ((BitmapDrawable) activity.photoEditorView.getSource().getDrawable()).getBitmap();
        // The backdrop bitmap is expected at the editor view's width rather than the picked file's
        // 10 px.
        assertEquals(activity.photoEditorView.getWidth(), backdrop.getWidth());
        assertEquals(0, BlendLayer.layerCount);
    }

    @Test
    public void aFailedCropToastsAndAddsNothing() {
        int children = activity.photoEditorView.getChildCount();
        // Calls onActivityResult directly with request code 203, result code 204 and no data. The
        // screen must answer with a toast ending in null and must add no view.
        activity.onActivityResult(203, 204, null);
        assertEquals("Cropping failed: null", ShadowToast.getTextOfLatestToast());
        assertEquals(children, activity.photoEditorView.getChildCount());
        assertEquals(0, BlendLayer.layerCount);
    }

    @Test
    public void rateOpensTheStoreOnlyWithANetwork() {
        activity.findViewById(R.id.back).performClick();
        // Three seconds of looper time pass with the dialog open before Rate is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
        // With a network present, Rate starts a market intent for the app's own package.
        assertEquals("market://details?id=com.Bridaren.Lab.PhotoBlender",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // The star loop ends with the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Duration.ZERO is expected here, which the test reads as no task left queued on the main
        // looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        // Each call pops one started intent, so the loop empties the list and the later null check
        // sees only what Rate starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // Drops the permission request started in onCreate.
        }
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // A null active network makes the screen treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
        // Offline, Rate only shows this toast and starts no activity.
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
