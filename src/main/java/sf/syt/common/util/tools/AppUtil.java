/*
 * Static helpers that read app version data from the PackageManager, build server URLs, make a
 * reflective heap-size call and open the dialer. The URL getters switch on the fixed server
 * constant, which is PRODUCT. Each getter therefore returns BaseApplication's base URL with a path
 * suffix appended. Version lookups fall back to 0 or an empty string when the package lookup
 * throws.
 */
package sf.syt.common.util.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import sf.syt.common.base.BaseApplication;

public class AppUtil {

    /**
     * Fixed in code; only the PRODUCT and default branches use BaseApplication, and the other
     * cases return literal URLs.
     */
    private static final SERVER_ADDR server = SERVER_ADDR.PRODUCT;

    enum SERVER_ADDR {

        DEV, UAT_IN, UAT_OUT, PRODUCT
    }

    /**
     * Returns this app's versionCode, or 0 when NameNotFoundException is caught.
     */
    public static int getVersionCode(Context context) {

        int code = 0;
        try {

            code = getPackageInfo(context).versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return code;

    }

    /**
     * The suffix is appended with no separator. With a base URL ending in "/", the result is base
     * + "ucmp"; a base without a trailing slash would join the suffix onto its last segment.
     */
    public static String getUcmpUrl() {

        String url = "";

        switch (server) {
            case DEV:
                url = "http://10.118.41.50:8010/egmas-isn/ucmp";
                break;
            case UAT_IN:
                url = "http://10.0.43.44:8088/ucmp";
                break;
            case UAT_OUT:
                url = "http://uat.example/ucmp";
                break;
            case PRODUCT:
                url = BaseApplication.getInstance().getBaseUrl()+"ucmp";
                break;
            default:
                url = BaseApplication.getInstance().getBaseUrl()+"ucmp";
                break;
        }

        return url;


    }

    /**
     * Calls VMRuntime.getRuntime().setMinimumHeapSize(size) by reflection. It returns true only
     * when that call completed. A missing class or method, an access or argument failure, or an
     * exception thrown inside the call is printed and gives false.
     */
    public static boolean setMinHeapSize(long size) {
        try {
            final Class<?> cls = Class.forName("dalvik.system.VMRuntime");
            final Method getRuntime = cls.getMethod("getRuntime", new Class[0]);
            final Object runtime = getRuntime.invoke(null, new Object[0]);

            // A null runtime prints a message and falls through to false.
            if (runtime != null) {
                System.out.println(runtime.getClass().getName());
                final Method setMinimumHeapSize = runtime.getClass().getMethod("setMinimumHeapSize", new Class[]{long.class});
                setMinimumHeapSize.invoke(runtime, new Object[]{size});
                return true;
            } else {
                System.err.println("obj is null");
            }
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Same scheme as getUcmpUrl, with the suffix "imgSyt".
     */
    public static String getImgUrl() {

        String url = "";

        switch (server) {
            case DEV:
                url = "http://10.118.41.50:8010/egmas-isn/imgSyt";
                break;
            case UAT_IN:
                url = "http://10.0.43.44:8088/imgSyt";
                break;
            case UAT_OUT:
                url = "http://uat.example/imgSyt";
                break;
            case PRODUCT:
                url = BaseApplication.getInstance().getBaseUrl()+"imgSyt";
                break;
            default:
                url = BaseApplication.getInstance().getBaseUrl()+"imgSyt";
                break;
        }

        return url;
    }
    /**
     * Returns "" when NameNotFoundException is caught.
     */
    public static String getVersionName(Context context) {

        String name = "";
        try {

            name = getPackageInfo(context).versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return name;
    }

    /**
     * Looks up this app's own package with flags 0, so no optional PackageInfo sections are
     * requested.
     */
    private static PackageInfo getPackageInfo(Context context)
            throws NameNotFoundException {

        return context.getPackageManager().getPackageInfo(
                context.getPackageName(), 0);

    }

    /**
     * Same scheme as getUcmpUrl, with the suffix "appSyt".
     */
    public static String getAppUrl() {
        String url = "";

        switch (server) {
            case DEV:
                url = "http://10.118.41.50:8010/egmas-isn/appSyt";
                break;
            case UAT_IN:
                url = "http://10.0.43.44:8088/appSyt";
                break;
            case UAT_OUT:
                url = "http://uat.example/appSyt";
                break;
            case PRODUCT:
                url = BaseApplication.getInstance().getBaseUrl()+"appSyt";
                break;
            default:
                url = BaseApplication.getInstance().getBaseUrl()+"appSyt";
                break;
        }

        return url;
    }

    /**
     * getImageBaseUrl returns this same value.
     */
    public static String getEmpPicUrl(){
        return BaseApplication.getInstance().getEmpPicUrl();
    }

    /** The base of the courier photo URLs (photo = base + "/" + employee code). */
    public static String getImageBaseUrl() {
        return getEmpPicUrl();
    }

    /**
     * Opens the dialer with the courier's number; the user places the call. Nothing happens when
     * the device has no dialer.
     */
    public static void callCourier(Context context, String tel) {
        // A null or empty number does nothing.
        if (android.text.TextUtils.isEmpty(tel)) {
            return;
        }
        // ACTION_DIAL only fills in the number, so no call-phone permission is needed; trim drops
        // surrounding spaces.
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_DIAL,
                android.net.Uri.parse("tel:" + tel.trim()));
        // Starting an activity from a non-Activity context, such as the application context,
        // throws unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Logger.getInstance().warn("no dialer for " + tel);
        }
    }
}
