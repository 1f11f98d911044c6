package sf.syt.oversea.ui.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sf.syt.oversea.model.bean.ComingExpressBean;

/**
 * Gson type of the cached signed incoming express list.
 */
class SignedCacheTypeToken extends TypeToken<List<ComingExpressBean>> {
	SignedCacheTypeToken(ComingSignedExpressFragment fragment) {
	}
}
