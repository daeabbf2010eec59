/*
 * Robolectric tests for the album screen All_CreationActivity. Each test writes small PNGs into a
 * "Photo Blender" folder under that test's emulated external storage, launches the activity with
 * MediaProvider registered, and then drives it through thumbnail taps, delete prompts and share
 * buttons. The checks cover adapter counts, the title text, which layouts are visible and which
 * files remain on disk. The helpers share the dir and activity fields. Tests that need pictures
 * call save before open, so the files are already on disk when the activity starts.
 */
package com.Bridaren.Lab.PhotoBlender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.Bridaren.Lab.PhotoBlender.All_Activity.All_CreationActivity;
import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationScreenTest {
    /**
     * Both names use the eight-digits, underscore, six-digits pattern that the editor saves under.
     * The album turns a name in this pattern into a formatted date-and-time title.
     */
    private static final String A = "20240105_142530.png", B = "20240106_093000.png";
    private File dir;
    private All_CreationActivity activity;

    @Before
    public void setUp() throws Exception {
        // Clears FileProvider's static root cache so that share URIs resolve against this test's
        // storage folder (see ShareScreenTest).
        ShareScreenTest.forgetFileProviderRoots();
        // Builds the folder path under the per-test external storage root and creates it. mkdirs
        // returning false because the folder already exists does no harm here.
        dir = new File(Environment.getExternalStorageDirectory(), "Photo Blender");
        dir.mkdirs();
    }

    private File save(String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a blank 8x8 bitmap as a real PNG at quality 100, so the file is a decodable
            // image. try-with-resources closes the stream before the activity reads the file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void open() {
        // Registers MediaProvider under the "media" authority before the activity is built, so any
        // call the activity makes to that authority reaches a provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // setup runs create, start and resume. visible attaches the window so the RecyclerView
        // lays out and binds view holders, which item depends on.
        activity = Robolectric.buildActivity(All_CreationActivity.class).setup().visible().get();
        idle();
    }

    // Runs what is due now (a dialog button's click arrives as a message), then ImageAdapter's
    // delete, which that click posts 100 ms ahead.
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View item(String name) {
        // Idling first applies pending adapter changes and layout. Without it, a just-deleted or
        // just-added row could still be at its old position.
        idle();
        int position = activity.imagePaths.indexOf(new File(dir, name).getPath());
        // The position comes from the path's index in imagePaths. For a name that is not listed,
        // the index is -1, no holder is found, and the test fails with a NullPointerException.
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static AlertDialog dialogAsking(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Pinning the message tells the single-picture prompt apart from the delete-all prompt.
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static void answer(AlertDialog dialog, int button) {
        // answer idles after the click so that both the click message and the delayed delete have
        // run before any assertion.
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void listsSavedPicturesAndOpensOne() throws Exception {
        save(A);
        save(B);
        open();
        // Two files give two items in a two-column grid. The delete control is visible because
        // there is something to delete.
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals("Album", title());
        assertEquals(View.VISIBLE, visibility(R.id.layDelete));

        // Tapping a thumbnail opens the full view. The title switches from "Album" to a date and
        // time taken from the file name, and layBottom appears.
        item(A).findViewById(R.id.imageView).performClick();
        assertEquals("05/01/2024 02:25 PM", title());
        assertEquals(View.VISIBLE, visibility(R.id.layBottom));

        // The first back press only closes the full view. The second one finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, visibility(R.id.layBottom));
        assertEquals("Album", title());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPictureNotNamedByDateIsTitledByItsName() throws Exception {
        save("cover.png");
        open();
        item("cover.png").findViewById(R.id.imageView).performClick();
        // A name outside the date pattern is shown as the bare name, with ".png" dropped.
        assertEquals("cover", title());
    }

    @Test
    public void noPicturesShowsTheEmptyState() {
        open();
        assertEquals(View.VISIBLE, visibility(R.id.noImage));
        // With nothing to show, the delete control is INVISIBLE (it keeps its space) rather than
        // GONE.
        assertEquals(View.INVISIBLE, visibility(R.id.layDelete));
    }

    @Test
    public void itemDeleteAsksThenRemovesThePicture() throws Exception {
        File a = save(A), b = save(B);
        open();
        item(B).findViewById(R.id.imgDelete).performClick();
        // Declining leaves the file and the count unchanged. The same row is then deleted by
        // accepting.
        answer(dialogAsking("Are you sure to delete?"), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, activity.adapter.getItemCount());
        assertTrue(b.exists());

        item(B).findViewById(R.id.imgDelete).performClick();
        answer(dialogAsking("Are you sure to delete?"), AlertDialog.BUTTON_POSITIVE);
        assertFalse(b.exists());
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals(a.getPath(), activity.imagePaths.get(0));
        assertEquals(View.GONE, visibility(R.id.noImage));

        item(A).findViewById(R.id.imgDelete).performClick();
        // The third prompt is answered without checking its text again.
        answer(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertEquals(0, activity.adapter.getItemCount());
        assertEquals(View.VISIBLE, visibility(R.id.noImage));
        // Removing the last picture switches the screen to the empty state.
        assertEquals(View.INVISIBLE, visibility(R.id.layDelete));
    }

    @Test
    public void deleteInTheFullViewRemovesTheOpenPicture() throws Exception {
        File a = save(A), b = save(B);
        open();
        item(A).findViewById(R.id.imageView).performClick();
        // While a picture is open, layDelete targets only that picture, and afterwards the screen
        // returns to the album.
        activity.findViewById(R.id.layDelete).performClick();
        answer(dialogAsking("Are you sure to delete?"), AlertDialog.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals(View.GONE, visibility(R.id.layBottom));
        assertEquals("Album", title());
    }

    @Test
    public void deleteWithNothingOpenEmptiesTheFolder() throws Exception {
        save(A);
        save(B);
        open();
        activity.findViewById(R.id.layDelete).performClick();
        // With nothing open, the same control asks to delete everything. dir.list() counting zero
        // proves the files are gone from disk.
        answer(dialogAsking("Are you sure to delete all images?"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, dir.list().length);
        assertEquals(0, activity.adapter.getItemCount());
        assertEquals(View.VISIBLE, visibility(R.id.noImage));
        assertEquals(View.INVISIBLE, visibility(R.id.layDelete));
    }

    @Test
    public void itemShareSendsThePicture() throws Exception {
        save(A);
        open();
        item(A).findViewById(R.id.imgShare).performClick();
        // A null package means the share intent from a grid item is not bound to any particular
        // app.
        ShareScreenTest.assertShares(shadowOf(activity).getNextStartedActivity(), null, A);
    }

    @Test
    public void fullViewShareNeedsTheAppInstalled() throws Exception {
        save(A);
        open();
        item(A).findViewById(R.id.imageView).performClick();
        // A per-app button first checks that its package is installed: it shows a toast and starts
        // nothing. After the package is registered with the shadow PackageManager, the same tap
        // sends an intent bound to it.
        activity.findViewById(R.id.lyInsta).performClick();
        assertEquals("Install Instagram first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.instagram.android";
        shadowOf(activity.getPackageManager()).installPackage(info);
        activity.findViewById(R.id.lyInsta).performClick();
        ShareScreenTest.assertShares(shadowOf(activity).getNextStartedActivity(), "com.instagram.android", A);
    }
}
