package sf.syt.oversea.ui.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * First step of the guide animation: the parcel flies to the first route point. When it lands
 * the route gets its second drawing and a star pops up at that point.
 */
class ExpressAnimatorListener extends AnimatorListenerAdapter {
	private LauncherAnimView view;

	ExpressAnimatorListener(LauncherAnimView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		view.expressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.routeView.setImageDrawable(view.route2Drawable);
		view.playStarAnimation(view.endPoint);
	}
}
