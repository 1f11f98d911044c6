package sf.syt.oversea.ui.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * End of a star pop. After the star at the first route point (the parcel is still shown) the
 * parcel travels on along the route; after the star at the final point the animation is done.
 * The listener is removed so the next star pop does not report to it again.
 */
class StarAnimationListener extends AnimatorListenerAdapter {
	private LauncherAnimView view;

	StarAnimationListener(LauncherAnimView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.starAnimator.setListener(null);
		if (view.expressView.getVisibility() == View.VISIBLE) {
			view.startRouteAnimation();
		}
	}
}
