/*
 * Static Android helpers in several loose groups: density-based unit conversion, date and time
 * text built with a new SimpleDateFormat on each call, regex checks on user input,
 * ActivityManager, PackageManager and ConnectivityManager queries, and notification alerts. Most
 * methods are independent of each other. The shared state is two lazily filled static caches, the
 * notification Ringtone and the AccountSettings, which playAlert reads through loadAlertSettings.
 * Timestamps arrive either as epoch seconds, which are multiplied by 1000 here, or as
 * milliseconds, depending on the method.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.account.AccountSettings;
import app.account.ChatApplication;

import com.taltaro.rentcard.application.MMApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommonUtils {
	
	public static String getCurrentDateTime() {
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(date);		
	}
	
	public static String getCurrentDateTimeCompact() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());		
	}
	
	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: at density
	 * 1.5, 15dp gives 22.5 + 0.5 = 23.
	 */
	public static int dpToPx(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * Inverse of dpToPx with the same half-up rounding: at density 2.0, 45px gives 22.5 + 0.5 =
	 * 23.
	 */
	public static int pxToDp(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * scaledDensity includes the user's font scale, so the same pixels give fewer sp when larger
	 * text is chosen.
	 */
	public static int pxToSp(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * Each dimension is rounded on its own through pxToDp, and the array is ordered {width,
	 * height}.
	 */
	public static int[] getScreenSizeDp(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = pxToDp(context, dm.widthPixels);
		int screenHeight = pxToDp(context, dm.heightPixels);
		return new int[] { screenWidth, screenHeight };
	}
	
	public static int getScreenWidthDp(Context context) {
		return getScreenSizeDp(context)[0];
	}
	
	public static int[] getScreenSizePx(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		return new int[] { screenWidth, screenHeight };
	}
	
	/**
	 * Returns null when the asset cannot be opened, and also when decodeStream cannot decode its
	 * bytes.
	 */
	public static Bitmap loadAssetBitmap(Context context, String fileName) {
		Bitmap bitmap = null;
		AssetManager assetManager = context.getAssets();
		try {
			InputStream in = assetManager.open(fileName);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Lines are joined without their line breaks, so multi-line text comes back as one line; any
	 * exception yields "" rather than partial text.
	 */
	public static String readAssetText(Context context, String fileName) {
		String result = "";
		try {
			InputStreamReader isr = new InputStreamReader(context.
				getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(isr);
			String line = "";
			while ((line = bufReader.readLine()) != null)
				result += line;
			bufReader.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}
	
	/**
	 * Each unit is the difference of that field taken alone, counted from the epoch in UTC with
	 * fixed 30-day months, and only positive differences are appended before the suffix. For
	 * example, now 10:05:00 and stamp 09:58:30 give hour 1, minute 5 - 58 (dropped) and second 0 -
	 * 30 (dropped), so the result is "1小时前".
	 */
	public static String getElapsedChineseText(long timeStampSecond) {
		StringBuffer sb = new StringBuffer();
		
		long timeCur = System.currentTimeMillis() / 1000;
		int mounthOfYear = (int) (timeCur / (60 * 60 * 24 * 30) %12 - 
				timeStampSecond / (60 * 60 * 24 * 30) %12);
		if (mounthOfYear > 0) {
			sb.append(mounthOfYear + "月");
		}
		int dayOfMonth = (int) (timeCur / (60 * 60 * 24) %30 - 
				timeStampSecond / (60 * 60 * 24) %30);
		if (dayOfMonth > 0) {
			sb.append(dayOfMonth + "天");
		}
		int hourOfDay = (int) (timeCur / (60 * 60) %24 - 
				timeStampSecond / (60 * 60) %24);
		if (hourOfDay > 0) {
			sb.append(hourOfDay + "小时");
		}
		int minuteOfHour = (int) (timeCur / 60 %60 - 
				timeStampSecond / 60 %60);
		if (minuteOfHour > 0) {
			sb.append(minuteOfHour + "分钟");
		}
		int secondOfMinute = (int) (timeCur %60 - timeStampSecond %60);
		if (secondOfMinute > 0) {
			sb.append(secondOfMinute + "秒");		
		}
		sb.append("前");		
		return sb.toString();
	}
	
	/**
	 * Spaces are removed first; 2 to 4 remaining chars, all in the range checked by isAllChinese,
	 * are required.
	 */
	public static boolean isChineseName(String name) {
		String strTemp = name.replaceAll(" ", "");
		return strTemp.length() >= 2 && strTemp.length() <= 4 &&
				isAllChinese(strTemp);
	}
	
	/**
	 * Only chars from U+4E00 to U+9FA5 inclusive pass; an empty string passes because the loop
	 * never runs.
	 */
	private static boolean isAllChinese(String str) {
		char[] c = str.toCharArray();
		for (int i=0; i<c.length; i++) {
			if (c[i] < 0x4e00 || c[i] > 0x9fa5) {
				return false;
			}
		}
		return true;
	}
	
	public static String getCurrentDateTimeMinute() {
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return dateFormat.format(date);		
	}
	
	public static String formatDateTimeChinese(long milliseconds) {
		Date dis = new Date(milliseconds);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		return dateFormat.format(dis);
	}
	
	/**
	 * Null becomes "", which fails the pattern, so null returns false instead of throwing.
	 */
	public static boolean isEmail(String str) {
		String emailPattern = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
		str = str == null ? "" : str;
		return str.matches(emailPattern);
	}
	
	/**
	 * Separators are stripped first, so "138-0000-0000" becomes 11 digits starting with 1 and
	 * matches; null becomes "" and fails.
	 */
	public static boolean isPhoneNumber(String str) {
		str = stripNonDigits(str);
		if (null == str) {
			return false;
		}
		String phonePattern = "[1][0-9]\\d{9}";
		return str.matches(phonePattern);
	}
	
	/**
	 * Same stripping as isPhoneNumber, but the second digit must be 3, 4, 5, 7 or 8, so
	 * "12800000000" fails here.
	 */
	public static boolean isMobileNumber(String str) {
		str = stripNonDigits(str);
		if (null == str) {
			return false;
		}
		String phonePattern = "[1][34578]\\d{9}";
		return str.matches(phonePattern);
	}
	
	private static String stripNonDigits(String str) {
		return str == null ? "" : str.replaceAll("[^0-9]", "");
	}
	
	/**
	 * Requires at least one digit, so "" is false; null throws, unlike isDigitsAfterStrip.
	 */
	public static boolean isDigits(String str) {
		String regex = "[0-9]+";
		return str.matches(regex);
	}
	
	/**
	 * True whenever any digit appears, since all other chars are removed first: "a1b" gives true.
	 */
	public static boolean isDigitsAfterStrip(String str) {
		String regex = "[0-9]+";
		return stripNonDigits(str).matches(regex);
	}
	
	/**
	 * Spaces are ignored, so "ab cd" is true, but an all-space string becomes empty and fails the
	 * + quantifier.
	 */
	public static boolean isLetters(String str) {
		if (str == null) {	
			return false;
		}
		str = str.replaceAll(" ", "");
		return str.matches("[a-zA-Z]+");
	}
	
	/**
	 * True only for non-empty strings whose every char lies in U+0000 to U+00FF; throws on null.
	 */
	public static boolean isLatin1Only(String str) {		
		return str.matches("[\\x00-\\xff]+");
	}
	
	/**
	 * Returns 1 for 11 digits starting with 1, 2 for exactly 8 digits, otherwise 0; the input is
	 * matched unstripped and must not be null.
	 */
	public static int getPhoneType(String userName) {
		int result = 0;
		String phoneRegex = "[1]\\d{10}";
		String teleRegex = "\\d{8}";
		if (userName.matches(phoneRegex)) {
			result = 1;
		} else if (userName.matches(teleRegex)) {
			result = 2;
		}
		return result;
	}
	
	public static boolean isChineseOrEmpty(String sArr) {
		if (sArr == null || sArr.length() <= 0) {
			return true;
		}
		char[] cArr = sArr.toCharArray();
		for (int i= 0; i < cArr.length; i++) {
			if (cArr[i] < 0x4e00 || cArr[i] > 0x9fa5) {
				return false;
			}
		}
		return true;
	}
	
	public static boolean isAlphanumeric(String sArr) {
		return sArr.matches("[a-zA-Z0-9]+");
	}
	
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date()); 
	}
	
	public static String formatDate(long milliseconds) {
		Date dis = new Date(milliseconds);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(dis);
	}
	
	public static String formatDateDots(long milliseconds) {
		Date dis = new Date(milliseconds);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
		return dateFormat.format(dis);
	}
	
	public static String formatDateMinute(long milliseconds) {
		Date dis = new Date(milliseconds);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return dateFormat.format(dis);
	}
	
	public static String formatMonthDay(long mileSeconds) {
		Date dis = new Date(mileSeconds);
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
		return dateFormat.format(dis);
	}
	
	public static String formatMonthDayTime(long mileSeconds) {
		Date dis = new Date(mileSeconds);
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
		return dateFormat.format(dis);
	}
	
	public static String formatYearMonthDay(long mileSeconds) {
		Date dis = new Date(mileSeconds);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		return dateFormat.format(dis);
	}

	public static String formatDotDate(long milliseconds) {
		Date dis = new Date(milliseconds);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
		return dateFormat.format(dis);
	}
	
	/**
	 * Compares fully qualified class names among at most 100 running services.
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager.getRunningServices(100)) {
			if (serviceName.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Matches the process name, which equals the package name only for an app's default process,
	 * using MMApp's context.
	 */
	public static boolean isAppInForeground(String pkg) {
		ActivityManager activityManager = (ActivityManager) 
			MMApp.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = activityManager
			.getRunningAppProcesses();
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (pkg.equals(appProcess.processName) &&
					appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				return true;
		}
		return false;
	}
	
	/**
	 * Compares the top activity of the single newest task with this app's package; an empty task
	 * list makes get(0) throw.
	 */
	public static boolean isAppOnTop(Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);  
		List<RunningTaskInfo> list = am.getRunningTasks(1);  
		ComponentName cn = list.get(0).topActivity;
		String pkg = cn.getPackageName();  
		String toPkg = context.getPackageName();  
		if (!toPkg.equals(pkg)) {
			return false;
		}
		return true;
	}

	/**
	 * Codes: 0 nothing connected or no manager, 1 Wi-Fi, 2 mobile on either listed access-point
	 * name, 3 other mobile. The loop stops at the first connected Wi-Fi or mobile entry, so array
	 * order decides when both are up.
	 */
	public static int getNetworkType(Context context) {
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) 
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return netType;
		}
		NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
		if (networkInfos != null) {
			for (int i = 0; i < networkInfos.length; i++) {
				if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
					if(networkInfos[i].getType() == ConnectivityManager.TYPE_WIFI) {
						netType = 1;
						break;
					}
					if (networkInfos[i].getType() == ConnectivityManager.TYPE_MOBILE) {
						String extraInfo = networkInfos[i].getExtraInfo();
						// Calling equalsIgnoreCase on the literal keeps a null extraInfo from
						// throwing; it falls to 3.
						if ("cmwap".equalsIgnoreCase(extraInfo)
								|| "cmwap:gsm".equalsIgnoreCase(extraInfo)) {
							netType = 2; // ChinaMobile WAP
						} else {
							netType = 3; // other mobile access point
						}
						break;
					}
				}
			}
		}
		return netType;
	}
	
	/**
	 * Takes epoch seconds as text; non-numeric input makes parseLong throw. The buckets by whole
	 * minutes elapsed are: up to 0 (including future stamps) the one-minute label, under 60 the
	 * minute count, 60 to 119 the one-hour label, under a day the hour count, under a week the day
	 * count, and beyond that a yyyy-MM-dd date. For example, 150 minutes gives timeHouse 2 and
	 * "2小时前".
	 */
	public static String getRelativeTimeFromString(String timeStampStr) {
		String label = "";
		if (TextUtils.isEmpty(timeStampStr))
			return label;
		
		long timeMilliSecond = Long.parseLong(timeStampStr.trim()) * 1000;
		int timeMinute = (int)((System.currentTimeMillis() - timeMilliSecond) / 1000) / 60;
		int timeHouse = timeMinute / 60;
		int timeDay = timeHouse / 24;
		int MINUTE_OF_WEEK = 60 * 24 * 7;
		if (timeMinute <= 0) {
			label = "1分钟前";
		} else if (timeMinute < 60) {
			label = timeMinute + "分钟前";
		} else if (timeMinute < 60 * 2) {
			label = "1小时前";
		} else if (timeMinute < 60 * 24) {
			label = timeHouse + "小时前";
		} else if (timeMinute < MINUTE_OF_WEEK) {
			label = timeDay + "天前";
		} else {
			label = formatDate(timeMilliSecond);
		}
		return label;
	}
	
	/**
	 * Same buckets for a numeric seconds value: 3 days ago gives timeMinute 4320 and "3天前".
	 */
	public static String getRelativeTime(long timeStamp) {
		String label = "";
		
		long timeMilliSecond = timeStamp * 1000;
		int timeMinute = (int)((System.currentTimeMillis() - timeMilliSecond) / 1000) / 60;
		int timeHouse = timeMinute / 60;
		int timeDay = timeHouse / 24;
		int MINUTE_OF_WEEK = 60 * 24 * 7;
		if (timeMinute <= 0) {
			label = "1分钟前";
		} else if (timeMinute < 60) {
			label = timeMinute + "分钟前";
		} else if (timeMinute < 60 * 2) {
			label = "1小时前";
		} else if (timeMinute < 60 * 24) {
			label = timeHouse + "小时前";
		} else if (timeMinute < MINUTE_OF_WEEK) {
			label = timeDay + "天前";
		} else {
			label = formatDate(timeMilliSecond);
		}
		return label;
	}
	
	/**
	 * Expects epoch seconds as text, while getRelativeDayLabel parses milliseconds.
	 */
	public static String formatMonthDayFromString(String timeStampStr) {
		String ret = "";
		if (TextUtils.isEmpty(timeStampStr))
			return ret;
		
		long timeMileSeconds = Long.parseLong(timeStampStr.trim()) * 1000;
		Date dis = new Date(timeMileSeconds);
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
		return dateFormat.format(dis);
	}
	
	/**
	 * Input is untrimmed milliseconds, compared to local midnight. Anything before the day before
	 * yesterday gets a full date; that day, yesterday and today get a day word plus HH:mm; and
	 * anything from tomorrow's midnight on returns "".
	 */
	public static String getRelativeDayLabel(String timeStampStr) {
		String ret = "";
		if (TextUtils.isEmpty(timeStampStr))
			return ret;
		
		long timeMilliSeconds = Long.parseLong(timeStampStr);
		long todayBeginTime = getTodayStartMillis();
		if (timeMilliSeconds < (todayBeginTime - 2 * 24 * 60 * 60 * 1000)) {
			ret = formatDate(timeMilliSeconds);
		} else if (timeMilliSeconds < (todayBeginTime - 24 * 60 * 60 * 1000)) {
			ret = "前天" + formatHourMinute(timeMilliSeconds);
		} else if (timeMilliSeconds < (todayBeginTime)) {
			ret = "昨天" + formatHourMinute(timeMilliSeconds);
		} else if (timeMilliSeconds < (todayBeginTime + 24 * 60 * 60 * 1000)) {
			ret = "今天" + formatHourMinute(timeMilliSeconds);
		}
		
		return ret;
	}
	
	public static String formatHourMinute(long timeStamp) {
		return new SimpleDateFormat("HH:mm").format(timeStamp);	
	}
	public static String formatYear(long timeStamp) {
		return new SimpleDateFormat("yyyy").format(timeStamp);
	}
	
	/**
	 * Formatting now as yyyyMMdd and parsing it back drops the time of day, giving local midnight
	 * in milliseconds; a parse failure leaves 0.
	 */
	public static long getTodayStartMillis() {
		long currentTime = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String todayText = sdf.format(currentTime);
		long todayStart = 0;
		try {
			todayStart = sdf.parse(todayText).getTime();
		}catch (ParseException e) {
			e.printStackTrace();
		}
		
		return todayStart;
	}
	
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Appending to "" turns a null versionName into the text "null"; a failed lookup leaves "".
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			versionName += info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Reads the internal dimen id by reflection and resolves it to pixels; any failure, such as a
	 * missing class or field, leaves 0.
	 */
	public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
	}
	
	/**
	 * Null when storage is not mounted, so callers must check it before building paths.
	 */
	public static String getExternalStoragePath() {
		String ret = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			ret = Environment.getExternalStorageDirectory().toString();
		}
		return ret;
	}
	
	/**
	 * Skips null or empty numbers, and starts the dialer only if an activity resolves ACTION_DIAL,
	 * which avoids ActivityNotFoundException; the number is prefilled and no call is placed.
	 */
	public static void dialPhone(Activity activity, String phoneName) {
		if (!TextUtils.isEmpty(phoneName)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + phoneName));
			if (isIntentResolvable(activity, intent)) {
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, the ones an
	 * implicit startActivity can reach.
	 */
	public static boolean isIntentResolvable(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		if (activities.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Overwrites any other systemUiVisibility flags with the single hide-navigation flag.
	 */
	public static void hideNavigationBar(Activity activity) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		window.setAttributes(layoutParams);
	}
	
	private static Ringtone ringtone;
	/**
	 * Index 2 gates everything; index 0 enables sound and index 1 vibration, so both may fire
	 * together.
	 */
	public static void playAlert(Context context) {
		int[] alertSettings = loadAlertSettings();
		if (alertSettings[2] == 0)
			return;
		if (alertSettings[0] == 1) {
			Ringtone r = getAlertRingtone(context);
			// One cached Ringtone is reused, so the isPlaying check stops a second alert from
			// restarting a sound that is still playing. A device without a notification sound gives none.
			if (r != null && !r.isPlaying())
				r.play();
		}
		// Waits 100 ms, vibrates 400 ms, pauses 100 ms, vibrates 400 ms; repeat index -1 plays the
		// pattern once.
		if (alertSettings[1] == 1) {
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).
				vibrate(new long[] { 100, 400, 100, 400 }, -1);
		}
	}
	
	/**
	 * Created from the first context passed and then reused; while getRingtone yields null, each
	 * call retries.
	 */
	private static Ringtone getAlertRingtone(Context context) {
		if (null == ringtone) {
			ringtone = RingtoneManager.getRingtone(context, 
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		}
		return ringtone;
	}
	
	/**
	 * Cached on first load; later calls re-read this same object's flags, so they reflect changes
	 * made to it.
	 */
	private static AccountSettings alertSettings;
	public static int[] loadAlertSettings() {
		if (null == alertSettings) {
			alertSettings = ChatApplication.getInstance().getSettings();
		}
		
		int result[] = new int[3];
		if (alertSettings.isSoundEnabled()) {
			result[0] = 1;
		}
		if (alertSettings.isVibrateEnabled()) {
			result[1] = 1;
		}
		if (alertSettings.isNotificationEnabled()) {
			result[2] = 1;
		}
		
		return result;
	}
	
	/**
	 * A missing package raises NameNotFoundException, which leaves pinfo null and gives false.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		PackageInfo pinfo = null;
		try {
			pinfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return pinfo != null;
	}
	
	// True when the package has been disabled by the user.
	public static boolean isAppDisabledByUser(Context context, String packageName) {
		// Only the user-disabled state counts; an unknown package makes
		// getApplicationEnabledSetting throw IllegalArgumentException.
		return context.getPackageManager().getApplicationEnabledSetting(packageName) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
	}
	
	@SuppressLint("NewApi")
	public static void setStatusBarColor(Activity activity, int color) {
		// The SDK check guards the newer window calls below, and the annotation silences lint for
		// them.
		if (Build.VERSION.SDK_INT > 19) {
			Window window = activity.getWindow();
	        // Clear the translucent status bar
	        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        // Let the window draw the system bar backgrounds
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        // Set the status bar color
	        window.setStatusBarColor(color);
		}
	}
	
}
