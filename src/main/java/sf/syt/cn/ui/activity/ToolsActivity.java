package sf.syt.cn.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;

public class ToolsActivity extends BaseActivity{

    private TextView headTitleView;

    private View proPriceView;

    private View exchangeRateView;

    private View serviceAreaView;

    private View forbiddenView;

    private View deliveryTimeView;

    //Activity context
    Context context;

    private View.OnClickListener clickListener = new ToolsClickListener(this);

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        context = this;
        headTitleView = (TextView) findViewById(R.id.head_title);
        headTitleView.setText(getText(R.string.tools));

        proPriceView = findViewById(R.id.tools_proprice);
        exchangeRateView = findViewById(R.id.tools_exchange_rate);
        serviceAreaView = findViewById(R.id.tools_service_area);
        forbiddenView = findViewById(R.id.tools_forbidden);
        deliveryTimeView = findViewById(R.id.tools_delivery_time);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tools_activity_layout;
    }

    @Override
    protected void initEvents() {
        proPriceView.setOnClickListener(clickListener);
        exchangeRateView.setOnClickListener(clickListener);
        serviceAreaView.setOnClickListener(clickListener);
        forbiddenView.setOnClickListener(clickListener);
        deliveryTimeView.setOnClickListener(clickListener);
    }
}
