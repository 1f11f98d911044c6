/*
 * Builds the tools menu, whose entries for shipping estimate, exchange rate and service area are
 * always wired to one shared ToolsClickListener. The fourth entry, the forbidden-items rules, is
 * usable only when UserUtils reports the country code "US". initView computes that flag and strips
 * the entry's text and icon for other users. initEvents then attaches or removes its listener and
 * sets its clickable and enabled state to match, so initView must run before initEvents.
 */
package sf.syt.oversea.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;

/**
 * 工具中心activity
 * 
 */
public class ToolsActivity extends BaseActivity {

    private TextView headTitle;
    private View proprice;// 寄件预估视图
    private View exchangeRate;// 汇率换算视图
    private View serviceArea;// 服务范围
    private TextView forbidden;// 客户禁寄规定

    private boolean isUsUser;// 是否为美国用户
    Context context;

    @Override
    protected void initView() {
        context = this;
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText(getText(R.string.tools));
        // 寄件预估
        proprice = findViewById(R.id.tools_proprice);
        // 汇率换算
        exchangeRate = findViewById(R.id.tools_exchange_rate);
        // 服务范围
        serviceArea = findViewById(R.id.tools_service_area);
        // 客户禁寄规定
        forbidden = (TextView) findViewById(R.id.tools_forbidden);
        // TextUtils.equals handles a null country code by returning false, so users without a
        // stored code are treated as non-US.
        isUsUser = TextUtils.equals(sf.syt.common.util.tools.UserUtils.getCountryCode(context), "US")
                ? true
                : false;
        if (isUsUser) {
            // 美国用户显示禁寄规定
        } else {
            // 非美国用户不显示禁寄规定
            forbidden.setText("");
            // Clearing the text and all four compound drawables leaves the view present but with
            // nothing shown.
            forbidden.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.oversea_tools_activity_layout;
    }

    private View.OnClickListener clickListener = new ToolsClickListener(this);

    @Override
    protected void initEvents() {
        proprice.setOnClickListener(clickListener);
        exchangeRate.setOnClickListener(clickListener);
        serviceArea.setOnClickListener(clickListener);
        if (isUsUser) {
            // 给予点击事件
            forbidden.setOnClickListener(clickListener);
        } else {
            // 清楚点击事件
            forbidden.setOnClickListener(null);
        }
        // Disabling as well as removing the listener keeps a non-US user's tap from having any
        // effect or pressed state.
        forbidden.setClickable(isUsUser);
        forbidden.setEnabled(isUsUser);
    }
}
