/*
 * Wraps one private SharedPreferences file, MyCustomNamedPreference, which holds the pattern
 * string and two boolean flags. getInstance creates a single shared instance on first use. Each
 * setter writes one key with commit, and each getter reads it back with a default of an empty
 * string or false.
 */
package evdario;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencePatternLock {
    /**
     * The key names are instance fields, so callers get the instance even when they only need a
     * key; both pattern screens also use Pattern_Code as their intent extra key.
     */
    public final String Pattern_Code = "Pattern_Code";
    public final String Is_Pattern_Set="Is_Pattern_Set";
    public final String Is_Pattern_Lock_Activity="Is_Pattern_Lock_Activity";
    private SharedPreferences sharedPreferences;
    private static SharedPreferencePatternLock instance;

    private SharedPreferencePatternLock(Context context) {
        sharedPreferences = context.getSharedPreferences("MyCustomNamedPreference", Context.MODE_PRIVATE);
    }

    /**
     * Only the Context passed on the first call is used; later calls return the same instance and
     * ignore their argument.
     */
    public static SharedPreferencePatternLock getInstance(Context context) {
        if (instance == null)
            instance = new SharedPreferencePatternLock(context);
        return instance;
    }
    /**
     * The parameter shadows the field of the same name, so the key written is whatever the caller
     * passes; commit writes synchronously before returning.
     */
    public void Set_Pattern_Code(String Pattern_Code, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Pattern_Code, value);
        editor.commit();
    }

    public String Get_Pattern_Code(String Pattern_Code) {
        // A key that was never set returns an empty string.
        return sharedPreferences != null ? sharedPreferences.getString(Pattern_Code, "") : "";
    }
    public void Set_Is_Pattern_Set(String Is_Pattern_Set, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Is_Pattern_Set, value);
        editor.commit();
    }

    public Boolean Get_Is_Pattern_Set(String Is_Pattern_Set) {
        // Returns a boxed Boolean; a key that was never set reads as false.
        return sharedPreferences != null ? sharedPreferences.getBoolean(Is_Pattern_Set, false) : false;
    }
    public void Set_Is_Pattern_Lock_Activity(String Is_Pattern_Lock_Activity, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Is_Pattern_Lock_Activity, value);
        editor.commit();
    }

    public Boolean get_Is_Pattern_Lock_Activity(String Is_Pattern_Lock_Activity) {
        return sharedPreferences != null ? sharedPreferences.getBoolean(Is_Pattern_Lock_Activity, false) : false;
    }
}
