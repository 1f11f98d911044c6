package sf.syt.cn.ui.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sf.syt.cn.model.bean.OutExpressResponseBean.OutExpressBean;

/**
 * gson type of the cached unsigned parcel list.
 */
public class ExpressTypeToken extends TypeToken<List<OutExpressBean>> {

	public ExpressTypeToken(UnSignedExpressFragment fragment) {
		super();
	}
}
