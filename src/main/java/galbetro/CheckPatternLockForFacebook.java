/*
 * Shows the pattern lock screen that must be passed before entering this app or, when launched
 * with the "for Facebook" decision, before the guarded app. onCreate reads the decision from the
 * launching intent, loads the stored pattern once, and installs a listener that checks each drawn
 * pattern against it. A match either grants a one-time pass through Common.Lock_for_one_time and
 * returns, or opens MainActivity with Common.Lock cleared. In both cases an interstitial ad is
 * requested and shown once it loads. The overflow menu offers a detour to Safe_PIN that carries
 * the decision along.
 */
package galbetro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.amnix.materiallockview.MaterialLockView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pellavio.lockfacebook.MainActivity;
import com.pellavio.lockimo.R;

import briralia.Common;

import sollato.Safe_PIN;

import java.lang.reflect.Field;
import java.util.List;

public class CheckPatternLockForFacebook extends AppCompatActivity {
    private MaterialLockView materialLockView;
    TextView pattern_status;
    Context context = this;
    private String DrawnPattern = "";

    private AdView mAdView;
    AdRequest adRequest;
    InterstitialAd mInterstitialAd;
    SharedPreferencePatternLock sharedPreferencePatternLock;

    /**
     * Mode of this screen, taken from the intent's "Pattern" extra. "for Facebook" means the
     * guarded app is waiting behind this screen; anything else means this app itself is being
     * opened.
     */
    public String Locking_Decision = "";

    TextView app_name;
    ImageView app_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_imo);
        materialLockView = findViewById(R.id.pattern);



        app_name = findViewById(R.id.tv_app_name);
        app_icon = findViewById(R.id.IV_app_icon);


        getSupportActionBar().setTitle("");
        getSupportActionBar().setElevation(0);
        try
        {
            // Clearing ViewConfiguration's private permanent-menu-key flag through reflection
            // makes the action bar show its overflow button, which holds the forget menu. Any
            // failure is ignored and leaves the default behaviour.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        }
        catch(Exception ex) {
            // Ignore
        }
        // Stored in the shared Common field, which the package check below reads.
        Common.PACKAGE_NAME = getApplicationContext().getPackageName();

        //----------------- Point of Decision -------------//
         Locking_Decision = getIntent().getExtras().getString("Pattern");

        //-------------------------------------------------//

        //-------------- Initializing AdMob ---------------//

        mAdView = findViewById(R.id.adView);
        // The same request is reused for the interstitial ads created after a correct pattern.
        adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("AF6F7A01DBE9FFA7B4E0807F65E4FC20")
                .build();
        mAdView.loadAd(adRequest);
        mAdView.loadAd(adRequest);

        //--------    Deciding Which App To Be Locked  ---------//
        if(Common.PACKAGE_NAME.equals("com.pellavio.lockfacebook"))
        {
            // When guarding Facebook, the one-time pass waits for the right pattern (below).
            // Otherwise the header shows this app's own name and icon.
            if (Locking_Decision.equals("for Facebook"))
            {

            }
            else {
                app_name.setText("Facebook Locker");
                app_icon.setImageResource(R.mipmap.app_icons);
            }
        }
        //-------------------------------------------//







        //------------- Checking If Pattern Code set ---------//

        sharedPreferencePatternLock = SharedPreferencePatternLock.getInstance(context);
        // Read once here and captured by the listener. With nothing saved this is an empty string,
        // which no accepted draw can equal, since draws under 4 dots are rejected first.
        String Pattern_no = sharedPreferencePatternLock.Get_Pattern_Code(sharedPreferencePatternLock.Pattern_Code); //Fetching pattern code
        //-------------------//



        materialLockView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                DrawnPattern = SimplePattern;
                // Example: a 3-dot draw is shown as wrong without any comparison; a 5-dot draw is
                // compared with the stored code.
                if (DrawnPattern.length() <= 3) {
                    materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                } else if (DrawnPattern.length() >= 4) {
                    if (DrawnPattern.equals(Pattern_no)) {
                        materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Correct);

                        //----------------------------------//

                        if (Locking_Decision.equals("for Facebook"))
                        {
                            // Lets the guarded app open once. The finish below then drops back to
                            // the previous screen rather than opening MainActivity.
                            Common.Lock_for_one_time = true;
                            mInterstitialAd = new InterstitialAd(CheckPatternLockForFacebook.this);
                            mInterstitialAd.setAdUnitId(getString(R.string.install_imo_desc));
                            mInterstitialAd.loadAd(adRequest);
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    showInterstitial();
                                }
                            });

                            finish();
                        }
                        else {
                            //----------------------------------//
                            Intent intent = new Intent(CheckPatternLockForFacebook.this, MainActivity.class);
                            startActivity(intent);
                            // Cleared after starting MainActivity, as the setup screens also do
                            // when they return there.
                            Common.Lock = false;

                            mInterstitialAd = new InterstitialAd(CheckPatternLockForFacebook.this);
                            mInterstitialAd.setAdUnitId(getString(R.string.install_imo_desc));
                            mInterstitialAd.loadAd(adRequest);
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    showInterstitial();
                                }
                            });

                            finish();
                        }
                    } else {
                        materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                    }
                }
                super.onPatternDetected(pattern, SimplePattern);
            }
        });
    }

    /**
     * Called from the ad listener once loading finishes; the isLoaded check keeps show from
     * running on an ad that is not ready.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item reports handled by returning true. Only the nav_share item acts: it moves to
        // Safe_PIN with the unlock flags and passes the current decision under "Pattern", so that
        // mode survives the detour.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.nav_share:
                Intent intent = new Intent(CheckPatternLockForFacebook.this,Safe_PIN.class);
                intent.putExtra("Bt_to_unlock",true);
                intent.putExtra("Lock",1);
                intent.putExtra("Pattern",Locking_Decision);
                startActivity(intent);
                finish();
                break;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the forget menu, whose nav_share item onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.forget, menu);
        return true;
    }

    @Override
    public void onBackPressed() {

        // In "for Facebook" mode Back does nothing, so the screen stays until the pattern matches;
        // otherwise the whole process exits.
        if (Locking_Decision.equals("for Facebook")){
        }
        else
            System.exit(0);
    }
}
