package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * A tap on the waybill row opens the waybill's details, once the order has a waybill number.
 */
public class OrderDetailClickListener implements View.OnClickListener {

    private final OrderDetailActivity activity;

    public OrderDetailClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String waybillNo = activity.waybillNo;
        if (TextUtils.isEmpty(waybillNo) || !TextUtils.isDigitsOnly(waybillNo)) {
            return;
        }
        Intent intent = new Intent(activity, WaybillDetailActivity.class);
        intent.putExtra("waybillNo", waybillNo);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }
}
