package sf.syt.hmt.ui.adapter;

/**
 * Row actions of the unsigned coming-express list: onReserve reserves a pickup time, onDeliver
 * asks for delivery instead.
 */
public interface ComingUnSignedAdapterListener {
	void onReserve(int position);

	void onDeliver(int position);
}
