/*
 * Shows the logged-in user's sender addresses. It first refreshes the local address store from the
 * server on a worker thread, then lists that user's rows of type "0". The launching intent's
 * action decides what a row tap does. ACTION_VIEW opens the detail screen and enables a context
 * menu for edit, default toggling and delete. ACTION_PICK or ACTION_GET_CONTENT hands the tapped
 * row back to the caller and finishes. Screens started from here use request code 36868, and a
 * RESULT_OK from them reloads the list from the local store. The onDeleteSuccess,
 * onSetDefaultSuccess and onUnsetDefaultSuccess handlers apply a successful response to the local
 * store before reloading.
 */
package com.sf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sf.bean.FillOrderBean;
import com.sf.db.AddressBookResolver;
import com.sf.net.AddressBookCachNetHelper;
import com.sf.net.AddressOperationNetHelper;
import com.sf.net.HttpHeader;
import com.sf.parse.AddressBookCacheParser;
import com.sf.parse.AddressOperationParser;
import com.sf.parse.AllCacheParser.AddressBook;
import com.sf.parse.PeopleListParser.Result.People;
import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.NetworkingHelper;
import com.britenix.android.tools.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SenderListActivity
 * @Description: Sender List Screen
 * 
 */
public class SenderListActivity extends PeopleListActivity {

	public static final int REQUEST_SENDER = 0x9002;
	public static final String LOCATION = "sf_sender://com.sf";
	/**
	 * Name of the private SharedPreferences file read when a row is picked; its "locale" key
	 * defaults to "CN" when absent.
	 */
	private static final String LOCALE = "app_locale";
	public static final String SENDER = "sf_sender";

	private Handler handler;
	
	/**
	 * Read from the "hiht" intent extra, 0 when the extra is absent.
	 */
	private int hiht;
	
	private SharedPreferences sp;
	/**
	 * Holds this activity so the worker thread's Runnable, where this is the Runnable itself, can
	 * pass it as a Context; it is set in initPageView, which must run before updateAddressCache
	 * starts its thread.
	 */
	private PeopleListActivity activity;

	@Override
	protected void initPageView() {
		super.initPageView();
		activity=this;
		// Handler() binds to the looper of the thread that creates it; updateAddressCache posts
		// its final UI step through this handler, so it must exist before that method runs.
		handler = new Handler();
		String locale = LocaleHelper.getSFLocale(this).toString();
		hiht=getIntent().getIntExtra("hiht", 0);
		// Only a locale whose string form is exactly "TW" gets the _tw title; every other locale
		// uses the default string.
		if("TW".equals(locale)){
			this.title.setText(R.string.lb_sender_list_tw);
		}else{
			this.title.setText(R.string.lb_sender_list);
		}
	}
	
	@Override
	protected void initPageViewListener() {
		super.initPageViewListener();
		
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				go(AddingOrUpdatingSenderActivity.class);

			}
		});

		people.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String action = getIntent().getAction();
				// Any action other than the three handled here makes a tap do nothing.
				if (Intent.ACTION_VIEW.equals(action)) {
					visit((People) people.getItemAtPosition(position));

				} else if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
					// The caller receives a one-element list under "orderList"; with a saved
					// locale of "CN", or none saved, the incoming "copsender" extra is passed back
					// unchanged together with flag 0.
					ArrayList<FillOrderBean> content=new ArrayList<FillOrderBean>();
					content.add((((People) parent.getItemAtPosition(position)).toFillOrderBean()));
					Intent i = new Intent();
						i.putExtra("orderList", content);
						sp = getSharedPreferences(LOCALE, Activity.MODE_PRIVATE);
						if ("CN".equals(sp.getString("locale", "CN"))) {
							i.putExtra("copsender", getIntent().getStringExtra("copsender"));
							i.putExtra("flag", 0);
						}
						setResult(RESULT_OK, i);
					finish();
				}
			}
		});
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		// Runs on every process call, so the server refresh and the loading dialog happen each
		// time the screen is built.
		updateAddressCache();
	}
	/**
	 * The newest known modification time is taken from the first row the local store returns for
	 * the user; an empty or null result leaves it as an empty string. A successful server response
	 * replaces the receiver and sender lists in the cache, together with its update time. Whether
	 * the request throws, fails or succeeds, the list is then reloaded from the local store and
	 * the loading dialog is dismissed on the handler's thread.
	 */
	private void updateAddressCache(){
		showLoadingDialog(getString(R.string.loading_data_pelease_wait));
		new Thread(new Runnable() {

			@Override
			public void run() {

				AddressBookCachNetHelper addrBookNetHelper = new AddressBookCachNetHelper(
						HttpHeader.getInstance(),
						activity);

				String lastUpdateTime = "";
				List<People> list = AddressBookResolver.getInstance(activity).selectByUserId(LoginUserHelper.getUserId(activity));

				if(list != null)
					if (list.size() > 0) {
						lastUpdateTime = list.get(0).getModifiedTm();
						Log.e("lastUpdateTime==" + lastUpdateTime + "    name=="
								+ list.get(0).getName());
						// Each space becomes %20 before the time is given to the net helper, so a
						// stored value "a b" is sent as "a%20b".
						lastUpdateTime = lastUpdateTime.replace(" ", "%20");
						Log.e("lastUpdateTime==" + lastUpdateTime);
					}
				addrBookNetHelper.setAddrBookTime(lastUpdateTime);
				addrBookNetHelper
						.setUserId(LoginUserHelper.getUserId(activity));

				AddressBookCacheParser addrBookCachParser = null;
				try {
					// An IOException leaves the parser null, which skips the cache update below
					// but still reaches the posted reload.
					addrBookCachParser = (AddressBookCacheParser) NetworkingHelper
							.execute(
									HttpHeader.getInstance().initHeader(
											getApplicationContext()),
									addrBookNetHelper,
									new AddressBookCacheParser(),
									1);
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (addrBookCachParser != null
						&& addrBookCachParser.getResponse() != null
						&& addrBookCachParser.getResponse().isSuccess()) {
					AddressBook addrBook;

					lastUpdateTime = addrBookCachParser.getResult()
							.getUpdateTime();

					// Both lists from one response are written in a single updateAddressBookCache
					// call, stamped with the response's own update time.
					List<People> receiverList = addrBookCachParser.getResult()
							.getReceiverBookList();
					List<People> senderList = addrBookCachParser.getResult()
							.getSenderBookList();

					addrBook = new AddressBook();

					addrBook.setReceiverBookList(receiverList);
					addrBook.setSenderBookList(senderList);

					AddressBookResolver.getInstance(activity)
							.updateAddressBookCache(addrBook, lastUpdateTime);

				}
				handler.post(new Runnable() {

					@Override
					public void run() {
						list();
						dismissLoadingDialog();
					}
				});
			}
		}).start();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Menu items are added only for ACTION_VIEW; in pick mode this method adds nothing.
		String action = getIntent().getAction();
		if (Intent.ACTION_VIEW.equals(action)) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			String locale = LocaleHelper.getSFLocale(this).toString();
			if("TW".equals(locale)){
				menu.setHeaderTitle(R.string.lb_sender_address_tw);
			}else{
				menu.setHeaderTitle(R.string.lb_sender_address);
			}
			
			menu.add(0, R.id.menu_edit, 0, R.string.edit);

			// info.position indexes the people adapter; a row whose isDefault() is true is offered
			// unsetting, and any other row is offered setting.
			if (((People) people.getItemAtPosition(info.position)).isDefault())
				menu.add(0, R.id.menu_unset_default_sender, 0,
						R.string.lb_unset_from_default_sender);
			else
				menu.add(0, R.id.menu_set_default_sender, 0,
						R.string.lb_set_default_sender);
			// 只要不是默认寄件人，就可以删除
			if (!"1".equalsIgnoreCase(((People) people
					.getItemAtPosition(info.position)).getIsDefault())) {
				menu.add(0, R.id.menu_delete, 0, R.string.delete);
			}

		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		// Each case resolves the row from the menu info's position; the method returns true for
		// every id, unknown ones included.
		switch (item.getItemId()) {
		case R.id.menu_edit:
			edit((People) people.getItemAtPosition(info.position));
			break;

		case R.id.menu_set_default_sender:
			setDefault((People) people.getItemAtPosition(info.position));
			break;

		case R.id.menu_unset_default_sender:
			unsetDefault((People) people.getItemAtPosition(info.position));
			break;

		case R.id.menu_delete:
			delete((People) people.getItemAtPosition(info.position));
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Does nothing when no user id is stored; otherwise it passes the user's type "0" rows from
	 * the local store, possibly an empty list, to onRetrieveSuccess.
	 */
	private void list() {
		String userid = LoginUserHelper.getUserId(getApplicationContext());

		if (!TextUtils.isEmpty(userid)) {
			List<People> senderList = AddressBookResolver
					.getInstance(this)
					.selectByTypeAndUserId(
							"0",
							userid);
			onRetrieveSuccess(senderList);
		}
	}

	/**
	 * Replaces the parent's navigation so the add screen is started for a result with code 36868,
	 * which onActivityResult answers with a reload.
	 */
	@Override
	public void go(Class<? extends Activity> clazz) {
		Intent i = new Intent(getApplicationContext(), clazz);
		startActivityForResult(i, 36868);

	}

	/**
	 * The row is serialized to a JSON string with Gson and sent under the "people" extra.
	 */
	private void visit(People p) {
		Gson g = new Gson();
		Intent i = new Intent(getApplicationContext(),
				SenderDetailActivity.class);
		i.putExtra("people", g.toJson(p));
		startActivityForResult(i, 36868);

	}

	/**
	 * Same JSON hand-off as visit, but to the add-or-update screen; the shared request code means
	 * a successful edit reloads the list.
	 */
	private void edit(People p) {
		Gson g = new Gson();
		Intent i = new Intent(getApplicationContext(),
				AddingOrUpdatingSenderActivity.class);
		i.putExtra("people", g.toJson(p));
		startActivityForResult(i, 36868);
	}

	/**
	 * Unset, set and delete send the same user id, address id and type "0", and differ only in the
	 * command type: "2" here, "1" in setDefault and "0" in delete.
	 */
	private void unsetDefault(People p) {
		AddressOperationNetHelper aonh = new AddressOperationNetHelper(
				HttpHeader.getInstance(), this);
		aonh.setUserId(LoginUserHelper.getUser(getApplicationContext())
				.getUserId());
		aonh.setAddressId(p.getAddressId());
		aonh.setType("0");
		aonh.setCmdType("2");

		requestNetData(aonh);
	}
	private void setDefault(People p) {
		AddressOperationNetHelper aonh = new AddressOperationNetHelper(
				HttpHeader.getInstance(), this);
		aonh.setUserId(LoginUserHelper.getUser(getApplicationContext())
				.getUserId());
		aonh.setAddressId(p.getAddressId());
		aonh.setType("0");
		aonh.setCmdType("1");

		requestNetData(aonh);
	}

	/**
	 * The delete request is built only after the positive button is pressed; cancelling, or
	 * dismissing the cancelable dialog, sends nothing.
	 */
	private void delete(People p) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.r_u_wanner_delete)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.alert)
				.setCancelable(true)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						AddressOperationNetHelper aonh = new AddressOperationNetHelper(
								HttpHeader.getInstance(), SenderListActivity.this);
						aonh.setUserId(LoginUserHelper.getUser(
								getApplicationContext()).getUserId());
						aonh.setAddressId(p.getAddressId());
						aonh.setType("0");
						aonh.setCmdType("0");
						requestNetData(aonh);
						dialog.cancel();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with another request code, or without RESULT_OK, leave the list as it is.
		if(resultCode == RESULT_OK && requestCode == 36868) {
			list();
		}
	}
	
	/**
	 * A null parser or response does nothing. A successful response removes the row from the local
	 * store by addressId before reloading, and a failure shows the server message.
	 */
	public void onDeleteSuccess(AddressOperationParser parser, String addressId){
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {
				AddressBookResolver.getInstance(getApplicationContext())
						.deleteByAddressId(addressId);

				list();
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}
	/**
	 * Clears the default flag by type and user first, then sets it by addressId, so the new flag
	 * is written last and is not undone by the clear.
	 */
	public void onSetDefaultSuccess(AddressOperationParser parser,String type,
			String userId,String addressId){
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {

				Toast.makeText(this,
						getString(R.string.sender_default_set_sccuess),
						Toast.LENGTH_SHORT).show();

				AddressBookResolver.getInstance(getApplicationContext())
						.updateUnSetDefaultByTypeAndUserid(type, userId);

				AddressBookResolver.getInstance(getApplicationContext())
						.updateSetDefaultByAddressId(addressId);

				list();
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}
	/**
	 * Unlike onSetDefaultSuccess, only the clear by type and user runs, so this method flags no
	 * address afterwards.
	 */
	public void onUnsetDefaultSuccess(AddressOperationParser parser,String type,
			String userId){
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {

				Toast.makeText(this,
						getString(R.string.sender_default_unset_sccuess),
						Toast.LENGTH_SHORT).show();

				AddressBookResolver.getInstance(getApplicationContext())
						.updateUnSetDefaultByTypeAndUserid(type, userId);

				list();
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}
}
