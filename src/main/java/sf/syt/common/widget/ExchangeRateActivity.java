/*
 * A screen that converts an amount between two currencies, using a list that holds the source row
 * followed by the target row. The query button reads the source amount and sends a request with
 * both codes, the amount and the shown date. The reply text from its first space onward becomes
 * the target amount. Tapping a row opens CurrencyListActivity, and the currency it returns
 * replaces the row of the same type. A swipe swaps the two rows, and a dialog sets the date.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.cn.net.request.ExchangeRateRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.CurrencyInfo;
import sf.syt.common.util.tools.DateUtils;
import sf.syt.common.util.tools.Logger;

public class ExchangeRateActivity extends BaseActivity implements
        View.OnClickListener, ExchangeRateListener {
    private Context context;
    private TextView title;
    private TextView rightButton;

    /**
     * Its text is sent as the date parameter of the rate request; initData fills it with today's
     * date.
     */
    TextView rateDate;
    private View datePickLayout;
    private SlipHorizontalListView currencyList;
    ExchangeRateAdapter rateAdapter;

    /**
     * Edited in place and then followed by notifyDataSetChanged; after every change it holds
     * exactly source then target.
     */
    private List<CurrencyInfo> currencies;
    /**
     * Package-private so that ScrollStateListener can read it and swap it with toCurrency.
     */
    CurrencyInfo fromCurrency;
    private CurrencyInfo toCurrency;

    private String[] currencyNames;
    private String[] currencyCodes;

    private ResultCallback<String> rateCallback = new RateResultCallback(this);

    private final int resultRequestCode = 1;

    /**
     * An empty extracted value shows as "0.00" in the target row.
     */
    private void updateResult(String result) {
        Logger.getInstance().info("result : " + result);
        String msg = extractRateValue(result);
        if (TextUtils.isEmpty(msg)) {
            toCurrency.setMoney("0.00");
        } else {
            toCurrency.setMoney(msg);
        }
        rateAdapter.notifyDataSetChanged();
    }

    /**
     * Cuts from the first space and keeps the space, so "X 15.20" gives " 15.20". A non-empty
     * reply with no space makes indexOf return -1, and substring(-1) throws
     * StringIndexOutOfBoundsException.
     */
    private String extractRateValue(String result) {
        return TextUtils.isEmpty(result) ? null : result.substring(result
                .indexOf(" "));
    }

    /**
     * Uses entries 0 and 1 of the name and code arrays for the starting pair, so both arrays need
     * at least two items. The currencies list must already exist, which initData ensures.
     */
    private void initCurrencies() {
        currencyNames = getResources().getStringArray(R.array.currency_name);
        currencyCodes = getResources().getStringArray(R.array.currency_code);
        fromCurrency = new CurrencyInfo();
        fromCurrency.setCode(currencyCodes[0]);
        fromCurrency.setName(currencyNames[0]);
        fromCurrency.setFlagId(R.drawable.ic_launcher);
        fromCurrency.setMoney("0");
        fromCurrency.setType(CurrencyInfo.SOURCE_CURRENCY);

        toCurrency = new CurrencyInfo();
        toCurrency.setCode(currencyCodes[1]);
        toCurrency.setName(currencyNames[1]);
        toCurrency.setFlagId(R.drawable.ic_launcher);
        toCurrency.setMoney("0");
        toCurrency.setType(CurrencyInfo.DEST_CURRENCY);

        currencies.add(fromCurrency);
        currencies.add(toCurrency);

        rateAdapter = new ExchangeRateAdapter(this, currencies);
        rateAdapter.setAdapterChangeListener(adapterListener);
        rateAdapter.setExchangeRateListener(this);
        currencyList.setAdapter(rateAdapter);

        currencyList.setSwipeListener(scrollListener);
    }

    /**
     * An empty or non-positive amount sends nothing. Text that Float.valueOf cannot parse throws
     * NumberFormatException.
     */
    private void queryRate() {
        hideKeyboard(currencyList);
        String money = fromCurrency.getMoney();
        Logger.getInstance().debug("money : " + money);
        if (TextUtils.isEmpty(money) || Float.valueOf(money) <= 0) {
            return;
        }
        ExchangeRateRequest rateRequest = new ExchangeRateRequest(this);
        rateRequest.setParams(fromCurrency.getCode(), toCurrency.getCode(),
                money, rateDate.getText().toString());
        rateRequest.setCallback(rateCallback);
        rateRequest.execute();
    }

    private void showDatePicker() {
        new DatePickerDialog(context, new DateSelectListener(this)).show();
    }

    // 选择币种
    @Override
    public void onCurrencySelected(int position) {
        CurrencyInfo currencyInfo = rateAdapter.getCurrency(position);
        Intent intent = new Intent(this, CurrencyListActivity.class);
        intent.putExtra("currency_info", currencyInfo);
        startActivityForResult(intent, resultRequestCode);
    }

    @Override
    protected void initData(Bundle arg0) {
        context = this;
        title.setText(R.string.title_exchange);
        rightButton.setText(R.string.query);
        currencies = new ArrayList<CurrencyInfo>();
        // 初始化币种
        initCurrencies();
        rateDate
                .setText(DateUtils.formatDate(System
                        .currentTimeMillis()));
    }

    @Override
    protected void initView() {
        title = (TextView) findViewById(R.id.head_title);
        rightButton = (TextView) findViewById(R.id.head_right);
        datePickLayout = findViewById(R.id.pick_date_layout);
        rateDate = (TextView) findViewById(R.id.rate_date);
        currencyList = (SlipHorizontalListView) findViewById(R.id.currency_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exchange_rate_layout;
    }

    @Override
    protected void initEvents() {
        datePickLayout.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Only the request code and the presence of data are checked. The target amount is reset to
     * "0" after either side changes, and a type that is neither source nor target rebuilds the
     * list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null || requestCode != resultRequestCode)
            return;
        CurrencyInfo currencyInfo = data
                .getParcelableExtra("currency_info");
        if (currencyInfo != null) {
            if (currencyInfo.getType() == CurrencyInfo.SOURCE_CURRENCY) {
                fromCurrency = currencyInfo;
            } else if (currencyInfo.getType() == CurrencyInfo.DEST_CURRENCY) {
                toCurrency = currencyInfo;
            }
            if (toCurrency != null) {
                toCurrency.setMoney("0");
            }
            currencies.clear();
            currencies.add(fromCurrency);
            currencies.add(toCurrency);
            rateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.pick_date_layout:
            showDatePicker();
            break;
        case R.id.head_right:
            queryRate();
            break;
        default:
            break;
        }
    }

    /**
     * Field initializers run during construction, before initData calls initCurrencies, so these
     * listeners are non-null when they are handed to the adapter and the list.
     */
    private ListScrollListener scrollListener = new ScrollStateListener(this);

    private AdapterChangeListener adapterListener = new AdapterSelectListener(
            this);

    private TouchListener touchListener = new CurrencySelectListener(this);

    /** The converted amount is shown in the target row. */
    static class RateResultCallback extends ResultCallback<String> {
        private final ExchangeRateActivity activity;

        RateResultCallback(ExchangeRateActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(String result) {
            activity.updateResult(result);
        }

        @Override
        public void onFailure(String errorCode, String errorMessage) {
            // A null or empty error message falls back to the network error string.
            activity.showToast(TextUtils.isEmpty(errorMessage) ? activity.getString(R.string.error_network) : errorMessage);
        }
    }

    /** A row swiped away swaps source and target currency. */
    static class ScrollStateListener implements ListScrollListener {
        private final ExchangeRateActivity activity;

        ScrollStateListener(ExchangeRateActivity activity) {
            this.activity = activity;
        }

        /**
         * The position is ignored, so any swipe swaps the rows. The amount moves to the new source
         * and the new target is reset: source A with 100 and target B become source B with 100 and
         * target A with "0".
         */
        @Override
        public void onSwipeStart(int position) {
            CurrencyInfo from = activity.fromCurrency;
            CurrencyInfo to = activity.toCurrency;
            if (from == null || to == null) {
                return;
            }
            from.setType(CurrencyInfo.DEST_CURRENCY);
            to.setType(CurrencyInfo.SOURCE_CURRENCY);
            to.setMoney(from.getMoney());
            from.setMoney("0");
            activity.fromCurrency = to;
            activity.toCurrency = from;
            activity.currencies.clear();
            activity.currencies.add(to);
            activity.currencies.add(from);
            activity.rateAdapter.notifyDataSetChanged();
        }
    }
}
