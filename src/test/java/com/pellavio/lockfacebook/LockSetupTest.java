/*
 * Drives the pattern and PIN setup screens by drawing, typing and clicking. It then reads the
 * stored results through the base class's pin and pattern preference objects and checks the next
 * started intent. One test runs two packages' pattern screen pairs through the same steps.
 * Refusals are checked by toast text, by a disabled button, and by the absence of any stored
 * change or started screen. Every exit from setup must land on MainActivity with Lock cleared.
 */
package com.pellavio.lockfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pellavio.lockimo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import briralia.Common;
import evdario.ConfirmPatternLock;
import evdario.PatternLock;
import facebook_locker_pinlock.PinLock;
import sollato.Safe_PIN;

/** Pattern and PIN setup, and their refusals. */
public class LockSetupTest extends LockerTestBase {

    /**
     * Both pattern and PIN setup must end here. The default of -1 makes a missing Lock extra fail
     * instead of reading as 0.
     */
    private void assertSafePinSetupNext() {
        Intent next = nextStarted();
        assertEquals(Safe_PIN.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("Lock", -1));
    }

    /**
     * Lock is set back to true so that a later exit in the same test must clear it again to pass.
     */
    private void assertBackAtMain() {
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(Common.Lock);
        Common.Lock = true;
    }

    @Test
    public void shortOrMismatchingPatternIsRefused() {
        PatternLock setup = start(PatternLock.class, null);
        // Three dots are fewer than four, so Continue stays disabled and the status text says why.
        draw(setup, "123");
        assertFalse(setup.findViewById(R.id.bt_ok1).isEnabled());
        assertEquals("Connect at least 4 Dots.Try again", ((TextView) setup.findViewById(R.id.tv_status_of_pattern)).getText().toString());

        draw(setup, "1235");
        click(setup, R.id.bt_ok1);
        ConfirmPatternLock confirm = startNext(ConfirmPatternLock.class);
        // These are the same dots as "1235" in reverse. Order counts, so the confirm is refused.
        draw(confirm, "5321");
        assertEquals("Pattern not matching", ShadowToast.getTextOfLatestToast());
        // Confirming after the refusal stores nothing and starts nothing.
        click(confirm, R.id.bt_ok);
        assertFalse(pattern.Get_Is_Pattern_Set(pattern.Is_Pattern_Set));
        assertNull(nextStarted());
    }

    @Test
    public void patternSetupCancelBackAndUpReturnToMain() {
        // Each exit uses a fresh setup screen, and each is checked with assertBackAtMain.
        click(start(PatternLock.class, null), R.id.bt_Cancel);
        assertBackAtMain();
        start(PatternLock.class, null).onBackPressed();
        assertBackAtMain();
        shadowOf(start(PatternLock.class, null)).clickMenuItem(android.R.id.home);
        assertBackAtMain();
    }

    /** Draws "7895" on the setup screen and again on the confirm screen, which it returns. */
    private Activity newPatternAtConfirm(Class<?>[] screens) {
        // asSubclass turns the Class<?> from the array into a Class of Activity that start
        // accepts.
        Activity setup = start(screens[0].asSubclass(Activity.class), null);
        draw(setup, "7895");
        click(setup, R.id.bt_ok1);
        Activity confirm = startNext(screens[1].asSubclass(Activity.class));
        draw(confirm, "7895");
        assertTrue(confirm.findViewById(R.id.bt_ok).isEnabled());
        return confirm;
    }

    @Test
    public void patternIsStoredOnlyOnceConfirmedAndReplacesThePin() {
        // Pairs from the evdario and galbetro packages go through the same steps. The results for
        // both are read through the galbetro preference object.
        for (Class<?>[] screens : new Class<?>[][] {{PatternLock.class, ConfirmPatternLock.class},
                {galbetro.PatternLock.class, galbetro.ConfirmPatternLock.class}}) {
            // Each round starts with an old code of "1235", the pattern unset and the PIN set, so
            // any later change comes from the screens.
            pattern.Set_Pattern_Code(pattern.Pattern_Code, "1235");
            pattern.Set_Is_Pattern_Set(pattern.Is_Pattern_Set, false);
            pattern.Set_Is_Pattern_Lock_Activity(pattern.Is_Pattern_Lock_Activity, false);
            pin.Set_Is_Pin_Set(pin.Is_PIN_Set, true);
            // Cancel on the confirm screen leaves the old code in place.
            click(newPatternAtConfirm(screens), R.id.bt_Cancel);
            assertBackAtMain();
            assertEquals("1235", pattern.Get_Pattern_Code(pattern.Pattern_Code));

            // Confirming stores "7895", marks the pattern set and active, and unsets the PIN.
            click(newPatternAtConfirm(screens), R.id.bt_ok);
            assertEquals("7895", pattern.Get_Pattern_Code(pattern.Pattern_Code));
            assertTrue(pattern.Get_Is_Pattern_Set(pattern.Is_Pattern_Set));
            assertTrue(pattern.get_Is_Pattern_Lock_Activity(pattern.Is_Pattern_Lock_Activity));
            assertFalse(pin.get_Is_Pin_Set(pin.Is_PIN_Set));
            assertSafePinSetupNext();
        }
    }

    @Test
    public void pinIsTypedTwiceAndReplacesThePattern() {
        // The pattern is set beforehand, so finding it cleared at the end shows that PIN setup
        // cleared it.
        pattern.Set_Is_Pattern_Set(pattern.Is_Pattern_Set, true);
        PinLock setup = start(PinLock.class, null);
        type(setup, R.id.et_pin, "1234");
        type(setup, R.id.et_confirm_pin, "1234");
        click(setup, R.id.bt_ok);

        assertEquals("1234", pin.getPinCode(pin.PINCode));
        assertTrue(pin.get_Is_Pin_Set(pin.Is_PIN_Set));
        assertTrue(pin.get_Is_Pin_Lock_Activity(pin.Is_PIN_Lock_Activity));
        assertFalse(pattern.Get_Is_Pattern_Set(pattern.Is_Pattern_Set));
        assertSafePinSetupNext();
    }

    @Test
    public void shortOrMismatchingPinIsRefusedAndCancelBackUpReturnToMain() {
        PinLock setup = start(PinLock.class, null);
        // Both fields hold "123". The length check comes first, so its message is the one shown.
        type(setup, R.id.et_pin, "123");
        type(setup, R.id.et_confirm_pin, "123");
        click(setup, R.id.bt_ok);
        assertEquals("Enter at least 4 digits", ShadowToast.getTextOfLatestToast());
        // The fields can be filled in either order, because only their contents at the click
        // count.
        type(setup, R.id.et_confirm_pin, "1235");
        type(setup, R.id.et_pin, "1234");
        click(setup, R.id.bt_ok);
        assertEquals("PIN not matching", ShadowToast.getTextOfLatestToast());
        // Neither refusal stored the PIN or started a screen.
        assertFalse(pin.get_Is_Pin_Set(pin.Is_PIN_Set));
        assertNull(nextStarted());

        click(setup, R.id.bt_Cancel);
        assertBackAtMain();
        start(PinLock.class, null).onBackPressed();
        assertBackAtMain();
        shadowOf(start(PinLock.class, null)).clickMenuItem(android.R.id.home);
        assertBackAtMain();
    }
}
