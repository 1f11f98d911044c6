package sf.syt.cn.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The keyboard's action key on the goods text: the keyboard and the typed-before list close.
 */
public class EditorActionListener implements TextView.OnEditorActionListener {

	private final SendGoodsInfoActivity activity;

	public EditorActionListener(SendGoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.hideKeyboard(v);
		activity.historyListView.setVisibility(View.GONE);
		return true;
	}
}
