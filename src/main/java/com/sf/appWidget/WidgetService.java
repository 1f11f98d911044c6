/*
 * Fetches fresh status for the locally saved deliveries and hands it to the widget. Each start
 * runs run on a new thread, which reads local delivery records, sends their ids with the user id
 * through NetworkingHelper, and posts NEXT or FAIL to the handler. The handler stores the list in
 * WidgetData and broadcasts the refresh action that WidgetProvider handles.
 */
package com.sf.appWidget;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.sf.bean.Delivery;
import com.sf.bean.User;
import com.sf.db.DeliveryResolver;
import com.sf.net.HttpHeader;
import com.sf.net.WidgetHelp;
import com.sf.parse.HomeParser;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.NetworkingHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * run is started on a new thread from onStart, so the fetch completes off the main thread and
 * results are posted back through the handler.
 */
public class WidgetService extends Service implements Runnable {
	private static final int NEXT = 1;
	private static final int FAIL = 2;
	private static final String CLICK_ACTION="com.sf.appWidget.widget.click";
	private static List<HomeParser.Result.Delivery> delivery;
	private static WidgetHelp widgetHelp;
	/**
	 * Created without a Looper argument while the service is built on the main thread, so messages
	 * posted from run are handled on the main thread.
	 */
	private Handler childHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NEXT:
				// Each fetch hands its own parser over, so overlapping starts do not mix results.
				HomeParser hParser = (HomeParser) msg.obj;
				// A successful response without a delivery list changes nothing and sends no
				// refresh, so the widget keeps its old entries.
				if(hParser.getResult().getDeliverys()!=null){
					delivery=new ArrayList<HomeParser.Result.Delivery>();
					delivery.clear();
					delivery.addAll(hParser.getResult().getDeliverys());
					// getInstance creates the shared list first, which setDelivery needs before it
					// copies anything.
					WidgetData.getInstance().setDelivery(delivery);
					sendBroadcast(new Intent(CLICK_ACTION).setPackage(getPackageName()));
				}
				
				break;
			case FAIL:
				// On failure an empty list is stored, so the refresh shows the no-order message
				// and hides the arrows.
				delivery=new ArrayList<HomeParser.Result.Delivery>();
				delivery.clear();
				WidgetData.getInstance().setDelivery(delivery);
				sendBroadcast(new Intent(CLICK_ACTION).setPackage(getPackageName()));
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		};
	};


	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		new Thread(this).start();
	}
	@Override
	public void run() {
		if(widgetHelp==null){
			// Built once and reused by later fetches, which only change its ids and user id.
			widgetHelp=new WidgetHelp(HttpHeader.getInstance().initHeader(this));
		}
		List<Delivery> fetchDelivery = DeliveryResolver.getInstance(this).fetchDelivery(0, 10);
		StringBuilder sb = new StringBuilder();
		
		if(fetchDelivery != null && fetchDelivery.size() > 0){
			// delivery ids joined with '|'
			for (int i = 0; i < fetchDelivery.size(); i++) {
				sb.append(fetchDelivery.get(i).getDeliveryId());
				if(i != fetchDelivery.size() - 1){
					sb.append("|");
				}
			}
			User user = LoginUserHelper.getUser(this);
			widgetHelp.setDeliveryids(sb.toString());
			// A user who is not logged in is sent as an empty user id.
			widgetHelp.setUserId(user == null ? "" : user.getUserId());
			HomeParser hParser =(HomeParser) NetworkingHelper
					.execute(HttpHeader.getInstance().initHeader(this), widgetHelp,
							new HomeParser(false));
			// A missing parser, a missing response or an unsuccessful response all end in FAIL, as
			// does an empty local list below.
			if (hParser != null) {
				if (hParser.getResponse()!=null) {
						if (hParser.getResponse().isSuccess()) {
							childHandler.sendMessage(childHandler.obtainMessage(NEXT, hParser));
						} else {
							childHandler.sendMessage(childHandler.obtainMessage(FAIL));
						}
				} else {
					childHandler.sendMessage(childHandler.obtainMessage(FAIL));
				}
			} else {
				childHandler.sendMessage(childHandler.obtainMessage(FAIL));
			}
		
		}else{
			childHandler.sendMessage(childHandler.obtainMessage(FAIL));
		}
	
	}
}
