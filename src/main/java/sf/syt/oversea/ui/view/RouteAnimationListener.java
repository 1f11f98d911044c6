package sf.syt.oversea.ui.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * End of the parcel's trip along the route: the parcel is hidden, the full route and the second
 * background are shown, and a star pops up at the final point.
 */
class RouteAnimationListener extends AnimatorListenerAdapter {
	private LauncherAnimView view;

	RouteAnimationListener(LauncherAnimView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.expressView.setVisibility(View.GONE);
		view.routeView.setImageDrawable(view.route3Drawable);
		view.setBackgroundDrawable(view.bgDrawable2);
		view.playStarAnimation(view.finalPoint);
	}
}
