/*
 * First step of pattern setup: the user draws a pattern, which is kept only in DrawnPattern and
 * passed to ConfirmPatternLock as an intent extra. Each drawing replaces DrawnPattern. Drawings of
 * three characters or fewer are marked Wrong and disable Continue, and longer ones enable it.
 * Nothing is saved here, and Cancel, Back and the up arrow all return to MainActivity with
 * Common.Lock set to false.
 */
package evdario;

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
    Context context=this;
    private MaterialLockView materialLockView;
    Button Continue,Cancel;
    TextView pattern_status;
    /**
     * Empty until the first drawing, so Continue's length check fails before then.
     */
    private String DrawnPattern="";
    SharedPreferencePatternLock sharedPreferencePatternLock;
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern);
        materialLockView = findViewById(R.id.pattern);
        pattern_status=findViewById(R.id.tv_status_of_pattern);
        Continue=findViewById(R.id.bt_ok1);
        Cancel=findViewById(R.id.bt_Cancel);
        getSupportActionBar().setTitle("Pattern Lock");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Disabled until a drawing of four or more characters arrives.
        Continue.setEnabled(false);
        materialLockView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
@Override
public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
        DrawnPattern=SimplePattern;
        // Example: a three-character SimplePattern shows Wrong and disables Continue, while a
        // four-character one shows Correct and enables it. The else-if covers every other length,
        // so each drawing lands in exactly one branch.
        if(DrawnPattern.length()<=3)
        {
        Continue.setEnabled(false);
        materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
        pattern_status.setText("Connect at least 4 Dots.Try again");
        }
        else if(DrawnPattern.length()>=4)
        {
        materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Correct);
        pattern_status.setText("Pattern recorded");
        Continue.setEnabled(true);
        }
        super.onPatternDetected(pattern, SimplePattern);
        }
        });
        Continue.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        // Repeats the listener's length check, so only a pattern of four or more characters is
        // passed on.
        if( DrawnPattern.length()>=4)
        {
        // The instance is fetched here only to read the Pattern_Code key name used for the extra.
        sharedPreferencePatternLock = SharedPreferencePatternLock.getInstance(context);
        Intent intent=new Intent(PatternLock.this,ConfirmPatternLock.class);
        // The pattern goes along unsaved: ConfirmPatternLock stores it only once it is confirmed.
        intent.putExtra(sharedPreferencePatternLock.Pattern_Code,DrawnPattern);
        startActivity(intent);
        // finish removes this screen, so the confirmation screen is the only one left in the setup
        // flow.
        finish();
        }
        }
        });
        Cancel.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        // Leaves without saving; the drawn pattern goes away with the activity.
        Intent intent=new Intent(PatternLock.this, MainActivity.class);
        startActivity(intent);
        Common.Lock=false;
        finish();
        }
        });
        }
    @Override
    public void onBackPressed()
        {
        // Back behaves exactly like Cancel.
        Intent intent=new Intent(this, MainActivity.class);
        startActivity(intent);
        Common.Lock=false;
        finish();
        }
@Override
public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The up arrow, enabled in onCreate, also behaves like Cancel; other items go to the
        // superclass.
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
        }
