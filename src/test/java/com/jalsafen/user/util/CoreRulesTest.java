/*
 * Checks two helper rules: VerifyUtil's mobile number test, and App's countdown. The countdown
 * sends one message to a handler per second and stops when told to.
 */
package com.jalsafen.user.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalsafen.user.App;
import com.jalsafen.user.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the sign-in screens rest on: the phone check and the code countdown. */
@RunWith(AppTestRunner.class)
public class CoreRulesTest {

    @Test
    public void phoneChecks() {
        // Only the 11-digit number with a valid second digit passes; the others have a second
        // digit of 2, 10 digits or 12 digits.
        assertTrue(VerifyUtil.isMobileNO("13912345678"));
        assertFalse(VerifyUtil.isMobileNO("12912345678"));
        assertFalse(VerifyUtil.isMobileNO("1391234567"));
        assertFalse(VerifyUtil.isMobileNO("139123456789"));
    }

    @Test
    public void theCodeCountdownStopsWhenTheScreenDoes() {
        final List<String> ticks = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Each countdown message has what 1 and carries the seconds left in obj.
                assertEquals(1, msg.what);
                ticks.add(msg.obj.toString());
                return true;
            }
        });
        App.getApp().time(handler);
        // Idling 5 seconds runs the ticks due at 0 through 5 s: six ticks, 60 down to 55.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        App.getApp().isStop(true);
        // After isStop(true), 120 more seconds add no ticks, so the count stays at 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(6, ticks.size());
        assertEquals("55", ticks.get(5));
    }
}
