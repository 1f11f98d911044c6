package sf.syt.hmt.ui.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * First leg of the launcher animation: the express image shows when its move starts. When it
 * reaches its first stop, a star marks the stop, the route grows to its second drawing and the
 * second leg starts.
 */
public class RouteAnimatorListener extends AnimatorListenerAdapter {
	private LauncherAnimView view;

	public RouteAnimatorListener(LauncherAnimView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		view.expressImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.routeImage.setImageDrawable(view.route2Drawable);
		view.animateStar(view.expressEndPoint);
		view.startExpressAnimation();
	}
}
