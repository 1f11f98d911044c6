package sf.syt.hmt.ui.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sf.syt.hmt.model.bean.OutExpressResponseBean;

/**
 * Gson type of the cached unsigned sent-express list.
 */
public class ExpressListTypeToken extends TypeToken<List<OutExpressResponseBean.OutExpressBean>> {
	public ExpressListTypeToken(UnSignedExpressFragment fragment) {
	}
}
