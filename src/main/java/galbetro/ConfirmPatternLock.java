/*
 * Confirms a new pattern. The pattern drawn in the first step arrives as an intent extra keyed by
 * Pattern_Code, and each new draw is compared with it. Continue stays disabled until a draw
 * matches. Continue then re-checks the match, saves the pattern and the setup flags to
 * preferences, marks the PIN as not set and moves to Safe_PIN. Cancel, Up and Back return to
 * MainActivity without saving.
 */
package galbetro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amnix.materiallockview.MaterialLockView;
import com.pellavio.lockfacebook.MainActivity;
import com.pellavio.lockimo.R;

import briralia.Common;

import cynevan.SharedPreferencePINLock;

import sollato.Safe_PIN;

import java.util.List;

/**
 * Second step of pattern setup. The user redraws the pattern that PatternLock handed on, and
 * Continue is enabled only on a match.
 */
public class ConfirmPatternLock extends AppCompatActivity {

    private MaterialLockView materialLockView;
    TextView pattern_status;
    Context context = this;
    private String DrawnPattern = "";
    Button Continue, Cancel;

    SharedPreferencePatternLock sharedPreferencePatternLock;
    SharedPreferencePINLock sharedPreferencePINLock;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_patternlock);
        materialLockView = findViewById(R.id.pattern);
        pattern_status = findViewById(R.id.tv_status_of_pattern);

        Continue = findViewById(R.id.bt_ok);
        Cancel = findViewById(R.id.bt_Cancel);

        getSupportActionBar().setTitle("Confirm Pattern Lock");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Disabled until a draw of 4 or more dots matches the handed-on pattern.
        Continue.setEnabled(false);

        materialLockView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                DrawnPattern = SimplePattern;
                // A draw of 3 dots or fewer disables Continue again, so a short redraw after a
                // match blocks saving.
                if (DrawnPattern.length() <= 3) {
                    Continue.setEnabled(false);
                    Toast.makeText(context,"Wrong Pattern",Toast.LENGTH_SHORT).show();
                    materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                    pattern_status.setText("Connect at least 4 Dots.Try again");
                }
                else if(DrawnPattern.length()>=4)
                {
                    // Reads the pattern handed on by PatternLock in the first step.
                    sharedPreferencePatternLock = SharedPreferencePatternLock.getInstance(context);
                    // This screen must be launched with this extra. If the extra is missing,
                    // getStringExtra returns null and the comparison below throws.
                    String pattern_no = getIntent().getStringExtra(sharedPreferencePatternLock.Pattern_Code);

                    if(pattern_no.equals(DrawnPattern))
                    {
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
                // The base listener is called after the checks for every draw, matching or not.
                super.onPatternDetected(pattern, SimplePattern);
            }
        });


        Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A later mismatching draw of 4 or more dots leaves Continue enabled, so the
                // handed-on pattern is compared again here.
                if(DrawnPattern.length()>=4)
                {
                    sharedPreferencePatternLock = SharedPreferencePatternLock.getInstance(context);
                    // Reads the extra again instead of keeping it from the listener, so the same
                    // non-null rule applies here.
                    String pattern_no = getIntent().getStringExtra(sharedPreferencePatternLock.Pattern_Code);

                    if(pattern_no.equals(DrawnPattern))
                    {
                        // Saves the confirmed pattern under the Pattern_Code key, the same key
                        // CheckPatternLockForFacebook reads when checking draws.
                        sharedPreferencePatternLock.Set_Pattern_Code(sharedPreferencePatternLock.Pattern_Code, pattern_no);
                        // The Common flags are set first because their values are what gets
                        // written to the preference booleans just below.
                        Common.Pattern_Lock_Activity =true;
                        Common.Pattern_Lock_Set  = true;
                        // Fetched here only to clear the PIN flag below.
                        sharedPreferencePINLock = SharedPreferencePINLock.getInstance(context);
                        sharedPreferencePatternLock.Set_Is_Pattern_Set(sharedPreferencePatternLock.Is_Pattern_Set, Common.Pattern_Lock_Set);
                        sharedPreferencePatternLock.Set_Is_Pattern_Lock_Activity(sharedPreferencePatternLock.Is_Pattern_Lock_Activity, Common.Pattern_Lock_Activity);
                        // Marks the PIN as not set, so the stored flags record the pattern rather
                        // than a PIN as the set lock.
                        sharedPreferencePINLock.Set_Is_Pin_Set(sharedPreferencePINLock.Is_PIN_Set , false);
                        Intent intent = new Intent(ConfirmPatternLock.this,Safe_PIN.class);
                        // Safe_PIN receives Lock 2 here, whereas CheckPatternLockForFacebook's
                        // forget item sends 1.
                        intent.putExtra("Lock",2);
                        startActivity(intent);
                        // Finishing removes this screen, so Back from Safe_PIN does not return to
                        // confirmation.
                        finish();
                    }
                    else
                    {
                        // Reached when the last draw had 4 or more dots but did not match; nothing
                        // is saved.
                        Toast.makeText(context,"Pattern not match",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel, Up and Back all leave setup the same way: they return to MainActivity
                // with Lock cleared. The pattern stored before setup stays.
                Intent intent = new Intent(ConfirmPatternLock.this,MainActivity.class);
                startActivity(intent);
                Common.Lock = false;
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            // Up behaves like Cancel; other items go to the default handling.
            case android.R.id.home:
                Intent intent = new Intent(ConfirmPatternLock.this,MainActivity.class);
                startActivity(intent);
                Common.Lock = false;
                finish();
                return true;

            default:
                ;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ConfirmPatternLock.this,MainActivity.class);
        startActivity(intent);
        Common.Lock = false;
        finish();
    }
}
