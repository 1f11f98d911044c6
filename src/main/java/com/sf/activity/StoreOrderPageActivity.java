/*
 * Two-page order form in a ViewPager. The first page, inflated from order_store, holds the sender
 * and receiver fields; the second comes from order_page_item02. Field lookups search only the
 * first page's view tree. A page-change listener is attached lazily on the first finger release
 * and records the selected page in position. vaildDataPage checks the fields in a fixed order and
 * toasts the first failure. The left header button closes the screen.
 */
package com.sf.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.bean.FillOrderPageBean;
import com.sf.tools.LoginUserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 填单页面1
 * 
 */
public class StoreOrderPageActivity extends Activity {
	LayoutInflater inflater;

	/**
	 * Index equals pager position; the adapter adds and removes these same view objects, so pages
	 * are never re-inflated.
	 */
	private ArrayList<View> pageViews;

	private RelativeLayout baseLayout;

	private LinearLayout baseLayout1;

	private ViewGroup main;

	private ViewPager viewPager;

	private TextView fillOrdersLeftButton;

	/**
	 * Updated only once the page-change listener exists, so it stays 0 until the first touch
	 * release.
	 */
	private int position = 0;

	private GuidePageChangeListener pageChangeListener;

	private List<FillOrderPageBean> orderBeans;

	private EditText shipmentFillItemAddress;

	private EditText shipmentFillItemPhone;
	private AutoCompleteTextView shipmentFillItemName;
	private EditText shipmentFillItemAddressDetail;
	private FrameLayout shipmentFillImport;
	private FrameLayout shipmentSerachStore;
	private FrameLayout shipmentFillImportStore;

	private EditText receviceFillItemAddress;
	private EditText receviceFillItemPhone;
	private AutoCompleteTextView receviceFillItemName;
	private EditText receviceFillItemAddressDetail;
	private FrameLayout receviceFillImport;
	private FrameLayout receviceSerachStore;
	private FrameLayout receviceFillImportStore;

	public final static String ORDER_ID = "orderId";

	/**
	 * Same extra key ShopDraftActivity uses for the list of FillOrderBean.
	 */
	public final static String ORDER_DID = "orderList";

	/**
	 * Same extra key ShopDraftActivity uses for the draft id.
	 */
	public final static String DRAFT_DID = "draftId";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		// Pages are inflated without a parent so the pager adapter can attach them later.
		baseLayout = (RelativeLayout) inflater.inflate(R.layout.order_store, null);
		baseLayout1 = (LinearLayout) inflater.inflate(R.layout.order_page_item02, null);
		pageViews.add(baseLayout);
		pageViews.add(baseLayout1);
		main = (ViewGroup) inflater.inflate(R.layout.order_store_page_layout, null);
		viewPager = (ViewPager) main.findViewById(R.id.guidePages);
		fillOrdersLeftButton = (TextView) main.findViewById(R.id.fillOrdersLeftButton);

		setContentView(main);
		// Works before the pager has shown anything, because findView searches baseLayout directly
		// rather than the content view.
		readShipmentOrReceviceData();
		viewPager.setAdapter(new GuidePageAdapter());

		process(savedInstanceState);
		initPageViewListener();
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.e("debug", "onTouch is begin......" + position + ",x" + event.getX() + ",y" + event.getY());
				// The null check ensures only one listener is created no matter how many touches
				// follow.
				if (event.getAction() == MotionEvent.ACTION_UP && pageChangeListener == null) {
					pageChangeListener = new GuidePageChangeListener();
					viewPager.setOnPageChangeListener(pageChangeListener);
				}
				// Returning false leaves the event to the pager, so swiping still works.
				return false;
			}
		});

		main.findViewById(R.id.fillOrderSubmitLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		fillOrdersLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void process(Bundle savedInstanceState) {

	}

	private void initPageViewListener() {

	}

	/**
	 * 获取寄件或收件页面数据
	 */
	private void readShipmentOrReceviceData() {
		shipmentFillItemName = (AutoCompleteTextView) findView(R.id.shipmentfillItemName);// 寄件人名称
		receviceFillItemName = (AutoCompleteTextView) findView(R.id.recevicefillItemName);// 收件人名称

		shipmentFillItemPhone = (EditText) findView(R.id.shipmentfillItemPhone);// 寄件人电话
		receviceFillItemPhone = (EditText) findView(R.id.recevicefillItemPhone);// 收件人电话

		shipmentFillItemAddress = (EditText) findView(R.id.shipmentfillItemAddress);// 寄件人地址
		receviceFillItemAddress = (EditText) findView(R.id.recevicefillItemAddress);// 收件人地址

		shipmentFillItemAddressDetail = (EditText) findView(R.id.shipmentfillItemAddressDetail);// 寄件人地址详情
		receviceFillItemAddressDetail = (EditText) findView(R.id.recevicefillItemAddressDetail);// 收件人地址详情

		shipmentFillImport = (FrameLayout) findView(R.id.shipmentfillImport);// 导入寄件人资料
		receviceFillImport = (FrameLayout) findView(R.id.recevicefillImport);// 导入收件人资料

		shipmentSerachStore = (FrameLayout) findView(R.id.shipmentserachStore);// 寄件查询服务网点
		receviceSerachStore = (FrameLayout) findView(R.id.receviceserachStore);// 收件查询服务网点

		shipmentFillImportStore = (FrameLayout) findView(R.id.shipmentfillImportStore);// 导入网点
		receviceFillImportStore = (FrameLayout) findView(R.id.recevicefillImportStore);// 导入网点
	}

	/**
	 * find view facility
	 */
	private View findView(int id) {
		// Searches only the first page, so ids that exist only on the second page return null
		// here.
		return this.baseLayout.findViewById(id);
	}

	/**
	 * 数据验证
	 */
	private boolean vaildDataPage() {
		// 验证寄件或收件必填信息
		if (check(shipmentFillItemName.getText().toString())) {// 寄件人名称
																// 非空
			Toast.makeText(this, R.string.noname, Toast.LENGTH_SHORT).show();
		} else if (LoginUserHelper.whetherLength(shipmentFillItemName.getText().toString())) { // 寄件人名称过长
			// Each branch shows one toast and then reaches return false. Only the first failing
			// check is reported, in this order: sender name, name length, phone, detail address,
			// then the same four for the receiver. The plain address fields are not checked.
			Toast.makeText(this, R.string.nametooLong, Toast.LENGTH_LONG).show();
		} else if (shipmentFillItemPhone.getText().toString() == null
				|| "".equals(shipmentFillItemPhone.getText().toString())
				|| shipmentFillItemPhone.getText().toString().length() < 6) {// 寄件人电话非空
			// A phone shorter than six characters is rejected: "12345" fails, "123456" passes.
			Toast.makeText(this, R.string.nophone, Toast.LENGTH_SHORT).show();
		} else if (check(shipmentFillItemAddressDetail.getText().toString())) { // 寄件人地址
																				// 非空
			Toast.makeText(this, R.string.alert_invalid_address, Toast.LENGTH_SHORT).show();
		} else if (check(receviceFillItemName.getText().toString())) {// 收件人名称
																		// 非空
			Toast.makeText(this, R.string.noname, Toast.LENGTH_SHORT).show();
		} else if (LoginUserHelper.whetherLength(receviceFillItemName.getText().toString())) { // 收件人名称过长
			Toast.makeText(this, R.string.nametooLong, Toast.LENGTH_LONG).show();
		} else if (receviceFillItemPhone.getText().toString() == null
				|| "".equals(receviceFillItemPhone.getText().toString())
				|| receviceFillItemPhone.getText().toString().length() < 6) {// 收件人电话非空
			Toast.makeText(this, R.string.nophone, Toast.LENGTH_SHORT).show();
		} else if (check(receviceFillItemAddressDetail.getText().toString())) { // 收件人地址
																					// 非空
			Toast.makeText(this, R.string.alert_invalid_address, Toast.LENGTH_SHORT).show();
		} else {
			// True only when all eight checks pass.
			return true;
		}
		return false;

	}

	private boolean vaildDataPage1() {
		return true;

	}

	private boolean vaildDataPage2() {
		return true;

	}

	private boolean vaildDataPage3() {
		return true;

	}

	/**
	 * True means the value is missing: null, empty, or only whitespace, so "  " counts as empty.
	 */
	private boolean check(String str) {
		if (str == null || str.trim().length() <= 0) {
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Always two pages, the ones added in onCreate.
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Detaches the stored view without discarding it, so its field contents survive for
			// the next instantiateItem.
			Log.e("debug", "destroyItem is begin....." + position);
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			Log.e("debug", "instantiateItem is begin....." + position);
			((ViewPager) container).addView(pageViews.get(position));

			return pageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so nothing is restored for the pages.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int page) {
			Log.e("debug", "onPageSelected is begin....");
			// The only place position changes after creation.
			position = page;
		}
	}
}
