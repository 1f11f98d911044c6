/*
 * Lists the logged-in member's monthly cards in a swipe-menu list and lets the user add, delete or
 * pick one. initData reads the member number, sets up the list, swipe menu and adapter, then calls
 * loadCards, which sends a query whose shared callback receives the cards. Adding goes through a
 * dialog that collects a card number and leads to bindCard. Deleting asks for confirmation in
 * confirmDelete before unbindCard sends a delete request. returnResult puts the chosen card into
 * the result under "monthly_card_info" and finishes. The list, adapter, selectedCard and noInfoTip
 * are package-visible, and each listener and callback class is built with this activity.
 */
package sf.syt.cn.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.cn.http.request.AddMonthlyCardRequest;
import sf.syt.cn.http.request.DeleteMonthlyCardRequest;
import sf.syt.cn.http.request.QueryMonthlyCardsRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.model.bean.MonthlyCardInfo;
import sf.syt.cn.ui.adapter.MonthlyCardAdapter;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.TimeUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.widget.ConfirmDialog;
import sf.syt.common.widget.dialog.AlertDialogBuilder;
import sf.syt.common.widget.dialog.Effectstype;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

public class MonthlyCardListActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleView;
	/**
	 * Set to this activity in initView; initAdapter, the requests and the dialogs all use it, so
	 * initView has to run before them.
	 */
	Context context;
	TextView noInfoTip;
	private TextView rightButton;
	private PullToRefreshListView cardListView;
	private SwipeMenuListView swipeListView;
	private String memberNo;

	/**
	 * Reused by bindCard: it is created only when null, and its card number and member number are
	 * overwritten on each bind.
	 */
	MonthlyCardInfo selectedCard;

	ArrayList<MonthlyCardInfo> cardList;
	MonthlyCardAdapter cardAdapter;

	/**
	 * These callbacks are created once with the activity and reused for every query and bind
	 * request.
	 */
	private ResultCallback<List<MonthlyCardInfo>> cardListCallback = new CardListCallback(
			this);

	private AdapterView.OnItemClickListener itemClickListener = new CardItemClickListener(
			this);

	private ResultCallback<String> bindCallback = new CardBindCallback(this);

	/**
	 * Shows a centered, cancelable, fade-in message with no title and one OK button; the OK
	 * listener is given the same builder that shows the dialog.
	 */
	void showMessage(String message) {

		AlertDialogBuilder dialogBuilder = AlertDialogBuilder
				.getInstance(context);
		dialogBuilder.withTitle((CharSequence) null)
				.withMessage(message, Gravity.CENTER).withCancelable(true)
				.withEffect(Effectstype.Fadein).withOkText(R.string.ok)
				.setOkClick(new ErrorDialogListener(this, dialogBuilder)).show();
	}

	void unbindCard(MonthlyCardInfo cardFromCardList) {
		// A null card does nothing, not even the loading indicator.
		if (null != cardFromCardList) {
			showLoading();

			DeleteMonthlyCardRequest deleteRequest = new DeleteMonthlyCardRequest(
					context);
			// Each delete gets a new callback holding the card being removed, unlike the shared
			// list and bind callbacks.
			deleteRequest.setCallback(new UnbindCallback(
					this, cardFromCardList));
			deleteRequest.setParams(memberNo, cardFromCardList.getId());
			deleteRequest.execute();
		}
	}

	private void setupList() {
		// Pull-to-refresh and pull-to-load are both turned off here, although a refresh listener
		// is still registered below.
		cardListView.setPullRefreshEnabled(false);
		cardListView.setPullLoadEnabled(false);

		// 设置监听器
		cardListView.setOnRefreshListener(new MonthlyCardRefreshListener(this));
		// The same item listener is also set in initEvents.
		swipeListView.setOnItemClickListener(itemClickListener);
		// 设置刷新时间
		cardListView.setLastUpdateTime(TimeUtil.getCurrentTime());
	}

	private void setupSwipeMenu() {
		// create a MenuCreator
		CardSwipeMenuCreator creator = new CardSwipeMenuCreator(
				this);
		// set creator
		swipeListView.setMenuCreator(creator);

		// listener item click event
		swipeListView
				.setOnMenuItemClickListener(new CardMenuItemClickListener(this));

		// other setting
		swipeListView.setOnSwipeListener(new CardSwipeListener(this));
		swipeListView
				.setOnItemLongClickListener(new MonthlyCardItemLongClickListener(
						this));
	}

	private void initAdapter() {
		// The adapter is built over this list and refreshAdapter only calls notifyDataSetChanged,
		// so changes to the list are made in cardList itself.
		cardList = new ArrayList<MonthlyCardInfo>();
		cardAdapter = new MonthlyCardAdapter(context,
				cardList);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// With no logged-in user memberNo stays null, and loadCards and onAddClick then only show
		// the login toast.
		LoginUserBean loginUser = UserUtils.getLoginUser(this);
		if (null != loginUser) {
			memberNo = loginUser.getMemNo();
		}
		titleView.setText(R.string.my_monthly_card);
		rightButton.setText(R.string.add);

		setupList();
		setupSwipeMenu();
		initAdapter();
		swipeListView.setAdapter(cardAdapter);

		// cardList was just created empty, so the loading indicator is shown on the first load;
		// finishRefresh hides it again.
		if (cardList.isEmpty()) {
			showLoading();
		}

		loadCards();
	}

	final void loadCards() {
		if (TextUtils.isEmpty(memberNo)) {
			showToast(R.string.you_no_login_goto_login);
		} else {

			QueryMonthlyCardsRequest queryRequest = new QueryMonthlyCardsRequest(
					context);
			queryRequest.setMemberNo(memberNo);
			queryRequest.setCallback(cardListCallback);
			queryRequest.execute();
		}
	}

	/**
	 * Ends both the pull-down and pull-up states, so it works whichever direction was active,
	 * stamps the current time and hides the loading indicator.
	 */
	final void finishRefresh() {
		cardListView.onPullDownRefreshComplete();
		cardListView.onPullUpRefreshComplete();
		// 设置刷新时间
		cardListView.setLastUpdateTime(TimeUtil.getCurrentTime());
		hideLoading();
	}

	@Override
	protected void initView() {
		context = this;
		titleView = (TextView) findViewById(R.id.head_title);
		rightButton = (TextView) findViewById(R.id.head_right);
		cardListView = (PullToRefreshListView) findViewById(R.id.data_list);
		swipeListView = cardListView.getRefreshableView();

		noInfoTip = (TextView) findViewById(R.id.no_info_tip);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.monthly_card_list_layout;
	}

	@Override
	protected void initEvents() {

		rightButton.setOnClickListener(this);
		swipeListView.setOnItemClickListener(itemClickListener);
	}

	private void refreshAdapter() {
		cardAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.manager_btn:
			refreshAdapter();
			break;
		case R.id.head_right:
			onAddClick();
			break;
		}
	}

	private void onAddClick() {
		if (TextUtils.isEmpty(memberNo)) {
			showToast(R.string.you_no_login_goto_login);
		} else {
			showAddDialog();
		}
	}

	/**
	 * The custom view holds the card-number field, and the OK listener is given that field and the
	 * builder so it can read the typed number when pressed. The dialog is created non-cancelable,
	 * with separate OK and cancel listeners.
	 */
	private void showAddDialog() {

		View dialogLayout = View.inflate(context,
				R.layout.month_card_add_dialog_layout, null);
		EditText cardNumberEdit = (EditText) dialogLayout
				.findViewById(R.id.mAddMonthlyCardValue);

		AlertDialogBuilder dialogBuilder = AlertDialogBuilder
				.getInstance(context);
		dialogBuilder.withTitle((CharSequence) null).withMessage((CharSequence) null)
				.withCustomView(dialogLayout, context).withCancelable(false)
				.withEffect(Effectstype.Fadein).withOkText(R.string.ok)
				.withCancelText(R.string.cancel)
				.setOkClick(new AddCardConfirmListener(this, cardNumberEdit, dialogBuilder))
				.setCancelClick(new AddCardCancelListener(this, dialogBuilder))
				.show();
	}

	void returnResult(MonthlyCardInfo selectCard) {
		Intent data = new Intent();
		data.putExtra("monthly_card_info", selectCard);
		// The caller receives RESULT_OK with the chosen card under "monthly_card_info".
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	void bindCard(String cardNumber) {
		// Example: with no card selected, a new MonthlyCardInfo is made and given the typed number
		// and memberNo; a later bind reuses that same object.
		if (selectedCard == null) {
			selectedCard = new MonthlyCardInfo();
		}
		selectedCard.setCardNumber(cardNumber);

		selectedCard.setMemNO(memberNo);

		// The loading indicator is shown before the request, and bindCallback is shared by every
		// bind.
		showLoading();

		AddMonthlyCardRequest bindRequest = new AddMonthlyCardRequest(context);
		bindRequest.setCallback(bindCallback);
		bindRequest.setCardInfo(selectedCard);
		bindRequest.execute();
	}

	@SuppressLint("InflateParams")
	void confirmDelete(final MonthlyCardInfo card) {
		if (null != card) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.comfirm_dialog, null);
			final ConfirmDialog dialog = new ConfirmDialog(context, view,
					R.style.customDialog);
			Window dialogWindow = dialog.getWindow();
			WindowManager windowManager = dialogWindow.getWindowManager();
			// The dialog is sized to the full screen width and height, read from its own window's
			// manager.
			int width = ScreenUtils.getScreenWidth(windowManager);
			int height = ScreenUtils.getScreenHeight(windowManager);
			Logger.getInstance().info("height : " + height);
			dialog.setSize(width, height);

			TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
			tvContent.setText(R.string.r_u_wanner_delete);
			Button btnCancel = (Button) view.findViewById(R.id.bt_cancel);
			btnCancel.setText(R.string.cancel);
			btnCancel.setOnClickListener(new CancelDeleteListener(this, dialog));
			Button btnOK = (Button) view.findViewById(R.id.bt_goto);
			btnOK.setText(R.string.ok);
			btnOK.setOnClickListener(new ConfirmDeleteListener(this, dialog,
					card));

			// Touching outside the dialog dismisses it without deleting.
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_OK with an empty intent, so the caller gets no "monthly_card_info"
		// extra, unlike returnResult.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			setResult(Activity.RESULT_OK, data);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
