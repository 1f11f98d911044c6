package sf.syt.hmt.ui.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sf.syt.hmt.model.bean.MyOrderBean;

/**
 * Gson type of the cached finished order list.
 */
public class OrderListTypeToken extends TypeToken<List<MyOrderBean>> {
	public OrderListTypeToken(FinishedOrderFragment fragment) {
	}
}
