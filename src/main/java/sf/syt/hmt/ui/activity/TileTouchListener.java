package sf.syt.hmt.ui.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sf.activity.R;

import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.UserUtils;

/**
 * Touch listener of the home feature tiles: the press animation comes from the fragment, and a
 * release inside the tile opens the tile's screen.
 */
public class TileTouchListener implements View.OnTouchListener {
	private HomeFragment fragment;

	public TileTouchListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.animateScale(v, event);
		if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getX() <= v.getWidth()
				&& event.getY() >= 0 && event.getY() <= v.getHeight()) {
			openTile(v.getId());
		}
		// Consumed, so the tile keeps receiving the rest of the gesture.
		return true;
	}

	private void openTile(int id) {
		Class<?> target = null;
		switch (id) {
		case R.id.send_express_layout:
			target = SendExpressActivity.class;
			break;
		case R.id.coming_express_layout:
			// The account type picks the coming-express screen, as the message list does.
			if (CheckUtil.isSfAccount(UserUtils.getAccountType(fragment.context))) {
				target = ComingExpressActivity.class;
			} else {
				target = MtComingExpressActivity.class;
			}
			break;
		case R.id.service_layout:
			target = ProductServiceActivity.class;
			break;
		case R.id.search_express_layout:
			target = SearchExpressActivity.class;
			break;
		case R.id.out_express_layout:
			target = OutExpressActivity.class;
			break;
		case R.id.common_tools_layout:
			target = ToolsActivity.class;
			break;
		default:
			break;
		}
		if (target != null) {
			fragment.startActivity(new Intent(fragment.context, target));
		}
	}
}
