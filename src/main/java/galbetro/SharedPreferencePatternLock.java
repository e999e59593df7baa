/*
 * Wraps one private SharedPreferences file as a lazily created singleton. It stores the pattern
 * string and two booleans under the public key fields, which callers pass back into the setters
 * and getters.
 */
package galbetro;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencePatternLock {

    private SharedPreferences sharedPreferences;
    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static SharedPreferencePatternLock instance;

    public final String Pattern_Code = "Pattern_Code";
    public final String Is_Pattern_Set  = "Is_Pattern_Set";
    public final String Is_Pattern_Lock_Activity  ="Is_Pattern_Lock_Activity";

    private SharedPreferencePatternLock(Context context) {
        // Singleton Class // private ctor.
        sharedPreferences = context.getSharedPreferences("MyCustomNamedPreference", Context.MODE_PRIVATE);
    }

    public static SharedPreferencePatternLock getInstance(Context ctx) {
        if (instance == null) {
            instance = new SharedPreferencePatternLock(ctx);
        }
        return instance;
    }

    public void Set_Pattern_Code(String Key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Key, value);
        // commit writes before returning, so a screen started right after saving reads the new
        // value.
        editor.commit();
    }

    public String  Get_Pattern_Code(String Key)
    {
        // Returns an empty string when no pattern was saved.
        return  this.sharedPreferences != null ? this.sharedPreferences.getString(Key, "" ): "";
    }


    //============== Is_Pattern_Set =====================//

    public void Set_Is_Pattern_Set(String Key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Key, value);
        editor.commit();
    }

    public Boolean Get_Is_Pattern_Set(String Key)
    {
        // Defaults to false when the key was never written.
        return  this.sharedPreferences != null ? this.sharedPreferences.getBoolean(Key, false): false;
    }

    //====================================================

    //============== Is_Pattern_Lock_Activity =====================//

    public void Set_Is_Pattern_Lock_Activity(String Key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Key, value);
        editor.commit();
    }

    public Boolean get_Is_Pattern_Lock_Activity(String Key)
    {
        // Reads the flag ConfirmPatternLock saves after a pattern is confirmed; it is false before
        // any setup.
        return  this.sharedPreferences != null ? this.sharedPreferences.getBoolean(Key, false): false;
    }

    //====================================================
}
