package sf.syt.cn.ui.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sf.syt.cn.model.bean.OutExpressResponseBean.OutExpressBean;

/**
 * gson type of the cached canceled order list.
 */
public class CanceledCacheTypeToken extends TypeToken<List<OutExpressBean>> {

	public CanceledCacheTypeToken(CanceledExpressFragment fragment) {
		super();
	}
}
