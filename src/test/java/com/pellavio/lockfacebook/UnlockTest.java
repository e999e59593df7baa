/*
 * Runs whole unlock flows end to end through the base class's helpers. Each test stores lock
 * settings through the pin and pattern objects, starts a screen and acts on it. It then checks the
 * toast, the static Common.Lock flag, the stored switch and the activity started next. Settings
 * are stored before any screen is started, since the screens are expected to read them as they
 * open.
 */
package com.pellavio.lockfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pellavio.lockimo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import briralia.Common;
import facebook_locker_pinlock.CheckPinLockForFacebook;
import galbetro.CheckPatternLockForFacebook;
import sollato.Safe_PIN;

/** The locker locks itself, and the safe PIN opens it when the lock is forgotten. */
public class UnlockTest extends LockerTestBase {

    /** Launches the app as the launcher does; with the lock on, MainActivity hands over and ends. */
    private void launchLocked() {
        // With the switch on, MainActivity is expected to finish during create instead of showing.
        pin.Set_Switch_Value(pin.Switch_Value, true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        assertTrue(main.get().isFinishing());
        main.destroy();
    }

    @Test
    public void pinLockedLauncherAsksForPinAndOpensMainOnTheRightOne() {
        // The code, the set flag and the PIN-screen flag together make the launch pick the PIN
        // screen.
        pin.SetPinCode(pin.PINCode, "1234");
        pin.Set_Is_Pin_Set(pin.Is_PIN_Set, true);
        pin.Set_Is_Pin_Lock_Activity(pin.Is_PIN_Lock_Activity, true);
        launchLocked();
        CheckPinLockForFacebook check = startNext(CheckPinLockForFacebook.class);

        type(check, R.id.et_pin, "4321");
        click(check, R.id.bt_ok);
        // A wrong PIN only shows a toast, and no activity is started.
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        type(check, R.id.et_pin, "1234");
        click(check, R.id.bt_ok);
        assertTrue(check.isFinishing());
        // The right PIN clears Common.Lock, and MainActivity then stays open although the switch
        // is still on.
        assertFalse(Common.Lock);
        MainActivity main = startNext(MainActivity.class);
        assertFalse(main.isFinishing());
    }

    @Test
    public void patternLockedLauncherAsksForPatternAndOpensMainOnTheRightOne() {
        // Dots are numbered 1 to 9 row by row, so 1235 is the top row then the centre, and the
        // 1236 drawn below differs only in its last dot.
        pattern.Set_Pattern_Code(pattern.Pattern_Code, "1235");
        pattern.Set_Is_Pattern_Set(pattern.Is_Pattern_Set, true);
        pattern.Set_Is_Pattern_Lock_Activity(pattern.Is_Pattern_Lock_Activity, true);
        launchLocked();
        CheckPatternLockForFacebook check = startNext(CheckPatternLockForFacebook.class);

        draw(check, "1236");
        assertNull(nextStarted());
        draw(check, "1235");
        assertTrue(check.isFinishing());
        assertFalse(Common.Lock);
        assertFalse(startNext(MainActivity.class).isFinishing());
    }

    @Test
    public void forgotPinOpensSafePinWhichTurnsTheLockOffOnlyWhenRight() {
        pin.SetSafePinCode(pin.Safe_Pin_Code, "2468");
        pin.Set_Switch_Value(pin.Switch_Value, true);
        CheckPinLockForFacebook check = start(CheckPinLockForFacebook.class, null);
        // The menu item with id nav_share is the forgot entry that opens the safe PIN screen.
        shadowOf(check).clickMenuItem(R.id.nav_share);
        Safe_PIN safe = startNext(Safe_PIN.class);
        assertEquals(View.VISIBLE, safe.findViewById(R.id.bt_to_unlock).getVisibility());

        type(safe, R.id.et_safe_pin, "1111");
        click(safe, R.id.bt_to_unlock);
        assertEquals("Safe PIN code error!", ShadowToast.getTextOfLatestToast());
        // A wrong safe PIN leaves the lock switch on.
        assertTrue(pin.get_Switch_Value(pin.Switch_Value));

        type(safe, R.id.et_safe_pin, "2468");
        click(safe, R.id.bt_to_unlock);
        // Only the right safe PIN turns the switch off and starts MainActivity.
        assertFalse(pin.get_Switch_Value(pin.Switch_Value));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backFromForgotOnThePatternScreenReturnsToItForTheSameApp() {
        // The Pattern extra is expected to come back unchanged when back is pressed on the safe
        // PIN screen and the pattern screen is started again.
        Intent guard = new Intent(app, CheckPatternLockForFacebook.class).putExtra("Pattern", "for Facebook");
        shadowOf(start(CheckPatternLockForFacebook.class, guard)).clickMenuItem(R.id.nav_share);
        Safe_PIN safe = startNext(Safe_PIN.class);
        safe.onBackPressed();
        Intent back = nextStarted();
        assertEquals(CheckPatternLockForFacebook.class.getName(), back.getComponent().getClassName());
        assertEquals("for Facebook", back.getStringExtra("Pattern"));
    }
}
