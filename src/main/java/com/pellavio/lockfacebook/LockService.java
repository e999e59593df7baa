package com.pellavio.lockfacebook;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import briralia.Common;

import cynevan.SharedPreferencePINLock;

import facebook_locker_pinlock.CheckPinLockForFacebook;

import galbetro.CheckPatternLockForFacebook;
import galbetro.SharedPreferencePatternLock;

/**
 * Started by MainActivity while the switch is on. About once a second it reads which app came to
 * the foreground last; when that is Facebook, inside the stored lock window and without a one-time
 * pass, it opens the check screen of the lock that is set.
 */
public class LockService extends Service {
    private static final String GUARDED_PACKAGE = "com.facebook.katana";

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkForeground();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(check);
        handler.post(check);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void checkForeground() {
        long now = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        // Only the last ten seconds are read: an app that came forward before that is left alone.
        UsageEvents events = usageStatsManager.queryEvents(now - 10000, now);
        String foreground = null;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.getNextEvent(event)) {
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foreground = event.getPackageName();
            }
        }
        if (foreground == null || foreground.equals(getPackageName())) {
            return;
        }
        if (!foreground.equals(GUARDED_PACKAGE)) {
            // Leaving the guarded app re-arms its lock.
            Common.Lock_for_one_time = false;
            return;
        }
        SharedPreferencePINLock sharedPreferencePINLock = SharedPreferencePINLock.getInstance(this);
        SharedPreferencePatternLock sharedPreferencePatternLock = SharedPreferencePatternLock.getInstance(this);
        if (Common.Lock_for_one_time || now < sharedPreferencePINLock.getBeginTime(sharedPreferencePINLock.Beginning_Time)
                || now > sharedPreferencePINLock.getEndTime(sharedPreferencePINLock.Ending_Time)) {
            return;
        }
        Intent intent;
        if (sharedPreferencePINLock.get_Is_Pin_Set(sharedPreferencePINLock.Is_PIN_Set)) {
            intent = new Intent(this, CheckPinLockForFacebook.class);
        } else if (sharedPreferencePatternLock.Get_Is_Pattern_Set(sharedPreferencePatternLock.Is_Pattern_Set)) {
            intent = new Intent(this, CheckPatternLockForFacebook.class);
        } else {
            return;
        }
        intent.putExtra("Pattern", "for Facebook");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
