/*
 * Saves the remark typed on the remark screen and returns it. After the screen's isRemarkValid
 * check passes, the remark is written onto the stored history record of the waybill through
 * ExpressModel, if a waybill number is set. The keyboard is then hidden, and the waybill number
 * and text go back to the caller with RESULT_OK.
 */
package sf.syt.cn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import sf.syt.cn.model.bean.SearchHistoryBean;
import sf.syt.cn.model.data.ExpressModel;

/**
 * "Done" on the remark screen: a non-empty remark is stored with the waybill on this phone and
 * handed back ("remark_waybillno", "remark_content").
 */
public class RemarkDoneClickListener implements View.OnClickListener {

    private final WaybillRemarkActivity activity;

    public RemarkDoneClickListener(WaybillRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isRemarkValid()) {
            return;
        }
        String remark = activity.remarkEdit.getText().toString();
        // With no waybill number nothing is stored, but the remark is still handed back.
        if (!TextUtils.isEmpty(activity.waybillNo)) {
            ExpressModel model = new ExpressModel(activity);
            SearchHistoryBean bean = model.query(activity.waybillNo);
            bean.setRemarkContent(remark);
            model.save(bean);
        }
        activity.hideKeyboard(activity.remarkEdit);
        Intent data = new Intent();
        data.putExtra("remark_waybillno", activity.waybillNo);
        data.putExtra("remark_content", remark);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
