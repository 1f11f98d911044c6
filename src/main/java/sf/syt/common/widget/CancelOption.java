package sf.syt.common.widget;

/**
 * The user's choice when cancelling an order: the reason tag, a memo, and whether the "also tell
 * the courier" box is checked.
 */
public class CancelOption
{
	public String tag = "";
	public String memo = "";
	private boolean checked;

	public boolean isChecked()
	{
		return checked;
	}

	public void setChecked(boolean checked)
	{
		this.checked = checked;
	}
}
