/*
 * Collects a new PIN from two fields and, on Continue, checks its length before comparing the two,
 * so a pair that is both short and mismatched gets only the length message. On success it writes
 * the PIN, sets the PIN-set and PIN-activity preferences, clears the pattern-set preference and
 * opens Safe_PIN. LockService reads the PIN-set preference to choose the PIN check screen. Cancel,
 * Back and Up all go through backToMain, so every way out of setup ends at MainActivity.
 */
package facebook_locker_pinlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pellavio.lockfacebook.MainActivity;
import com.pellavio.lockimo.R;

import briralia.Common;

import cynevan.SharedPreferencePINLock;

import galbetro.SharedPreferencePatternLock;

import sollato.Safe_PIN;

/**
 * PIN setup on one screen, the PIN twin of PatternLock and ConfirmPatternLock. The PIN must have
 * at least 4 digits and be typed twice alike; then it becomes the lock and Safe_PIN follows.
 */
public class PinLock extends AppCompatActivity {

    EditText PIN, Confirm_PIN;
    Context context = this;
    Button Continue, Cancel;

    SharedPreferencePINLock sharedPreferencePINLock;
    SharedPreferencePatternLock sharedPreferencePatternLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        PIN = findViewById(R.id.et_pin);
        Confirm_PIN = findViewById(R.id.et_confirm_pin);
        Continue = findViewById(R.id.bt_ok);
        Cancel = findViewById(R.id.bt_Cancel);

        getSupportActionBar().setTitle("PIN Lock");
        // The Up arrow enabled here reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String PinCode = PIN.getText().toString();
                // A length of 3 or less is refused: "123" stops here, while "1234" goes on to the
                // comparison. An empty field has length 0 and is refused too.
                if (PinCode.length() <= 3) {
                    Toast.makeText(context, "Enter at least 4 digits", Toast.LENGTH_SHORT).show();
                } else if (!PinCode.equals(Confirm_PIN.getText().toString())) {
                    Toast.makeText(context, "PIN not matching", Toast.LENGTH_SHORT).show();
                } else {
                    // The PIN becomes the active lock and the pattern is marked unset, so only one
                    // lock type is on at a time.
                    Common.PIN_Lock_Activity = true;
                    sharedPreferencePINLock = SharedPreferencePINLock.getInstance(context);
                    sharedPreferencePatternLock = SharedPreferencePatternLock.getInstance(context);
                    sharedPreferencePINLock.SetPinCode(sharedPreferencePINLock.PINCode, PinCode);
                    sharedPreferencePINLock.Set_Is_Pin_Set(sharedPreferencePINLock.Is_PIN_Set, true);
                    // Stores the value set to true just above, so the PIN-activity preference is
                    // true after every successful setup.
                    sharedPreferencePINLock.Set_Is_Pin_Lock_Activity(sharedPreferencePINLock.Is_PIN_Lock_Activity, Common.PIN_Lock_Activity);
                    sharedPreferencePatternLock.Set_Is_Pattern_Set(sharedPreferencePatternLock.Is_Pattern_Set, false);
                    Intent intent = new Intent(PinLock.this, Safe_PIN.class);
                    // Safe_PIN gets Lock 2, the same value that pattern setup sends, as
                    // LockSetupTest checks for both.
                    intent.putExtra("Lock", 2);
                    startActivity(intent);
                    // finish takes setup off the back stack, so Back from Safe_PIN does not return
                    // to it.
                    finish();
                }
            }
        });

        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToMain();
            }
        });
    }

    /**
     * Cancel, Up and Back all leave setup the same way: to MainActivity with Lock cleared.
     */
    private void backToMain() {
        Intent intent = new Intent(PinLock.this, MainActivity.class);
        startActivity(intent);
        // startActivity only queues MainActivity, so clearing the flag after the call still
        // happens before the new screen is created.
        Common.Lock = false;
        finish();
    }

    @Override
    public void onBackPressed() {
        backToMain();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backToMain();
            return true;
        }
        // Any item other than Up goes to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }
}
