package sf.syt.cn.ui.activity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the typed list out of a paged answer (a map holding one list and counters). The list is
 * taken under the given key, or else the first list value in the map; entries that are not yet of
 * the wanted type (plain JSON maps) are converted with gson.
 */
final class MapLists {

	private MapLists() {
	}

	static <T> ArrayList<T> listOf(Map<String, Object> map, String key, Class<T> type) {
		ArrayList<T> result = new ArrayList<T>();
		if (map == null) {
			return result;
		}
		Object value = map.get(key);
		if (!(value instanceof List)) {
			value = null;
			for (Object candidate : map.values()) {
				if (candidate instanceof List) {
					value = candidate;
					break;
				}
			}
		}
		if (value == null) {
			return result;
		}
		Gson gson = new Gson();
		for (Object item : (List<?>) value) {
			if (item == null) {
				continue;
			}
			if (type.isInstance(item)) {
				result.add(type.cast(item));
			} else {
				result.add(gson.fromJson(gson.toJsonTree(item), type));
			}
		}
		return result;
	}

	/**
	 * The list under exactly this key (empty when absent), entries converted like listOf.
	 */
	static <T> ArrayList<T> strictListOf(Map<String, Object> map, String key, Class<T> type) {
		if (map == null || !(map.get(key) instanceof List)) {
			return new ArrayList<T>();
		}
		Map<String, Object> single = new java.util.HashMap<String, Object>();
		single.put(key, map.get(key));
		return listOf(single, key, type);
	}

	/**
	 * The first of the given keys that holds a value, as text; null when none does.
	 */
	static String stringOf(Map<String, Object> map, String... keys) {
		if (map == null) {
			return null;
		}
		for (String key : keys) {
			Object value = map.get(key);
			if (value != null && !(value instanceof List)) {
				if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
					return String.valueOf(((Double) value).longValue());
				}
				return String.valueOf(value);
			}
		}
		return null;
	}
}
