package sf.syt.common.util.tools;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a number field within limits: at most maxDecimals digits after the point and no value
 * above maxValue. Input past a limit is cut back and the matching message is shown.
 */
public class InputLimitWatcher implements TextWatcher
{
	private final Context context;
	private final EditText editText;
	private final int maxDecimals;
	private final int decimalsMessage;
	private final double maxValue;
	private final int maxMessage;
	private boolean editing;

	public InputLimitWatcher(Context context, EditText editText, int maxDecimals, int decimalsMessage, double maxValue,
			int maxMessage)
	{
		this.context = context;
		this.editText = editText;
		this.maxDecimals = maxDecimals;
		this.decimalsMessage = decimalsMessage;
		this.maxValue = maxValue;
		this.maxMessage = maxMessage;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if (editing)
		{
			return;
		}
		String text = s.toString();
		String fixed = text;
		int message = 0;
		if (fixed.startsWith("."))
		{
			fixed = "0" + fixed;
		}
		int point = fixed.indexOf('.');
		if (point >= 0 && fixed.length() - point - 1 > maxDecimals)
		{
			fixed = fixed.substring(0, point + 1 + maxDecimals);
			message = decimalsMessage;
		}
		try
		{
			if (fixed.length() > 0 && Double.parseDouble(fixed) > maxValue)
			{
				fixed = maxValue == Math.floor(maxValue) ? String.valueOf((long) maxValue) : String.valueOf(maxValue);
				message = maxMessage;
			}
		}
		catch (NumberFormatException e)
		{
			// Not a number yet (e.g. "-"): left as typed.
		}
		if (!fixed.equals(text))
		{
			editing = true;
			s.replace(0, s.length(), fixed);
			editing = false;
			editText.setSelection(s.length());
		}
		if (message != 0)
		{
			ToastUtil.show(context, message);
		}
	}
}
