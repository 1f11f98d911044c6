package sf.syt.cn.net.request;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sf.syt.cn.model.bean.AddressInfo;
import sf.syt.common.net.BaseRequest;

/**
 * One page of the member's address book.
 * <p>
 * The old address book ("address/list", setParams) answers {"addressList": [AddressInfo], "total": "n"};
 * a callback asking for a List gets the addressList, one asking for a HashMap gets
 * "addressList" (ArrayList of AddressInfo), "total" and any other member as Strings.
 * The unified address book (ucmp = true, "ucmp/address/list", setQueryParams) answers an
 * AddressTypeInfo ({"page": {...}, "addressList": [UcmpAddressInfo]}).
 */
public class AddressListRequest extends BaseRequest<Object> {

	public AddressListRequest(Context context) {
		super(context);
	}

	public AddressListRequest(Context context, boolean ucmp) {
		super(context, ucmp);
	}

	@Override
	protected String getPath() {
		return isUcmp() ? "ucmp/address/list" : "address/list";
	}

	/**
	 * @param addressType "S" sender or "R" receiver addresses
	 * @param countryCode the country (or region) the addresses belong to
	 */
	public void setParams(String memNo, String addressType, String countryCode, int pageNo, int pageSize) {
		put("memNo", memNo);
		put("addressType", addressType);
		put("countryCode", countryCode);
		put("pageNo", pageNo);
		put("pageSize", pageSize);
	}

	/**
	 * Query of the unified address book; empty strings mean "any".
	 * @param addressType "S" sender or "R" receiver addresses
	 */
	public void setQueryParams(String memNo, String keyword, String groupId, String mobile, String addressType, int pageNo, int pageSize) {
		put("memNo", memNo);
		put("keyword", keyword);
		put("groupId", groupId);
		put("mobile", mobile);
		put("addressType", addressType);
		put("pageNo", pageNo);
		put("pageSize", pageSize);
	}

	/** The list type of "addressList" in the map answer; the hmt/oversea requests give their own bean. */
	protected Type addressListType() {
		return new TypeToken<ArrayList<AddressInfo>>() {
		}.getType();
	}

	@Override
	protected Object parse(JsonElement data, Type type) {
		if (!isUcmp() && data.isJsonObject()) {
			JsonObject object = data.getAsJsonObject();
			if (wantsList(type)) {
				return GSON.fromJson(object.get("addressList"), type);
			}
			if (wantsMap(type)) {
				Map<String, Type> typed = new HashMap<String, Type>();
				typed.put("addressList", addressListType());
				return toMap(object, typed);
			}
		}
		return super.parse(data, type);
	}
}
