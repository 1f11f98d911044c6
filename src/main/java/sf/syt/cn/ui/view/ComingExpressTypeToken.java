package sf.syt.cn.ui.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sf.syt.cn.model.bean.ComingExpressBean;

/**
 * gson type of the cached unsigned incoming parcel list.
 */
public class ComingExpressTypeToken extends TypeToken<List<ComingExpressBean>> {

	public ComingExpressTypeToken(ComingUnSignedExpressFragment fragment) {
		super();
	}
}
