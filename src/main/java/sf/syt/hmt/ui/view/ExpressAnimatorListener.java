package sf.syt.hmt.ui.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Second leg of the launcher animation: when the express reaches the end of the route it is
 * hidden, the full route and the second background are shown and a star marks the end point.
 */
public class ExpressAnimatorListener extends AnimatorListenerAdapter {
	private LauncherAnimView view;

	public ExpressAnimatorListener(LauncherAnimView view) {
		this.view = view;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAnimationEnd(Animator animation) {
		view.expressImage.setVisibility(View.GONE);
		view.routeImage.setImageDrawable(view.route3Drawable);
		view.setBackgroundDrawable(view.background2Drawable);
		view.animateStar(view.routeEndPoint);
	}
}
