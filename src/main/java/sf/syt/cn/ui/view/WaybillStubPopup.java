package sf.syt.cn.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;

/**
 * The electronic waybill stub of a waybill in a pop-up over the waybill screen. The stub is loaded
 * once when the pop-up is made ("from": "out" sent parcels use the sender's bar code, anything
 * else the receiver's); tapping outside closes it.
 */
public class WaybillStubPopup {

	private final PopupWindow popup;

	public WaybillStubPopup(Context context, String waybillNo, String from) {
		ElectronicStubView stubView = new ElectronicStubView(context, "create");
		ScrollView content = new ScrollView(context);
		content.addView(stubView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		stubView.loadStubInfo(waybillNo, "out".equals(from) ? "S" : "R");
	}

	/**
	 * Shows the stub centred over the given view's window.
	 */
	public void show(View anchor) {
		if (anchor != null && anchor.getWindowToken() != null && !popup.isShowing()) {
			popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Shows the same stub again (it keeps what it loaded).
	 */
	public void reshow(View anchor) {
		show(anchor);
	}

	public void dismiss() {
		if (popup.isShowing()) {
			popup.dismiss();
		}
	}
}
