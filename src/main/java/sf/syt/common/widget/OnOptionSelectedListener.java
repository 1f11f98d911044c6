package sf.syt.common.widget;

/**
 * Told which entry of an OptionPopup was picked.
 */
public interface OnOptionSelectedListener
{
	void onOptionSelected(int index, String option);
}
