/*
 * Robolectric tests for the editor All_App_Last_activity. Before each launch, setUp places a 60x40
 * green picture in the static BitmapHolder.bitmap, which the activity shows. The tests cover text
 * entry and its error cases, colour, shadow, size, style and texture controls, fonts, stickers
 * returned from All_AddStickerActivity through its static stickerDrawable, saving through an
 * AsyncTask into the "Photo Blender" folder, and going home. BitmapHolder and stickerDrawable are
 * static, so every test sets them before the code that reads them runs.
 */
package com.Bridaren.Lab.PhotoBlender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.Bridaren.Lab.PhotoBlender.All_Activity.All_AddStickerActivity;
import com.Bridaren.Lab.PhotoBlender.All_Activity.All_App_Last_activity;
import com.Bridaren.Lab.PhotoBlender.All_Activity.All_App_SplashActivity;
import com.Bridaren.Lab.PhotoBlender.All_Activity.All_ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;

import unnamed.BitmapHolder;
import unnamed.StickerLayout;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorScreenTest {
    private All_App_Last_activity editor;

    @Before
    public void setUp() {
        // Must be set before buildActivity. The withoutAPicture test shows that a null here makes
        // the launch toast instead.
        BitmapHolder.bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.RGB_565);
        BitmapHolder.bitmap.eraseColor(Color.GREEN);
        editor = Robolectric.buildActivity(All_App_Last_activity.class).setup().visible().get();
    }

    private void enterText(String text) {
        // Opens the text dialog, types into it and presses done. The idle runs whatever the dialog
        // posted to the main looper.
        editor.findViewById(R.id.ivtext).performClick();
        editor.textInput.setText(text);
        editor.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState. The
        // coordinates are in the target view's own space.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private StickerLayout pickSticker(int resultCode) {
        editor.findViewById(R.id.ivemogies).performClick();
        // Captures the request the sticker button started and checks that it targets the picker.
        // It then sets stickerDrawable as the picker would and replays the result through
        // receiveResult, which calls the editor's onActivityResult. The last container child is
        // the sticker added, if any.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(All_AddStickerActivity.class.getName(), request.getComponent().getClassName());
        All_AddStickerActivity.stickerDrawable = new ColorDrawable(Color.RED);
        shadowOf(editor).receiveResult(request, resultCode, null);
        return (StickerLayout) editor.stickerContainer.getChildAt(editor.stickerContainer.getChildCount() - 1);
    }

    @Test
    public void addsTextAndAStickerAndSavesThePicture() {
        // assertSame shows that the ImageView draws the very bitmap object from BitmapHolder.
        assertSame(BitmapHolder.bitmap, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.ivfinal)).getDrawable()).getBitmap());

        enterText("Hi");
        assertEquals("Hi", editor.textPreview.getText().toString());
        editor.closeButton.performClick();
        assertFalse(editor.textDialog.isShowing());
        // The entered text accounts for the one child already in the sticker container, so the
        // picked sticker makes two.
        assertEquals(1, editor.stickerContainer.getChildCount());

        pickSticker(Activity.RESULT_OK);
        assertEquals(2, editor.stickerContainer.getChildCount());

        // Runs AsyncTask background work synchronously on the calling thread. The following idle
        // then delivers onPostExecute on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        editor.findViewById(R.id.ivsave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File saved = new File(BitmapHolder.path);
        assertTrue(saved.isFile());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Photo Blender"), saved.getParentFile());
        // The saved name is eight digits, an underscore, six digits and ".png", which is the form
        // the album parses into a title.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.png"));
        // After saving, the first child's delete button is INVISIBLE.
        assertEquals(View.INVISIBLE, ((StickerLayout) editor.stickerContainer.getChildAt(0)).deleteButton.getVisibility());
        // A successful save goes on to the share screen, started for a result.
        assertEquals(All_ShareActivity.class.getName(),
                shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aFailedSaveStaysOnTheEditor() throws Exception {
        // A file where the folder should be makes the write fail.
        new File(Environment.getExternalStorageDirectory(), "Photo Blender").createNewFile();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        editor.findViewById(R.id.ivsave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
        // A failed save shows the toast and starts no share screen.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void withoutAPictureItToastsImageNotLoaded() {
        BitmapHolder.bitmap = null;
        Robolectric.buildActivity(All_App_Last_activity.class).setup();
        assertEquals("Image Not Loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropToContentKeepsTheVisiblePixelsOnly() {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap has no content, so the result is null. With pixels at (3,2),
        // half alpha, and (7,5), black, the box spans x 3..7 and y 2..5, which gives a 5x4 result.
        // The black pixel lands at (7-3, 5-2) = (4,3), and half alpha still counts as visible.
        assertNull(editor.cropToContent(bitmap));
        bitmap.setPixel(3, 2, 0x80FFFFFF);
        bitmap.setPixel(7, 5, Color.BLACK);
        Bitmap cropped = editor.cropToContent(bitmap);
        assertEquals(5, cropped.getWidth());
        assertEquals(4, cropped.getHeight());
        assertEquals(Color.BLACK, cropped.getPixel(4, 3));
    }

    @Test
    public void emptyTextIsRefused() {
        // The colour control refuses to work before any text exists.
        editor.colorButton.performClick();
        assertEquals("Please Insert Text First.", ShadowToast.getTextOfLatestToast());
        // Empty input sets an error on the EditText, leaves the preview empty and keeps the close
        // button GONE.
        enterText("");
        assertEquals("Please Enter Text", editor.textInput.getError().toString());
        assertEquals("", editor.textPreview.getText().toString());
        assertEquals(View.GONE, editor.closeButton.getVisibility());
    }

    @Test
    public void styleControlsChangeThePreview() {
        enterText("Hi");
        editor.colorButton.performClick();
        // Accepting the colour dialog without picking anything leaves the preview at initialColor.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(editor.initialColor, editor.textPreview.getCurrentTextColor());

        // In these cases the progress value is used one to one: 9 gives a shadow dx of 9, and 40
        // gives a text size of 40 px.
        editor.shadowPositionBar.setProgress(9);
        assertEquals(9f, editor.textPreview.getShadowDx(), 0f);
        editor.sizeBar.setProgress(40);
        assertEquals(40f, editor.textPreview.getTextSize(), 0f);
        editor.styleButton.performClick();
        assertNotNull(editor.textPreview.getPaint().getShader());
    }

    @Test
    public void textureItemZeroClearsTheShader() {
        enterText("Hi");
        // A down and up pair at the same point forms a tap that the GridView turns into an item
        // click. x=80 hits a later cell, which sets a BitmapShader, and x=10 hits item zero, which
        // removes it.
        touch(editor.textureList, MotionEvent.ACTION_DOWN, 80, 10);
        touch(editor.textureList, MotionEvent.ACTION_UP, 80, 10);
        assertTrue(editor.textPreview.getPaint().getShader() instanceof BitmapShader);
        touch(editor.textureList, MotionEvent.ACTION_DOWN, 10, 10);
        touch(editor.textureList, MotionEvent.ACTION_UP, 10, 10);
        assertNull(editor.textPreview.getPaint().getShader());
    }

    @Test
    public void applyFontFollowsTheListOrder() {
        // A set size of 20 proves the twenty typefaces are all distinct, so assertSame identifies
        // which entry was applied.
        assertEquals(20, new HashSet<Object>(editor.fontList).size());
        for (int i = 0; i < 20; i++) {
            editor.applyFont(i);
            assertSame(editor.fontList.get(i), editor.textPreview.getTypeface());
        }
        // Index 20 is one past the end. The preview keeps entry 19, the one the loop's last pass
        // applied.
        editor.applyFont(20);
        assertSame(editor.fontList.get(19), editor.textPreview.getTypeface());
    }

    @Test
    public void stickersMoveDeleteAndDeselect() {
        StickerLayout sticker = pickSticker(Activity.RESULT_OK);
        // Dragging from (10,10) to (60,40) moves the sticker by (60-10, 40-10) = (50,30). Touching
        // it also shows its delete button.
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        touch(sticker, MotionEvent.ACTION_MOVE, 60, 40);
        touch(sticker, MotionEvent.ACTION_UP, 60, 40);
        assertEquals(50f, sticker.getTranslationX(), 0f);
        assertEquals(30f, sticker.getTranslationY(), 0f);
        assertEquals(View.VISIBLE, sticker.deleteButton.getVisibility());

        // Tapping the empty container deselects the sticker, which hides its delete button.
        editor.stickerContainer.performClick();
        assertEquals(View.INVISIBLE, sticker.deleteButton.getVisibility());

        sticker.deleteButton.performClick();
        assertEquals(0, editor.stickerContainer.getChildCount());
        // A cancelled pick adds nothing, even though stickerDrawable is set.
        pickSticker(Activity.RESULT_CANCELED);
        assertEquals(0, editor.stickerContainer.getChildCount());
    }

    @Test
    public void theStickerPickerHandsBackTheTappedSticker() {
        // Cleared first, so the assertNotNull below proves that the tap set it.
        All_AddStickerActivity.stickerDrawable = null;
        All_AddStickerActivity picker = Robolectric.buildActivity(All_AddStickerActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = picker.findViewById(R.id.sticker_grid);
        // performItemClick takes the view, the position and the id. Tapping the third cell stores
        // a drawable, sets RESULT_OK and finishes the picker.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertNotNull(All_AddStickerActivity.stickerDrawable);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void homeReturnsToTheLauncher() {
        editor.findViewById(R.id.ivhome_final).performClick();
        Intent home = shadowOf(editor).getNextStartedActivity();
        assertEquals(All_App_SplashActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP returns to the existing splash instance instead of stacking a new one on top
        // of the editor.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(editor.isFinishing());
    }
}
