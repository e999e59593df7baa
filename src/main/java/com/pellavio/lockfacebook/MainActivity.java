/*
 * Main screen of an app locker. onCreate reads the saved PIN, pattern and switch state from
 * preferences and starts or stops LockService to match. If a lock is set and enabled, it jumps to
 * the matching lock check screen and finishes; otherwise it builds the switch, the usage-access
 * prompt, the lock-type popup and the rate and settings rows. The redirect depends on the static
 * Common flags and the persisted lock-activity flags. onCreate sets them false before redirecting,
 * and onDestroy sets them back to true, so each fresh launch asks for the lock once.
 */
package com.pellavio.lockfacebook;

import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellavio.lockimo.R;

import briralia.Common;

import galbetro.CheckPatternLockForFacebook;
import galbetro.SharedPreferencePatternLock;

import facebook_locker_pinlock.CheckPinLockForFacebook;
import cynevan.SharedPreferencePINLock;

import sollato.Safe_PIN;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener   {


    /**
     * Persisted on/off state of the locker switch: read from preferences in onCreate and written
     * back in onCheckedChanged.
     */
    boolean  switch_value = false;
    /**
     * PinSetFlag and PatterSetFlag are read once in onCreate; onCheckedChanged relies on these
     * cached values to decide whether turning the switch on starts LockService.
     */
    boolean PinSetFlag = false;
    boolean PatterSetFlag = false;
    SharedPreferencePatternLock sharedPreferencePatternLock;
    SharedPreferencePINLock sharedPreferencePINLock;
    Context context=this;

    /**
     * Bounds of the lock window, filled in onCreate and reused by onCheckedChanged when the switch
     * is turned on.
     */
    Calendar beginCal, endCal;
    private SwitchCompat swt;
    private DevicePolicyManager mgr=null;
    private ComponentName cn=null;

    String[] SPINNERLIST = {"PIN Lock", "Pattern Lock" };

    LinearLayout settings, rate_us, lock_mode, lock_for_facebook;
    /**
     * Lock-type chooser built by popupwindow(); it is public because spinnerListItemListener
     * dismisses it through the activity.
     */
    public PopupWindow PopUpWindow;

    /**
     * Entries take the form "label::id", e.g. "Pin::2"; the adapter shows only the part before
     * "::".
     */
    String[] popUpContents;
    TextView tv_lock_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beginCal = Calendar.getInstance();
        endCal = Calendar.getInstance();

        sharedPreferencePINLock = SharedPreferencePINLock.getInstance(context);
        sharedPreferencePatternLock = SharedPreferencePatternLock.getInstance(context);
        // Either flag being true means a lock has been configured; the service runs only when one
        // is set and the switch is on.
        PinSetFlag=sharedPreferencePINLock.get_Is_Pin_Set("Is_PIN_Set");
        PatterSetFlag=sharedPreferencePatternLock.Get_Is_Pattern_Set("Is_Pattern_Set");

        switch_value = sharedPreferencePINLock.get_Switch_Value("Switch_Value");

        // Lock window covering every practical date while the locker is on
        beginCal.set(Calendar.DATE, 1);
        beginCal.set(Calendar.MONTH, Calendar.JANUARY);
        beginCal.set(Calendar.YEAR, 990);

        endCal.set(Calendar.DATE, 1);
        endCal.set(Calendar.MONTH, Calendar.JANUARY);
        endCal.set(Calendar.YEAR, 9050);

        // Example: with the switch on and only a pattern saved, the 990 to 9050 window is stored
        // and the service starts. With the switch off, or with no lock saved, both bounds are
        // stored as 0 and the service is stopped.
        if (switch_value && (PinSetFlag || PatterSetFlag)) {

            sharedPreferencePINLock.SetBegintime("Begin_Time",beginCal.getTimeInMillis());
            sharedPreferencePINLock.SetEndtime("End_Time",endCal.getTimeInMillis());
            Intent i = new Intent(this, LockService.class);
            startService(i);

        } else {

            sharedPreferencePINLock.SetBegintime("Begin_Time",0);
            sharedPreferencePINLock.SetEndtime("End_Time",0);
            Intent i = new Intent(this, LockService.class);
            stopService(i);
        }

        // Redirects to the PIN check only when a PIN exists, the persisted lock-activity flag is
        // true, the switch is on and Common.Lock is set. The flag is saved as false first, so that
        // coming back here shows the main screen instead of redirecting again. The pattern-set
        // flag is cleared so that only one lock type stays marked as set.
        if (sharedPreferencePINLock.get_Is_Pin_Set("Is_PIN_Set")) {
            if (sharedPreferencePINLock.get_Is_Pin_Lock_Activity("Is_PIN_Lock_Activity")) {
                if (switch_value) {
                    if (Common.Lock) {
                        Common.PIN_Lock_Activity = false;
                        sharedPreferencePatternLock.Set_Is_Pattern_Set("Is_Pattern_Set", false);
                        sharedPreferencePINLock.Set_Is_Pin_Lock_Activity("Is_PIN_Lock_Activity", Common.PIN_Lock_Activity);
                        Intent pin_lock_startup = new Intent(MainActivity.this, CheckPinLockForFacebook.class);
                        startActivity(pin_lock_startup);
                        finish();
                        return;
                    }
                }
            }
        }

        // Same redirect for the pattern lock, mirrored: it clears the PIN-set flag instead and
        // passes a "Pattern" extra to the check screen.
        if (sharedPreferencePatternLock.Get_Is_Pattern_Set("Is_Pattern_Set")) {
            if (sharedPreferencePatternLock.get_Is_Pattern_Lock_Activity("Is_Pattern_Lock_Activity")) {
                if (switch_value) {
                    if (Common.Lock) {

                        Common.Pattern_Lock_Activity = false;
                        sharedPreferencePINLock.Set_Is_Pin_Set("Is_PIN_Set", false);
                        sharedPreferencePatternLock.Set_Is_Pattern_Lock_Activity("Is_Pattern_Lock_Activity", Common.Pattern_Lock_Activity);
                        Intent startup_pattern_lock = new Intent(MainActivity.this, CheckPatternLockForFacebook.class);
                        startup_pattern_lock.putExtra("Pattern", "for yourapp");
                        startActivity(startup_pattern_lock);
                        finish();
                        return;
                    }
                }
            }
        }

        // The layout is inflated only after both redirects are ruled out, because those paths
        // finish the activity without needing any views.
        setContentView(R.layout.activity_main);
        // When the package com.facebook.katana is absent, an extra row is shown that opens a store
        // details page.
        if (!FacebookInstalled()) {
            LinearLayout FacebookLayout = findViewById(R.id.ll_install_imo);
            FacebookLayout.setVisibility(View.VISIBLE);
            FacebookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lockfacebook")));
                }
            });
        }

        sharedPreferencePINLock = SharedPreferencePINLock.getInstance(context);
        swt = findViewById(R.id.Switch);
        swt.setChecked(switch_value);
        swt.setOnCheckedChangeListener(this);

        // The usage-stats app op exists from API 21. If it is not allowed, a dialog offers to open
        // the usage access settings screen, and CANCEL only closes the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            boolean granted = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            if (!granted) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(R.string.Alert_Dialog_Title);
                alertDialogBuilder.setMessage(R.string.Alert_Dialog_Text);
                alertDialogBuilder.setPositiveButton("ENABLE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                        Intent i =new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                });

                alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Facebook Locker");

        List<String> LockItemList = new ArrayList<String>();
        LockItemList.add("Pattern::1");
        LockItemList.add("Pin::2");

        // Must be filled before popupwindow() runs, because that method hands this array to the
        // adapter.
        popUpContents = new String[LockItemList.size()];
        LockItemList.toArray(popUpContents);

        PopUpWindow = popupwindow();
        lock_for_facebook = findViewById(R.id.ll_lock_for_imo);
        lock_mode = findViewById(R.id.ll_lock_mode);
        rate_us = findViewById(R.id.ll_rate_us);
        settings = findViewById(R.id.ll_settings);
        tv_lock_desc = findViewById(R.id.tv_lock_desc);


        boolean PinTextFlag = sharedPreferencePINLock.get_Is_Pin_Set("Is_PIN_Set");
        boolean PatternTextFlag = sharedPreferencePatternLock.Get_Is_Pattern_Set("Is_Pattern_Set");

        // PIN wins when both flags are true. With neither set, the description keeps the text it
        // was inflated with, which onCheckedChanged later compares.
        if (PinTextFlag) {
            tv_lock_desc.setText("PIN lock");
        } else if (PatternTextFlag) {
            tv_lock_desc.setText("Pattern lock");
        }

        lock_for_facebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });

        lock_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offsets place the dropdown 20 px right of and 45 px above the row's lower-left
                // corner.
                PopUpWindow.showAsDropDown(v, 20, -45);
            }
        });


        rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pellavio.lockfacebook")));

            }
        });


        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() leads to onDestroy, which sets the lock flags back to true, so a later
                // launch of this screen runs the redirect checks again.
                Intent i = new Intent(MainActivity.this, Safe_PIN.class);
                startActivity(i);
                finish();
            }
        });
    }// activity end


    /**
     * Built once per onCreate. It measures the popup item layout to get a width, then places a
     * ListView over popUpContents, with rows from lockTypeAdapter and taps handled by
     * spinnerListItemListener, in a focusable window.
     */
    public PopupWindow popupwindow() {
        PopupWindow popupWindow = new PopupWindow(this);

        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.item_popup_menu, null, true);


        //    Measure the popup view to size the window.
        popupView.measure(0, 0);
        int height = popupView.getMeasuredHeight();
        int width = popupView.getMeasuredWidth();
        Log.e("pw", "height: " + String.valueOf(height) + ", width: " + String.valueOf(width));

        popupWindow.setHeight(height);
        popupWindow.setWidth(width);

        popupWindow.setFocusable(true);

        ListView listViewPopUp = new ListView(this);

        ArrayAdapter<String> adapterView
                = lockTypeAdapter(popUpContents);
        listViewPopUp.setAdapter(adapterView);
        listViewPopUp.setDivider(null);
        listViewPopUp.setBackgroundColor(getResources().getColor(R.color.colorbgimage));
        listViewPopUp.setOnItemClickListener(new spinnerListItemListener());

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(30);
        }

        // The measured height is replaced with WRAP_CONTENT so the window fits its two rows; the
        // measured width is kept.
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setContentView(listViewPopUp);

        return popupWindow;

    }

    /**
     * Each row is a fresh TextView and convertView is ignored. "Pattern::1" shows "Pattern" and
     * keeps "1" as the tag; an entry without "::" would throw at itemArr[1].
     */
    private ArrayAdapter<String> lockTypeAdapter(String[] lockTypes) {
        ArrayAdapter<String> adapter
                = new ArrayAdapter<String>(this,
                R.layout.item_popup_menu, lockTypes) {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                String[] itemArr = getItem(position).split("::");
                String text = itemArr[0];
                String id = itemArr[1];
                TextView listItem = new TextView(MainActivity.this);
                listItem.setText(text);
                listItem.setTag(id);
                listItem.setTextSize(21);
                listItem.setPadding(15, 20, 10, 20);
                listItem.setTextColor(Color.BLACK);

                return listItem;
            }
        };

        return adapter;

    }


    @Override
    protected void onPause() {

        super.onPause();

    }


    /**
     * Sets Common.Lock and both lock-activity flags to true and persists the two flags, so the
     * next onCreate redirects to the lock check screen again.
     */
    @Override
    protected void onDestroy() {

        Common.Lock = true;
        Common.PIN_Lock_Activity = true;
        Common.Pattern_Lock_Activity = true;
        sharedPreferencePINLock.Set_Is_Pin_Lock_Activity("Is_PIN_Lock_Activity", Common.PIN_Lock_Activity);
        sharedPreferencePatternLock.Set_Is_Pattern_Lock_Activity("Is_Pattern_Lock_Activity", Common.Pattern_Lock_Activity);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer is closed first; otherwise the process is ended.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            System.exit(0);
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // nav_setting shares a plain-text message with the store address through a chooser; every
        // item, including that one, then falls through to the superclass.
        switch (item.getItemId()) {
            case R.id.nav_setting:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "I just downloaded the Facebook Locker. and it's great.you can get it here." +
                        Uri.parse("https://play.google.com/store/apps/details?id=com.pellavio.lockfacebook"));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Complete Action With"));
                break;
            default:

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {

            // Turning the switch on saves it and, if a lock was set when onCreate ran, stores the
            // lock window and starts LockService. Turning it off saves false, zeroes both bounds
            // and stops the service.
            case R.id.Switch:
                sharedPreferencePINLock = SharedPreferencePINLock.getInstance(context);
                Intent i = new Intent(this, LockService.class);
                if (isChecked == true) {
                    sharedPreferencePINLock.Set_Switch_Value("Switch_Value", isChecked);

                    if (PinSetFlag || PatterSetFlag) {

                        sharedPreferencePINLock.SetBegintime("Begin_Time",beginCal.getTimeInMillis());
                        sharedPreferencePINLock.SetEndtime("End_Time",endCal.getTimeInMillis());
                        startService(i);
                    }
                    // When no lock type has been chosen yet, the description still reads "Choose
                    // your locker", so the chooser opens to prompt for one.
                    if (tv_lock_desc.getText().toString().equals("Choose your locker")) {
                        final View v = lock_mode.findViewById(R.id.ll_lock_mode);
                        PopUpWindow.showAsDropDown(v, 20, -30);
                    }

                } else if (isChecked == false) {

                    sharedPreferencePINLock.Set_Switch_Value("Switch_Value", isChecked);
                    sharedPreferencePINLock.SetBegintime("Begin_Time",0);
                    sharedPreferencePINLock.SetEndtime("End_Time",0);
                    stopService(i);
                }

                break;

        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * case is mapped to false.
     */
    private boolean FacebookInstalled() {
        String packageName = "com.facebook.katana";
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }



}
