package sf.syt.hmt.ui.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * When the star has popped up to twice its size it settles back to its normal size. The
 * listener is removed first so the settling does not call it again.
 */
public class StarAnimatorListener extends AnimatorListenerAdapter {
	private LauncherAnimView view;

	public StarAnimatorListener(LauncherAnimView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.starAnimator.setListener(null);
		view.starAnimator.scaleX(1f).scaleY(1f).setStartDelay(0).setDuration(200).start();
	}
}
