package sf.syt.cn.ui.view;

import java.util.ArrayList;
import java.util.List;

import sf.syt.cn.model.bean.ComingExpressBean;

/**
 * Attaches, off the UI thread, the remarks stored on this phone to the signed incoming parcels.
 */
public class ComingSignedRemarkThread extends Thread {

	private final ComingSignedExpressFragment fragment;
	private final List<ComingExpressBean> beans;

	public ComingSignedRemarkThread(ComingSignedExpressFragment fragment, List<ComingExpressBean> beans) {
		this.fragment = fragment;
		this.beans = beans == null ? new ArrayList<ComingExpressBean>() : new ArrayList<ComingExpressBean>(beans);
	}

	@Override
	public void run() {
		if (ComingRemarks.attach(fragment.model, beans)) {
			fragment.handler.sendEmptyMessage(0);
		}
	}
}
