/*
 * Looks up stored deliveries matching the entered text, asks the server for those deliveries and
 * lists the reply. The keyboard action and the search button run the same steps. A blank query
 * does nothing; no local match clears the list and shows a toast; matches are sent as bar-joined
 * ids with command type "2". onRefreshDeliveriesSuccess shows each successful reply in a new
 * adapter and writes it back to local storage, while a failed one shows its message in an alert.
 * Tapping a row opens its detail screen, and the right-hand button clears the field.
 */
package com.sf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.adapter.HistoryDeliveryListAdapter;
import com.sf.bean.Delivery;
import com.sf.db.DeliveryResolver;
import com.sf.net.HistoryNetHelper;
import com.sf.net.HttpHeader;
import com.sf.parse.HomeParser;
import com.sf.tools.LocaleHelper;
import com.britenix.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询历史
 *
 */
public class HistorySerachActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Query input, read and trimmed on each search.
	 */
	private EditText historySearchEditText;
	/**
	 * Shows the latest server reply, or an empty list after a search with no local match.
	 */
	private ListView historySearchListView;
	private Button historySearchRightButton;
	private Button btnSearch;

	@Override
	protected int initPageLayoutID() {
		return R.layout.history_search;
	}

	@Override
	protected void initPageView() {
		historySearchEditText = (EditText)findViewById(R.id.historySearchEditText);
		historySearchListView = (ListView)findViewById(R.id.historySearchListView);
		historySearchRightButton = (Button)findViewById(R.id.historySearchRightButton);
		btnSearch = (Button) findViewById(R.id.btn_search);

	}

	@Override
	protected void initPageViewListener() {
		historySearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					// Done, Go, Search and Send all start a search; every action, matched or not,
					// returns true so the editor treats it as handled.
					if(actionId == EditorInfo.IME_ACTION_DONE||actionId == EditorInfo.IME_ACTION_GO ||actionId==EditorInfo.IME_ACTION_SEARCH
							||actionId==EditorInfo.IME_ACTION_SEND
							){
								// Trimmed, so whitespace-only input counts as blank and is ignored
								// without any message.
								String idOrAlias = historySearchEditText.getText().toString().trim();
								if(!idOrAlias.equals("")){
									List<Delivery> ds = DeliveryResolver.getInstance(getApplicationContext()).query(idOrAlias);
									if(!ds.isEmpty()){
							                                                // Each id is followed by a bar, so two matches give
							                                                // two separators, one of them trailing.
							                                                StringBuilder sb = new StringBuilder();
							                                                for(Delivery d : ds){
							                                                        sb.append(d.getDeliveryId()).append("|");
							                                                }
							                                                refreshDeliveries(sb.toString());
							                                               
									} else {
										// No local match clears earlier results with an empty
										// adapter before the toast, and no server request is made.
										setDeliveryAdapter(new ArrayList<HomeParser.Result.Delivery>());
										Toast.makeText(getApplicationContext(), R.string.toast_no_record, Toast.LENGTH_SHORT).show();
									}
								}
						return true;
					}
					return true;

				}
			});
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same steps as the keyboard action, so both entry points behave alike.
				String idOrAlias = historySearchEditText.getText().toString().trim();
				if(!idOrAlias.equals("")){
					List<Delivery> ds = DeliveryResolver.getInstance(getApplicationContext()).query(idOrAlias);
					if(!ds.isEmpty()){
			                                                StringBuilder sb = new StringBuilder();
			                                                for(Delivery d : ds){
			                                                        sb.append(d.getDeliveryId()).append("|");
			                                                }
			                                                refreshDeliveries(sb.toString());
			                                               
					} else {
						setDeliveryAdapter(new ArrayList<HomeParser.Result.Delivery>());
						Toast.makeText(getApplicationContext(), R.string.toast_no_record, Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
		
		historySearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(getApplicationContext(), MailDetailActivity.class);
                                                // Rows hold server deliveries, which are passed
                                                // whole to the detail screen.
                                                i.putExtra("delivery", (HomeParser.Result.Delivery)parent.getItemAtPosition(position));
				startActivity(i);
			}
                                });
                               
		historySearchRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears only the text; the listed results stay until the next search.
				historySearchEditText.setText("");
			}
                               
		});
                               
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		
	}

	@Override
	public void onClick(View v) {
	}
	
	 /**
	  * Delivery searches use command type "2" and a null user id.
	  */
	 private void refreshDeliveries(String deliveryIds) {
                                refresh(null, deliveryIds, "2");
                }
        
                /**
                 * The user id is passed as given, null for delivery searches, with no fallback to
                 * the logged-in user as in HistoryActivityOS. The stored language is set back
                 * once the request has been made.
                 */
                private void refresh(String userId, String deliveryIds, String cmdType) {
                            LocaleHelper.SFLang lang=LocaleHelper.getSFLang(this);
    	        	// Japanese and Korean are sent as their zh_ variants while the request is
    	        	// made.
    	        	if("ja_JP".equals(lang.toString())){
    	        		LocaleHelper.setSFLang(this, LocaleHelper.SFLang.zh_JP);
    	        	}
    	        	if("ko_KR".equals(lang.toString())){
    	        		LocaleHelper.setSFLang(this, LocaleHelper.SFLang.zh_KR);
    	        	}
                                // A new helper for each request, not kept afterwards, so no
                                // response headers are read back here.
                                HistoryNetHelper hnh = new HistoryNetHelper(HttpHeader.getInstance(), this);
                                hnh.setUserId(userId);
                                hnh.setDeliveryIds(deliveryIds);
                                hnh.setCmdType(cmdType);
                                try {
                                        requestNetData(hnh);
                                } catch (Exception e) {
                                        e.printStackTrace();
                                } finally {
                                        LocaleHelper.setSFLang(this, lang);
                                }
                        
                }
        
                private void setDeliveryAdapter(List<HomeParser.Result.Delivery> deliverys){
                        // A new adapter for each result replaces the previous one, so results
                        // never accumulate across searches.
                        HistoryDeliveryListAdapter adapter = new HistoryDeliveryListAdapter(this, deliverys);
                        historySearchListView.setAdapter(adapter);
                }
        
                public void onRefreshDeliveriesSuccess(HomeParser parser) {
                        if(parser != null && parser.getResponse() != null){
                                if(parser.getResponse().isSuccess()){
                                        setDeliveryAdapter(parser.getResult().getDeliverys());
                                        // Stores the returned deliveries back into local history,
                                        // so later local searches see the updated data.
                                        DeliveryResolver.getInstance(getApplicationContext()).updateAll4History(parser.getResult().getDeliverys());
                                } else{
                                        showSimpleAlertDialog(parser.getResponse().getMessage());
                                }
                               
                        }
                }
}
