package sf.syt.cn.net.request;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sf.syt.cn.model.bean.StoreInfo;
import sf.syt.common.net.BaseRequest;

/**
 * A page of service stores. The server answers {"storeList": [StoreInfo], "total": "n"} and, where the
 * request gives a position, "nearList": [StoreInfo] (stores near it). A callback asking for a HashMap
 * gets "storeList", "nearList" and "attentionList" (the storeList again, under the name the store
 * choosing screen reads) as ArrayLists of the store bean (storeListType) and the other members as
 * Strings; one asking for a List gets the storeList.
 */
public abstract class StorePageRequest extends BaseRequest<HashMap<String, Object>> {

	public StorePageRequest(Context context) {
		super(context);
	}

	/** The type of "storeList"; the hmt/oversea requests give their own store bean. */
	protected Type storeListType() {
		return new TypeToken<ArrayList<StoreInfo>>() {
		}.getType();
	}

	@Override
	protected Object parse(JsonElement data, Type type) {
		if (data.isJsonObject()) {
			JsonObject object = data.getAsJsonObject();
			if (wantsMap(type)) {
				Map<String, Type> typed = new HashMap<String, Type>();
				typed.put("storeList", storeListType());
				typed.put("nearList", storeListType());
				HashMap<String, Object> map = toMap(object, typed);
				if (!map.containsKey("attentionList") && object.has("storeList")) {
					map.put("attentionList", GSON.fromJson(object.get("storeList"), storeListType()));
				}
				return map;
			}
			if (wantsList(type)) {
				return GSON.fromJson(object.get("storeList"), type);
			}
		}
		return super.parse(data, type);
	}
}
