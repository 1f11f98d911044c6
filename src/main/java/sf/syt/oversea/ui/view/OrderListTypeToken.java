package sf.syt.oversea.ui.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sf.syt.oversea.model.bean.MyOrderBean;

/**
 * Gson type of the cached finished order list.
 */
class OrderListTypeToken extends TypeToken<List<MyOrderBean>> {
	OrderListTypeToken(FinishedOrderFragment fragment) {
	}
}
