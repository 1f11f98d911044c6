/*
 * Steps a text value by one and keeps it within 1 to 1000. The plus button adds one, and any other
 * view passed in subtracts one. Text that does not parse counts as 0, so plus gives 1 and minus is
 * clamped up to 1.
 */
package sf.syt.common.widget;

import android.view.View;

import java.math.BigDecimal;

/**
 * The + and - buttons of a WeightAddAndSubView: one kilogram more or less, never below 1 and never
 * above 1000.
 */
class WeightButtonListener implements View.OnClickListener
{
	private static final BigDecimal MIN = BigDecimal.ONE;
	private static final BigDecimal MAX = new BigDecimal(1000);

	private final WeightAddAndSubView view;

	WeightButtonListener(WeightAddAndSubView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(View v)
	{
		BigDecimal value;
		try
		{
			value = new BigDecimal(view.getValue());
		}
		catch (NumberFormatException e)
		{
			value = BigDecimal.ZERO;
		}
		// Keeps the decimals: "2.50" plus becomes 3.50 and is written back as "3.5", with the
		// cursor moved to the end.
		value = v == view.plusButton ? value.add(BigDecimal.ONE) : value.subtract(BigDecimal.ONE);
		if (value.compareTo(MIN) < 0)
		{
			value = MIN;
		}
		if (value.compareTo(MAX) > 0)
		{
			value = MAX;
		}
		view.setValue(value.stripTrailingZeros().toPlainString());
		view.valueInput.setSelection(view.valueInput.getText().length());
	}
}
