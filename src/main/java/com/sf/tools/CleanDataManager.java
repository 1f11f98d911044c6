/*
 * Wipes the app's databases and shared-preference files under its data directory while keeping the
 * user, current_lang, version and app_locale preference files. It then migrates stored language
 * settings. cleanAppAllCache runs these steps in a fixed order: databases, preferences, migration,
 * then fetching the AddressDBHelper instance. Each directory pass that finds its directory sets an
 * update_version flag in the current_lang preferences.
 */
package com.sf.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.sf.db.AddressDBHelper;
import com.britenix.android.tools.Log;

import java.io.File;

/**
 *
 * define tools used for clean Data
 */
public class CleanDataManager {

    //Os files path
    private static final String DATA_DATA_PATH = "/data/data/";
    /**
     * Appended after the package name, e.g. package "com.example" gives
     * "/data/data/com.example/databases".
     */
    private static final String DATABASES = "/databases";
    private static final String SHARED_PREFS = "/shared_prefs";

    //SharedPreferences files name
    private static final String SHARED_PREFS_VERSION_FILE = "version.xml";

    //SharedPreferences's value
    public static final String SHARED_PREFS_VERSION = "version";

    /**
     * Key read from the "version" preferences by updateSharePreferences to decide whether language
     * migration applies.
     */
    public static final String SHARED_PREFS_PREVIOUSE_VERSION = "previouse_version";

    private static final String SHARED_PREFS_CURRENT_LANG_FILE = "current_lang.xml";

    public static final String SHARED_PREFS_CURRENT_LANG = "current_lang";

    public static final String SHARED_PREFS_CURRENT_LANG_REGION_ID = "region_id";

    public static final String SHARED_PREFS_CURRENT_LANG_LANGUAGE_ID = "language_id";

    private static final String SHARED_PREFS_USER_FILE = "user.xml";

    private static final String SHARED_PREFS_APP_LOCAL_FILE = "app_locale.xml";

    public static final String SHARED_PREFS_APP_LOCALE = "app_locale";

    public static final String SHARED_PREFS_APP_LOCALE_LOCALE = "locale";

    public static final String SHARED_PREFS_APP_LOCALE_LANG = "lang";

    public static final String SHARED_PREFS_UPDATE_VERSION = "update_version";

    // version need to be processed
    public static final String PREVIOUSE_VERSION_2_4 = "2.4";
    public static final String PREVIOUSE_VERSION_3_0 = "3.0";
    public static final String SHARED_PREFS_UPDATE_MESSAGE_CENTER_VERSION = "update_message_center";


    public static void cleanAppDatabases(Context context) {
        String path = DATA_DATA_PATH + context.getPackageName() + DATABASES;
        File file = new File(path);
        deleteFilesByDirectory(context,file);
    }

    public static void cleanAppSharedPreference(Context context) {
        String path = DATA_DATA_PATH + context.getPackageName() + SHARED_PREFS;
        File file = new File(path);
        deleteFilesByDirectory(context,file);
    }

    /**
     * Acts only on the directory's direct children; a missing path or a non-directory is ignored,
     * and then no flag is written.
     */
    private static void deleteFilesByDirectory(Context context,File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            for (File item : file.listFiles()) {
                String fileName = item.getName();
                // Android stores preferences as name.xml, so this keeps the "version",
                // "app_locale" and "current_lang" files that updateSharePreferences reads after
                // the wipe.
                if(fileName.equals(SHARED_PREFS_USER_FILE)
                        || fileName.equals(SHARED_PREFS_CURRENT_LANG_FILE)
                        || fileName.equals(SHARED_PREFS_VERSION_FILE)
                        || fileName.equals(SHARED_PREFS_APP_LOCAL_FILE)){
                    continue;
                }
                Log.v("FILE NAME", fileName);
                item.delete();
            }

            // Written to current_lang, which survives the wipe; cleanAppAllCache calls this once
            // per directory, so the flag is set up to twice.
            SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS_CURRENT_LANG,Context.MODE_PRIVATE);
            sp.edit().putBoolean(SHARED_PREFS_UPDATE_VERSION, true).commit();
        }
    }

    /**
     * Synchronized on the class so two full cleanups cannot interleave. The migration must follow
     * the wipe, and it relies on the preference files the skip list keeps.
     */
    public static synchronized void cleanAppAllCache(final Context context) {
        cleanAppDatabases(context);
        cleanAppSharedPreference(context);
        updateSharePreferences(context);
        AddressDBHelper.getInstance(context);
    }

    public static void cleanSdCardCacheByPath(String sdCardCachePath) {

    }

    private static void updateSharePreferences(Context context) {
        SharedPreferences versionsp = context.getSharedPreferences(SHARED_PREFS_VERSION,Context.MODE_PRIVATE);
        String ver = versionsp.getString(SHARED_PREFS_PREVIOUSE_VERSION, "");
        // An empty previous version means none was stored, so nothing is migrated.
        if(ver.equals("")) {
            return;
        }

        // Migration applies only when the stored previous version is exactly "2.4" or "3.0".
        if(PREVIOUSE_VERSION_2_4.equals(ver)
            || PREVIOUSE_VERSION_3_0.equals(ver)) {
            SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS_APP_LOCALE,Context.MODE_PRIVATE);
            String lang = sp.getString(SHARED_PREFS_APP_LOCALE_LANG,"");
            String locale = sp.getString(SHARED_PREFS_APP_LOCALE_LOCALE,"");

            // Example: locale "CN" with lang "en_US" is rewritten to "zh_CN", while locale "HK"
            // with "en_US" is left unchanged.
            if(locale.equals("CN") && lang.equals("en_US")) {
                sp.edit().putString(SHARED_PREFS_APP_LOCALE_LANG,"zh_CN").commit();
            }

            SharedPreferences sp1 = context.getSharedPreferences(SHARED_PREFS_CURRENT_LANG,Context.MODE_PRIVATE);
            String region_id = sp1.getString(SHARED_PREFS_CURRENT_LANG_REGION_ID,"");
            String language_id = sp1.getString(SHARED_PREFS_CURRENT_LANG_LANGUAGE_ID,"");

            // Applies the same CN/en_US to zh_CN rewrite to the region and language ids kept in
            // current_lang.
            if(region_id.equals("CN") && language_id.equals("en_US")) {
                sp1.edit().putString(SHARED_PREFS_CURRENT_LANG_LANGUAGE_ID,"zh_CN").commit();
            }
        }

    }
}
