/*
 * Handles long presses in the coupon list. The pressed item must be a coupon with a non-empty
 * number. That number goes to the system clipboard as plain text labelled "coupon", and a toast
 * confirms the copy.
 */
package sf.syt.cn.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sf.activity.R;

import sf.syt.cn.model.bean.PromotionCouponsInfo;

/**
 * A long press on a coupon copies its coupon number to the clipboard.
 */
public class CouponItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private final PromotionCouponsListActivity activity;

    public CouponItemLongClickListener(PromotionCouponsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof PromotionCouponsInfo)) {
            // Returning false for a non-coupon or an empty number leaves the long press
            // unconsumed, and nothing is copied.
            return false;
        }
        String couponNo = ((PromotionCouponsInfo) item).getCouponsNo();
        if (TextUtils.isEmpty(couponNo)) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("coupon", couponNo));
        activity.showToast(R.string.copy_success);
        // True marks the long press as consumed, so the list does not treat it as an item click as
        // well.
        return true;
    }
}
