/*
 * Pulls incremental region changes from the server and applies them to three local tables, one
 * step at a time: region, then region_hk, then region_en. Each step runs connect on a new worker
 * thread alongside a watchdog thread that sleeps one minute, and beginStep and endStep let only
 * one of the two finish the step. A finishing worker posts to updateHandler, whose handleMessage
 * starts the next step, so within a run the steps follow one another. welHandler gets message 4
 * after the last step or when a watchdog fires, and the saved sync date advances only if all three
 * steps succeeded and some row changed.
 */
package com.sf.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.sf.net.HttpHeader;
import com.sf.net.UpdateAddressDBNetHelper;
import com.sf.parse.UpdateAddressDBParser;
import com.sf.parse.UpdateAddressDBParser.Result.Region;
import com.sf.tools.NetworkingHelper;
import com.britenix.android.tools.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UpdateAddressHelper {
	private static DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Sent as address_db_ver by all three steps: the date saved under upDateTime in the push
	 * preferences, or a fixed default. It is read only in the constructor, so a date saved later
	 * in the same process does not change it.
	 */
	private static String upDateTime;

	private static UpdateAddressHelper updateAddressHelper = null;
	private UpdateAddressDBNetHelper updateAddressDBNetHelper = null;
	private UpdateAddressDBParser updateAddressDBParser = null;
	private Context context;
	private Handler updateHandler;
	private static final int NEXT_CN = 1111;
	private static final int NEXT_EN = 2222;
	private static final int NEXT_HK = 3333;
	private Handler welHandler;
	private SharedPreferences pushSpf;
	
	/**
	 * The no-argument Handler constructor binds to the calling thread's Looper, so the first
	 * getInstance call must come from a thread that has one, such as the main thread;
	 * handleMessage, the step launches and the date write all run there.
	 */
	private UpdateAddressHelper(Context context, Handler handler) {
		// Chain: simplified -> traditional -> English -> notify the welcome screen
		this.updateHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case NEXT_CN:
					updateRegionHK();
					break;
				case NEXT_EN:
                    // okSteps is 3 only if each step got a successful response, and changed is
                    // true only if some step applied a row. For example, if the traditional step's
                    // response fails, okSteps ends at 2, the date is kept, and the next run asks
                    // again from the old date.
                    if (okSteps == 3 && changed) {
                        pushSpf.edit().putString("upDateTime", sdf.format(new Date())).commit();
                    }
                    welHandler.sendMessage(welHandler.obtainMessage(4));
                    break;
                case NEXT_HK:
                    updateRegionEN();
                    break;
				default:
					break;
				}
			}
			
		};
		
		this.context = context;
		this.welHandler = handler;
		updateAddressDBNetHelper = new UpdateAddressDBNetHelper(
				HttpHeader.getInstance().initHeader(context), context);
		
		pushSpf = context.getSharedPreferences("push",Context.MODE_PRIVATE);
		upDateTime = pushSpf.getString("upDateTime", "2013-09-12");
		Log.e("@alice", upDateTime);
	}

	/**
	 * Unsynchronized lazy singleton: the context and handler of the first call are kept, and those
	 * passed later are ignored.
	 */
	public static UpdateAddressHelper getInstance(Context context, Handler handler) {
		if (updateAddressHelper == null) {
			updateAddressHelper = new UpdateAddressHelper(context, handler);
		}
		return updateAddressHelper;
	}

    boolean flag = true;
	private int step;
	private int okSteps;
	private boolean changed;

	/**
	 * Incrementing step makes any earlier step's worker or watchdog fail the s != step check, and
	 * resetting flag lets the first endStep for the new number win. Example: step goes from 1 to 2
	 * when the traditional step starts, so the first step's watchdog later gets false from
	 * endStep(1).
	 */
	private synchronized int beginStep() {
		flag = true;
		return ++step;
	}

	// Only the first caller for the current step gets true: its worker or its watchdog.
	private synchronized boolean endStep(int s) {
		if (s != step) {
			return false;
		}
		boolean first = flag;
		flag = false;
		return first;
	}

	public void updateRegion() {
		// Reset only here, at the start of a run; the other two steps add to these values.
		okSteps = 0;
		changed = false;
		new Thread(new Runnable() {

            public void run() {
            	
            	Log.d("update address", "开始更新简体地址");
            	final int myStep = beginStep();
            	
            	// Watchdog: gives up after one minute if the request has not returned
            	new Thread(){
            		public void run() {
            			try {
							Thread.sleep(60000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
            		    // True only if the worker has not ended this step yet; the run is reported
            		    // over and, since the worker will then get false, no further step starts.
            		    if(endStep(myStep)){
            		    	 Log.d("update address", "更新地址失败");
            		    	welHandler.sendMessage(welHandler.obtainMessage(4));
            		     }
            		};
            	}.start();
            	
                connect(upDateTime, "tm_range");
                // False means the watchdog already ended this step, so the late response is
                // dropped and nothing is posted.
                if (!endStep(myStep)) {
                    return;
                }
                // Each branch posts NEXT_CN, so a missing or failed response still moves on to the
                // next step; only a successful one counts in okSteps.
                if (updateAddressDBParser != null) {

                    if (updateAddressDBParser.getResponse() != null
							&& updateAddressDBParser.getResponse().isSuccess()) {
						List<Region> list = new ArrayList<UpdateAddressDBParser.Result.Region>();

						if (updateAddressDBParser.getResult() != null
								&& updateAddressDBParser.getResult().getAddressDBList() != null) {
							list.addAll(updateAddressDBParser.getResult().getAddressDBList());
						}
						if (list.size() > 0) {
							int size = list.size();
							for (int i = 0; i < size; i++) {
								Log.i("ss", list.get(i).getCityName());
								operation("region", list.get(i));
							}
							// Today's date, for example "2024-05-01", is stored as the starting
							// point for the next run once every step has succeeded.
							changed = true;
						}
						
						okSteps++;
						updateHandler.sendMessage(updateHandler.obtainMessage(NEXT_CN));
			
					} else {
						updateHandler.sendMessage(updateHandler.obtainMessage(NEXT_CN));
					}
			
				} else {
					updateHandler.sendMessage(updateHandler
							.obtainMessage(NEXT_CN));
				}
			}
		}).start();
	}
	
	
	/**
	 * Last step, started on NEXT_HK: same flow with tm_range_en and region_en, and its NEXT_EN
	 * message ends the run.
	 */
	public void updateRegionEN() {
		new Thread(new Runnable() {

			public void run() {
				Log.d("update address", "开始更新英文地址");
				final int myStep = beginStep();
				
				new Thread(){
            		public void run() {
            			try {
							Thread.sleep(60000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
            		    if(endStep(myStep)){
            		    	 Log.d("update address", "更新地址失败");
            		    	welHandler.sendMessage(welHandler.obtainMessage(4));
            		     }
            		};
            	}.start();
            	
                connect(upDateTime, "tm_range_en");
                if (!endStep(myStep)) {
                    return;
                }
                if (updateAddressDBParser != null) {

					if (updateAddressDBParser.getResponse() != null
							&& updateAddressDBParser.getResponse().isSuccess()) {
						List<Region> list = new ArrayList<UpdateAddressDBParser.Result.Region>();

						if (updateAddressDBParser.getResult() != null && updateAddressDBParser.getResult().getAddressDBList() != null) {
							list.addAll(updateAddressDBParser.getResult()
									.getAddressDBList());
						}
						if (list.size() > 0) {
							int size = list.size();
							for (int i = 0; i < size; i++) {
								operation("region_en", list.get(i));
							}
							changed = true;
						}
						
						okSteps++;
						updateHandler.sendMessage(updateHandler
								.obtainMessage(NEXT_EN));

					} else {
						updateHandler.sendMessage(updateHandler
								.obtainMessage(NEXT_EN));
					}

				} else {
					updateHandler.sendMessage(updateHandler
							.obtainMessage(NEXT_EN));
				}
			}
		}).start();
	}
	
	
	/**
	 * Second step, started on NEXT_CN: same flow with tm_range_hk and region_hk, posting NEXT_HK
	 * so the English step follows.
	 */
	public void updateRegionHK() {
		new Thread(new Runnable() {

			public void run() {
				
				Log.d("update address", "开始更新繁体地址");
				final int myStep = beginStep();
				new Thread(){
            		public void run() {
            			try {
							Thread.sleep(60000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
            		    if(endStep(myStep)){
            		    	 Log.d("update address", "更新地址失败");
            		    	welHandler.sendMessage(welHandler.obtainMessage(4));
            		     }
            		};
            	}.start();
            	
                connect(upDateTime, "tm_range_hk");
                if (!endStep(myStep)) {
                    return;
                }
                if (updateAddressDBParser != null) {

                    if (updateAddressDBParser.getResponse() != null
							&& updateAddressDBParser.getResponse().isSuccess()) {
						List<Region> list = new ArrayList<UpdateAddressDBParser.Result.Region>();

						if (updateAddressDBParser.getResult() != null && updateAddressDBParser.getResult().getAddressDBList() != null) {
							list.addAll(updateAddressDBParser.getResult()
									.getAddressDBList());
						}
						if (list.size() > 0) {
							int size = list.size();
							for (int i = 0; i < size; i++) {
								operation("region_hk", list.get(i));
							}
							changed = true;
						}
						
						okSteps++;
						updateHandler.sendMessage(updateHandler
								.obtainMessage(NEXT_HK));

					} else {
						updateHandler.sendMessage(updateHandler
								.obtainMessage(NEXT_HK));
					}

				} else {
					updateHandler.sendMessage(updateHandler
							.obtainMessage(NEXT_HK));
				}
			}
		}).start();
	}

	/**
	 * Both setters change the one shared net helper, and the result replaces the shared parser
	 * field that the calling step reads right after; within a run the chain keeps one step's
	 * worker in here at a time.
	 */
	private void connect(String address_db_ver, String table_name) {
		updateAddressDBNetHelper.setAddress_db_ver(address_db_ver);
		updateAddressDBNetHelper.setTable_name(table_name);
		this.updateAddressDBParser = (UpdateAddressDBParser) NetworkingHelper
				.execute(
						HttpHeader.getInstance().initHeader(context),
						updateAddressDBNetHelper, new UpdateAddressDBParser());
	}

	// cmdType: 1 = insert, 2 = delete, 3 = update
	private void operation(String table, Region region) {
		// getCmdType is a string: parseInt throws NumberFormatException for null or non-numeric
		// values, and nothing here or in the step threads catches it. Values other than 1, 2 and 3
		// are skipped.
		switch (Integer.parseInt(region.getCmdType())) {
		case 1:
		    
		    UpdateAddressResolver.getInstance(context, table).insert(region);
			break;
		case 2:
			UpdateAddressResolver.getInstance(context, table).delete(region);
			break;
		case 3:
			UpdateAddressResolver.getInstance(context, table).update(region);
			break;
		default:
			break;
		}
	}
}
