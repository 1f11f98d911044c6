/*
 * Lists the logged-in user's receiver addresses from the local address book and, depending on the
 * launching intent's action, either browses them or returns one to the caller. On start, process
 * refreshes the local cache from the server on a background thread, then posts back to reload the
 * list. Viewing, editing and adding start child pages with request code 36868, and RESULT_OK on
 * that code reloads the list. Deletion asks for confirmation and sends a server request; the local
 * row goes only when onDeleteSuccess sees success.
 */
package com.sf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;

import com.google.gson.Gson;
import com.sf.bean.FillOrderBean;
import com.sf.db.AddressBookResolver;
import com.sf.net.AddressBookCachNetHelper;
import com.sf.net.AddressOperationNetHelper;
import com.sf.net.HttpHeader;
import com.sf.parse.AddressBookCacheParser;
import com.sf.parse.AddressOperationParser;
import com.sf.parse.AllCacheParser.AddressBook;
import com.sf.parse.PeopleListParser.Result;
import com.sf.parse.PeopleListParser.Result.People;
import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.NetworkingHelper;
import com.britenix.android.tools.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReceiverListActivity extends PeopleListActivity {

	public static final int REQUEST_RECEIVER = 0x9001;

	public static final String RECEIVER = "sf_receiver";
	public static final String LOCATION = "sf_receiver://com.sf";
	
	private Handler handler;
	private ReceiverListActivity activity;

	private int hiht;

	private SharedPreferences sp;
	private final static String LOCALE="app_locale";

	@Override
	protected void initPageView() {
		super.initPageView();
		activity = this;
		// Created here, so it is tied to the looper of the thread running initPageView; the cache
		// worker posts its UI work through it.
		handler = new Handler();
		String locale = LocaleHelper.getSFLocale(this).toString();
		
		hiht = getIntent().getIntExtra("hiht", 1);
		if("TW".equals(locale)) {
			title.setText(R.string.lb_receiver_list_tw);
		} else {
			title.setText(R.string.lb_receiver_list);
		}
	}

	@Override
	protected void initPageViewListener() {
		super.initPageViewListener();
		
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				go(AddingOrUpdatingReceiverActivity.class);
			}
		});
		
		people.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String action = getIntent().getAction();

				if (Intent.ACTION_VIEW.equals(action)) {
					visit((Result.People) people.getItemAtPosition(position));
					
				} else if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
					
					  // Pick mode returns a one-element list under orderList with RESULT_OK and
					  // closes this page.
					  ArrayList<FillOrderBean> content = new ArrayList<FillOrderBean>();
					  content.add(((People) parent.getItemAtPosition(position)).toFillOrderBean());
					  Intent i = new Intent();
					  i.putExtra("orderList", content);				 
					  sp = getSharedPreferences(LOCALE, 0);
					  // Falls back to "CN" when no locale was saved, so the extra fields are added
					  // by default.
					  String selection = sp.getString("locale", "CN");
						if ("CN".equals(selection)) {
							// Only for CN: passes the caller's coprecevicer extra straight back,
							// along with flag 1.
							i.putExtra("coprecevicer", getIntent().getStringExtra("coprecevicer"));
							i.putExtra("flag", 1);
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
		updateAddressCache();
		
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Edit and delete are offered only in browse mode; in pick mode no items are added here.
		if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			String locale = LocaleHelper.getSFLocale(this).toString();
			if("TW".equals(locale)) {
				menu.setHeaderTitle(R.string.lb_receiver_address_tw);
			} else {
				menu.setHeaderTitle(R.string.lb_receiver_address);
			}
			
			menu.add(0, R.id.menu_edit, 0, R.string.edit);
			menu.add(0, R.id.menu_delete, 0, R.string.delete);
		}
	}
	
	private void updateAddressCache(){
		// Dismissed by the runnable posted at the end of the worker, which runs on both the
		// success and the IOException path.
		showLoadingDialog(getString(R.string.loading_data_pelease_wait));	
		new Thread(new Runnable() {		
			@Override
			public void run() {				
				AddressBookCachNetHelper addrBookNetHelper=new AddressBookCachNetHelper(HttpHeader.getInstance(),activity);
				List<Result.People> list=AddressBookResolver.getInstance(activity).selectByUserId(LoginUserHelper.getUserId(activity));
				String lastUpdateTime="";
				// The first cached row's modified time is sent as the last update time, and with
				// no cached rows an empty string is sent. Spaces become %20 for the request, so "a
				// b" becomes "a%20b".
				if(list!=null&&list.size()>0){
					lastUpdateTime=list.get(0).getModifiedTm();				
					Log.e("lastUpdateTime=="+lastUpdateTime+"    name=="+list.get(0).getName());
					lastUpdateTime=lastUpdateTime.replace(" ", "%20");					
					Log.e("lastUpdateTime=="+lastUpdateTime);
				}
				addrBookNetHelper.setAddrBookTime(lastUpdateTime);
				addrBookNetHelper.setUserId(LoginUserHelper.getUserId(activity));
				AddressBookCacheParser addrBookCachParser=null;
				try {
				    addrBookCachParser	= (AddressBookCacheParser) NetworkingHelper.execute(HttpHeader.getInstance().initHeader(getApplicationContext()), addrBookNetHelper,new AddressBookCacheParser(), 1);
				} catch (IOException e) {
					e.printStackTrace();
				}
			 if(addrBookCachParser!=null)	{	
				 if(addrBookCachParser.getResponse().isSuccess()){
					// On success, the receiver and sender lists are both written to the cache
					// together with the server's update time.
					lastUpdateTime=addrBookCachParser.getResult().getUpdateTime();
					List<Result.People> receiverList=addrBookCachParser.getResult().getReceiverBookList();
					List<Result.People> senderList=addrBookCachParser.getResult().getSenderBookList();
					AddressBook addrBook=new AddressBook();
					addrBook.setReceiverBookList(receiverList);
					addrBook.setSenderBookList(senderList);
					AddressBookResolver.getInstance(activity).updateAddressBookCache(addrBook, lastUpdateTime);					
				   }
				}
			 
				// list touches views and the dialog, so it runs on the handler's thread rather
				// than on this worker.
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
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case R.id.menu_edit:
			edit((Result.People) people.getItemAtPosition(info.position));
			break;
		case R.id.menu_delete:
			delete((Result.People) people.getItemAtPosition(info.position)); 
			break;
		}

		// Returns true for every item, including ids not handled above.
		return true;
	}

	private void list(){
		String userid = LoginUserHelper.getUserId(getApplicationContext());
		if(!TextUtils.isEmpty(userid)) {
			// Only rows of type "1" are listed; the same type value is sent when deleting.
			List<People> receiverList = AddressBookResolver.getInstance(this).selectByTypeAndUserId("1", userid);
			onRetrieveSuccess(receiverList);
		}
	}

	@Override
	public void go(Class<? extends Activity> clazz) {
		Intent i = new Intent(getApplicationContext(), clazz);
		// Uses 36868 rather than a caller-chosen code, so onActivityResult reloads the list when
		// the child returns RESULT_OK.
		startActivityForResult(i, 36868);
	}
	
	private void visit(People p){
		Gson g = new Gson();
		Intent i = new Intent(getApplicationContext(), ReceiverDetailActivity.class);
		// The entry travels as Gson JSON in the people extra, which the detail page forwards to
		// the edit page.
		i.putExtra("people", g.toJson(p));
		startActivityForResult(i, 36868);
	}
	
	private void edit(People p){
		Gson g = new Gson();
		Intent i = new Intent(getApplicationContext(), AddingOrUpdatingReceiverActivity.class);
		i.putExtra("people", g.toJson(p));
		startActivityForResult(i, 36868);		
	}

	private void delete(final People p){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.r_u_wanner_delete)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.alert)
				.setCancelable(true)
				.setPositiveButton(R.string.sure, new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AddressOperationNetHelper aonh = new AddressOperationNetHelper(
								HttpHeader.getInstance(), ReceiverListActivity.this);
						aonh.setUserId(LoginUserHelper.getUser(getApplicationContext()).getUserId());
						aonh.setAddressId(p.getAddressId());
						aonh.setType("1");
						aonh.setCmdType("0");
						requestNetData(aonh);
						// The local row stays until onDeleteSuccess gets a successful response.
						dialog.cancel();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			// Other request codes, and any result other than RESULT_OK, leave the list as it is.
			if(requestCode == 36868) list();
		}
	}
	
	public void onDeleteSuccess(AddressOperationParser parser, String addressId){
		if(parser != null && parser.getResponse() != null) {
			if(parser.getResponse().isSuccess()){
				// Deletes the local row by the given address id and reloads; a null parser or null
				// response does nothing.
				AddressBookResolver.getInstance(getApplicationContext()).deleteByAddressId(addressId);
				list();
			}
			else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}

}
