/*
 * Keeps one process-wide object over a private SharedPreferences file and offers typed set/get
 * pairs for the PIN lock's settings: PIN codes, flags, the switch value and begin/end times.
 * Callers pass the key with each call, usually one of the public constant fields, so a value is
 * only found again when the same key is used to set and to get it. Every setter writes through
 * commit, which finishes the write before returning. Every getter returns a default (0, an empty
 * string or false) when the key has never been written.
 */
package cynevan;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencePINLock {
    public final String PINCode="PIN_Code";
    public final String Is_PIN_Set="Is_PIN_Set";
    public final String Is_PIN_Lock_Activity="Is_PIN_Lock_Activity";
    public final String Safe_Pin_Code="Safe_PIN_Code";
    public final String Switch_Value="Switch_Value";

    public final String Admin_Access="admin_access";

    public final String Beginning_Time="Begin_Time";
    public final String Ending_Time="End_Time";

    /**
     * Created lazily by getInstance; once it exists, the contexts passed in later are not used.
     */
    private static SharedPreferencePINLock instance;
    private SharedPreferences sharedPreferences;

    private SharedPreferencePINLock(Context context) {
        // Every caller reads and writes this one named file, so a value written from one screen is
        // seen by all the others.
        sharedPreferences = context.getSharedPreferences("MyCustomNamedPreference", Context.MODE_PRIVATE);
    }

    /**
     * Returns the existing instance when there is one, so only the first caller's context opens
     * the preferences.
     */
    public static SharedPreferencePINLock getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencePINLock(context);
        }
        return instance;
    }


    public void SetBegintime(String Btime, long beginTime) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(Btime, beginTime);
        // commit waits for the write to finish, so a read made right after, from anywhere in the
        // app, sees the new time.
        editor.commit();
    }
    public long getBeginTime(String Btime) {
        if (sharedPreferences != null) {
            // A key that was never written gives 0 here. The same holds for getEndTime.
            return sharedPreferences.getLong(Btime, 0);
        }
        return 0;
    }

    public long getEndTime(String Etime) {
        if (sharedPreferences != null) {
            return sharedPreferences.getLong(Etime, 0);
        }
        return 0;
    }

    public void SetEndtime(String Etime, long endTime) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(Etime, endTime);
        editor.commit();
    }

    /**
     * The first parameter hides the field PINCode, so the value is stored under whatever key the
     * caller passes, which need not be "PIN_Code".
     */
    public void SetPinCode(String PINCode,String PinCode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PINCode, PinCode);
        editor.commit();
    }

    public String getPinCode(String PINCode) {
        if (sharedPreferences != null) {
            // Gives the empty string when no PIN has been stored under this key.
            return sharedPreferences.getString(PINCode, "");
        }
        return "";
    }

    public void setAdminRights(String Admin_Access,boolean adminrights) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Admin_Access, adminrights);
        editor.commit();
    }

    public boolean getAdminRights(String Admin_Access) {
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(Admin_Access, false);
        }
        return false;
    }


    public void Set_Is_Pin_Set(String Is_PIN_Set,boolean is_pin_set) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Is_PIN_Set, is_pin_set);
        editor.commit();
    }

    public Boolean get_Is_Pin_Set(String is_PIN_Set) {
        if (sharedPreferences != null) {
            // The primitive boolean is boxed into the Boolean return type, so callers never get
            // null from this method.
            return sharedPreferences.getBoolean(is_PIN_Set, false);
        }
        return false;
    }

    public void Set_Switch_Value(String Switch_Value,boolean switch_value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Switch_Value, switch_value);
        editor.commit();
    }

    public Boolean get_Switch_Value(String switch_Value) {
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(switch_Value, false);
        }
        return false;
    }


    public void Set_Is_Pin_Lock_Activity(String Is_PIN_Lock_Activity,boolean is_pin_activity) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Is_PIN_Lock_Activity, is_pin_activity);
        editor.commit();
    }

    public Boolean get_Is_Pin_Lock_Activity(String is_Pin_Lock_Activity) {
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(is_Pin_Lock_Activity, false);
        }
        return false;
    }


    // The safe PIN is always stored under the fixed key; the key argument is ignored.
    public void SetSafePinCode(String safe_Pin_Code,String SafePinCode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Safe_Pin_Code, SafePinCode);
        editor.commit();
    }

    public String getSafePinCode(String safe_Pin_Code) {
        if (sharedPreferences != null) {
            // Reads the same fixed key that SetSafePinCode writes, so a caller can pass any
            // argument and still reads the saved safe PIN.
            return sharedPreferences.getString(Safe_Pin_Code, "");
        }
        return "";
    }



}
