/*
 * Shows a tools menu with three entries: product price, exchange rate and service area. initView
 * finds the three rows and sets the title, and initEvents then attaches one shared
 * ToolsClickListener to all of them, so initView must run first.
 */
package sf.syt.hmt.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;

public class ToolsActivity extends BaseActivity {
    private TextView titleView;
    private View proPriceView, exchangeRateView, serviceAreaView;
    Context context;

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        context = this;
        titleView = ((TextView) findViewById(R.id.head_title));
        titleView.setText(getText(R.string.tools));

        proPriceView = findViewById(R.id.tools_proprice);
        exchangeRateView = findViewById(R.id.tools_exchange_rate);
        serviceAreaView = findViewById(R.id.tools_service_area);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hmt_tools_activity_layout;
    }

    @Override
    protected void initEvents() {
        proPriceView.setOnClickListener(toolsClickListener);
        exchangeRateView.setOnClickListener(toolsClickListener);
        serviceAreaView.setOnClickListener(toolsClickListener);
    }
    
    /**
     * A single listener instance serves all three rows, so it has to tell them apart by the
     * clicked view.
     */
    private View.OnClickListener toolsClickListener = new ToolsClickListener(this);

}
