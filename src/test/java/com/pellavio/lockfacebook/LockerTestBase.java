/*
 * Gives each test the application, fresh preference objects and Common flags reset to known
 * values. Helpers then start activities through Robolectric, consume started intents one at a
 * time, and turn a digit string into touch events on a pattern view. Subclasses use the shared pin
 * and pattern fields both to set up stored state and to read it back.
 */
package com.pellavio.lockfacebook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pellavio.lockimo.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import briralia.Common;
import cynevan.SharedPreferencePINLock;
import galbetro.SharedPreferencePatternLock;

/**
 * Resets what Robolectric keeps between tests (the preference singletons and Common's flags) and
 * drives the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LockerTestBase {
    Application app;
    SharedPreferencePINLock pin;
    SharedPreferencePatternLock pattern;

    @Before
    public void resetAppState() throws Exception {
        // Each class's static field named instance is set to null through reflection, so
        // getInstance builds a new object for the current test's application instead of returning
        // one from an earlier test.
        for (Class<?> singleton : new Class<?>[] {SharedPreferencePINLock.class,
                SharedPreferencePatternLock.class, evdario.SharedPreferencePatternLock.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Common.PIN_Lock_Set_for_tv = false;
        Common.PIN_Lock_Activity = false;
        // Lock starts true so that tests can see a screen clear it.
        Common.Lock = true;
        Common.Pattern_Lock_Set = false;
        Common.Pattern_Lock_Activity = false;
        Common.Lock_for_one_time = false;
        Common.Lock_for_package_installer = false;
        Common.PACKAGE_NAME = null;
        app = RuntimeEnvironment.getApplication();
        pin = SharedPreferencePINLock.getInstance(app);
        pattern = SharedPreferencePatternLock.getInstance(app);
    }

    <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that the last startActivity asked for. */
    <T extends Activity> T startNext(Class<T> screen) {
        // Consumes the intent, so repeated calls step through the started activities in order.
        Intent next = shadowOf(app).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    Intent nextStarted() {
        // Returns null when no started activity is left, which tests assert to show that nothing
        // opened.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Draws dots "1" to "9" (row by row) on the screen's pattern view, in the given order. */
    static void draw(Activity screen, String dots) {
        View view = screen.findViewById(R.id.pattern);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length(); i++) {
            // Dots are numbered 1 to 9, left to right and top to bottom. For example, "5" gives
            // index 4, column 4 % 3 = 1 and row 4 / 3 = 1, which is the centre cell.
            int dot = dots.charAt(i) - '1';
            // Each point is the middle of its dot's third of the view's width and of its height.
            float x = (dot % 3 + 0.5f) * view.getWidth() / 3, y = (dot / 3 + 0.5f) * view.getHeight() / 3;
            // The first dot presses down, later dots move, and UP is sent at the last dot. An
            // empty string sends nothing.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            if (i == dots.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /**
     * setText changes the field directly, without key events.
     */
    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    static void click(Activity screen, int view) {
        // performClick runs the view's click listener at once.
        screen.findViewById(view).performClick();
    }
}
