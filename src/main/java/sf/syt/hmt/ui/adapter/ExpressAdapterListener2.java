package sf.syt.hmt.ui.adapter;

/**
 * Row actions of the unsigned coming-express list: action 1 reserves a pickup time, action 2
 * asks for delivery instead.
 */
public interface ExpressAdapterListener2 {
	void doAction1(int position);

	void doAction2(int position);
}
