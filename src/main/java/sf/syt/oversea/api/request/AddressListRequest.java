package sf.syt.oversea.api.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import sf.syt.oversea.model.bean.AddressInfo;

/**
 * The address book page of sf.syt.cn.net.request.AddressListRequest with the oversea address bean
 * under "addressList".
 */
public class AddressListRequest extends sf.syt.cn.net.request.AddressListRequest {

	public AddressListRequest(Context context) {
		super(context);
	}

	@Override
	protected Type addressListType() {
		return new TypeToken<ArrayList<AddressInfo>>() {
		}.getType();
	}
}
