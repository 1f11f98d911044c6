package sf.syt.common.net;

import android.content.Context;

import java.util.ArrayList;

import sf.syt.common.bean.ThreeInOneCityBean;

/**
 * The three-in-one cities: per city, county or keyword code, whether it takes electronic waybill,
 * Heike and self-print orders. Answers the whole list.
 */
public class ThreeInOneCityListRequest extends BaseRequest<ArrayList<ThreeInOneCityBean>> {

	public ThreeInOneCityListRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "region/threeInOne/cities";
	}

	public void setListener(Delivery<?> listener) {
		setCallback(listener);
	}
}
