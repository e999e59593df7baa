/*
 * Drives LockService under Robolectric. Tests add MOVE_TO_FOREGROUND events to the shadow
 * usage-stats service and advance the main looper one second at a time, so each step runs the
 * service's repeating check once. They then read which activity intent, if any, was started. The
 * first test follows the one-time pass through a PIN unlock. The second checks both bounds of the
 * window, the pattern branch, and that a destroyed service stops checking. The last resolves a
 * package-removed broadcast to its receiver and delivers it.
 */
package com.pellavio.lockfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.pellavio.lockimo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import briralia.Common;
import facebook_locker_pinlock.CheckPinLockForFacebook;
import galbetro.CheckPatternLockForFacebook;

/** LockService guards Facebook; UninstallReceiver hears package removals. */
public class GuardTest extends LockerTestBase {

    /**
     * The window is stored before the service starts because checkForeground reads both bounds on
     * every tick.
     */
    private ServiceController<LockService> startService(long begin, long end) {
        pin.SetBegintime(pin.Beginning_Time, begin);
        pin.SetEndtime(pin.Ending_Time, end);
        ServiceController<LockService> service = Robolectric.buildService(LockService.class).create().startCommand(0, 1);
        // Runs the check that onStartCommand posted once. There are no events yet, so it returns
        // without starting anything, and the next run waits a second.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /** The app comes to the foreground, and the service takes its next look. */
    private void foreground(String packageName) {
        // A timestamp one millisecond in the past keeps the event inside the service's ten-second
        // query window.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                packageName, System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Advancing one second lets the check, which reposts itself with a one-second delay, run
        // once.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void facebookOpensPinCheckAndTheRightPinLetsItThroughUntilAnotherApp() {
        pin.SetPinCode(pin.PINCode, "1234");
        pin.Set_Is_Pin_Set(pin.Is_PIN_Set, true);
        long now = System.currentTimeMillis();
        // A window of one minute on either side of now, so the check time falls inside it.
        startService(now - 60000, now + 60000);

        foreground("com.facebook.katana");
        Intent check = nextStarted();
        assertEquals(CheckPinLockForFacebook.class.getName(), check.getComponent().getClassName());
        assertEquals("for Facebook", check.getStringExtra("Pattern"));
        assertTrue((check.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        CheckPinLockForFacebook screen = start(CheckPinLockForFacebook.class, check);
        type(screen, R.id.et_pin, "1234");
        click(screen, R.id.bt_ok);
        assertTrue(screen.isFinishing());
        assertTrue(Common.Lock_for_one_time);
        // For the guarded package the correct PIN only sets the pass and finishes, so no other
        // activity is queued.
        assertNull(nextStarted());

        foreground("com.facebook.katana");
        // While the pass is set, the check returns before opening any screen.
        assertNull(nextStarted());
        // The locker's own package is skipped before the pass is touched.
        foreground(app.getPackageName());
        assertTrue(Common.Lock_for_one_time);
        foreground("com.android.launcher");
        assertFalse(Common.Lock_for_one_time);
        foreground("com.facebook.katana");
        assertEquals(CheckPinLockForFacebook.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void patternCheckOpensOnlyInsideTheWindowAndWhileTheServiceRuns() {
        pattern.Set_Pattern_Code(pattern.Pattern_Code, "1235");
        pattern.Set_Is_Pattern_Set(pattern.Is_Pattern_Set, true);
        long now = System.currentTimeMillis();
        // The window ended 30 s before now, so now is past its end and no screen opens.
        ServiceController<LockService> service = startService(now - 60000, now - 30000);
        foreground("com.facebook.katana");
        assertNull(nextStarted());
        // Both bounds now lie in the future, so now falls before the beginning.
        pin.SetBegintime(pin.Beginning_Time, now + 30000);
        pin.SetEndtime(pin.Ending_Time, now + 60000);
        foreground("com.facebook.katana");
        assertNull(nextStarted());

        // The beginning moves one minute back while the end stays one minute ahead, so now is
        // inside. With no PIN set, the pattern screen opens.
        pin.SetBegintime(pin.Beginning_Time, now - 60000);
        foreground("com.facebook.katana");
        CheckPatternLockForFacebook check = startNext(CheckPatternLockForFacebook.class);
        assertFalse(Common.Lock_for_one_time);
        // "1236" differs from the stored "1235" in its last dot, so the pass stays off.
        draw(check, "1236");
        assertFalse(Common.Lock_for_one_time);
        draw(check, "1235");
        assertTrue(Common.Lock_for_one_time);
        assertTrue(check.isFinishing());

        // destroy removes the pending check, so later events lead to no screen.
        service.destroy();
        foreground("com.android.launcher");
        foreground("com.facebook.katana");
        assertNull(nextStarted());
    }

    @Test
    public void uninstallReceiverIsRegisteredAndLogsWhatItReceives() {
        // Resolving by action and package data confirms that the manifest entry matches this
        // broadcast.
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.facebook.katana"));
        assertEquals(UninstallReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(removed, 0).get(0).activityInfo.name);
        // Robolectric registers the manifest's receivers with their actions alone, not their data
        // scheme, so the broadcast it delivers carries no "package:" data.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("RECEIVED!!!!!!!", ShadowLog.getLogsForTag("OnReceive : ").get(0).msg);
    }
}
