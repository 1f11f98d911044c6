/*
 * A list of introduction topics for the tools type named in the launching intent is shown here,
 * each opening a web page. initData reads "tools_type" and "tools_title", binds an
 * IntroductionAdapter to an empty list, shows loading and sends IntroductionRequest.
 * IntroductionCallback stores the returned map in resultMap, appends its keys to the shared list
 * and hands the list to the adapter. Tapping a row looks up its key in resultMap and passes the
 * key as title and the value as URL to WebContentActivity. initData uses views found in initView,
 * so initView has to run first.
 */
package sf.syt.oversea.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sf.syt.common.base.BaseActivity;
import sf.syt.oversea.net.request.IntroductionRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.ui.adapter.IntroductionAdapter;

/**
 * 服务介绍页面
 */
public class ServiceIntroductionActivity extends BaseActivity {

    /**
     * Null when the intent lacks the extra; it is passed to the request unchanged.
     */
    private String toolsType;
    private String toolsTitle;
    Context context;
    /**
     * The adapter is built on this same list, and the callback appends keys to it before calling
     * setData.
     */
    List<String> introductionItems;
    /**
     * Null until the first result arrives; rows exist only after that, so a click always finds the
     * map set.
     */
    HashMap<String, String> resultMap;
    private TextView titleView;
    private ListView introductionList;
    IntroductionAdapter adapter;

    /**
     * 请求服务介绍
     */
    private void requestIntroduction() {
        IntroductionRequest request = new IntroductionRequest(this);
        request.setToolsType(toolsType);
        request.setCallback(callback);
        request.send();
    }

    private AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler(this);

    class ItemClickHandler implements AdapterView.OnItemClickListener {
        Context context;

        public ItemClickHandler(Context context) {
            super();
            this.context = context;
        }


        /**
         * position indexes introductionItems, which holds the map's keys in the order they were
         * iterated.
         */
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            // The row's key is the page title, and its value in resultMap the page's address.
            String key = introductionItems.get(position);
            Intent intent = new Intent(context, WebContentActivity.class);
            intent.putExtra("web_view_title", key);
            intent.putExtra("web_view_url", resultMap.get(key));
            startActivity(intent);
        }

    }


    /**
     * The result arrives as a map from topic title to page address.
     */
    class IntroductionCallback implements ResponseCallback<HashMap<String, String>> {
        Context context;


        public IntroductionCallback(Context context) {
            super();
            this.context = context;
        }


        @Override
        public void onRequestError(VolleyError error) {
            // Both error paths only hide loading, which leaves the list empty.
            hideLoading();
        }


        @Override
        public void onSubmitResult(HashMap<String, String> result) {
            resultMap = result;
            // HashMap iteration order is unspecified, so the row order need not match the order
            // the server sent.
            Iterator<Map.Entry<String, String>> entrys = resultMap.entrySet().iterator();
            while (entrys.hasNext()) {
                String key = entrys.next().getKey();

                introductionItems.add(key);
            }
            adapter.setData(introductionItems);
            hideLoading();
        }


        @Override
        public void onErrorMessage(String errorMessage) {
            hideLoading();
        }


    }


    private ResponseCallback<HashMap<String, String>> callback = new IntroductionCallback(this);

    @Override
    protected void initData(Bundle arg0) {
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            toolsType = intent.getStringExtra("tools_type");
            toolsTitle = intent.getStringExtra("tools_title");
        }

        if (!TextUtils.isEmpty(toolsTitle)) {
            titleView.setText(toolsTitle);
        }

        // The list must exist before the adapter is built on it and before the request can answer.
        introductionItems = new ArrayList<>();
        adapter = new IntroductionAdapter(this, introductionItems);
        introductionList.setAdapter(adapter);
        introductionList.setOnItemClickListener(itemClickListener);
        showLoading();
        requestIntroduction();
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.head_title);
        introductionList = (ListView) findViewById(R.id.introduction_list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.oversea_service_introduction_layout;
    }

    @Override
    protected void initEvents() {

    }
}
