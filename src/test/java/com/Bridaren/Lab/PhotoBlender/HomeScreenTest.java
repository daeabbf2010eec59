/*
 * Robolectric test that each home-screen button starts its own activity.
 */
package com.Bridaren.Lab.PhotoBlender;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.Bridaren.Lab.PhotoBlender.All_Activity.All_App_SplashActivity;
import com.Bridaren.Lab.PhotoBlender.All_Activity.All_BlendingActivity;
import com.Bridaren.Lab.PhotoBlender.All_Activity.All_CreationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void eachButtonOpensItsScreen() {
        // setupActivity creates, starts, resumes and shows the splash screen in one call.
        All_App_SplashActivity home = Robolectric.setupActivity(All_App_SplashActivity.class);

        home.findViewById(R.id.start).performClick();
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // second button's intent.
        assertEquals(All_BlendingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.my_creations).performClick();
        assertEquals(All_CreationActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
