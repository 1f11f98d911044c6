package sf.syt.common.widget.evaluate;

/**
 * Told the position of the evaluation item that was tapped.
 */
public interface OnEvaluateItemClickListener
{
	void onPositionSelected(int position);
}
