package sf.syt.common.widget.letter;

/**
 * Told which letter of the SideBar the finger is on.
 */
public interface OnLetterSelectedListener
{
	void onLetterSelected(String letter);
}
