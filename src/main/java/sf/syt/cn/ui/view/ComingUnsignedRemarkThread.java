package sf.syt.cn.ui.view;

import java.util.ArrayList;
import java.util.List;

import sf.syt.cn.model.bean.ComingExpressBean;

/**
 * Attaches, off the UI thread, the remarks stored on this phone to the unsigned incoming parcels.
 */
public class ComingUnsignedRemarkThread extends Thread {

	private final ComingUnSignedExpressFragment fragment;
	private final List<ComingExpressBean> beans;

	public ComingUnsignedRemarkThread(ComingUnSignedExpressFragment fragment, List<ComingExpressBean> beans) {
		this.fragment = fragment;
		this.beans = beans == null ? new ArrayList<ComingExpressBean>() : new ArrayList<ComingExpressBean>(beans);
	}

	@Override
	public void run() {
		if (ComingRemarks.attach(fragment.cacheStore, beans)) {
			fragment.handler.sendEmptyMessage(0);
		}
	}
}
