package sf.syt.common.widget.dialog;

/**
 * How an AlertDialogBuilder dialog appears: fading in, or sliding up from the bottom.
 */
public enum Effectstype
{
	Fadein, SlideBottom
}
