package sf.syt.cn.ui.activity;

import java.util.List;

import sf.syt.common.bean.GoodsWrapperBean;

/**
 * Checks (off the UI thread) whether goods of the member are still waiting for upload; if so the
 * goods screen shows its "not uploaded" tip.
 */
public class UserGoodsLoader implements Runnable {

	private final SendGoodsInfoActivity activity;
	private final String memNo;

	public UserGoodsLoader(SendGoodsInfoActivity activity, String memNo) {
		this.activity = activity;
		this.memNo = memNo;
	}

	@Override
	public void run() {
		List<GoodsWrapperBean> pending = activity.goodsDao.queryPending(memNo);
		if (pending != null && !pending.isEmpty()) {
			activity.handler.sendEmptyMessage(MainHandler.MSG_UNLOADED_GOODS);
		}
	}
}
