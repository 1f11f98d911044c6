/*
 * Drives a home screen widget that shows one tracked delivery at a time and pages through the list
 * with up and down arrows. onUpdate schedules an hourly alarm that starts WidgetService, also
 * starts it at once, and gives each instance views whose controls send broadcasts back here. The
 * service stores its result in WidgetData and sends the refresh action; onReceive then copies that
 * list, resets to the first entry and lets showData render it to all instances. Up and down move
 * currentIndex, the content area opens the shown entry's details, and the post button opens the
 * order form or the login screen. The views, list and index live in static fields, so they persist
 * between broadcasts only while the process does.
 */
package com.sf.appWidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import com.sf.activity.FillOrdersActivity;
import com.sf.activity.LoginActivity;
import com.sf.activity.MailDetailActivity;
import com.sf.activity.R;
import com.sf.activity.SearchActivity;
import com.sf.bean.Delivery;
import com.sf.db.DeliveryResolver;
import com.sf.parse.HomeParser;
import com.sf.tools.LoginUserHelper;

import java.util.ArrayList;
import java.util.List;

public class WidgetProvider extends AppWidgetProvider {
	private  static DeliveryResolver resolver;
	final String mPerfName = "com.sf.MyColorNoteConf";
	private static final String CLICK_ACTION="com.sf.appWidget.widget.click";
	private static final String CLICK_UP_ACTION="com.sf.appWidget.widget.clickup";
	private static final String CLICK_DOWN_ACTION="com.sf.appWidget.widget.clickdown";
	private static final String FILLORDERS="com.sf.appWidget.widget.fillorder";
	private static final String MAILDETAIL="com.sf.appWidget.widget.maildetail";
	private static ComponentName thisWidget;
	/**
	 * Shared by every instance, since showData pushes the same page to all of them.
	 */
	private static int currentIndex=0;
	private static List<HomeParser.Result.Delivery> delivery;
	/**
	 * The views last built by updateAppWidget, which carry the click intents. showData edits and
	 * pushes this one object to all instances, so their contents stay identical.
	 */
	private static RemoteViews rv;
	private static int N;
	
	// refresh interval: one hour in milliseconds
	private int periodTime = 3600000;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		thisWidget = new ComponentName(context, WidgetProvider.class);
		delivery=new ArrayList<HomeParser.Result.Delivery>();
		N = appWidgetIds.length;
		Intent intent = new Intent(context, WidgetService.class);
		PendingIntent refreshIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// With RTC and a start time of 0, which lies in the past, the first alarm fires at once
		// and then repeats every periodTime ms. RTC does not wake a sleeping device.
		alarm.setRepeating(AlarmManager.RTC, 
				0l, 
				periodTime, refreshIntent);
		// Starts a fetch directly as well; the service answers with the refresh broadcast once it
		// has data or a failure.
		context.startService(intent);
		// Each instance gets fresh views with click intents; afterwards rv holds the views built
		// for the last id.
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		Intent intent = new Intent(context, WidgetService.class);
		PendingIntent refreshIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Matches the alarm set in onUpdate because the intent and request code are the same, so
		// the hourly fetch stops once the last instance is removed.
		alarm.cancel(refreshIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class routes the standard widget broadcasts, such as updates to onUpdate; the
		// custom actions below pass through it to the chain that follows.
		super.onReceive(context, intent);
		// Static fields are lost when the process restarts, so a refresh rebuilds the views with
		// their click intents before it pushes them. Other actions leave the shown widget alone.
		if (rv == null && CLICK_ACTION.equals(intent.getAction())) {
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			for (int id : manager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class))) {
				updateAppWidget(context, manager, id);
			}
			// With no instances on screen the loop builds nothing, so a bare layout keeps the
			// refresh branch below from using a null rv.
			if (rv == null) {
				rv = new RemoteViews(context.getPackageName(),
						R.layout.widget_layout);
			}
		}

		String action  = intent.getAction();
		if(CLICK_ACTION.equals(intent.getAction())){
			if(delivery==null){
				delivery=new ArrayList<HomeParser.Result.Delivery>();
			}
			delivery.clear();
			// Copies the shared list, so the entries on screen stay fixed until the next refresh
			// even if WidgetData changes meanwhile.
			delivery.addAll(WidgetData.getInstance().getDelivery());
			// Arrows are hidden for an empty list and shown otherwise; the change reaches the
			// screen only when showData pushes rv.
			if(delivery.size()<1){
				rv.setViewVisibility(R.id.up, View.GONE);
				rv.setViewVisibility(R.id.down, View.GONE);
			}else{
				rv.setViewVisibility(R.id.up, View.VISIBLE);
				rv.setViewVisibility(R.id.down, View.VISIBLE);
			}
			// A refresh always returns to the first entry, which keeps currentIndex in range for the new
			// list.
			currentIndex=0;
			showData(context,0);
		}else if(CLICK_UP_ACTION.equals(intent.getAction())){
			// Ignored on the first entry, or before any list exists.
			if(delivery!=null&&currentIndex>0){
				currentIndex--;
				showData(context,currentIndex);
			}
		}else if(CLICK_DOWN_ACTION.equals(intent.getAction())){
			// Stops at the last index: with 3 entries, currentIndex goes no higher than 2.
			if(delivery!=null&&currentIndex<delivery.size()-1){
				currentIndex++;
				showData(context,currentIndex);
			}
		}else if(FILLORDERS.equals(intent.getAction())){
			if(LoginUserHelper.isLogin(context)){
				Intent intentPost = new Intent(context, FillOrdersActivity.class);
				// Starting an activity from a receiver needs FLAG_ACTIVITY_NEW_TASK, because there
				// is no calling task to join.
				intentPost.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentPost);
			}else{
				Intent intentPost = new Intent(context, LoginActivity.class);
				intentPost.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentPost.putExtra("home", 1);
				context.startActivity(intentPost);
			}
		}else if(MAILDETAIL.equals(intent.getAction())){
			// currentIndex was reset on the last refresh and only moved within bounds, so get(currentIndex) stays in
			// range.
			if(delivery!=null&&delivery.size()>0){
				Intent intentDetail = new Intent(context, MailDetailActivity.class);
				intentDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentDetail.putExtra("delivery", delivery.get(currentIndex));
				context.startActivity(intentDetail);
			}
		}
	}

	/**
	 * Builds a new layout for one instance and wires each control. The post, up, down and content
	 * areas send broadcasts back to this provider, while query opens SearchActivity directly. All
	 * of them use request code 0, but their intents differ by action or target, so the system
	 * keeps them as separate PendingIntents. The result replaces rv and is pushed to the given id;
	 * it shows no entry data until showData fills it.
	 */
	public static RemoteViews updateAppWidget(Context context,
			AppWidgetManager appWidgeManger, int appWidgetId) {
		rv = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout);
        // setPackage limits the broadcast to this app, where onReceive matches it by action.
        Intent intentPost = new Intent(FILLORDERS).setPackage(context.getPackageName());
        PendingIntent penPost = PendingIntent.getBroadcast(context, 0, intentPost, PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.widget_post, penPost);
        
        Intent intentQuery = new Intent(context, SearchActivity.class);
        PendingIntent penQuery = PendingIntent.getActivity(context, 0, intentQuery, PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.widget_query, penQuery);
        
        Intent intentUp = new Intent(CLICK_UP_ACTION).setPackage(context.getPackageName());
        PendingIntent penUp = PendingIntent.getBroadcast(context, 0, intentUp, PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.up, penUp);
        
        Intent intentDown = new Intent(CLICK_DOWN_ACTION).setPackage(context.getPackageName());
		PendingIntent peDown = PendingIntent.getBroadcast(context, 0, intentDown, PendingIntent.FLAG_IMMUTABLE);
		rv.setOnClickPendingIntent(R.id.down, peDown);
		
		Intent intentDetail = new Intent(MAILDETAIL).setPackage(context.getPackageName());
		PendingIntent penDetail = PendingIntent.getBroadcast(context, 0, intentDetail, PendingIntent.FLAG_IMMUTABLE);
		rv.setOnClickPendingIntent(R.id.contentLay, penDetail);
		
		appWidgeManger.updateAppWidget(appWidgetId, rv);
		return rv;
	}

	/**
	 * Shows the entry at index; callers pass currentIndex.
	 */
	private synchronized void showData(Context context,int index){
		if(rv==null){
			rv = new RemoteViews(context.getPackageName(),
					R.layout.widget_layout);
		}
		// Labels are set on every call, because rv may be a bare layout created here or in
		// onReceive.
		rv.setTextViewText(R.id.widget_query, context.getResources().getString(R.string.btn_query));
        rv.setTextViewText(R.id.widget_post, context.getResources().getString(R.string.btn_post));
		if(delivery!=null&&delivery.size()>0){
			rv.setTextViewText(R.id.message, Html.fromHtml(delivery.get(index).getStatusMessage()));
			// The counter is one-based: index 1 of 5 entries shows 2/5.
			rv.setTextViewText(R.id.num, (index+1)+"/"+delivery.size());
			rv.setViewVisibility(R.id.statusImg, View.VISIBLE);
			
			resolver=DeliveryResolver.getInstance(context);
			// The local record may be missing or may have no alias; both cases fall back to the
			// raw id below.
			Delivery bean=resolver.queryById(delivery.get(index).getDeliveryId());
			// prefer the user's alias for the delivery over its raw id
			if(bean!=null&&bean.getAlias()!=null){
				rv.setTextViewText(R.id.orderId, bean.getAlias());
			}else{
				rv.setTextViewText(R.id.orderId, delivery.get(index).getDeliveryId());
			}
			
			String status=delivery.get(index).getDeliveryStatus();
			
			if (status != null) {
				// Codes 0 to 3 pick the routing icon. Any other number sets none, so the view
				// keeps its last icon but is still made visible. A null status leaves the icon
				// view untouched.
				switch (Integer.parseInt(status)) {
				case 0:
					rv.setImageViewResource(R.id.routing, R.drawable.delivery_flag_car);
					break;
				case 1:
					rv.setImageViewResource(R.id.routing, R.drawable.delivery_flag_plan);
					break;
				case 2:
					rv.setImageViewResource(R.id.routing, R.drawable.delivery_flag_person);
					break;
				case 3:
					rv.setImageViewResource(R.id.routing, R.drawable.delivery_flag_finish);
					break;
				}
				rv.setViewVisibility(R.id.routing, View.VISIBLE);
			}
			
			AppWidgetManager thisAppWidgetManager = AppWidgetManager
					.getInstance(context);
			if (thisAppWidgetManager != null) {

				try {
					// Targets every instance of this provider, as the empty-list branch below does.
					if (rv != null) {
						thisAppWidgetManager.updateAppWidget(new ComponentName(context,
								WidgetProvider.class), rv);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				
		}else{
			// An empty or missing list shows the no-order message and hides both status images;
			// this branch also pushes to every instance.
			rv.setTextViewText(R.id.message, context.getResources().getString(R.string.fill_order_no_order_cue));
			rv.setViewVisibility(R.id.statusImg, View.GONE);
			rv.setViewVisibility(R.id.routing, View.GONE);
			AppWidgetManager thisAppWidgetManager = AppWidgetManager
				.getInstance(context);
			thisAppWidgetManager.updateAppWidget(new ComponentName(context,
				WidgetProvider.class), rv);
		}
	}

}
