package sf.syt.cn.http.request;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sf.syt.cn.model.bean.PromotionCouponsInfo;
import sf.syt.common.net.BaseRequest;

/**
 * A page of the promotion coupons offered to the member. Answers {"couponList": [PromotionCouponsInfo],
 * "total": "n"}; a HashMap callback gets "couponList" as an ArrayList of PromotionCouponsInfo and the
 * other members as Strings.
 */
public class CouponListRequest extends BaseRequest<HashMap<String, Object>> {

	public CouponListRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "coupon/promotion/list";
	}

	public void setParams(String memNo, int pageNo, int pageSize) {
		put("memNo", memNo);
		put("pageNo", pageNo);
		put("pageSize", pageSize);
	}

	@Override
	protected Object parse(JsonElement data, Type type) {
		if (data.isJsonObject() && wantsMap(type)) {
			Map<String, Type> typed = new HashMap<String, Type>();
			typed.put("couponList", new TypeToken<ArrayList<PromotionCouponsInfo>>() {
			}.getType());
			return toMap(data.getAsJsonObject(), typed);
		}
		return super.parse(data, type);
	}
}
