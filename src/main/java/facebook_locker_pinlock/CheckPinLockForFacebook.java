package facebook_locker_pinlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.lockfacebook.MainActivity;
import com.pellavio.lockimo.R;

import briralia.Common;

import cynevan.SharedPreferencePINLock;

import sollato.Safe_PIN;

/**
 * Unlock screen that checks a typed PIN against the stored one, the PIN twin of
 * CheckPatternLockForFacebook. The "Pattern" extra decides whether it guards Facebook or this app
 * itself; MainActivity sends none, which means this app.
 */
public class CheckPinLockForFacebook extends AppCompatActivity {
    EditText PIN;
    Context context = this;
    SharedPreferencePINLock sharedPreferencePINLock;

    public String Locking_Decision = "";

    TextView app_name;
    ImageView app_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_imo);
        PIN = findViewById(R.id.et_pin);
        app_name = findViewById(R.id.tv_app_name);
        app_icon = findViewById(R.id.IV_app_icon);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setElevation(0);

        Locking_Decision = getIntent().getStringExtra("Pattern");
        if (!"for Facebook".equals(Locking_Decision)) {
            app_name.setText("Facebook Locker");
            app_icon.setImageResource(R.mipmap.app_icons);
        }

        findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferencePINLock = SharedPreferencePINLock.getInstance(context);
                String PinCode = PIN.getText().toString();
                if (PinCode.equals(sharedPreferencePINLock.getPinCode(sharedPreferencePINLock.PINCode))) {
                    if ("for Facebook".equals(Locking_Decision)) {
                        // Lets the guarded app through until another app comes to the foreground.
                        Common.Lock_for_one_time = true;
                    } else {
                        Intent intent = new Intent(CheckPinLockForFacebook.this, MainActivity.class);
                        startActivity(intent);
                        Common.Lock = false;
                    }
                    finish();
                } else {
                    PIN.setText("");
                    Toast.makeText(context, "Wrong PIN", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.nav_share) {
            // The forgot option goes to Safe_PIN and passes the decision along, so its Back can
            // return here.
            Intent intent = new Intent(CheckPinLockForFacebook.this, Safe_PIN.class);
            intent.putExtra("Bt_to_unlock", true);
            intent.putExtra("Lock", 0);
            intent.putExtra("Pattern", Locking_Decision);
            startActivity(intent);
            finish();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.forget, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while guarding Facebook; otherwise it exits the whole process.
        if (!"for Facebook".equals(Locking_Decision)) {
            System.exit(0);
        }
    }
}
