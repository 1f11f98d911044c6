/*
 * Currency conversion screen: the user picks source and target currencies with wheel selectors,
 * enters a quantity and a date, and a query checks these fields, stores the request as a history
 * record and sends it through the base activity's network request. postSuccess handles the parsed
 * reply and shows the converted total. History is read from ExchangeRateResolver on a background
 * thread: fetchDB maps stored currency ids to display names, and publishHistory assigns list and
 * lHistory on the handler's thread before childHandler handles SUCCESS or FAIL. list and lHistory
 * stay index-aligned, so a tapped row's stored ids can restore the selector positions that doPost
 * reads. The screen switches between a history panel and a result panel.
 */
package com.sf.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.adapter.ExchangeAdapter;
import com.sf.bean.ExchangeHistory;
import com.sf.bean.Position;
import com.sf.db.ExchangeRateResolver;
import com.sf.net.ExchangeNetHelper;
import com.sf.net.HttpHeader;
import com.sf.parse.ExchangeRateParser;
import com.sf.tools.AppHelper;
import com.sf.tools.CallHelper;
import com.sf.tools.MyListView;
import com.sf.wheelview.DateSelect;
import com.sf.wheelview.SingleSelect;
import com.britenix.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ExchangeRateActivity extends BaseActivity implements
		OnClickListener {

	private TextView btn_left, btn_query, currency_before, currency_behind,
			date, btn_right, btn_servicetel;
	private EditText number;
	private TextView air_value;
	private List<String> srcList;
	private List<String> destList;
	private MyListView listView;
	private SingleSelect srcSelect;
	private SingleSelect destSelect;
	private DateSelect dateSelect;
	/**
	 * currencyIdArgs and currencyNameArgs come from parallel array resources, so the same index
	 * gives a currency's id and its display name.
	 */
	private String[] currencyIdArgs;
	private String[] currencyNameArgs;
	private LinearLayout historyLay, resultLay;
	private RelativeLayout prompt_lay;

	private ExchangeRateParser.Result result;
	private ExchangeAdapter exchangeAdapter;
	private ExchangeHistory exchangeHistory;
	private List<ContentValues> list;
	private List<ExchangeHistory> lHistory;
	private Position src_pon, dest_pon;
	private List<String> currencyNames;
	private List<String> currencyIds;

	/**
	 * Message codes sent by getHistory's background thread and handled by childHandler.
	 */
	private static final int SUCCESS = 1111;
	private static final int FAIL = 2222;
	/**
	 * childHandler ignores every message while this is true.
	 */
	boolean isExit = false;

	/**
	 * Created without a Looper argument, this handler is bound to the thread that builds the
	 * activity, so showList and the posted field assignments run on the UI thread.
	 */
	public Handler childHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isExit) {
				switch (msg.what) {
				case SUCCESS:
					showList();
					break;
				case FAIL:
					historyLay.setVisibility(View.GONE);
					break;

				default:
					break;
				}
			}
		}
	};

	@Override
	protected int initPageLayoutID() {
		return R.layout.exchangerate_layout;
	}

	@Override
	protected void initPageView() {
		btn_left = (TextView) findViewById(R.id.btn_left);
		btn_query = (TextView) findViewById(R.id.btn_query);
		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_servicetel = (TextView) findViewById(R.id.btn_servicetel);
		currency_before = (TextView) findViewById(R.id.currency_before);
		number = (EditText) findViewById(R.id.number);
		date = (TextView) findViewById(R.id.date);
		currency_behind = (TextView) findViewById(R.id.currency_behind);
		air_value = (TextView) findViewById(R.id.air_value);
		listView = (MyListView) findViewById(R.id.listView);
		resultLay = (LinearLayout) findViewById(R.id.resultLay);
		historyLay = (LinearLayout) findViewById(R.id.historyLay);
		prompt_lay = (RelativeLayout) findViewById(R.id.prompt_lay);

		srcList = new ArrayList<String>();
		destList = new ArrayList<String>();

		currencyIdArgs = this.getResources().getStringArray(R.array.currencyId);
		currencyNameArgs = this.getResources().getStringArray(
				R.array.currencyName);

		// Both selector lists get every currency name in resource order, matching the order of
		// currencyIds and currencyIdArgs.
		if (currencyNameArgs != null) {
			for (int i = 0; i < currencyNameArgs.length; i++) {
				srcList.add(currencyNameArgs[i]);
				destList.add(currencyNameArgs[i]);
			}
		}
		srcSelect = new SingleSelect(this, srcList);
		destSelect = new SingleSelect(this, destList);
		dateSelect = new DateSelect(this);

		src_pon = new Position();
		dest_pon = new Position();
		currencyNames = Arrays.asList(this.getResources().getStringArray(
				R.array.currencyName));
		currencyIds = Arrays.asList(this.getResources().getStringArray(
				R.array.currencyId));

		// An unset language falls back to "ch_CN"; any other value relabels the left button with
		// the back string.
		SharedPreferences preferences = getSharedPreferences("current_lang", 0);
		String language = preferences.getString("language_id", "ch_CN");
		if (!"ch_CN".equals(language)) {
			btn_left.setText(R.string.back);
		}
	}

	@Override
	protected void initPageViewListener() {
		btn_left.setOnClickListener(this);
		btn_query.setOnClickListener(this);
		currency_before.setOnClickListener(this);
		currency_behind.setOnClickListener(this);
		date.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		btn_servicetel.setOnClickListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The dest name is null when its stored id matched no currency, so the try lets
				// the quantity and date still be restored.
				currency_before.setText(lHistory.get(position).getSrc()
						.toString());
				try {
					currency_behind.setText(lHistory.get(position).getDest()
							.toString());
				} catch (Exception e) {
				}
				number.setText(lHistory.get(position).getNum().toString());
				date.setText(lHistory.get(position).getDate().toString());
				// Restores each selector's index as a string; doPost parses it back and reads
				// currencyIdArgs, which comes from the same array resource as currencyIds.
				final int size = currencyIds.size();
				// Every id is checked against both stored ids; for example, if the record's src
				// equals currencyIds.get(3), src_pon becomes "3". A selector whose id matches
				// nothing keeps its previous position.
				for (int i = 0; i < size; i++) {
					if (currencyIds.get(i).toString()
							.equals(list.get(position).getAsString("src"))) {
						src_pon.setPos("" + i);
					}

					if (currencyIds.get(i).toString()
							.equals(list.get(position).getAsString("dest"))) {
						dest_pon.setPos("" + i);
					}
				}
			}
		});

		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// A long press asks for confirmation, then deletes the stored record with the same
				// position in list by its _id. On success the history is reloaded; on failure a
				// toast is shown.
				AlertDialog.Builder adb = new AlertDialog.Builder(
						ExchangeRateActivity.this);
				adb.setTitle(getResources().getString(R.string.alert));
				adb.setMessage(getResources().getString(R.string.delete) + "?");
				adb.setPositiveButton(
						getResources().getString(R.string.sure),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (ExchangeRateResolver.getInstance(
										ExchangeRateActivity.this)
										.deletRecords(
												list.get(position)
														.getAsInteger("_id"))) {
									getHistory();
								} else {
									Toast.makeText(
											ExchangeRateActivity.this,
											getResources().getString(
													R.string.delete_fail),
											Toast.LENGTH_SHORT).show();
								}
							}
						});
				adb.setNegativeButton(getResources()
						.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						}).create();
				adb.show();
				return true;
			}
		});
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// The stored history is loaded as soon as the screen starts.
		getHistory();
	}

	/**
	 * insertDB runs before the request is issued, so the query is stored in history whatever the
	 * reply. Both currency ids are looked up by parsing the selector positions as indexes into
	 * currencyIdArgs.
	 */
	private void doPost() {
		ExchangeNetHelper enh = new ExchangeNetHelper(HttpHeader.getInstance(),
				this);
		insertDB(currencyIdArgs[Integer.parseInt(src_pon.getPos())],
				currencyIdArgs[Integer.parseInt(dest_pon.getPos())], number
						.getText().toString(), date.getText().toString());
		enh.setSrc_currency(currencyIdArgs[Integer.parseInt(src_pon.getPos())]);
		enh.setQuantity(number.getText().toString());
		enh.setDate(date.getText().toString());
		enh.setDest_currency(currencyIdArgs[Integer.parseInt(dest_pon.getPos())]);
		this.requestNetData(enh);
	}

	/**
	 * A null parser or response is ignored silently; a successful response stores the result and
	 * shows it, and any other response shows the server's message in a toast.
	 */
	public void postSuccess(ExchangeRateParser parser) {
		if (parser == null || parser.getResponse() == null) {
			return;
		} else if (parser.getResponse().isSuccess()) {
			result = parser.getResult();
			loadData();
		} else {
			Toast.makeText(this, parser.getResponse().getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The result panel appears only when a total is present; otherwise the view stays as it was.
	 */
	private void loadData() {
		if (result.getTotal() != null) {
			air_value.setText(result.getTotal());
			showResult();
		}
	}

	private void getHistory() {
		// fetchDB reads the records off the main thread and hands list and lHistory back to it
		// ahead of the handler message.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isFinish = false;
				// The record limit is passed as the string "10".
				isFinish = fetchDB("10");
				if (isFinish) {
					childHandler.sendMessage(childHandler.obtainMessage(SUCCESS));
				} else {
					childHandler.sendMessage(childHandler.obtainMessage(FAIL));
				}
			}
		}).start();
	}

	private void showList() {
		if (lHistory != null && lHistory.size() > 0) {
			// Screens wider than 480 px get 200 px per row and the screen width minus 25. Narrower
			// screens scale from a 240 px base: at 480 px wide, 3 rows give 3*100*480/240 = 600
			// high and 480*225/240 = 450 wide. Multiplying before dividing keeps the integer
			// results exact.
			if (mDisplayMetrics.widthPixels > 480) {
				listView.height = (lHistory.size()) * 200;
				listView.width = mDisplayMetrics.widthPixels - 25;
			} else {
				listView.height = (lHistory.size()) * 100
						* mDisplayMetrics.widthPixels / 240;
				listView.width = mDisplayMetrics.widthPixels * 225 / 240;
			}
			exchangeAdapter = new ExchangeAdapter(this, listView, lHistory);
			listView.setAdapter(exchangeAdapter);
			showHistory();
		} else {
			historyLay.setVisibility(View.GONE);
		}
	}

	/**
	 * The history and result panels are shown exclusively: each of these two methods hides the
	 * other's views.
	 */
	private void showHistory() {
		btn_right.setVisibility(View.GONE);
		resultLay.setVisibility(View.GONE);
		prompt_lay.setVisibility(View.GONE);
		historyLay.setVisibility(View.VISIBLE);
	}

	private void showResult() {
		btn_right.setVisibility(View.VISIBLE);
		resultLay.setVisibility(View.VISIBLE);
		prompt_lay.setVisibility(View.VISIBLE);
		historyLay.setVisibility(View.GONE);
	}

	private void insertDB(String src, String dest, String quantity, String date) {
		ExchangeRateResolver.getInstance(this).insertRecord(src, dest, quantity,
				date);
	}

	private boolean fetchDB(String limit) {
		// Runs on getHistory's background thread; the exchangeHistory field is reused as a scratch
		// object for each row.
		final List<ContentValues> fetched = ExchangeRateResolver.getInstance(this).fetchRecords(limit);
		final List<ExchangeHistory> history = new ArrayList<ExchangeHistory>();
		// Returns false on a null or empty result and leaves lHistory empty. An id matching no
		// entry of currencyIds leaves that name unset.
		if (fetched != null && fetched.size() > 0) {
			final int size = fetched.size();
			for (int i = 0; i < size; i++) {
				exchangeHistory = new ExchangeHistory();
				int csize = currencyIds.size();
				// Each record is compared with every currency id, and src and dest are matched
				// independently in the same pass.
				for (int j = 0; j < csize; j++) {
					if (fetched.get(i).getAsString("src")
							.equals(currencyIds.get(j).toString()))
						exchangeHistory.setSrc(currencyNames.get(j).toString());
					if (fetched.get(i).getAsString("dest")
							.equals(currencyIds.get(j).toString()))
						exchangeHistory.setDest(currencyNames.get(j).toString());
				}
				exchangeHistory.setNum(fetched.get(i).getAsString("quantity"));
				exchangeHistory.setDate(fetched.get(i).getAsString("date"));
				history.add(exchangeHistory);
			}
			publishHistory(fetched, history);
			return true;
		} else {
			// Publishing even when nothing was fetched replaces list with the fetched value and
			// lHistory with an empty list, so earlier history rows are dropped.
			publishHistory(fetched, history);
			return false;
		}

	}

	private void publishHistory(final List<ContentValues> fetched,
			final List<ExchangeHistory> history) {
		// Posting the assignment keeps every write to list and lHistory on the handler's thread,
		// where the list callbacks read them.
		childHandler.post(new Runnable() {
			@Override
			public void run() {
				list = fetched;
				lHistory = history;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		// Clears the inputs and reloads the history, which brings the history panel back if any
		// records exist.
		case R.id.btn_right:
			currency_before.setText("");
			currency_behind.setText("");
			number.setText("");
			date.setText("");
			getHistory();
			break;
		case R.id.btn_query:
			try {
				// getCurrentFocus returns null when no view has focus; the try discards the
				// resulting exception.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
			String msg = "";
			// "".contains(s) is true only when s is empty, so each of the first four checks
			// catches a blank field. The checks run in order and only the first failure is
			// reported.
			if ("".contains(currency_before.getText().toString())) {
				msg += getResources().getString(R.string.notComplete);
			} else if ("".contains(currency_behind.getText().toString())) {
				msg += getResources().getString(R.string.notComplete);
			} else if ("".contains(date.getText().toString())) {
				msg += getResources().getString(R.string.notComplete);
			} else if ("".contains(number.getText().toString())) {
				msg += getResources().getString(R.string.notComplete);
			} else if (currency_before.getText().toString()
					.equals(currency_behind.getText().toString())) {
				msg += getResources().getString(R.string.sameCurrency);
			} else if (isLastDate(date.getText().toString())
					|| isPreDate(date.getText().toString())) {
				msg += getResources().getString(R.string.lastDate);
			}
			// The query is sent only when every check passed.
			if ("".equals(msg))
				doPost();
			else
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_servicetel:
			CallHelper.callHotline(this);
			break;
		// Each picker is opened after the keyboard is hidden; any failure while hiding it is
		// ignored.
		case R.id.date:
			try {
				AppHelper.hideKeyBoard(this);
			} catch (Exception e) {
			}
			dateSelect.show(date, R.id.outlay);
			break;
		case R.id.currency_before:
			try {
				AppHelper.hideKeyBoard(this);
			} catch (Exception e) {
			}
			srcSelect
					.show(ExchangeRateActivity.this, currency_before,
							R.id.outlay, src_pon);
			break;
		case R.id.currency_behind:
			try {
				AppHelper.hideKeyBoard(this);
			} catch (Exception e) {
			}
			destSelect.show(ExchangeRateActivity.this, currency_behind,
					R.id.outlay, dest_pon);
			break;
		}
	}

	// True when the given yyyy-MM-dd date lies after today.
	private boolean isLastDate(String date) {
		// Compares year, then month, then day; Calendar.MONTH is zero-based, hence the +1. Expects
		// three dash-separated numbers. Example: with today in month 5 on day 10, input month 5
		// day 11 fails the day test and the result stays true; month 4 gives false at the month
		// test.
		boolean result = true;
		if (date == null && "".equals(date)) {
			return result;
		}
		String[] args = date.split("-");
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		if (args[0] == null || year >= Integer.parseInt(args[0])) {
			if (year == Integer.parseInt(args[0])) {
				if (args[1] == null || (month + 1) >= Integer.parseInt(args[1])) {
					if (month + 1 == Integer.parseInt(args[1])) {
						if (args[2] == null || day >= Integer.parseInt(args[2]))
							result = false;
					} else
						result = false;
				}
			} else
				result = false;
		}
		return result;
	}

	// True when the given yyyy-MM-dd date is earlier than three months and one day ago.
	private boolean isPreDate(String date) {
		boolean result = true;
		if (date == null && "".equals(date)) {
			return result;
		}
		String[] args = date.split("-");
		Calendar calendar = Calendar.getInstance();
		// The threshold keeps the current time of day; it is one day and then three months back
		// from now.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		calendar.add(Calendar.MONTH, -3);
		long resultL = calendar.getTimeInMillis();
		long selectL;
		// set changes only the year, month and day, so both instants share the same time of day.
		// If the input can't be parsed, the calendar stays at the threshold, selectL equals
		// resultL and the date is accepted.
		try {
			calendar.set(Integer.parseInt(args[0]),
					Integer.parseInt(args[1]) - 1, Integer.parseInt(args[2]));
		} catch (Exception e) {
		}
		selectL = calendar.getTimeInMillis();
		// A date on or after the threshold is accepted.
		if (resultL <= selectL)
			result = false;
		return result;
	}

}
