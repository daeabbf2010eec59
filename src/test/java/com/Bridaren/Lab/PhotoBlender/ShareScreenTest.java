/*
 * Robolectric tests for All_ShareActivity. The activity takes its picture path from the static
 * BitmapHolder.path and shares the picture as an ACTION_SEND content URI through FileProvider,
 * together with a caption. The tests cover per-app buttons that require the app to be installed,
 * an unbound share, home and continue, and a rating dialog shown after back. CreationScreenTest
 * reuses forgetFileProviderRoots and assertShares.
 */
package com.Bridaren.Lab.PhotoBlender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.Bridaren.Lab.PhotoBlender.All_Activity.All_App_Last_activity;
import com.Bridaren.Lab.PhotoBlender.All_Activity.All_App_SplashActivity;
import com.Bridaren.Lab.PhotoBlender.All_Activity.All_ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import androidx.core.content.FileProvider;

import unnamed.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareScreenTest {
    private static final String NAME = "20240105_142530.png";
    /**
     * The exact text expected in EXTRA_TEXT of every share.
     */
    private static final String CAPTION = "Created by :- Photo Blender\n"
            + "https://play.google.com/store/apps/details?id=com.Bridaren.Lab.PhotoBlender";

    // FileProvider caches its roots statically, and Robolectric gives each test a new external
    // storage folder, so a root cached by an earlier test would not contain this test's files.
    @Before
    public void setUp() throws Exception {
        forgetFileProviderRoots();
    }

    static void forgetFileProviderRoots() throws Exception {
        // Reads androidx FileProvider's private static field "sCache" by reflection. If the
        // library drops or renames that field, a NoSuchFieldException fails setUp.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static All_ShareActivity open(String path) {
        // Set before building so that the activity sees this path from creation onward.
        BitmapHolder.path = path;
        return Robolectric.buildActivity(All_ShareActivity.class).setup().visible().get();
    }

    private static All_ShareActivity openAny() {
        // The file is never written. These tests look only at the URI built from the path.
        return open(new File(Environment.getExternalStorageDirectory(), "Photo Blender/" + NAME).getPath());
    }

    static void assertShares(Intent sent, String pkg, String fileName) {
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // A null pkg means the intent must not be bound to any app.
        assertEquals(pkg, sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("/Photo Blender/" + fileName));
        // The provider authority the shared content URI must carry.
        assertEquals("com.Bridaren.Lab.PhotoBlender.my.package.name.provider", stream.getAuthority());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(CAPTION, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void savedPictureIsSharedToWhatsApp() {
        // Runs a real save first, so the shared URI points at a file the editor actually wrote.
        BitmapHolder.bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        All_App_Last_activity editor = Robolectric.buildActivity(All_App_Last_activity.class).setup().visible().get();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        editor.findViewById(R.id.ivsave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File saved = new File(BitmapHolder.path);

        All_ShareActivity share = open(BitmapHolder.path);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        // Registering the package with the shadow PackageManager makes the installed check pass.
        shadowOf(share.getPackageManager()).installPackage(info);
        share.findViewById(R.id.lyWhatsapp).performClick();
        assertShares(shadowOf(share).getNextStartedActivity(), "com.whatsapp", saved.getName());
    }

    @Test
    public void missingAppIsReportedAndNothingIsSent() {
        All_ShareActivity share = openAny();
        share.findViewById(R.id.lyInsta).performClick();
        assertEquals("Install Instagram first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void moreIsNotBoundToAnApp() {
        All_ShareActivity share = openAny();
        share.findViewById(R.id.lyMore).performClick();
        assertShares(shadowOf(share).getNextStartedActivity(), null, NAME);
    }

    @Test
    public void homeGoesBackToTheStartAndContinueCloses() {
        All_ShareActivity share = openAny();
        share.findViewById(R.id.home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(All_App_SplashActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(share.isFinishing());

        All_ShareActivity other = openAny();
        other.findViewById(R.id.ctn).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void backAsksForARatingAndLaterCloses() {
        All_ShareActivity share = openAny();
        share.findViewById(R.id.back).performClick();
        // Three seconds of looper time is enough for the delayed rating dialog to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Choosing to be reminded later closes the share screen.
        rate.findViewById(R.id.remindlater).performClick();
        assertTrue(share.isFinishing());
        // The star loop ends with the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Duration.ZERO from getNextScheduledTaskTime means the main looper has no scheduled task
        // left.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
