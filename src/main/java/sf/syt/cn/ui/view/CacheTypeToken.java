package sf.syt.cn.ui.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sf.syt.cn.model.bean.OutExpressResponseBean.OutExpressBean;

/**
 * gson type of the cached signed parcel list.
 */
public class CacheTypeToken extends TypeToken<List<OutExpressBean>> {

	public CacheTypeToken(SignedExpressFragment fragment) {
		super();
	}
}
