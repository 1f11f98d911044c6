/*
 * A list-row view for a store that inflates store_list_item into itself and can be bound to either
 * of two store records. bindStoreInfo fills the name, formatted distance, service and money icons,
 * address and picture, and connects the info, route and phone rows. bindHeikeStore fills fewer
 * fields and connects only the route and phone rows. Taps open the route screen with the store's
 * coordinates, a call dialog for the first phone number, or the store detail screen.
 */
package sf.syt.cn.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sf.activity.R;

import sf.syt.cn.model.bean.HeikeStoreInfo;
import sf.syt.cn.model.bean.StoreInfo;
import sf.syt.cn.ui.activity.RouteActivity;
import sf.syt.cn.ui.activity.StoreDetailActivity;
import sf.syt.common.widget.ViewUtils;
import sf.syt.common.widget.dialog.AlertDialogBuilder;
import sf.syt.common.widget.dialog.Effectstype;

public class StoreItemView extends LinearLayout {
	private LinearLayout rootView;
	private SimpleDraweeView storeIcon;
	private TextView nameView;
	private TextView distanceView;
	private TextView addressView;

	private ImageView serviceSendIcon;
	private ImageView serviceFetchIcon;
	private ImageView moneyIcon;

	private View goToHereLayout;
	private View telephoneLayout;
	private View infoLayout;
	/**
	 * Set by the bind methods and never cleared, so the view keeps whichever records were bound to
	 * it most recently.
	 */
	StoreInfo storeInfo;
	HeikeStoreInfo heikeStoreInfo;
	Context context;

	private OnClickListener infoClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// The Heike record wins if both are set; that branch has no info_layout case, so the
			// info row then does nothing.
			if (heikeStoreInfo != null) {
				switch (v.getId()) {
				case R.id.go_to_here_layout:
					navigateTo(heikeStoreInfo.getLatitude(),
							heikeStoreInfo.getLongitude());
					break;
				case R.id.telephone_layout:
					dialFirstNumber(heikeStoreInfo.getTel());
					break;

				default:
					break;
				}
			} else if (storeInfo != null) {
				switch (v.getId()) {
				case R.id.info_layout:
					openStoreDetail(storeInfo.getId());
					break;
				case R.id.go_to_here_layout:
					navigateTo(storeInfo.getLatitude(), storeInfo.getLongitude());
					break;

				case R.id.telephone_layout:
					dialFirstNumber(storeInfo.getPhone());
					break;

				default:
					break;
				}
			}
		}
	};

	/**
	 * Reads heikeStoreInfo without a null check; bindHeikeStore attaches it only after setting
	 * that field.
	 */
	private OnClickListener navigateClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.go_to_here_layout:
				navigateTo(heikeStoreInfo.getLatitude(), heikeStoreInfo.getLongitude());
				break;

			case R.id.telephone_layout:
				dialFirstNumber(heikeStoreInfo.getTel());
				break;

			default:
				break;
			}
		}
	};

	public StoreItemView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public StoreItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public StoreItemView(Context context, String tag) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * Never intercepting lets child rows get their own clicks, while onTouchEvent claims every
	 * touch the children leave, so none passes up to the parent.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	private void initViews() {
		// Because this view is the root, the layout's children are attached to it and inflate
		// returns this view, which is why the LinearLayout cast holds.
		rootView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.store_list_item, this);
		storeIcon = (SimpleDraweeView) ViewUtils.findView(rootView, R.id.storeIcon);
		nameView = (TextView) ViewUtils.findView(rootView, R.id.store_name);
		distanceView = (TextView) ViewUtils.findView(rootView, R.id.store_distance);
		addressView = (TextView) ViewUtils.findView(rootView, R.id.store_address);

		serviceSendIcon = (ImageView) ViewUtils.findView(rootView, R.id.type_of_send);
		serviceFetchIcon = (ImageView) ViewUtils.findView(rootView, R.id.type_of_fetch);
		moneyIcon = (ImageView) ViewUtils.findView(rootView, R.id.type_of_money);

		goToHereLayout = ViewUtils.findView(rootView, R.id.go_to_here_layout);
		telephoneLayout = ViewUtils.findView(rootView, R.id.telephone_layout);

		infoLayout = ViewUtils.findView(rootView, R.id.info_layout);

	}

	/**
	 * A null or empty string does nothing. "123;456" dials only "123", and a string without ';' is
	 * used whole.
	 */
	private void dialFirstNumber(String phone) {
		if (!TextUtils.isEmpty(phone)) {
			// Several numbers are separated by ';', only the first one is offered
			String[] phones = phone.split(";");
			if (phones != null && phones.length > 0) {
				phone = phones[0];
			}
			showCallDialog(phone);

		}
	}

	/**
	 * Both coordinates must be non-empty; they are passed to RouteActivity as strings and are not
	 * parsed.
	 */
	final void navigateTo(String latitude, String longitude) {
		if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
			return;
		}
		Intent intent = new Intent(context, RouteActivity.class);
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		context.startActivity(intent);
	}

	/**
	 * The message reads the lb_call text, " : " and the number. The confirm listener gets the
	 * builder and the number, and the cancel listener gets the builder.
	 */
	private void showCallDialog(String phone) {
		if (!TextUtils.isEmpty(phone)) {
			AlertDialogBuilder dialogBuilder = AlertDialogBuilder.getInstance(context);
			dialogBuilder
					.setTitle((CharSequence) null)
					.setMessage(context.getString(R.string.lb_call) + " : " + phone, Gravity.CENTER)
					.setMessageColor(R.color.Color_E).setCancelable(true)
					.setDuration(700).setEffect(Effectstype.Fadein)
					.setPositiveText(R.string.ok).setNegativeText(R.string.cancel)
					.setPositiveListener(new DialogConfirmListener(this, dialogBuilder, phone))
					.setNegativeListener(new DialogCancelListener(this, dialogBuilder)).show();

		}
	}

	final void openStoreDetail(String storeId) {
		
	    if (!TextUtils.isEmpty(storeId)) {
	    	Intent intent = new Intent(context, StoreDetailActivity.class);
			intent.putExtra("store_id", storeId);
			context.startActivity(intent);
		}
		
	}

	/**
	 * An existing hierarchy is reused, and a new one with a 300 ms fade is built only when none is
	 * present. A null url is passed to setImageURI as null instead of being parsed.
	 */
	public void loadImage(SimpleDraweeView draweeView, String url,
			int placeholder, int fail) {
		GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
		if (hierarchy == null) {
			hierarchy = new GenericDraweeHierarchyBuilder(getResources())
					.setFadeDuration(300).build();
			draweeView.setHierarchy(hierarchy);
		}

		hierarchy.setPlaceholderImage(placeholder);
		hierarchy.setFailureImage(fail);

		draweeView.setImageURI(url == null ? null : Uri.parse(url));
	}

	public void bindHeikeStore(HeikeStoreInfo store) {
		if (store != null) {
			this.heikeStoreInfo = store;
			nameView.setText(store.getName());

			String serviceContentType = store.getServiceContent();
			// Service code "1" shows only the send icon, "2" only the fetch icon and "3" both. Any
			// other value leaves both icons as an earlier bind set them.
			if ("1".equals(serviceContentType)) {
				serviceSendIcon.setVisibility(View.VISIBLE);
				serviceFetchIcon.setVisibility(View.GONE);
			} else if ("2".equals(serviceContentType)) {
				serviceSendIcon.setVisibility(View.GONE);
				serviceFetchIcon.setVisibility(View.VISIBLE);
			} else if ("3".equals(serviceContentType)) {
				serviceSendIcon.setVisibility(View.VISIBLE);
				serviceFetchIcon.setVisibility(View.VISIBLE);
			}

			String storeType = store.getStoreType();
			// Store types "1" and "3" show the money icon; every other value, null included, hides
			// it.
			if ("1".equals(storeType) || "3".equals(storeType)) {
				moneyIcon.setVisibility(View.VISIBLE);
			} else {
				moneyIcon.setVisibility(View.GONE);
			}

			// The district and address are joined with no separator. This bind sets neither the
			// distance nor the picture, so those keep any earlier values.
			addressView.setText(store.getDistrict() + store.getAddress());

			goToHereLayout.setOnClickListener(navigateClickListener);
			telephoneLayout.setOnClickListener(navigateClickListener);
		}
	}

	public void bindStoreInfo(StoreInfo store) {
		if (store != null) {
			this.storeInfo = store;
			nameView.setText(store.getStoreName());

			String distance = store.getDistance();
            if (!TextUtils.isEmpty(distance)) {
            	// Integer.valueOf throws on a value that is not a whole number. 999 gives "999 m";
            	// 1549 gives 15.49, which rounds to 15 and then to "1.5 Km".
            	int dis = Integer.valueOf(distance);
            	String disFinal = "";
            	if (dis < 1000) {
            		disFinal += dis + " m";
            	}else {
            		// kilometres rounded to one decimal
            		double dukl = (double)(Math.round(dis / 100.)) / 10.;
                	disFinal += dukl + " Km";
				}
            	distanceView.setText(disFinal);
			}
			
			
			
			

			String serviceContentType = store.getServiceContentType();
			if ("1".equals(serviceContentType)) {
				serviceSendIcon.setVisibility(View.VISIBLE);
				serviceFetchIcon.setVisibility(View.GONE);
			} else if ("2".equals(serviceContentType)) {
				serviceSendIcon.setVisibility(View.GONE);
				serviceFetchIcon.setVisibility(View.VISIBLE);
			} else if ("3".equals(serviceContentType)) {
				serviceSendIcon.setVisibility(View.VISIBLE);
				serviceFetchIcon.setVisibility(View.VISIBLE);
			}

			String storeType = store.getStoreType();
			if ("1".equals(storeType) || "3".equals(storeType)) {
				moneyIcon.setVisibility(View.VISIBLE);
			} else {
				moneyIcon.setVisibility(View.GONE);
			}

			addressView.setText(store.getAddress());

			// The launcher icon serves as both the placeholder and the failure image.
			loadImage(storeIcon, store.getStorePicUrl(), R.drawable.ic_launcher,
					R.drawable.ic_launcher);

			goToHereLayout.setOnClickListener(infoClickListener);
			telephoneLayout.setOnClickListener(infoClickListener);
			infoLayout.setOnClickListener(infoClickListener);
		}
	}

}
