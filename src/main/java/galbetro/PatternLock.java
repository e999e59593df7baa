/*
 * First step of pattern setup. It accepts any draw of 4 or more dots, enables Continue, and passes
 * the pattern unsaved to ConfirmPatternLock as an intent extra keyed by Pattern_Code. Draws of 3
 * dots or fewer are marked wrong and disable Continue again. Cancel, Up and Back all return to
 * MainActivity with Common.Lock cleared and finish this screen.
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

import com.amnix.materiallockview.MaterialLockView;
import com.pellavio.lockfacebook.MainActivity;
import com.pellavio.lockimo.R;

import briralia.Common;

import java.util.List;

public class PatternLock extends AppCompatActivity {

    private MaterialLockView materialLockView;
    TextView pattern_status;
    Context context = this;
    private String DrawnPattern = "";
    Button Continue, Cancel;
    SharedPreferencePatternLock sharedPreferencePatternLock;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern);

        materialLockView = findViewById(R.id.pattern);

        pattern_status = findViewById(R.id.tv_status_of_pattern);
        Continue = findViewById(R.id.bt_ok1);
        Cancel = findViewById(R.id.bt_Cancel);


        getSupportActionBar().setTitle("Pattern Lock");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Stays disabled until a draw reaches 4 dots. The last draw decides, so a short redraw
        // disables it again.
        Continue.setEnabled(false);

        materialLockView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                DrawnPattern = SimplePattern;
                // Example: a 3-dot draw shows the wrong state and the retry hint; a 4-dot draw
                // shows the correct state and enables Continue.
                if (DrawnPattern.length() <= 3) {
                    Continue.setEnabled(false);
                    materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                    pattern_status.setText("Connect at least 4 Dots.Try again");
                } else if (DrawnPattern.length() >= 4) {
                    materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                    pattern_status.setText("Pattern recorded");
                    Continue.setEnabled(true);
                }
                // The base listener runs after each draw, whatever its length.
                super.onPatternDetected(pattern, SimplePattern);
            }
        });

        Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pattern goes along unsaved: ConfirmPatternLock stores it only once it is
                // confirmed, so cancelling there keeps the old one.
                if (DrawnPattern.length() >= 4) {
                    sharedPreferencePatternLock = SharedPreferencePatternLock.getInstance(context);
                    Intent intent = new Intent(PatternLock.this, ConfirmPatternLock.class);
                    // The extra's key is the preference key name, so ConfirmPatternLock reads the
                    // extra back through the same Pattern_Code field.
                    intent.putExtra(sharedPreferencePatternLock.Pattern_Code, DrawnPattern);
                    startActivity(intent);
                    // Finishing means Back from the confirm screen cannot return here; that
                    // screen's Back goes to MainActivity instead.
                    finish();
                }
            }
        });


        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatternLock.this,MainActivity.class);
                startActivity(intent);
                // Cleared after starting MainActivity, as in every exit path of the setup screens.
                Common.Lock = false;
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(PatternLock.this,MainActivity.class);
        startActivity(intent);
        Common.Lock = false;
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            case android.R.id.home:
                Intent intent = new Intent(PatternLock.this,MainActivity.class);
                startActivity(intent);
                Common.Lock = false;
                finish();
                return true;

            default:
                ;

        }
        // Items other than Up go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
