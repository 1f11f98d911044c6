package sf.syt.cn.ui.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sf.syt.cn.model.bean.ComingExpressBean;

/**
 * gson type of the cached signed incoming parcel list.
 */
public class ComingCacheTypeToken extends TypeToken<List<ComingExpressBean>> {

	public ComingCacheTypeToken(ComingSignedExpressFragment fragment) {
		super();
	}
}
