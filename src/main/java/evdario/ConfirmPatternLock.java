/*
 * Confirms a pattern drawn on the previous screen and, on a match, saves it and turns on pattern
 * locking. The first pattern arrives as an intent extra keyed by
 * SharedPreferencePatternLock.Pattern_Code. Each drawing replaces DrawnPattern and is checked
 * against that extra, and only Continue writes anything. A confirmed Continue stores the pattern
 * and both pattern flags, clears the PIN flag, may load an interstitial ad, then opens Safe_PIN.
 * Cancel, the up arrow and Back leave for MainActivity with Common.Lock cleared and nothing saved.
 */
package evdario;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amnix.materiallockview.MaterialLockView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pellavio.lockfacebook.MainActivity;
import com.pellavio.lockimo.R;

import briralia.Common;

import cynevan.SharedPreferencePINLock;

import sollato.Safe_PIN;

import java.util.List;

/**
 * Second step of pattern setup: the user redraws the pattern handed on by PatternLock, and it is
 * stored and the lock enabled only when both drawings match.
 */
public class ConfirmPatternLock extends AppCompatActivity {
    Context context=this;
    private MaterialLockView materialLockView;
    TextView pattern_status;
    Button Continue,Cancel;
    /**
     * Starts empty, so a Continue tap before any drawing fails the length check and saves nothing.
     */
    private String DrawnPattern="";
    SharedPreferencePatternLock sharedPreferencePatternLock;
    SharedPreferencePINLock sharedPreferencePINLock;
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    boolean isPurchased=false;
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_patternlock);
        materialLockView = findViewById(R.id.pattern);
        pattern_status=findViewById(R.id.tv_status_of_pattern);
        Continue=findViewById(R.id.bt_ok);
        Cancel=findViewById(R.id.bt_Cancel);
        getSupportActionBar().setTitle("Confirm Pattern Lock");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Continue stays disabled until a drawing matches the handed-on pattern.
        Continue.setEnabled(false);
        // Built once here but used only when the user has no recorded purchase; the emulator and
        // the listed device get test ads instead of live ones.
        adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("AF6F7A01DBE9FFA7B4E0807F65E4FC20")
                .build();
        materialLockView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
@Override
public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
        // Every drawing replaces DrawnPattern, so a later short or mismatching attempt
        // overwrites an earlier match. Continue re-checks against the handed-on pattern instead of
        // trusting its enabled state.
        DrawnPattern=SimplePattern;
        // Patterns of three characters or fewer, including an empty string, are rejected before
        // they are compared.
        if(DrawnPattern.length()<=3)
        {
        Continue.setEnabled(false);
        Toast.makeText(context,"Wrong Pattern",Toast.LENGTH_SHORT).show();
        materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
        pattern_status.setText("Connect at least 4 Dots.Try again");
        }
        else if(DrawnPattern.length()>=4)
        {
        // The intent extra key and the preference key are the same Pattern_Code string, so both
        // pattern screens must use this constant to find the handed-on value.
        sharedPreferencePatternLock = SharedPreferencePatternLock.getInstance(context);
        String pattern_no = getIntent().getStringExtra(sharedPreferencePatternLock.Pattern_Code);
        // Example: if PatternLock handed on a four-character pattern and the same four characters
        // are drawn again, the view shows Correct and Continue turns on. One differing character
        // shows Wrong and a toast instead.
        if (DrawnPattern.equals(pattern_no)) {
        materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Correct);
        pattern_status.setText("Pattern recorded");
        Continue.setEnabled(true);
        }
        else
        {
        materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
        Toast.makeText(context,"Pattern not matching",Toast.LENGTH_SHORT).show();
        }
        }
        super.onPatternDetected(pattern, SimplePattern);
        }
        });
        Continue.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        // A string shorter than four characters never matches, because PatternLock only hands on
        // patterns of four or more.
        if( DrawnPattern.length()>=4)
        {
        sharedPreferencePatternLock = SharedPreferencePatternLock.getInstance(context);
        String pattern_no = getIntent().getStringExtra(sharedPreferencePatternLock.Pattern_Code);
        // PatternLock always hands the pattern on, so this is never null. The length check above
        // keeps an empty pattern from matching it.
        if (pattern_no.equals(DrawnPattern)) {
        // Writes the pattern under Pattern_Code in MyCustomNamedPreference; the static Common
        // flags are set next so the stored flags match them.
        sharedPreferencePatternLock.Set_Pattern_Code(sharedPreferencePatternLock.Pattern_Code,pattern_no);
        Common.Pattern_Lock_Activity=true;
        Common.Pattern_Lock_Set=true;
        sharedPreferencePINLock=SharedPreferencePINLock.getInstance(context);
        sharedPreferencePatternLock.Set_Is_Pattern_Set(sharedPreferencePatternLock.Is_Pattern_Set, Common.Pattern_Lock_Set);
        sharedPreferencePatternLock.Set_Is_Pattern_Lock_Activity(sharedPreferencePatternLock.Is_Pattern_Lock_Activity, Common.Pattern_Lock_Activity);
        // Writes false for Is_PIN_Set through the PIN preferences, so after this path the pattern
        // flags are true and the PIN flag is false.
        sharedPreferencePINLock.Set_Is_Pin_Set("Is_PIN_Set",false);

            // A missing purchased key reads as false, so the ad is requested unless a purchase was
            // recorded.
            SharedPreferences prefs=getSharedPreferences("InAppPreference", Context.MODE_PRIVATE);
            isPurchased=prefs.getBoolean("purchased",false);
            if(!isPurchased) {
                mInterstitialAd = new InterstitialAd(ConfirmPatternLock.this);

                mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

                mInterstitialAd.loadAd(adRequest);

                // The ad is shown from its load callback, not straight after loadAd, because
                // loading completes asynchronously.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        showInterstitial();
                    }
                });
            }
        // Safe_PIN is started with the integer extra Lock set to 2, and finish removes this screen
        // from the back stack.
        Intent intent=new Intent(ConfirmPatternLock.this,Safe_PIN.class);
        intent.putExtra("Lock",2);
        startActivity(intent);
        finish();
        }
        else
        {
        Toast.makeText(context,"Pattern not match",Toast.LENGTH_SHORT).show();
        }
        }
        }
        });
        Cancel.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        // Cancel discards the handed-on pattern: nothing is written, and Common.Lock is set to
        // false before finishing.
        Intent intent=new Intent(ConfirmPatternLock.this, MainActivity.class);
        startActivity(intent);
        Common.Lock=false;
        finish();
        }
        });
        }
    private void showInterstitial() {
        // Reached from onAdLoaded; the isLoaded check means show is called only on a ready ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
@Override
public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The up arrow, enabled in onCreate, leaves the same way as Cancel; other menu items go to
        // the superclass.
        case android.R.id.home:
        Intent intent=new Intent(this, MainActivity.class);
        startActivity(intent);
        Common.Lock=false;
        finish();
        return  true;
default:
        return super.onOptionsItemSelected(item);
        }
        }
    @Override
    public void onBackPressed()
        {
        // Back goes to MainActivity, not to PatternLock, which finished itself when it opened this
        // screen.
        Intent intent=new Intent(this, MainActivity.class);
        startActivity(intent);
        Common.Lock=false;
        finish();
        }
        }
