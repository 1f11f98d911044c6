package testsupport;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

import sf.syt.common.util.tools.UserUtils;

/** The app's state on the phone as a test sets it up: a fresh install, the region chosen at first start. */
public final class AppState {

	private AppState() {
	}

	/**
	 * Drops the app's static singletons (caches, databases, the update manager, the shared toast ...): Robolectric
	 * gives each test a new application with new files but keeps static fields, so what an earlier test kept (a
	 * cache dir, a database) would show through.
	 */
	public static void forgetSingletons() {
		for (Class<?> type : new Class<?>[] { sf.syt.common.util.tools.CacheManager.class, sf.syt.common.db.SytDbHelper.class,
				sf.syt.common.db.RegionDao.class, sf.syt.common.db.CityDao.class, sf.syt.common.widget.UpdateManager.class,
				sf.syt.common.widget.PrivilegeWordsUtill.class, sf.syt.cn.model.dao.GoodsDao.class,
				sf.syt.common.widget.photo.ImageLoader.class }) {
			clearStatic(type, "instance");
		}
		clearStatic(sf.syt.common.util.tools.ToastUtil.class, "toast");
		sf.syt.cn.ui.adapter.PhotoAdapter.selectedPhotos.clear();
	}

	/**
	 * Drops the older screens' database singletons (every static com.sf.db field of a com.sf.db class), which would
	 * otherwise keep the database of an earlier test.
	 */
	public static void forgetOlderDatabases() {
		try {
			List<String> names = new ArrayList<String>();
			for (URL url : Collections.list(AppState.class.getClassLoader().getResources("com/sf/db"))) {
				if ("file".equals(url.getProtocol())) {
					names.addAll(Arrays.asList(new File(url.toURI()).list()));
				}
			}
			for (String name : names) {
				if (!name.endsWith(".class") || name.endsWith("Test.class")) {
					continue;
				}
				Class<?> c = Class.forName("com.sf.db." + name.substring(0, name.length() - 6));
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
							&& f.getType().getName().startsWith("com.sf.db.")) {
						f.setAccessible(true);
						f.set(null, null);
					}
				}
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Sets a static field of the app (a singleton) to null. */
	public static void clearStatic(Class<?> type, String field) {
		ReflectionHelpers.setStaticField(type, field, null);
	}

	/** The region chosen and the guide seen: the launcher opens that region's main screen. */
	public static void storeRegion(Context context, String countryCode) {
		UserUtils.setCountryCode(context, countryCode);
		context.getSharedPreferences("guideFirstIn", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
	}
}
