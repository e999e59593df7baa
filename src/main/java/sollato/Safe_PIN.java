/*
 * Shows one screen that either sets up a safe PIN or checks it, depending on the intent extra
 * "Bt_to_unlock". In setup mode (false), the Save menu item stores the typed text as the safe PIN.
 * It also marks the PIN and pattern lock activity flags in Common and in both preference stores,
 * then opens MainActivity. In unlock mode (true), Save is hidden. Unless "Lock" is 2, the unlock
 * button compares the typed text with the stored safe PIN, clears the switch value and opens
 * MainActivity. In unlock mode, Back and Up return to the screen chosen by "Lock" and pass the
 * "Pattern" extra along.
 */
package sollato;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pellavio.lockfacebook.MainActivity;
import com.pellavio.lockimo.R;

import briralia.Common;

import galbetro.CheckPatternLockForFacebook;
import evdario.SharedPreferencePatternLock;

import facebook_locker_pinlock.CheckPinLockForFacebook;
import cynevan.SharedPreferencePINLock;

public class Safe_PIN extends AppCompatActivity {

    Button bt_unlock;
    EditText safe_Pin;
    SharedPreferencePINLock sharedPreferencePINLock;
    SharedPreferencePatternLock sharedPreferencePatternLock;

    Context context=this;
    /**
     * Set in onCreate and read by onBackPressed, onPrepareOptionsMenu and the Up handler; false
     * means setup mode.
     */
    Boolean unlock_mode=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_pin);

        bt_unlock=findViewById(R.id.bt_to_unlock);
        safe_Pin=findViewById(R.id.et_safe_pin);

        getSupportActionBar().setTitle("Setup safe PIN");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        Intent intent=getIntent();
        // A missing extra gives false, so a plain launch opens in setup mode.
        unlock_mode=intent.getBooleanExtra("Bt_to_unlock",false);
        // Gives -1 when absent. For example, unlock_mode true with Lock 2 leaves the unlock button
        // hidden.
        int value=intent.getIntExtra("Lock",-1);

        // The button shows only in unlock mode when Lock is 0, 1 or missing.
        if(unlock_mode==true && value!=2)
        {
            bt_unlock.setVisibility(View.VISIBLE);
        }

        bt_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sharedPreferencePINLock=SharedPreferencePINLock.getInstance(context);
                String Safe_Pin=sharedPreferencePINLock.getSafePinCode(sharedPreferencePINLock.Safe_Pin_Code);

                // The stored value must match the typed text exactly, as a string.
                if(Safe_Pin.equals(safe_Pin.getText().toString()))
                {
                    Intent intent=new Intent(Safe_PIN.this, MainActivity.class);
                    startActivity(intent);
                    sharedPreferencePINLock=SharedPreferencePINLock.getInstance(context);
                    // Stores false under the switch key, so later calls to get_Switch_Value return
                    // false.
                    sharedPreferencePINLock.Set_Switch_Value(sharedPreferencePINLock.Switch_Value,false);
                    Safe_PIN.this.finish();
                }
                else
                {
                    Toast.makeText(context,"Safe PIN code error!",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // In setup mode, Back always leads to MainActivity.
        if (unlock_mode==false) {
            Intent intent = new Intent(Safe_PIN.this, MainActivity.class);
            startActivity(intent);
            Safe_PIN.this.finish();
        }
        else {

            // unlock_mode can only be true if the intent carried extras, so getExtras returns a
            // bundle in this branch.
            int value=getIntent().getExtras().getInt("Lock",-1);
            // Lock 1 goes back to the pattern check screen and Lock 0 to the PIN check screen.
            if(value==1)
            {
                Intent intent = new Intent(Safe_PIN.this, CheckPatternLockForFacebook.class);
                // Passes "Pattern" on unchanged; it is null if the caller did not send it.
                String Locking_decision = getIntent().getExtras().getString("Pattern");
                intent.putExtra("Pattern", Locking_decision);
                startActivity(intent);
                Safe_PIN.this.finish();
            }
            else if(value==0)
            {
                Intent intent = new Intent(Safe_PIN.this, CheckPinLockForFacebook.class);
                String Locking_decision = getIntent().getExtras().getString("Pattern");
                intent.putExtra("Pattern", Locking_decision);
                startActivity(intent);
                Safe_PIN.this.finish();
            }
            else if(value==2) {
                Intent intent = new Intent(Safe_PIN.this, MainActivity.class);
                startActivity(intent);
                Common.Lock = false;
                Safe_PIN.this.finish();
            }

        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // In unlock mode the Save item is hidden, so this screen offers no way to write a new safe
        // PIN.
        if(unlock_mode==true)
        {
            MenuItem item=menu.findItem(R.id.bt_save);
            item.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Saves whatever text is in the field, with no length or content check.
        if (id == R.id.bt_save) {

            sharedPreferencePINLock=SharedPreferencePINLock.getInstance(Safe_PIN.this);
            sharedPreferencePatternLock=SharedPreferencePatternLock.getInstance(Safe_PIN.this);
            sharedPreferencePINLock.SetSafePinCode(sharedPreferencePINLock.Safe_Pin_Code,safe_Pin.getText().toString());

            Toast.makeText(Safe_PIN.this,"Saved!",Toast.LENGTH_SHORT).show();
            // Both flags are set true here and then written to their stores below, so they last
            // after the app restarts.
            Common.PIN_Lock_Activity=true;
            Common.Pattern_Lock_Activity=true;

            Common.Lock=false;

            sharedPreferencePINLock.Set_Is_Pin_Lock_Activity(sharedPreferencePINLock.Is_PIN_Lock_Activity,Common.PIN_Lock_Activity);
            sharedPreferencePatternLock.Set_Is_Pattern_Lock_Activity(sharedPreferencePatternLock.Is_Pattern_Lock_Activity,Common.Pattern_Lock_Activity);

            Intent intent=new Intent(context,MainActivity.class);
            startActivity(intent);
            Safe_PIN.this.finish();
        }
        else if(id==android.R.id.home) {
            // Up follows the same Lock-based routing as onBackPressed.
            if(unlock_mode==true) {
                int value=getIntent().getExtras().getInt("Lock",-1);
                if(value==1)
                {
                    Intent intent = new Intent(Safe_PIN.this, CheckPatternLockForFacebook.class);
                    String Locking_decision = getIntent().getExtras().getString("Pattern");
                    intent.putExtra("Pattern", Locking_decision);
                    startActivity(intent);
                    Safe_PIN.this.finish();
                }
                else if(value==0)
                {
                    Intent intent = new Intent(Safe_PIN.this, CheckPinLockForFacebook.class);
                    String Locking_decision = getIntent().getExtras().getString("Pattern");
                    intent.putExtra("Pattern", Locking_decision);
                    startActivity(intent);
                    Safe_PIN.this.finish();
                }
                else if(value==2) {
                    Intent intent = new Intent(Safe_PIN.this, MainActivity.class);
                    startActivity(intent);
                    Common.Lock = false;
                    Safe_PIN.this.finish();
                }

            }
            else {
                Intent intent = new Intent(Safe_PIN.this, MainActivity.class);
                startActivity(intent);
                Safe_PIN.this.finish();
                // Only the setup branch returns true directly; the unlock branches fall through to
                // the superclass call below.
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
