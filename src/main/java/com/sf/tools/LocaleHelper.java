/*
 * Keeps the app's chosen region and display language in a private preferences file, maps each
 * region to the languages offered for it, and applies the chosen language to the app's resources.
 * A static block builds the region-to-language table once; getSFLocales and getSFLangs read it to
 * offer choices, and getSFLocale falls back to CN for any region the table lacks. Every read or
 * write of a setting first goes through getSharedPreferences, which seeds missing keys from the
 * device default locale. The two label caches are filled lazily from resources and emptied by
 * localizedManually after it switches the configuration, so labels are then reread in the new
 * language.
 */
package com.sf.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.sf.activity.R;
import com.britenix.android.tools.Log;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocaleHelper {

    /**
     * Region codes; their constant names are what gets stored and parsed back with valueOf, so
     * renaming a constant makes previously saved values fall back to CN.
     */
    public enum SFLocale {
        CN, HK, TW, SG, KR, MA, MY, JP, US, MO
    }

    /**
     * Language choices stored by constant name; the language_country form lines up with the seeded
     * device default such as en_US. zh_JP and zh_KR get the same label as zh_CN in
     * getLiteralSFLang.
     */
    public enum SFLang {
        zh_CN, zh_TW, en_US, ko_KR, ja_JP, zh_JP, zh_KR;
    }

    /**
     * Private preferences file for both settings; CONFIG_LOCALE and CONFIG_LANG are the only keys
     * this class reads or writes in it.
     */
    private static final String FILE_NAME = "app_locale";

    private static final String CONFIG_LOCALE = "locale";

    private static final String CONFIG_LANG = "lang";

    /**
     * Languages offered per region, in display order, filled once by the static block; MA gets no
     * entry, which is how getSFLocales and getSFLocale treat it as unsupported.
     */
    private static final Map<SFLocale, List<SFLang>> availableSFLang = new EnumMap<SFLocale, List<SFLang>>(
            SFLocale.class);

    /**
     * Lazily filled cache of region labels read from string resources; cleared by
     * localizedManually so the labels follow the current language.
     */
    private static final Map<SFLocale, String> SFLocale2String = new EnumMap<SFLocale, String>(
            SFLocale.class);

    /**
     * Lazily filled cache of language labels, cleared together with the region cache.
     */
    private static final Map<SFLang, String> SFLang2String = new EnumMap<SFLang, String>(
            SFLang.class);

    static {
        // Each region gets a fresh list; KR and JP offer four languages, TW only one. MA falls to
        // the default branch, so its list is dropped and never put in the map.
        for (SFLocale l : SFLocale.values()) {
            List<SFLang> langs = new ArrayList<SFLang>();
            switch (l) {
                case CN:
                    langs.add(SFLang.zh_CN);
                    langs.add(SFLang.en_US);
                    availableSFLang.put(l, langs);
                    break;
                case HK:
                    langs.add(SFLang.zh_CN);
                    langs.add(SFLang.zh_TW);
                    langs.add(SFLang.en_US);
                    availableSFLang.put(l, langs);
                    break;
                case MO:
                    langs.add(SFLang.zh_CN);
                    langs.add(SFLang.zh_TW);
                    langs.add(SFLang.en_US);
                    availableSFLang.put(l, langs);
                    break;
                case TW:
                    langs.add(SFLang.zh_TW);
                    availableSFLang.put(l, langs);
                    break;
                case SG:
                    langs.add(SFLang.en_US);
                    langs.add(SFLang.zh_CN);
                    availableSFLang.put(l, langs);
                    break;
                case MY:
                    langs.add(SFLang.en_US);
                    langs.add(SFLang.zh_CN);
                    availableSFLang.put(l, langs);
                    break;
                case US:
                    langs.add(SFLang.en_US);
                    langs.add(SFLang.zh_CN);
                    availableSFLang.put(l, langs);
                    break;
                case KR:
                    langs.add(SFLang.ko_KR);
                    langs.add(SFLang.zh_KR);
                    langs.add(SFLang.en_US);
                    langs.add(SFLang.zh_CN);
                    availableSFLang.put(l, langs);
                    break;
                case JP:
                    langs.add(SFLang.ja_JP);
                    langs.add(SFLang.zh_JP);
                    langs.add(SFLang.en_US);
                    langs.add(SFLang.zh_CN);
                    availableSFLang.put(l, langs);
                    break;
                default:
            }
        }
    }

    /**
     * Returns a region's display label, reading it from this context's resources on first use and
     * returning the cached string afterwards. MA has no case, so nothing is cached for it and the
     * result is null.
     */
    public static String getLiteralSFLocale(Context context, SFLocale l) {
        if (SFLocale2String.containsKey(l)) {
            return SFLocale2String.get(l);
        }
        switch (l) {
            case CN: {
                // 中国
                SFLocale2String.put(l, context.getResources().getString(
                        R.string.locale_CN));
                break;
            }
            case HK: {
                // 香港
                SFLocale2String.put(l, context.getResources().getString(
                        R.string.locale_HK));
                break;
            }
            case TW: {
                SFLocale2String.put(l, context.getResources().getString(
                        R.string.locale_TW));
                break;
            }
            case SG: {
                SFLocale2String.put(l, context.getResources().getString(
                        R.string.locale_SG));
                break;
            }
            case KR: {
                SFLocale2String.put(l, context.getResources().getString(
                        R.string.locale_KR));
                break;
            }
            case MY: {
                SFLocale2String.put(l, context.getResources().getString(
                        R.string.locale_MY));
                break;
            }
            case JP: {
                SFLocale2String.put(l, context.getResources().getString(
                        R.string.locale_JP));
                break;
            }
            case US: {
                SFLocale2String.put(l, context.getResources().getString(
                        R.string.locale_US));
                break;
            }
            // MO is labelled with the locale_MA resource.
            case MO: {

                SFLocale2String.put(l, context.getResources().getString(
                        R.string.locale_MA));
                // 澳门
                break;
            }

            default:
                break;
        }
        return SFLocale2String.get(l);
    }

    /**
     * Same lazy cache as getLiteralSFLocale, for languages; zh_CN, zh_JP and zh_KR all receive the
     * lang_zh_CN label, and every constant has a case, so each first lookup fills the cache.
     */
    public static String getLiteralSFLang(Context context, SFLang l) {
        if (SFLang2String.containsKey(l)) {
            return SFLang2String.get(l);
        }
        switch (l) {
            case zh_CN:
            case zh_JP:
            case zh_KR: {
                SFLang2String.put(l, context.getResources().getString(
                        R.string.lang_zh_CN));

                break;
            }
            case en_US: {
                SFLang2String.put(l, context.getResources().getString(
                        R.string.lang_en_US));

                break;
            }
            case ko_KR: {
                SFLang2String.put(l, context.getResources().getString(
                        R.string.lang_KR));
                break;
            }
            case ja_JP: {
                SFLang2String.put(l, context.getResources().getString(
                        R.string.lang_JP));
                break;
            }
            case zh_TW: {
                SFLang2String.put(l, context.getResources().getString(
                        R.string.lang_zh_TW));
                break;
            }
            default:
                break;
        }
        return SFLang2String.get(l);
    }

    /**
     * Returns the list held in the table itself, not a copy, or null for MA; a caller that
     * modifies it changes what later calls see.
     */
    public static List<SFLang> getSFLangs(SFLocale l) {
        return availableSFLang.get(l);
    }

    /**
     * Walks the enum in declaration order and keeps regions present in the table, giving the nine
     * regions other than MA in the order CN, HK, TW, SG, KR, MY, JP, US, MO.
     */
    public static List<SFLocale> getSFLocales() {
        List<SFLocale> ls = new ArrayList<SFLocale>();
        for (SFLocale l : SFLocale.values()) {
            if (availableSFLang.containsKey(l)) {
                ls.add(l);
            }
        }

        return ls;
    }

    /**
     * Seeds only keys not yet present: the region from the device country and the language as
     * language_country, so a device set to en-US stores US and en_US. It commits on every call, so
     * the seed persists from the first access and later explicit sets overwrite it.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(CONFIG_LOCALE)) {
            editor.putString(CONFIG_LOCALE,
                    Locale.getDefault().getCountry());
        }
        if (!prefs.contains(CONFIG_LANG)) {
            editor.putString(CONFIG_LANG, Locale.getDefault().getLanguage()
                    + "_" + Locale.getDefault().getCountry());
        }
        editor.commit();
        return prefs;
    }

    /**
     * Parses the stored region name; a device country that isn't a constant, e.g. GB, makes
     * valueOf throw and leaves the CN default, and MA parses but is absent from the table, so it
     * is also replaced by CN.
     */
    public static SFLocale getSFLocale(Context context) {
        SFLocale locale = SFLocale.CN;
        SharedPreferences prefs = getSharedPreferences(context);
        String countryCode = prefs.getString(CONFIG_LOCALE,
                SFLocale.CN.toString());
        try {
            locale = SFLocale.valueOf(countryCode);
            if (!availableSFLang.containsKey(locale)) {
                locale = SFLocale.CN;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return locale;
    }

    /**
     * Stores the region by constant name; commit writes synchronously and returns whether the
     * write succeeded. The helper call first seeds the language key too if it was missing.
     */
    public static boolean setSFLocale(Context context, SFLocale locale) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.edit().putString(CONFIG_LOCALE, locale.toString()).commit();
    }

    /**
     * Reads the stored language and maps two device defaults that have no constant: zh_HK becomes
     * zh_TW and en_HK becomes en_US. Any other unknown value, e.g. fr_FR, fails valueOf and keeps
     * zh_CN. The result is not checked against the languages offered for the current region.
     */
    public static SFLang getSFLang(Context context) {
        SFLang lang;
        // Equivalent to assigning zh_CN; it is the fallback kept when parsing below fails.
        lang = SFLang.valueOf(SFLang.zh_CN.toString());
        SharedPreferences prefs = getSharedPreferences(context);
        String langStr = prefs.getString(CONFIG_LANG,
                SFLang.zh_CN.toString());
        if ("zh_HK".equals(langStr)) {
            langStr = SFLang.zh_TW.toString();
        } else if ("en_HK".equals(langStr)) {
            langStr = SFLang.en_US.toString();
        }
        try {
            lang = SFLang.valueOf(langStr);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        com.britenix.android.tools.Log.d("getSFLang", lang.toString());
        return lang;
    }

    public static boolean setSFLang(Context context, SFLang lang) {
        com.britenix.android.tools.Log.d("setSFLang", lang.toString());
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.edit().putString(CONFIG_LANG, lang.toString()).commit();
    }

    /**
     * Applies the stored language by copying the current configuration, swapping its locale and
     * pushing it back into Resources; ja_JP and zh_JP both give Japanese, ko_KR and zh_KR both
     * give Korean.
     */
    public static void localizedManually(Context context) {
        Resources res = context.getResources();
        // Change locale settings in the app.
        android.content.res.Configuration conf = new android.content.res.Configuration(
                res.getConfiguration());

        SFLang lang = LocaleHelper.getSFLang(context);
        Log.i("local", lang.toString());
        switch (lang) {
            case zh_CN:
                conf.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case zh_TW:
                conf.locale = Locale.TRADITIONAL_CHINESE;
                break;
            case en_US:
                conf.locale = Locale.US;
                break;
            case ko_KR:
                conf.locale = Locale.KOREAN;
                break;
            case ja_JP:
                conf.locale = Locale.JAPANESE;
                break;
            case zh_JP:
                conf.locale = Locale.JAPANESE;
                break;
            case zh_KR:
                conf.locale = Locale.KOREAN;
                break;
            default:
                break;
        }
        // The caches are cleared only after this update, so labels refilled afterwards are read
        // under the new locale.
        res.updateConfiguration(conf, context.getResources().getDisplayMetrics());
        SFLocale2String.clear();
        SFLang2String.clear();
    }
}
