package sf.syt.hmt.ui.view;

import java.util.ArrayList;
import java.util.List;

import sf.syt.hmt.model.bean.OutExpressResponseBean;
import sf.syt.hmt.model.db.ExpressDataModel;

/**
 * Writes the waybill number and destination city of each listed express into the local store.
 * The list is copied first, so the fragment may change its own list meanwhile.
 */
public class SaveListThread extends Thread {
	private UnSignedExpressFragment fragment;
	private List<OutExpressResponseBean.OutExpressBean> list;

	public SaveListThread(UnSignedExpressFragment fragment, List<OutExpressResponseBean.OutExpressBean> list) {
		this.fragment = fragment;
		this.list = list == null ? new ArrayList<OutExpressResponseBean.OutExpressBean>()
				: new ArrayList<OutExpressResponseBean.OutExpressBean>(list);
	}

	@Override
	public void run() {
		ExpressDataModel dataModel = fragment.dataModel;
		if (dataModel == null) {
			return;
		}
		for (OutExpressResponseBean.OutExpressBean bean : list) {
			dataModel.insertDataValue(ExpressDataModel.BASE_FIELD + "." + bean.waybillNo, bean.waybillNo);
			dataModel.insertDataValue(ExpressDataModel.DEST_CITY_NAME + "." + bean.waybillNo, bean.destCityName);
		}
	}
}
