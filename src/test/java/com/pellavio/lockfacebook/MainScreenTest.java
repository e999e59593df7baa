/*
 * Starts MainActivity under Robolectric after setting stored preferences, app-op modes and
 * installed packages. It then checks the screen's texts and row visibility, the dialog it shows,
 * and the activity and service intents it sends. The switch tests check two things: with a lock
 * set, turning the switch on stores a window around now and starts LockService, and turning it off
 * zeroes the window and stops the service. With no lock set, turning it on opens the lock-type
 * popup instead. Rows and menu items are clicked, and the next started intent is read back.
 */
package com.pellavio.lockfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavio.lockimo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import briralia.Common;
import evdario.PatternLock;
import facebook_locker_pinlock.PinLock;
import sollato.Safe_PIN;

/** The main screen, its switch, rows and menu. */
public class MainScreenTest extends LockerTestBase {

    /**
     * Sets the usage-stats app-op for this process's uid and package. With MODE_IGNORED
     * MainActivity shows its dialog, and with MODE_ALLOWED it shows none.
     */
    private void setUsageAccess(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private static SwitchCompat lockSwitch(MainActivity main) {
        return (SwitchCompat) main.findViewById(R.id.Switch);
    }

    /**
     * Clicks a row of the popup's list through its item-click path. Position 0 opens pattern setup
     * and position 1 opens PIN setup.
     */
    private static void choose(MainActivity main, int position) {
        ListView list = (ListView) main.PopUpWindow.getContentView();
        // A row view is built from the adapter at that position because performItemClick needs
        // one.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void mainScreenShowsStoredStateInstallRowAndUsageAccessDialog() {
        // Stores the switch value and the pattern flag, and withholds usage access.
        pin.Set_Switch_Value(pin.Switch_Value, true);
        pattern.Set_Is_Pattern_Set(pattern.Is_Pattern_Set, true);
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        MainActivity main = start(MainActivity.class, null);

        assertEquals("Facebook Locker", main.getSupportActionBar().getTitle());
        assertTrue(lockSwitch(main).isChecked());
        // With only the pattern set, the description names the pattern lock.
        assertEquals("Pattern lock", ((TextView) main.findViewById(R.id.tv_lock_desc)).getText().toString());
        View install = main.findViewById(R.id.ll_install_imo);
        // The row is shown because the guarded package is not installed in this test.
        assertEquals(View.VISIBLE, install.getVisibility());
        install.performClick();
        assertEquals("market://details?id=com.lockfacebook", nextStarted().getDataString());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The AppCompat dialog delivers a button click through a posted message, so the looper
        // must idle before the listener runs and its intent can be read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", nextStarted().getAction());
    }

    @Test
    public void pinDescriptionWinsCancelClosesDialogAndInstalledGrantedAppShowsNeither() {
        // Both locks are set, and the PIN description is the one shown.
        pin.Set_Is_Pin_Set(pin.Is_PIN_Set, true);
        pattern.Set_Is_Pattern_Set(pattern.Is_Pattern_Set, true);
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        MainActivity main = start(MainActivity.class, null);
        assertEquals("PIN lock", ((TextView) main.findViewById(R.id.tv_lock_desc)).getText().toString());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // After the package is installed and usage access granted, the next start hides the row
        // and shows no new dialog: the latest dialog is still the one cancelled above.
        shadowOf(app.getPackageManager()).installPackage(facebook);
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        main = start(MainActivity.class, null);
        assertEquals(View.GONE, main.findViewById(R.id.ll_install_imo).getVisibility());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void switchStoresValueAndWindowAndStartsThenStopsLockService() {
        pattern.Set_Is_Pattern_Set(pattern.Is_Pattern_Set, true);
        MainActivity main = start(MainActivity.class, null);
        // Starting with the switch off stops LockService, so that stop is consumed here before the
        // switch is used.
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        lockSwitch(main).setChecked(true);
        long now = System.currentTimeMillis();
        assertTrue(pin.get_Switch_Value(pin.Switch_Value));
        // The stored beginning is before now and the end after it, so LockService would treat now
        // as inside the window.
        assertTrue(pin.getBeginTime(pin.Beginning_Time) < now && now < pin.getEndTime(pin.Ending_Time));
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A pattern is set, so the lock-type popup stays closed.
        assertFalse(main.PopUpWindow.isShowing());

        lockSwitch(main).setChecked(false);
        assertFalse(pin.get_Switch_Value(pin.Switch_Value));
        // Switching off stores 0 for both bounds. With an end of 0, any later time is past it.
        assertEquals(0, pin.getBeginTime(pin.Beginning_Time));
        assertEquals(0, pin.getEndTime(pin.Ending_Time));
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void switchOnWithoutLockOpensLockTypePopupAndStartsNoService() {
        MainActivity main = start(MainActivity.class, null);
        // No lock of either kind is set, so the popup asks for one and no service starts.
        lockSwitch(main).setChecked(true);
        assertTrue(main.PopUpWindow.isShowing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void lockModeRowPopupOpensPatternOrPinSetup() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.ll_lock_mode).performClick();
        assertTrue(main.PopUpWindow.isShowing());
        choose(main, 0);
        assertFalse(main.PopUpWindow.isShowing());
        // Choosing a row finishes the main screen as setup opens.
        assertTrue(main.isFinishing());
        assertEquals(PatternLock.class.getName(), nextStarted().getComponent().getClassName());

        main = start(MainActivity.class, null);
        main.findViewById(R.id.ll_lock_mode).performClick();
        choose(main, 1);
        assertEquals(PinLock.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void settingsRowSavesSafePinAndReturnsToMain() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.ll_settings).performClick();
        assertTrue(main.isFinishing());
        Safe_PIN safe = startNext(Safe_PIN.class);
        // On this path Safe_PIN's unlock button is hidden.
        assertEquals(View.GONE, safe.findViewById(R.id.bt_to_unlock).getVisibility());
        type(safe, R.id.et_safe_pin, "2468");
        // Saving stores the safe PIN, sets both lock-activity flags, clears Lock and returns to
        // MainActivity.
        shadowOf(safe).clickMenuItem(R.id.bt_save);

        assertEquals("2468", pin.getSafePinCode(pin.Safe_Pin_Code));
        assertTrue(pin.get_Is_Pin_Lock_Activity(pin.Is_PIN_Lock_Activity));
        assertTrue(pattern.get_Is_Pattern_Lock_Activity(pattern.Is_Pattern_Lock_Activity));
        assertFalse(Common.Lock);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void rateUsAndShareSendTheirIntents() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.ll_rate_us).performClick();
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate row opens a market details view for this app's package id.
        assertEquals("market://details?id=com.pellavio.lockfacebook", rate.getDataString());

        shadowOf(main).clickMenuItem(R.id.nav_setting);
        // The started intent carries the send intent in EXTRA_INTENT, which is read out here.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.pellavio.lockfacebook"));
    }
}
