package sf.syt.oversea.ui.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sf.syt.oversea.model.bean.OutExpressResponseBean;

/**
 * Gson type of the cached unsigned outgoing express list.
 */
class CacheListType extends TypeToken<List<OutExpressResponseBean.OutExpressBean>> {
	CacheListType(UnSignedExpressFragment fragment) {
	}
}
