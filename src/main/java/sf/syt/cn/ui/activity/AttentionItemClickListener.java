package sf.syt.cn.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import sf.syt.cn.model.bean.StoreInfo;

/**
 * A tap on a followed store opens its detail page, where it can be picked for the waybill.
 */
public class AttentionItemClickListener implements AdapterView.OnItemClickListener {

    private final ChooseServiceStoreActivity activity;

    public AttentionItemClickListener(ChooseServiceStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof StoreInfo) {
            StoreItemClick.openForPick(activity, (StoreInfo) item, activity.waybillNo);
        }
    }
}
