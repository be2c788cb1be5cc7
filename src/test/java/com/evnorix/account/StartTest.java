/*
 * Robolectric tests of the start-up ad screen ADFlash_A. Together they check its five-second
 * countdown label, what it opens when the countdown ends, the skip control and a tap on the ad
 * image. Each case checks that the next screen is started exactly once.
 */
package com.evnorix.account;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evnorix.education.ADFlash_A;
import com.evnorix.education.LoginActivity;
import com.evnorix.education.MainActivity;
import com.evnorix.education.R;
import com.evnorix.utils.PreferencesUtils;

import org.junit.Test;

/** The ad page's countdown, skip and a tap on the ad. */
public class StartTest extends AccountTestBase {
    private ADFlash_A ad() throws Exception {
        // AdIndex is reset to 0 before start so the first test can see the screen advance it to 1.
        PreferencesUtils.putInt(app(), "AdIndex", 0);
        return start(new Intent(app(), ADFlash_A.class).putExtra("Splash_id", "31").putExtra("Splash_Img", "upload/ad/spring-enrolment.png"));
    }

    @Test
    public void countdownRunsFiveSecondsThenOpensLogin() throws Exception {
        ADFlash_A a = ad();
        assertEquals(1, PreferencesUtils.getInt(app(), "AdIndex", 0));
        TextView time = a.findViewById(R.id.tv_time_flash);
        pass(1000);
        // One second into a five-second countdown the label reads 4 seconds.
        assertEquals("跳过4S", time.getText().toString());
        assertNull(nextStarted());
        pass(4000);
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        pass(2000);
        // Two more seconds pass to prove the countdown does not start a second screen after
        // finishing.
        assertNull("opened once", nextStarted());
    }

    @Test
    public void skipOpensMainForSignedInUserOnce() throws Exception {
        signIn("bearer access-1");
        ADFlash_A a = ad();
        View skip = a.findViewById(R.id.lay_time_flash);
        skip.performClick();
        // After skip, the skip view hides and, for a signed-in user, MainActivity opens rather
        // than login.
        pass(100);
        assertEquals(View.GONE, skip.getVisibility());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
        pass(5000);
        // Letting the full countdown elapse checks that skipping also stops the timer from
        // starting a screen.
        assertNull("the countdown does not open it again", nextStarted());
    }

    @Test
    public void tapOnAdKeepsCountdown() throws Exception {
        ADFlash_A a = ad();
        // A tap on this ad starts nothing and leaves the countdown running, so login still opens
        // after five seconds.
        a.findViewById(R.id.img_flash).performClick();
        pass(100);
        assertNull(nextStarted());
        assertFalse(a.isFinishing());
        pass(5000);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
