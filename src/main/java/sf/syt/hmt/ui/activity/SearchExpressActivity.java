/*
 * Lets the user look up a waybill by typing a 12-character number or opening the barcode scanner,
 * and keeps a list of past searches. Typed numbers go through checkWaybillNo and then a
 * WaybillQueryTask whose result reaches waybillCallback, while queryWaybill sends a number that
 * reports to historyWaybillCallback. Past searches are read from ExpressDataModel and shown in a
 * swipe list through HistoryAdapter, with confirm dialogs for deleting one entry or clearing all.
 * initView must run before initEvents and onResume, since it binds the views, creates historyStore
 * through loadHistory and builds the adapter that onResume refreshes each time the screen returns.
 */
package sf.syt.hmt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.activity.R;

import java.util.ArrayList;

import sf.syt.common.barcode.ScanActivity;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.widget.ConfirmDialog;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.hmt.net.request.WaybillQueryTask;
import sf.syt.hmt.model.db.ExpressDataModel;
import sf.syt.hmt.model.bean.SearchHistoryBean;
import sf.syt.hmt.model.bean.WaybillDetailBean;
import sf.syt.hmt.ui.adapter.HistoryAdapter;

public class SearchExpressActivity extends BaseActivity implements View.OnClickListener {
    public String searchKeyword;
    private TextView titleView;
    private ImageView scanImage;
    EditText waybillEditText;
    ImageView confirmImage;
    private SwipeMenuListView historyListView;
    private LinearLayout noHistoryLayout;
    private LinearLayout scanLayout;
    private RelativeLayout clearAllLayout;
    ArrayList<SearchHistoryBean> historyList;
    HistoryAdapter historyAdapter;
    Context context;
    ExpressDataModel historyStore;

    /**
     * Converts density-independent pixels using the screen density and truncates to int; for
     * example 10 dp at density 2.0 gives 20 px, and 1 dp at density 1.5 gives 1 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Static bridges like this one and queryWaybill(activity, ...) give other classes in the
     * package access to the private instance methods.
     */
    static int dpToPx(SearchExpressActivity activity, int dp) {
        return activity.dpToPx(dp);
    }

    // 初始化查询结果回调
    ResponseCallback<WaybillDetailBean> waybillCallback = new WaybillSearchCallback(this);

    ResponseCallback<WaybillDetailBean> historyWaybillCallback = new HistoryWaybillCallback(this);

    /**
     * Sends the number as given, without checkWaybillNo, and reports to historyWaybillCallback
     * rather than waybillCallback.
     */
    private void queryWaybill(final String waybillNo) {
        showLoadingDialog();

        WaybillQueryTask queryTask = new WaybillQueryTask(this);
        queryTask.setWaybillNo(waybillNo);
        queryTask.setCallback(historyWaybillCallback);
        queryTask.execute();
    }

    static void queryWaybill(SearchExpressActivity activity, String waybillNo) {
        activity.queryWaybill(waybillNo);
    }

    /**
     * Attached to the history list in initItemClick, which initView calls after the adapter is
     * set.
     */
    private AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(this);

    private void initItemClick() {
        historyListView.setOnItemClickListener(itemClickListener);
    }

    private void initSwipeMenu() {
        // The creator supplies the swipe menu for each row; taps on menu items and swipe events go
        // to MenuItemClickListener and SwipeListener.
        WaybillHistoryMenuCreator creator = new WaybillHistoryMenuCreator(this);
        historyListView.setMenuCreator(creator);

        historyListView.setOnMenuItemClickListener(new MenuItemClickListener(this));

        historyListView.setOnSwipeListener(new SwipeListener(this));
    }

    private void openScanner() {
        Intent intent = new Intent();
        // REORDER_TO_FRONT brings an existing ScanActivity instance forward instead of stacking a
        // new one; the "source" extra travels in the same intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("source", "hmt");
        intent.setClass(this, ScanActivity.class);
        startActivity(intent);

    }

    private void searchWaybill() {
        // Nothing is sent and no loading dialog appears unless the number passes checkWaybillNo.
        if (checkWaybillNo()) {
            showLoadingDialog();

            WaybillQueryTask queryTask = new WaybillQueryTask(this);
            // Spaces anywhere in the text are removed, then surrounding whitespace is trimmed; for
            // "1234 5678 9012" the task receives "123456789012".
            String waybillNo = waybillEditText.getText().toString().replace(" ", "").trim();
            queryTask.setWaybillNo(waybillNo);
            queryTask.setCallback(waybillCallback);
            queryTask.execute();
        }
    }

    private void showClearHistoryDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.comfirm_dialog, null);
        final ConfirmDialog cDialog = new ConfirmDialog(this, view, R.style.customDialog);
        // The dialog is sized to the full screen width and height, read from its own window
        // manager; the height is also logged.
        WindowManager d = cDialog.getWindow().getWindowManager();
        int width = ScreenUtils.getScreenWidth(d); // 宽度
        int height = ScreenUtils.getScreenHeight(d); // 高度
        Logger.getInstance().log("height : " + height);
        cDialog.setSize(width, height);

        TextView contentTxt = (TextView) view.findViewById(R.id.tvContent);
        contentTxt.setText(R.string.clear_all_history_confirm);
        Button cButton = (Button) view.findViewById(R.id.bt_cancel);
        cButton.setText(R.string.cancel);
        cButton.setOnClickListener(new CancelDialogClickListener(this, cDialog));
        Button okButton = (Button) view.findViewById(R.id.bt_goto);
        okButton.setText(R.string.ok);

        okButton.setOnClickListener(new ConfirmDialogClickListener(this, cDialog));
        // Touching outside closes the dialog without clearing; only ConfirmDialogClickListener
        // acts on the history.
        cDialog.setCanceledOnTouchOutside(true);
        cDialog.show();
    }

    final void clearHistory() {
        // A non-negative return from clearAll counts as success, and then the list is re-read and
        // the empty-state layout replaces the list and the clear-all row; on a negative result the
        // screen is left as it was.
        if (historyStore.clearAll() >= 0) {
            historyList = (ArrayList<SearchHistoryBean>) historyStore.queryAll();
            historyListView.setVisibility(View.GONE);
            noHistoryLayout.setVisibility(View.VISIBLE);
            clearAllLayout.setVisibility(View.GONE);
        }
    }

    private boolean checkWaybillNo() {
        // Empty text and any length other than 12 after removing spaces both show the same toast;
        // "123 456" has 6 characters and fails, while "1234 5678 9012" has 12 and passes.
        if (TextUtils.isEmpty(waybillEditText.getText().toString())) {
            Toast.makeText(this, R.string.please_enter_the_waybill_number_12, Toast.LENGTH_SHORT).show();
            return false;
        } else if (waybillEditText.getText().toString().replace(" ", "").length() != 12) {
            Toast.makeText(this, R.string.please_enter_the_waybill_number_12, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleView.setText(getResources().getText(R.string.want_search_express));

        // Prefills the field with the "waybillNo" extra, if one was sent.
        String courierOrderNo = getIntent().getStringExtra("waybillNo");
        waybillEditText.setText(courierOrderNo);
    }

    protected void showDeleteHistoryDialog(final SearchHistoryBean bean) {
        // A null entry opens no dialog.
        if (bean == null)
            return;

        // Inflates with the context field, which initView assigns, so this must not run before
        // initView.
        View view = LayoutInflater.from(context).inflate(R.layout.comfirm_dialog, null);
        final ConfirmDialog cDialog = new ConfirmDialog(context, view, R.style.customDialog);
        WindowManager d = cDialog.getWindow().getWindowManager();
        int width = ScreenUtils.getScreenWidth(d); // 宽度
        int height = ScreenUtils.getScreenHeight(d); // 高度
        Logger.getInstance().log("height : " + height);
        cDialog.setSize(width, height);

        TextView contentTxt = (TextView) view.findViewById(R.id.tvContent);
        contentTxt.setText(R.string.r_u_wanner_delete);
        Button cButton = (Button) view.findViewById(R.id.bt_cancel);
        cButton.setText(R.string.cancel);
        cButton.setOnClickListener(new CancelClickListener(this, cDialog));
        Button okButton = (Button) view.findViewById(R.id.bt_goto);
        okButton.setText(R.string.ok);

        // DeleteClickListener receives both the dialog and the entry to remove; cancelling or
        // touching outside leaves the entry in place.
        okButton.setOnClickListener(new DeleteClickListener(this, cDialog, bean));
        cDialog.setCanceledOnTouchOutside(true);
        cDialog.show();
    }

    @Override
    protected void initView() {
        context = this;
        // Starts as an empty list, so historyList is set before loadHistory replaces it with the
        // stored entries.
        historyList = new ArrayList<>();

        titleView = (TextView) findViewById(R.id.head_title);
        scanImage = (ImageView) findViewById(R.id.scan_waybill_img);
        historyListView = (SwipeMenuListView) findViewById(R.id.history_listview);
        clearAllLayout = (RelativeLayout) findViewById(R.id.clear_all_history_layout);
        noHistoryLayout = (LinearLayout) findViewById(R.id.no_search_history_layout);
        scanLayout = (LinearLayout) findViewById(R.id.scan_layout);
        confirmImage = (ImageView) findViewById(R.id.confirm_search_img);
        waybillEditText = (EditText) findViewById(R.id.waybill_no_et);
        waybillEditText.addTextChangedListener(textWatcher);

        // loadHistory runs before the adapter exists, so here it only sets visibility and fills
        // historyList; the adapter is then built over that loaded list.
        loadHistory();

        historyAdapter = new HistoryAdapter(this, historyStore, historyList);
        historyListView.setAdapter(historyAdapter);

        // Click and swipe handlers are attached only after the adapter is set on the list.
        initItemClick();
        initSwipeMenu();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hmt_search_express;
    }

    @Override
    protected void initEvents() {
        // The scan icon and the scan row both open the scanner; the confirm icon runs the typed
        // search, and the clear-all row asks before clearing.
        scanImage.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        confirmImage.setOnClickListener(this);
        clearAllLayout.setOnClickListener(this);

    }

    /*** 加载历史数据 */
    public void loadHistory() {
        // Also creates historyStore, which onResume and clearHistory depend on. The result of
        // queryAll is cast to ArrayList, so any other List type throws ClassCastException.
        historyStore = new ExpressDataModel(this);
        historyList = (ArrayList<SearchHistoryBean>) historyStore.queryAll();

        if (historyList == null || historyList.size() == 0) {
            historyListView.setVisibility(View.GONE);
            noHistoryLayout.setVisibility(View.VISIBLE);
            clearAllLayout.setVisibility(View.GONE);
        } else {
            // During the first call from initView the adapter is still null, so a non-empty
            // history leaves the clear-all row at its layout default until onResume shows it.
            if (historyAdapter != null) {
                historyAdapter.setData(historyList);
                historyAdapter.notifyDataSetChanged();
                clearAllLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Attached to the waybill field in initView; field initializers run at construction, so it
     * already exists by then.
     */
    TextWatcher textWatcher = new WaybillSearchTextWatcher(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_search_img:
                searchWaybill();
                break;
            case R.id.scan_layout:
                openScanner();
                break;
            case R.id.scan_waybill_img:
                openScanner();
                break;
            case R.id.clear_all_history_layout:
                showClearHistoryDialog();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the history each time the screen returns, so entries saved while it was away
        // appear; this needs the historyStore created in loadHistory.
        historyList = (ArrayList<SearchHistoryBean>) historyStore.queryAll();
        // On the empty branch the clear-all row is not changed here; clearHistory and loadHistory
        // are the ones that hide it.
        if (historyList == null || historyList.size() == 0) {
            historyListView.setVisibility(View.GONE);
            noHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            historyListView.setVisibility(View.VISIBLE);
            noHistoryLayout.setVisibility(View.GONE);
            clearAllLayout.setVisibility(View.VISIBLE);
        }
        // The adapter gets the new list on both branches, so it always holds what queryAll last
        // returned.
        historyAdapter.setData(historyList);
        historyAdapter.notifyDataSetChanged();
    }

}
