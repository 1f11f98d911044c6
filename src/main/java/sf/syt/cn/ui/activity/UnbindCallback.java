/*
 * Applies the answer to deleting one monthly card: success takes the card captured at construction
 * out of the shared list and refreshes the adapter and empty tip; failure shows the error unless
 * the screen is closing.
 */
package sf.syt.cn.ui.activity;

import android.view.View;

import com.sf.activity.R;

import sf.syt.cn.model.bean.MonthlyCardInfo;
import sf.syt.cn.net.request.ResultCallback;

/**
 * A card was deleted: it leaves the list; a refusal is shown in a message.
 */
public class UnbindCallback extends ResultCallback<String> {

	private final MonthlyCardListActivity activity;
	private final MonthlyCardInfo card;

	public UnbindCallback(MonthlyCardListActivity activity, MonthlyCardInfo card) {
		this.activity = activity;
		this.card = card;
	}

	@Override
	protected void onSuccess(String data) {
		activity.hideLoading();
		// List.remove matches by equals, so the row only disappears if the list still holds this
		// card or an equal one.
		activity.cardList.remove(card);
		activity.cardAdapter.notifyDataSetChanged();
		activity.noInfoTip.setVisibility(activity.cardList.isEmpty() ? View.VISIBLE : View.GONE);
		activity.showToast(R.string.delete_success);
	}

	@Override
	protected void onFailure(String errorMessage) {
		activity.hideLoading();
		if (!activity.isFinishing()) {
			activity.showMessage(errorMessage);
		}
	}
}
