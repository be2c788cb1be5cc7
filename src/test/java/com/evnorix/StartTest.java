/*
 * Drives start-up through AppTest's helpers: it starts the manifest's launcher intent, lets the
 * clock run with pass() and reads each screen the app asks for with nextStarted(). Timing matters:
 * 2.5 s covers the launcher's wait before the ad page, and 5.5 s covers the ad countdown. Which
 * screen ends the chain depends on whether signIn stored a user before launch.
 */
package com.evnorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.evnorix.education.ADFlash_A;
import com.evnorix.education.LoginActivity;
import com.evnorix.education.MainActivity;
import com.evnorix.education.QiDongActivity;
import com.evnorix.education.R;

import org.junit.Test;

public class StartTest extends AppTest {

    /** The launcher, its two-second wait and the ad page's countdown, as a user sees them. */
    private Intent startToTheEnd() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(QiDongActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = start(launch);
        pass(2500);
        Intent ad = nextStarted();
        assertEquals(ADFlash_A.class.getName(), ad.getComponent().getClassName());
        // The launcher must have finished itself when it opened the ad page.
        assertTrue(splash.isFinishing());
        start(ad);
        pass(5500);
        return nextStarted();
    }

    @Test
    public void withNoStoredUserTheServersAdOpensAndThenTheLogin() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        start(launch);
        pass(2500);
        Intent ad = nextStarted();
        assertEquals("31", ad.getStringExtra("Splash_id"));
        assertEquals("upload/ad/spring-enrolment.png", ad.getStringExtra("Splash_Img"));
        start(ad);
        pass(5500);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aStoredUserEndsOnTheMainScreenWithItsTabs() throws Exception {
        signIn("bearer access-1");
        Intent main = startToTheEnd();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Activity activity = start(main);
        // All four bottom tabs must be visible, and the first must be checked when the screen
        // opens.
        for (int tab : new int[]{R.id.rb_sy, R.id.rb_find, R.id.rb_yule, R.id.rb_wode}) {
            assertEquals(View.VISIBLE, activity.findViewById(tab).getVisibility());
        }
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_sy)).isChecked());
    }
}
