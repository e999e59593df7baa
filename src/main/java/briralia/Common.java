/*
 * Holds static flags and the app's package name, which the lock screens set and read to share lock
 * state between activities within the process.
 */
package briralia;

public class Common {
    public static boolean PIN_Lock_Set_for_tv = false;
    public static boolean PIN_Lock_Activity = false;
    public static boolean Lock = true;
    public static boolean Pattern_Lock_Set = false;
    public static boolean Pattern_Lock_Activity = false;
    public static boolean Lock_for_one_time = false;
    public static boolean Lock_for_package_installer = false;


    public static  String PACKAGE_NAME;
}
