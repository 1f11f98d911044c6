package sf.syt.common.widget;

/**
 * What a SfSearchBarView reports: a search with its text, a cancel (text already cleared), and the
 * bar getting or losing the input focus.
 */
public interface SearchBarListener
{
	/** Return whether the search was taken. */
	boolean onSearch(String keyword);

	default void onCancel()
	{
		onSearchCancel();
	}

	default void onSearchCancel()
	{
	}

	default void onInputStateChanged(boolean isInInput)
	{
	}

	/** The bar was opened for typing a search. */
	default void onSearchPened()
	{
	}
}
