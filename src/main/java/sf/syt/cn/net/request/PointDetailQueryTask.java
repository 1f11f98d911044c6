package sf.syt.cn.net.request;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sf.syt.cn.model.bean.UserPointDetailInfo;
import sf.syt.common.net.BaseRequest;

/**
 * A page of the member's point records. Answers {"pointList": [UserPointDetailInfo], "total": "n"}; a
 * HashMap callback gets "pointList" as an ArrayList of UserPointDetailInfo and the other members as
 * Strings.
 */
public class PointDetailQueryTask extends BaseRequest<HashMap<String, Object>> {

	public PointDetailQueryTask(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "point/detail";
	}

	/**
	 * @param type "ALL", "IN" (points earned) or "OUT" (points spent)
	 */
	public void query(String memNo, String type, int pageNo, int pageSize) {
		put("memNo", memNo);
		put("type", type);
		put("pageNo", pageNo);
		put("pageSize", pageSize);
	}

	@Override
	protected Object parse(JsonElement data, Type type) {
		if (data.isJsonObject() && wantsMap(type)) {
			Map<String, Type> typed = new HashMap<String, Type>();
			typed.put("pointList", new TypeToken<ArrayList<UserPointDetailInfo>>() {
			}.getType());
			return toMap(data.getAsJsonObject(), typed);
		}
		return super.parse(data, type);
	}
}
