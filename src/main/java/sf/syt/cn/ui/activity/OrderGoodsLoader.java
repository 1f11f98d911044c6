package sf.syt.cn.ui.activity;

import android.os.Message;

import sf.syt.common.bean.GoodsWrapperBean;

/**
 * Reads the goods stored for an order (off the UI thread) and hands them to the goods screen.
 */
public class OrderGoodsLoader implements Runnable {

	private final SendGoodsInfoActivity activity;
	private final String memNo;
	private final String orderNo;

	public OrderGoodsLoader(SendGoodsInfoActivity activity, String memNo, String orderNo) {
		this.activity = activity;
		this.memNo = memNo;
		this.orderNo = orderNo;
	}

	@Override
	public void run() {
		GoodsWrapperBean goods = activity.goodsDao.query(memNo, orderNo);
		if (goods != null) {
			Message msg = activity.handler.obtainMessage(MainHandler.MSG_ORDER_GOODS, goods);
			activity.handler.sendMessage(msg);
		}
	}
}
