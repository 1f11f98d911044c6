package sf.syt.common.widget;

import android.view.View;

/**
 * View lookups.
 */
public class ViewUtils
{
	/** The child of root with this id, or null (also for a null root). */
	public static View findView(View root, int id)
	{
		return root == null ? null : root.findViewById(id);
	}
}
