package sf.syt.oversea.ui.view;

/**
 * Count listener a tab screen hands to its list fragments (message and order lists).
 */
public abstract class FragmentListener extends CountListener {
}
