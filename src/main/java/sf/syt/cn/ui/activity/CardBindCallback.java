package sf.syt.cn.ui.activity;

import com.sf.activity.R;

import sf.syt.cn.net.request.ResultCallback;

/**
 * A card was added: the list is loaded again to show it; a refusal is shown in a message.
 */
public class CardBindCallback extends ResultCallback<String> {

	private final MonthlyCardListActivity activity;

	public CardBindCallback(MonthlyCardListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String data) {
		activity.selectedCard = null;
		activity.showToast(R.string.add_success);
		activity.loadCards();
	}

	@Override
	protected void onFailure(String errorMessage) {
		activity.hideLoading();
		if (!activity.isFinishing()) {
			activity.showMessage(errorMessage);
		}
	}
}
