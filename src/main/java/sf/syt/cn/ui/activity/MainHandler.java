package sf.syt.cn.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;

import sf.syt.common.bean.GoodsWrapperBean;

/**
 * The goods screen's UI-thread side of its background loads: the typed-before texts are ready,
 * the stored goods of the order arrived, or goods of the member are still waiting for upload.
 */
public class MainHandler extends Handler {

	static final int MSG_HISTORY_READY = 1;
	static final int MSG_ORDER_GOODS = 2;
	static final int MSG_UNLOADED_GOODS = 3;

	private final WeakReference<SendGoodsInfoActivity> activityRef;

	public MainHandler(SendGoodsInfoActivity activity) {
		this.activityRef = new WeakReference<SendGoodsInfoActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		SendGoodsInfoActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case MSG_HISTORY_READY:
			activity.refreshHistory();
			break;
		case MSG_ORDER_GOODS:
			GoodsWrapperBean goods = (GoodsWrapperBean) msg.obj;
			if (goods != null) {
				activity.goodsWrapper = goods;
				if (!TextUtils.isEmpty(goods.getContentDesc())) {
					activity.facePanel.setFaceText(activity.detailEdit, goods.getContentDesc());
				}
				activity.addPhotos(goods.getPhotoList());
			}
			break;
		case MSG_UNLOADED_GOODS:
			activity.failedTip.setVisibility(View.VISIBLE);
			activity.showUnloadTip();
			break;
		default:
			break;
		}
	}
}
