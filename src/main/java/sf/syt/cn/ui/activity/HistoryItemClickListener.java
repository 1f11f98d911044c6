package sf.syt.cn.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import sf.syt.common.bean.GoodsContentInfo;

/**
 * A tap on a typed-before text puts it in the goods text field and closes the list.
 */
public class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	private final SendGoodsInfoActivity activity;

	public HistoryItemClickListener(SendGoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof GoodsContentInfo) {
			activity.facePanel.setFaceText(activity.detailEdit, ((GoodsContentInfo) item).getContent());
			activity.detailEdit.setSelection(activity.detailEdit.getText().length());
			activity.historyListView.setVisibility(View.GONE);
		}
	}
}
