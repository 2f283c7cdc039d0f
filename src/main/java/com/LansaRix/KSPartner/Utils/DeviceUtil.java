/*
 * Reads hardware, OS, SIM, network and app-version facts about the running Android device and
 * returns each one, mostly as a String. A single lazily created instance is shared, and setContext
 * must be called on it before any method that uses the stored Context. That covers memory,
 * storage, screen, battery, telephony, Wi-Fi, locale and settings queries; without it they throw
 * NullPointerException. Methods that read only Build fields, system properties, the Runtime or
 * /proc need no Context. Nothing is cached: every call queries the platform again.
 */
package com.LansaRix.KSPartner.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * The int constants below are compile-time constants, so the compiler copies their values into
 * calling code. Changing one means recompiling every user, and none of the query methods here
 * reads them.
 */
public class DeviceUtil {
    public static final int Toolbar_contentInsetEnd = 6;
    public static final int Toolbar_contentInsetEndWithActions = 10;
    public static final int Toolbar_contentInsetLeft = 7;
    public static final int Toolbar_contentInsetRight = 8;
    public static final int Toolbar_contentInsetStart = 5;
    public static final int Toolbar_contentInsetStartWithNavigation = 9;
    public static final int Toolbar_popupTheme = 11;
    public static final int Toolbar_subtitleTextAppearance = 13;
    public static final int Toolbar_titleMargin = 14;
    public static final int Toolbar_titleMarginStart = 15;
    public static final int Toolbar_titleTextAppearance = 12;
    public static final int View_android_focusable = 1;
    public static final int View_android_theme = 0;
    public static final int View_paddingEnd = 3;
    public static final int View_paddingStart = 2;
    public static final int View_theme = 4;
    /**
     * volatile is required for the double-checked locking in getInstance. Without it, another
     * thread could see a non-null reference before the constructor's writes are visible.
     */
    private static volatile DeviceUtil sInstance = null;
    /**
     * Null until setContext runs. The singleton keeps whichever Context was passed last, and that
     * Context is shared by all callers.
     */
    private Context context;
    /**
     * The first null check avoids locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static DeviceUtil getInstance() {
        if (sInstance == null) {
            synchronized (DeviceUtil.class) {
                if (sInstance == null) {
                    sInstance = new DeviceUtil();
                }
            }
        }
        return sInstance;
    }
    public String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }
    public String getPlatformSerialNumber() {
        return android.os.Build.SERIAL;
    }
    /**
     * totalMem is in bytes, and integer division by 1048576 (1024 × 1024) gives whole MiB,
     * truncated. For example, 3,221,225,472 bytes becomes "3072".
     */
    public String getRAM() {
        ActivityManager actManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        long totalMemory = memInfo.totalMem / 1048576;
        return String.valueOf(totalMemory);
    }
    /**
     * Free space is the available block count times the block size. For example, 1,000,000 blocks
     * × 4096 bytes gives 4,096,000,000 bytes, which Formatter turns into a short human-readable
     * size using the Context's locale.
     */
    public String getFreeInternalStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        return Formatter.formatFileSize(context, bytesAvailable);
    }
    /**
     * Returns the default display's pixel size as "width,height", for example "1080,2340", with no
     * spaces.
     */
    public String getScreenResolution() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels + "," + displayMetrics.heightPixels;
    }
    /**
     * Despite the name, this computes the screen diagonal in inches: sqrt((height/ydpi)² +
     * (width/xdpi)²). The dpi values are floats, so the divisions are not truncated. For example,
     * 1080×2340 at 400 dpi gives sqrt(2.7² + 5.85²) ≈ 6.44.
     */
    public String getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return String.valueOf(Math.sqrt((Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2)) + (Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2))));
    }
    public String getModel() {
        return android.os.Build.MODEL;
    }
    /**
     * Collects the value of every /proc/cpuinfo line that starts with "Processor"
     * (case-sensitive), one per output line. The result is an empty string if the file is absent
     * or no line matches.
     */
    public String getProcessorName() {
        StringBuffer sb = new StringBuffer();
        File file = new File("/proc/cpuinfo");

        if (file.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                String aLine;
                while ((aLine = br.readLine()) != null) {
                    if (aLine.startsWith("Processor")) {
                        // Splitting on ':' leaves the text after the colon with its leading space.
                        // The first nextToken discards the key; if a line has nothing after the
                        // colon, the second one throws, and the catch below ends the loop, keeping
                        // what was already collected.
                        StringTokenizer tokenizer = new StringTokenizer(aLine, ":");
                        tokenizer.nextToken();
                        sb.append(tokenizer.nextToken() + "\n");
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // The reader is closed in finally so that a failure inside the loop still releases
                // the file.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sb.toString();
    }
    public String getProcessorCores() {
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }
    /**
     * Same calculation as getFreeInternalStorage, but with the total block count, so it reports
     * capacity rather than free space.
     */
    public String getTotalInternalStorage() {

        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long bytesAvailable = stat.getBlockSizeLong() * stat.getBlockCountLong();
        return Formatter.formatFileSize(context, bytesAvailable);
    }
    public String getScreenLanguage() {
        return Locale.getDefault().getDisplayName();
    }
    /**
     * Passing a null receiver reads the sticky battery broadcast without registering anything. If
     * no such broadcast exists, batteryIntent is null and the next line throws.
     */
    public String getBatteryLevel() {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra("level", -1);
        int scale = batteryIntent.getIntExtra("scale", -1);
        // Float division keeps fractions. For example, level 45 and scale 100 gives "45.0%". If
        // both extras are missing, -1 / -1 gives "100.0%".
        return (((float) level / (float) scale) * 100.0f) + "%";
    }
    public String getLocalTimezone() {
        Calendar timezone = Calendar.getInstance();
        return timezone.getTimeZone().getDisplayName();
    }
    /**
     * The platform reports "REL" for release builds, which is mapped to "Release". Any other
     * codename is returned unchanged.
     */
    public String getCurrentDevelopmentCodename() {
        String val = Build.VERSION.CODENAME;
        if (val.equals("REL")) {
            val = "Release";
        }
        return val;
    }
    /**
     * Reads the os.version system property and falls back to "Unknown" when it is null or empty.
     */
    public String getKernelVersion() {
        String result = System.getProperty("os.version");
        if (result == null || result.equals("")) {
            result = "Unknown";
        }
        return result;
    }
    public String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }
    public String getAPILevel() {
        return String.valueOf(android.os.Build.VERSION.SDK_INT);
    }
    public String getBuildNo() {
        return android.os.Build.DISPLAY;
    }
    public String getBuildBoard() {
        return android.os.Build.BOARD;
    }
    public String getHost() {
        return android.os.Build.HOST;
    }
    public String getBootloaderVersionNumber() {
        return Build.BOOTLOADER;
    }
    public String getBrand() {
        return Build.BRAND;
    }
    /**
     * Milliseconds since boot, as SystemClock.uptimeMillis counts them (not counting deep sleep),
     * returned as plain digits.
     */
    public String getUpTime() {
        return String.valueOf(SystemClock.uptimeMillis()) ;
    }
    /**
     * Maps the telephony phone-type constant to a short label. Any value without a case here
     * becomes "Unknown".
     */
    public String getPhoneType() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int phoneType = telephonyManager.getPhoneType();
        switch (phoneType) {
            case (TelephonyManager.PHONE_TYPE_CDMA):
                return "CDMA";
            case (TelephonyManager.PHONE_TYPE_GSM):
                return "GSM";
            case (TelephonyManager.PHONE_TYPE_NONE):
                return "NONE";
            case (TelephonyManager.PHONE_TYPE_SIP):
                return "SIP";
            default:
                return "Unknown";
        }
    }
    /**
     * A null setting or "0" counts as "No". Any other stored value counts as "Yes".
     */
    public String getMockLocationEnabled() {
        String mockSetting = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        boolean isMockLocation = mockSetting != null && !mockSetting.equals("0");
        if(isMockLocation == false)
            return "No";
        else
            return "Yes";
    }
    public String getGPSPresentStatus() {
        boolean gpsPresent = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
        if (gpsPresent == true)
            return "Yes";
        else
            return "No";
    }
    public String getNFCPresentStatus() {
        boolean nfcPresent = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
        if (nfcPresent == true)
            return "Yes";
        else
            return "No";
    }
    /**
     * Reports whether Wi-Fi is switched on, not whether it is connected to a network.
     */
    public String getWifiStatus() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean wifiChk =wifiManager.isWifiEnabled();
        if (wifiChk == true)
            return "Yes";
        else
            return "No";
    }
    public String getLocaleCountry() {
        return context.getResources().getConfiguration().locale.getCountry();
    }
    /**
     * Most labels end with a space; "1xRTT" and "CDMA" do not. A caller comparing these strings
     * must match that exactly. Unlisted network types give "UNKNOWN ".
     */
    public String getNetwork() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = telephonyManager.getNetworkType();
        switch(networkType){
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "1xRTT";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "EDGE ";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "EVDO_0 ";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "EVDO_A ";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS ";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "HSDPA ";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "HSPA ";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "HSUPA ";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "UMTS ";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "EHRPD ";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "EVDO_B ";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "HSPAP ";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "IDEN ";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE ";
            default:
                return "UNKNOWN ";
        }
    }
    /**
     * The subscriber ID is returned as the platform gives it, possibly null. Any exception from
     * the TelephonyManager call reaches the caller; of the identifier methods here, only
     * getWiFiMacAddress catches.
     */
    public String getIMSI() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number  = telephonyManager.getSubscriberId();
        return number;
    }
    public String getICCID() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number  = telephonyManager.getSimSerialNumber();
        return number;
    }
    /**
     * Any Throwable, including a null connection info, yields "Unavailable" instead of an
     * exception.
     */
    public String getWiFiMacAddress() {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = wifiManager.getConnectionInfo();
            String macAddress  = wInfo.getMacAddress();
            return macAddress;
        } catch (Throwable t) {
            return "Unavailable";
        }
    }
    /**
     * Returns the SSID exactly as WifiInfo gives it, which wraps UTF-8 names in double quotes.
     * Strip them before comparing with a plain name.
     */
    public String getSSID() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getSSID();
    }
    /**
     * A null software version is reported as "Unknown".
     */
    public String getIMEISV() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMEISv=telephonyManager.getDeviceSoftwareVersion();
        if(IMEISv == null){
            return "Unknown";
        }
        return IMEISv;
    }
    /**
     * On API 28 (P) and above this returns Settings.Secure.ANDROID_ID, not an IMEI. Below that, it
     * uses getDeviceId. Either branch overwrites the initial empty string.
     */
    public String getIMEI() {
        String IMEINum="";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            IMEINum = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }else{
            IMEINum = tm.getDeviceId();
        }
        return IMEINum;

    }
    /**
     * No active network gives "Not connected". Wi-Fi and mobile get their own labels, and every
     * other transport, such as Ethernet, gives "Unknown".
     */
    public String getNetworkState() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        if (null == activeNetwork)
        {
            return "Not connected";
        }
        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
        {
            return "wifi";
        }
        if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
        {
            return "mobile";
        }
        return "Unknown";
    }
    public String getSIMOperatorName(){
        TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
        return telephonyManager.getSimOperatorName();
    }
    public String getVoiceMailNumber(){
        TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
        return telephonyManager.getVoiceMailNumber();
    }
    public String getCurrentCountry(){
        TelephonyManager teleMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = teleMgr.getSimCountryIso();
        return country;
    }
    /**
     * Only six SIM states are mapped. Any other state returns the initial empty string, not "SIM
     * State Unknown".
     */
    public String getSIMState(){
        String SIMStatus = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int SIMState = telephonyManager.getSimState();
        switch (SIMState)
        {
            case TelephonyManager.SIM_STATE_ABSENT:
                SIMStatus = "SIM State Absent";
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                SIMStatus = "SIM State Network Locked";
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                SIMStatus = "SIM State Pin required";
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                SIMStatus = "SIM State Puk required";
                break;
            case TelephonyManager.SIM_STATE_READY:
                SIMStatus = "SIM State Ready";
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                SIMStatus = "SIM State Unknown";
                break;
        }
        return SIMStatus;
    }
    /**
     * Hard-coded rather than read from PackageManager, so it reports 71 whichever build is
     * installed.
     */
    public static int getAppVersionCode(){
        return 71;
    }
    /**
     * Also a fixed literal, "2.2.19", independent of the installed package.
     */
    public static String getAppVersionName(){
        return "2.2.19";
    }
    /**
     * Always returns "later"; nothing about the device is queried.
     */
    public String getIsAutomaticRestoreSupported() {
        String val = "later";
        return val;
    }

    /**
     * Call this before any Context-based method. A later call replaces the Context for every user
     * of the shared instance.
     */
    public void setContext(Context context){
        this.context = context;
    }
}
