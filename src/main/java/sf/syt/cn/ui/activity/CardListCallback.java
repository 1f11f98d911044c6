/*
 * Answers the monthly card list request of the card screen. Refresh ends first in both outcomes. A
 * success replaces the activity's card list and notifies its adapter, and the empty tip shows
 * exactly when the list is empty.
 */
package sf.syt.cn.ui.activity;

import android.view.View;

import java.util.List;

import sf.syt.cn.model.bean.MonthlyCardInfo;
import sf.syt.cn.net.request.ResultCallback;

/**
 * The member's monthly cards: the list is replaced and the empty tip follows it.
 */
public class CardListCallback extends ResultCallback<List<MonthlyCardInfo>> {

	private final MonthlyCardListActivity activity;

	public CardListCallback(MonthlyCardListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(List<MonthlyCardInfo> cards) {
		activity.finishRefresh();
		activity.cardList.clear();
		// A null answer counts as no cards, so the list ends empty and the tip shows.
		if (cards != null) {
			activity.cardList.addAll(cards);
		}
		activity.cardAdapter.notifyDataSetChanged();
		activity.noInfoTip.setVisibility(activity.cardList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onFailure(String errorMessage) {
		// On failure the old cards stay, so the tip shows only if there were none before.
		activity.finishRefresh();
		activity.noInfoTip.setVisibility(activity.cardList.isEmpty() ? View.VISIBLE : View.GONE);
		if (!activity.isFinishing()) {
			activity.showMessage(errorMessage);
		}
	}
}
