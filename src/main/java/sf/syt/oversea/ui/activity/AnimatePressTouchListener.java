package sf.syt.oversea.ui.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sf.activity.R;

/**
 * Touch listener of the home feature tiles: the press animation comes from the fragment, and a
 * release inside the tile opens the tile's screen.
 */
class AnimatePressTouchListener implements View.OnTouchListener {
	private HomeFragment fragment;

	AnimatePressTouchListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.animatePress(v, event);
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
			target = ComingExpressActivity.class;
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
		if (target != null && fragment.context != null) {
			fragment.startActivity(new Intent(fragment.context, target));
		}
	}
}
