package sf.syt.common.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.CurrencyInfo;

/**
 * Lists the currencies from the paired name and code resource arrays, and marks the one passed in
 * as "currency_info" as selected.
 */
public class CurrencyListActivity extends BaseActivity {
    private Context context;

    private TextView title;
    private ListView listView;
    CurrencyListAdapter adapter;

    private List<CurrencyInfo> currencies;
    private CurrencyInfo selectedCurrency;

    private AdapterView.OnItemClickListener itemClickListener = new CurrencyItemClickListener(
            this);

    /**
     * Codes are read at the same index as names, so the code array must be at least as long as the
     * name array. Every row copies money and type from the passed-in currency, so the chosen row
     * keeps the side it was picked for. Without one, the type is SOURCE_CURRENCY.
     */
    private void loadCurrencies() {
        Intent intent = getIntent();
        if (intent != null) {
            selectedCurrency = intent
                    .getParcelableExtra("currency_info");
        }
        currencies = new ArrayList<CurrencyInfo>();
        String[] names = getResources().getStringArray(R.array.currency_name);
        String[] codes = getResources().getStringArray(R.array.currency_code);
        String money = null;
        int type = CurrencyInfo.SOURCE_CURRENCY;
        if (selectedCurrency != null) {
            money = selectedCurrency.getMoney();
            type = selectedCurrency.getType();
        }
        CurrencyInfo currencyInfo = null;
        for (int i = 0; i < names.length; i++) {
            currencyInfo = new CurrencyInfo();
            currencyInfo.setCode(codes[i]);
            currencyInfo.setName(names[i]);
            currencyInfo.setFlagId(R.drawable.ic_launcher);
            currencyInfo.setMoney(money);
            currencyInfo.setType(type);
            currencies.add(currencyInfo);
        }
    }

    @Override
    protected void initData(Bundle arg0) {
        // title and listView must already be set by initView.
        context = this;
        title.setText(R.string.change_currency);
        loadCurrencies();
        adapter = new CurrencyListAdapter(context, currencies);
        listView.setAdapter(adapter);
        if (selectedCurrency != null) {
            adapter.setSelectedCode(selectedCurrency.getCode());
            // The rows are new objects, so the selected row is found by its code.
            int selectPos = Arrays.asList(getResources().getStringArray(R.array.currency_code))
                    .indexOf(selectedCurrency.getCode());
            listView.setSelection(selectPos);
        }
    }

    @Override
    protected void initView() {
        title = (TextView) findViewById(R.id.head_title);
        listView = (ListView) findViewById(R.id.currency_list);
        listView.setSelector(android.R.color.transparent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.currency_list_layout;
    }

    @Override
    protected void initEvents() {
        listView.setOnItemClickListener(itemClickListener);
    }

}
