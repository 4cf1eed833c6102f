/*
 * Static wrappers around Android SharedPreferences that read and write single boolean, string,
 * long, int and float values. Methods without the In suffix use the file named by prefsName, which
 * starts as defaultPrefsName and can be switched with setDefaultPrefsName. The In variants take
 * the file name as an argument and leave prefsName alone. Every call fetches the SharedPreferences
 * for its file in private mode and stores it in the shared prefs field. It then either reads with
 * the caller's default or writes one key through a new editor followed by commit.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * Android应用程序首选项帮助类
 */
public class PrefsHelper {
	/**
	 * Overwritten by every method before use, so it only holds the handle from the latest call and
	 * no method relies on its value from an earlier call.
	 */
	private static SharedPreferences prefs;
	/**
	 * Public and never changed by setDefaultPrefsName; it only seeds prefsName when the class
	 * loads, so reassigning it later does not change which file is used.
	 */
	public static String defaultPrefsName = "newversion_config";
	private static String prefsName = defaultPrefsName;

	/**
	 * Since prefsName is static, this switches the file for every non-In method and every caller
	 * from now on; the public defaultPrefsName field keeps its old value.
	 */
	public static void setDefaultPrefsName(String defaultPrefsName) {
		prefsName = defaultPrefsName;
	}

	public static void putBoolean(Context context, String key, boolean values) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread before returning, so a read made right
		// after this call sees the new value.
		prefs.edit().putBoolean(key, values).commit();
	}

	/**
	 * The prefsName parameter shadows the static field, so only this call targets the given file
	 * and the default stays unchanged.
	 */
	public static void putBooleanIn(Context context, String prefsName, String key, boolean values) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		prefs.edit().putBoolean(key, values).commit();
	}

	public static void putString(Context context, String key, String values) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		prefs.edit().putString(key, values).commit();
	}

	public static void putStringIn(Context context, String prefsName, String key, String values) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		prefs.edit().putString(key, values).commit();
	}

	public static void clearAll(Context context){
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Removes every key from the current prefsName file only; files written through the In
		// methods under other names are left untouched.
		prefs.edit().clear().commit();
	}

	public static void putLong(Context context, String key, long values) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		prefs.edit().putLong(key, values).commit();
	}

	public static void putLongIn(Context context, String prefsName, String key, long values) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		prefs.edit().putLong(key, values).commit();
	}

	public static void putInt(Context context, String key, int values) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		prefs.edit().putInt(key, values).commit();
	}

	public static void putIntIn(Context context, String prefsName, String key, int values) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		prefs.edit().putInt(key, values).commit();
	}

	public static void putFloat(Context context, String key, float values) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		prefs.edit().putFloat(key, values).commit();
	}

	public static void putFloatIn(Context context, String prefsName, String key, float values) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		prefs.edit().putFloat(key, values).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Returns defValue when the key is absent; a key stored under another type makes
		// SharedPreferences throw ClassCastException instead of returning defValue.
		return prefs.getString(key, defValue);
	}

	public static String getStringIn(Context context, String prefsName, String key, String defValue) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getString(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getInt(key, defValue);
	}

	public static int getIntIn(Context context, String prefsName, String key, int defValue) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getInt(key, defValue);
	}

	public static long getLong(Context context, String key, long defValue) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getLong(key, defValue);
	}

	public static long getLongIn(Context context, String prefsName, String key, long defValue) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getLong(key, defValue);
	}

	public static float getFloat(Context context, String key, float defValue) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getFloat(key, defValue);
	}

	public static float getFloatIn(Context context, String prefsName, String key, float defValue) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getFloat(key, defValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defValue);
	}

	public static boolean getBooleanIn(Context context, String prefsName, String key, boolean defValue) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defValue);
	}
}
