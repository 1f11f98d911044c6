package sf.syt.oversea.ui.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sf.syt.oversea.model.bean.ComingExpressBean;

/**
 * Gson type of the cached unsigned incoming express list.
 */
class UnSignedCacheTypeToken extends TypeToken<List<ComingExpressBean>> {
	UnSignedCacheTypeToken(ComingUnSignedExpressFragment fragment) {
	}
}
