/*
 * Shows the signed-in user's coupon totals: how many coupons there are and what they are worth,
 * overall and split into unused, used and expired. When the page starts, process calls
 * requestRemoteServer, which sends a timestamp and an MD5 digest through a
 * MyCouponsTotalNetHelper. The parsed reply arrives in requestSuccess, which either fills the
 * eight count and amount views or, on the session-expired marker, opens a dialog that can log the
 * user out. Clicking the detail label or any of the four category rows opens MyCouponsListActivity
 * with a click type and a coupon status.
 */
package com.sf.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sf.net.HttpHeader;
import com.sf.net.MyCouponsTotalNetHelper;
import com.sf.parse.MyCouponsTotalParser;
import com.sf.tools.LoginUserHelper;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.encrypt.MD5Encrypt;

import java.util.Date;
import java.util.HashMap;

/**
 * 我的优惠券主页面
 *
 */
public class MyCouponsTotalActivity extends BaseActivity {

    private TextView mBackTv;
    /**
     * The four rows map, in onClickListener, to the statuses ALL, EFFE, USED and EXPI for the list
     * page.
     */
    private LinearLayout couponsTotalAllTv;
    private LinearLayout notUsedCouponsTv;
    private LinearLayout usedCouponsTv;
    private LinearLayout expiredCouponsTv;
    private TextView mDetailTv;


    /**
     * These views are written only in requestSuccess; until a usable reply arrives they keep
     * whatever text the layout gives them.
     */
    private TextView sumAmtTv;
    private TextView allCountTv;
    private TextView effeCountTv;
    private TextView effeAmtTv;
    private TextView usedCountTv;
    private TextView usedAmtTv;
    private TextView expiCountTv;
    private TextView expiAmtTv;


    @Override
    protected int initPageLayoutID() {
        return R.layout.my_coupons_total_layout;
    }

    @Override
    protected void initPageView() {
        mBackTv = (TextView) findViewById(R.id.back_tv);
        mDetailTv = (TextView) findViewById(R.id.detail_tv);
        allCountTv = (TextView) findViewById(R.id.allCount_tv);
        sumAmtTv = (TextView) findViewById(R.id.sumAmt_tv);
        effeCountTv = (TextView) findViewById(R.id.effeCount_tv);
        effeAmtTv = (TextView) findViewById(R.id.effeAmt_tv);
        usedCountTv = (TextView) findViewById(R.id.usedCount_tv);
        usedAmtTv = (TextView) findViewById(R.id.usedAmt_tv);
        expiCountTv = (TextView) findViewById(R.id.expiCount_tv);
        expiAmtTv = (TextView) findViewById(R.id.expiAmt_tv);
        couponsTotalAllTv = (LinearLayout) findViewById(R.id.coupons_total_all_tv);
        notUsedCouponsTv = (LinearLayout) findViewById(R.id.not_used_coupons_tv);
        usedCouponsTv = (LinearLayout) findViewById(R.id.used_coupons_tv);
        expiredCouponsTv = (LinearLayout) findViewById(R.id.expired_coupons_tv);
    }

    @Override
    protected void initPageViewListener() {
        mBackTv.setOnClickListener(onClickListener);
        mDetailTv.setOnClickListener(onClickListener);
        couponsTotalAllTv.setOnClickListener(onClickListener);
        notUsedCouponsTv.setOnClickListener(onClickListener);
        usedCouponsTv.setOnClickListener(onClickListener);
        expiredCouponsTv.setOnClickListener(onClickListener);
    }
    /**
     * One listener serves all six clickable views and dispatches on view id; an id not listed
     * falls to default and does nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int resID = v.getId();
            switch (resID) {
                case R.id.back_tv:
                    finish();
                    break;
                case R.id.detail_tv:
                    // The detail label and the "all" row both ask for status ALL, so click_type is
                    // the only thing that tells the list page which of the two was tapped.
                    startMyCouponsListActivityIntent("click_type_detail", "ALL");
                    break;
                case R.id.coupons_total_all_tv:
                    startMyCouponsListActivityIntent("click_type_item", "ALL");
                    break;
                case R.id.not_used_coupons_tv:
                    startMyCouponsListActivityIntent("click_type_item", "EFFE");
                    break;
                case R.id.used_coupons_tv:
                    startMyCouponsListActivityIntent("click_type_item", "USED");
                    break;
                case R.id.expired_coupons_tv:
                    startMyCouponsListActivityIntent("click_type_item", "EXPI");
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * 启动优惠券列表页面
     * @param clickType 点击类型
     * @param couponsstatus 状态
     */
    private void startMyCouponsListActivityIntent( String clickType, String couponsstatus){
        Intent intent = new Intent(getApplicationContext(), MyCouponsListActivity.class);
        // The list page receives both values under the extra keys click_type and coupons_status.
        intent.putExtra("click_type", clickType );  //从哪个item点击跳转
        intent.putExtra("coupons_status", couponsstatus);
        startActivity(intent);
    }
    @Override
    protected void process(Bundle savedInstanceState) {
        // Totals are fetched fresh each time process runs; nothing is cached between visits.
        requestRemoteServer();
    }

    /** 请求数据信息 */
    private void requestRemoteServer() {
        MyCouponsTotalNetHelper netHelper = new MyCouponsTotalNetHelper(HttpHeader.getInstance(),
                this);
        Date date = new Date();
        // The timestamp is the current time in milliseconds since the epoch, written as a decimal
        // string, and it is sent as-is next to its digest.
        String timestamp = new StringBuilder()
                .append(date.getTime()).toString();
        MD5Encrypt encryptMD = new MD5Encrypt();
        String key = "key";
        // The digest input is the timestamp followed directly by the literal "key" with no
        // separator, so reordering them or changing the literal changes every digest sent.
        String encrypt = encryptMD.encrypt(timestamp + key);
        HashMap<String, String> mParamsHashMap = new HashMap<String, String>();
        mParamsHashMap.put("timestamp", timestamp);
        mParamsHashMap.put("encrypt", encrypt);
        netHelper.setmParamsHashMap(mParamsHashMap);
        requestNetData(netHelper, true);
    }

    public void requestSuccess(MyCouponsTotalParser parser){
        // The session-expired marker is checked first, so such a reply never touches the views; a
        // null parser or a null result leaves the page unchanged.
        if (parser != null && "n0l0gin".equals(parser.getNoLogin())) {
            // 会话过期
            createSessionDialog();
        } else if (parser != null && parser.getResult() != null) {
            MyCouponsTotalParser.Result result = parser.getResult();
            // Each count or amount is followed by a space and a localized unit, so an all-count of
            // 5 is shown as "5 " followed by the piece-unit string.
            allCountTv.setText(String.valueOf(result.getAllCount())+" "+getString(R.string.coupons_unit_piece));
            sumAmtTv.setText(String.valueOf(result.getSumAmt())+" "+getString(R.string.coupons_unit_money));
            effeCountTv.setText(String.valueOf(result.getEffeCount())+" "+getString(R.string.coupons_unit_piece));
            effeAmtTv.setText(String.valueOf(result.getEffeAmt())+" "+getString(R.string.coupons_unit_money));
            usedCountTv.setText(String.valueOf(result.getUsedCount())+" "+getString(R.string.coupons_unit_piece));
            usedAmtTv.setText(String.valueOf(result.getUsedAmt())+" "+getString(R.string.coupons_unit_money));
            expiCountTv.setText(String.valueOf(result.getExpiCount())+" "+getString(R.string.coupons_unit_piece));
            expiAmtTv.setText(String.valueOf(result.getExpiAmt())+" "+getString(R.string.coupons_unit_money));
        }
    }
    /** 由于会话过期引起的警示框  */
    private void createSessionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.coupons_session_timeout_title));
        builder.setMessage(getString(R.string.coupons_session_timeout_message));
        builder.setPositiveButton(getString(R.string.postok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stored login is cleared before the page finishes, so the next page
                        // that checks login status sees the user as logged out.
                        LoginUserHelper.logout(getApplicationContext());
                        dialog.cancel();
                        finish();
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; the page stays open with its views not
                        // filled in.
                        dialog.cancel();
                    }
                });
        AlertDialog sessionTimeOutDialog = builder.create();
        sessionTimeOutDialog.show();
    }
}
