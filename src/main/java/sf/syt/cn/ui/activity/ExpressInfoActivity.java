/*
 * Lets the user edit an express order's shipment details (payment method, weight, goods name,
 * goods photos, insured value, remark and monthly card) and hands them back to the screen that
 * opened it. The caller passes an existing ExpressInfoWrapperBean, an electronic-waybill flag and
 * an unlogged-data flag as extras. initData reads them and either prefills the form through
 * loadInitialData and fillForm or applies electronic or non-electronic defaults. onClick and
 * selectPaymentType keep the payment buttons and paymentType in step. submit validates the fields,
 * writes them into expressInfo and returns it under KEY_EXPRESSINFO with RESULT_OK. Two child
 * screens answer through onActivityResult: request 5 sets the monthly card number and request 6
 * replaces the goods bean.
 */
package sf.syt.cn.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;

import sf.syt.cn.model.bean.MonthlyCardInfo;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.ExpressInfoWrapperBean;
import sf.syt.common.bean.GoodsWrapperBean;
import sf.syt.common.bean.PhotoItem;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.InputLimitWatcher;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.widget.ConfirmDialog;
import sf.syt.common.widget.WeightAddAndSubView;

public class ExpressInfoActivity extends BaseActivity implements View.OnClickListener{

    private Button shipperTypeButton;
    private Button consigneeTypeButton;
    private Button shipperMonthlyButton;
    private View monthlyCardLayout;    //月结卡 layout
    private View eWaybillLayout;
    private WeightAddAndSubView weightView;
    private ImageView insuredIcon;
    private ImageView goodsIcon;
    private TextView goodsPhotoNum;
    private EditText goodsValue,insuredValue,remarkValue,monthlyCardValue;
    /**
     * Current payment choice, which submit turns into method code "1", "2" or "4". Every path that
     * changes it (onClick, selectPaymentType and both default setups) also updates the selected
     * state of the three payment buttons.
     */
    private PaymentType paymentType = PaymentType.PAID_BY_SHIPPER; //  付款方式
    /**
     * Set from the "is_electronic" extra. When true, the insured-value section and the monthly
     * button are shown, and submit requires a goods name, validates the insured value and reads
     * the monthly card number.
     */
    private boolean electronicWayBill = false;
    /**
     * Set from the "isUnloginData" extra. When true, tapping the card field opens no
     * MonthlyCardListActivity, and in electronic mode the field is made typeable instead.
     */
    private boolean unloginData = false; // 是否为无登录数据
    /**
     * Goods details from the incoming bean or from the goods screen (request 6). They drive the
     * goods icon and are attached to expressInfo on submit.
     */
    private GoodsWrapperBean goodsBean;
    /**
     * Bean passed in by the caller, or created in submit when none came in. submit updates it in
     * place, so any field it does not overwrite keeps its incoming value.
     */
    private ExpressInfoWrapperBean expressInfo;
    private RelativeLayout contentLayout;
    private TextView headLeftLabel;
    private ImageView headLeftIcon;


    /**
     * Shows a help dialog with a single button; a titleid of 0 hides the title row, as the
     * insured-value help does. isFinishing is checked again just before show so the dialog is not
     * shown on an activity that is finishing.
     */
    @SuppressLint("InflateParams")
    private void showHelpDialog(int titleid, int contentid) {
        if (!isFinishing()) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogLayout = inflater.inflate(R.layout.custom_dialog, null);
            final ConfirmDialog dialog = new ConfirmDialog(this, dialogLayout, R.style.customDialog);
            WindowManager windowManager = dialog.getWindow().getWindowManager();
            int screenWidth = ScreenUtils.getScreenWidth(windowManager);
            int screenHeight = ScreenUtils.getScreenHeight(windowManager);
            dialog.setSize(screenWidth, screenHeight);
            TextView tvContent = (TextView) dialogLayout.findViewById(R.id.tvContent);
            TextView tvTitle = (TextView) dialogLayout.findViewById(R.id.tvContentTitle);
            tvContent.setText(contentid);
            if (titleid == 0) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(titleid);
            }
            // Only the confirm button is kept. It is relabelled with the "got it" text and given a
            // DialogDismissListener that holds this activity and the dialog.
            dialogLayout.findViewById(R.id.bt_cancel).setVisibility(View.GONE);
            Button btnGotIt = (Button) dialogLayout.findViewById(R.id.bt_goto);
            btnGotIt.setText(R.string.help_got_it);
            btnGotIt.setOnClickListener(new DialogDismissListener(this, dialog));
            dialog.setCanceledOnTouchOutside(true);
            if (!isFinishing()){
            	dialog.show();
            }
        }
    }

    /**
     * Maps a stored method code to the buttons and paymentType: "1" is shipper, "2" is consignee,
     * and "4" is shipper monthly, which also reveals the monthly button and card row and fills in
     * monthAccount. Any other code, null included, changes nothing, so the previous selection
     * stays.
     */
    private void selectPaymentType(String payMethod, String monthAccount) {
        if ("1".equals(payMethod)) {
            shipperTypeButton.setSelected(true);
            consigneeTypeButton.setSelected(false);
            shipperMonthlyButton.setSelected(false);
            shipperMonthlyButton.setVisibility(View.GONE);
            paymentType = PaymentType.PAID_BY_SHIPPER;
        }
        else if ("2".equals(payMethod)) {
            shipperTypeButton.setSelected(false);
            consigneeTypeButton.setSelected(true);
            shipperMonthlyButton.setSelected(false);
            shipperMonthlyButton.setVisibility(View.GONE);
            paymentType = PaymentType.PAID_BY_CONSIGNEE;
        }
        else if ("4".equals(payMethod)) {
            shipperTypeButton.setSelected(false);
            consigneeTypeButton.setSelected(false);
            shipperMonthlyButton.setVisibility(View.VISIBLE);
            shipperMonthlyButton.setSelected(true);
            paymentType = PaymentType.PAID_BY_SHIPPER_MONTHLY;
            monthlyCardLayout.setVisibility(View.VISIBLE);
            monthlyCardValue.setText(monthAccount);
        }
    }

    /**
     * Copies a saved bean into the inputs. The insured value is restored, and the e-waybill
     * section shown, only in electronic mode, so otherwise a saved secure value is not displayed.
     */
    private void fillForm(ExpressInfoWrapperBean bean) {
        // 支付方式
        selectPaymentType(bean.getPayMethod(), bean.getMonthAccount());
        // 包裹重量
        weightView.setValue(bean.getWeightValue());
        // 货物名称
        goodsValue.setText(bean.getGoodsName());
        // 电子面单
        if (electronicWayBill) {
            eWaybillLayout.setVisibility(View.VISIBLE);
            // 保价金额
            insuredValue.setText(bean.getSecureValue());
        }
        // 备注
        remarkValue.setText(bean.getSendRemark());
    }

    /**
     * Validates in this order: weight, goods name, payment, remark, and then, in electronic mode,
     * insured value and monthly card. It stops at the first failure with a toast and leaves the
     * screen open. Fields already written to expressInfo before a failure stay written.
     */
    private void submit() {
        if (expressInfo == null) {
            expressInfo = new ExpressInfoWrapperBean();
        }
        String weightValue = weightView.getValue(); // 重量
        if (!TextUtils.isEmpty(weightValue)) {
            // Weight must be non-empty and neither above 1000 nor exactly 0. For example, "1200"
            // and "0" are refused, while "0.5" is stored as the string typed.
            if (Double.parseDouble(weightValue)>1000) {
				showToast(R.string.weight_must_not_exceed_1000);
				return;
			}else if (Double.parseDouble(weightValue)==0) {
				showToast(R.string.please_enter_the_right_weight_value);
				return;
			}
            expressInfo.setWeightValue(weightValue);
        }
        else {
            showToast(R.string.fill_goods_weight);
            return;
        }
        String goodsName = goodsValue.getText().toString(); // 货物名称
        if (!TextUtils.isEmpty(goodsName)) {
            expressInfo.setGoodsName(goodsName);
        }
        else {
            // An empty goods name is refused only for electronic waybills; otherwise the empty
            // string is stored.
            if (electronicWayBill) {
                showToast(R.string.fill_goods_name);
                return;
            }
            expressInfo.setGoodsName(goodsName);
        }
        // 支付方式
        String payMethod;
        // Reverse of selectPaymentType: any choice other than shipper or consignee is sent as "4".
        if (paymentType == PaymentType.PAID_BY_SHIPPER) {
            payMethod = "1";
        }
        else if (paymentType == PaymentType.PAID_BY_CONSIGNEE) {
            payMethod = "2";
        }
        else {
            // 寄方月结
            payMethod = "4";
        }
        expressInfo.setPayMethod(payMethod);
        // 备注
        String remark = remarkValue.getText().toString();
        if (!TextUtils.isEmpty(remark)) {
            expressInfo.setSendRemark(remark);
        } else {
            expressInfo.setSendRemark(remark);
        }
        // 保价
        if (electronicWayBill) {
            // An empty insured value means no insurance, giving secure "0" and a null value.
            // Otherwise the value must parse and be at most 20000: "abc" and "25000" are refused,
            // and "500" gives secure "1" and value "500".
            String secureValue = insuredValue.getText().toString();
            if (!TextUtils.isEmpty(secureValue)) {
            	double secure;
            	try {
            		secure = Double.parseDouble(secureValue);
            	} catch (NumberFormatException e) {
            		showToast(R.string.alert_pay_value_incorrect);
            		return;
            	}
            	if (secure>20000) {
            		showToast(R.string.insurance_amount_must_not_exceed_20000);
					return;
				}
                expressInfo.setSecure("1");
                expressInfo.setSecureValue(secureValue);
            } else {
                expressInfo.setSecure("0");
                expressInfo.setSecureValue(null);
            }
            // 月结(如果为寄方月结，需要填写月结卡号，否则不需要)
            String monthlyAccount = monthlyCardValue.getText().toString().trim();
            if (paymentType == PaymentType.PAID_BY_SHIPPER_MONTHLY) {
                if (TextUtils.isEmpty(monthlyAccount)) {
                    showToast("请添加月结卡号");
                    return;
                }
                expressInfo.setMonthAccount(monthlyAccount);
            }
        }

        expressInfo.setGoodsBean(goodsBean);
        expressInfo.setElectronicWayBill(electronicWayBill);
        // Returns the bean to the caller under KEY_EXPRESSINFO. The cancel label instead finishes
        // without calling setResult, so the caller gets RESULT_CANCELED.
        Intent data = new Intent();
        data.putExtra("KEY_EXPRESSINFO", expressInfo);
        setResult(RESULT_OK,data);
        finish();
    }
    
	/**
	 * Uses header views from the base class and the fields assigned in initView, so those must
	 * already exist. The extras are read before loadInitialData because the prefill and
	 * monthly-card visibility depend on them. Defaults apply only when no bean came in, so a
	 * passed bean's payment choice is not overwritten.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitle.setText(R.string.express_info);
		headRight.setText(R.string.save);
		headRight.setTextColor(getResources().getColor(R.color.Color_A));
		headLeftIcon.setVisibility(View.GONE);
		headLeftLabel.setVisibility(View.VISIBLE);
		headLeftLabel.setText(R.string.cancel);
		headLeftLabel.setTextColor(getResources().getColor(R.color.Color_A));
		
		Intent intent = getIntent();
		if (intent != null) {
			expressInfo = intent.getParcelableExtra("KEY_EXPRESSINFO");
			electronicWayBill = intent.getBooleanExtra("is_electronic", false);
			unloginData = intent.getBooleanExtra("isUnloginData",false);
		}
		
        loadInitialData();
        if (electronicWayBill) {
			if (expressInfo == null) {
				setupElectronicDefaults();
        	}
		}else {
			if (expressInfo == null) {
				setupNonElectronicDefaults();
        	}
		}
	}

	@Override
	protected void initView() {
		contentLayout = (RelativeLayout) findViewById(R.id.mContent);
		weightView = (WeightAddAndSubView) findViewById(R.id.weight_value);
        shipperTypeButton = (Button) findViewById(R.id.shipper_type);
        consigneeTypeButton = (Button) findViewById(R.id.consignee_type);
        shipperMonthlyButton = (Button) findViewById(R.id.shipper_monthly_type);
        monthlyCardValue = (EditText) findViewById(R.id.monthly_card_value);
        remarkValue = (EditText) findViewById(R.id.remark_value);
        monthlyCardLayout = findViewById(R.id.monthly_card_layout);
        eWaybillLayout =  findViewById(R.id.e_waybill_layout);
        goodsValue = (EditText) findViewById(R.id.goods_value);
        insuredValue = (EditText) findViewById(R.id.insured_value);
        insuredIcon = (ImageView) findViewById(R.id.insured_icon);
        goodsIcon = (ImageView) findViewById(R.id.goods_icon);
        goodsPhotoNum = (TextView) findViewById(R.id.goods_photo_num);
        headLeftLabel = (TextView) findViewById(R.id.head_left_label);
		headLeftIcon = (ImageView) findViewById(R.id.head_left);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.express_info_layout;
	}

	/**
	 * The shipper button starts selected to match the default paymentType. The insured field gets
	 * an InputLimitWatcher with 2, 20000 and the matching over-limit messages, and submit checks
	 * the 20000 limit again.
	 */
	@Override
	protected void initEvents() {
		headRight.setOnClickListener(this);
		shipperTypeButton.setSelected(true);
		shipperTypeButton.setOnClickListener(this);
		consigneeTypeButton.setOnClickListener(this);
		shipperMonthlyButton.setOnClickListener(this);
		monthlyCardValue.setOnClickListener(this);
		monthlyCardLayout.setOnClickListener(this);
		insuredValue.addTextChangedListener(new InputLimitWatcher(this, insuredValue, 2, R.string.insurance_point_amount_must_not_exceed_2, 20000,R.string.insurance_amount_must_not_exceed_20000));
		goodsIcon.setOnClickListener(this);
		insuredIcon.setOnClickListener(this);
		headLeftLabel.setOnClickListener(this);
	}
	
    /**
     * The cached default card number is written first so that a bean with payment "4" can
     * overwrite it in fillForm. goodsBean is then taken from the bean and the goods icon
     * refreshed.
     */
    private void loadInitialData() {
        // 将缓存中的默认月结卡填入
    	String defaultMonthlyCardNumber = CacheManager.getInstance(this).getString("defaultMonthlyCardNumber");
        monthlyCardValue.setText(defaultMonthlyCardNumber);

        if (expressInfo != null) {
            fillForm(expressInfo);
            goodsBean = expressInfo.getGoodsBean();
            updateGoodsPhoto();
        }

        updateMonthlyCardVisibility();
    }
    
    /**
     * The monthly button is shown only in electronic mode. For unlogged data the card field is
     * made focusable with an input hint, since onClick opens no card list in that case.
     */
    private void updateMonthlyCardVisibility() {
        if (electronicWayBill) {
            shipperMonthlyButton.setVisibility(View.VISIBLE);
            if (unloginData) {
                monthlyCardValue.setClickable(false);
                monthlyCardValue.setFocusable(true);
                monthlyCardValue.setFocusableInTouchMode(true);
                monthlyCardValue.setHint(R.string.input_monthly_card);
            }
        }
        else {
            shipperMonthlyButton.setVisibility(View.GONE);
        }
    }
    
    /**
     * Shows the success icon when the goods have at least one photo or a non-empty description,
     * but shows the count only for photos. For example, no photos plus a description gives the
     * success icon with the count hidden; a null bean resets to the empty icon.
     */
    private void updateGoodsPhoto() {
    	if (goodsBean !=null) {
    		String goodsDesc = goodsBean.getContentDesc();
    		ArrayList<PhotoItem> list = goodsBean.getPhotoList();
    		if (list != null && !list.isEmpty()) {
    			goodsIcon.setImageResource(R.drawable.image_status_success);
    			goodsPhotoNum.setVisibility(View.VISIBLE);
    			goodsPhotoNum.setText(String.valueOf(list.size()));
    		}else {
    			goodsIcon.setImageResource(R.drawable.image_status_none);
    			goodsPhotoNum.setVisibility(View.GONE);
    		}
    		if (!TextUtils.isEmpty(goodsDesc)) {
    			goodsIcon.setImageResource(R.drawable.image_status_success);
    		}
    	}else {
    		goodsIcon.setImageResource(R.drawable.image_status_none);
    		goodsPhotoNum.setVisibility(View.GONE);
    	}
    	
    	
    }
    
    /**
     * Defaults for a new electronic order: the shipper pays and the e-waybill section is shown.
     * The monthly button keeps the visibility updateMonthlyCardVisibility gave it, which is
     * visible.
     */
    private void setupElectronicDefaults() {
        goodsValue.setHint(getResources().getString(R.string.fill_goods_name));
        shipperTypeButton.setSelected(true);
        consigneeTypeButton.setSelected(false);
        shipperMonthlyButton.setSelected(false);
        paymentType = PaymentType.PAID_BY_SHIPPER;
        eWaybillLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Defaults for a new non-electronic order: the shipper pays, and both the monthly button and
     * the e-waybill section are hidden.
     */
    private void setupNonElectronicDefaults() {
        goodsValue.setHint(getResources().getString(R.string.fill_goods_name_no));
        shipperTypeButton.setSelected(true);
        consigneeTypeButton.setSelected(false);
        paymentType = PaymentType.PAID_BY_SHIPPER;
        shipperMonthlyButton.setVisibility(View.GONE);
        eWaybillLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts on any returned Intent, whatever the resultCode.
        if (null != data) {
            switch (requestCode) {
            case 5:
                MonthlyCardInfo monthlyCardInfo = data.getParcelableExtra("monthly_card_info");
                // When no card was chosen, the field falls back to the cached default number.
                if (monthlyCardInfo == null) {
                	CacheManager cacheManager = CacheManager.getInstance(this);
                    String defaultMonthlyCardNumber = cacheManager.getString("defaultMonthlyCardNumber");
                    monthlyCardValue.setText(defaultMonthlyCardNumber);
                }
                else {
                    monthlyCardValue.setText(monthlyCardInfo.getCardNumber());
                }
                break;
            case 6://商品返回
            	// Replaces the goods bean outright, so a missing extra clears it and the icon
            	// resets to empty.
            	goodsBean = data.getParcelableExtra("KEY_GOODSWRAPPER");
            	updateGoodsPhoto();
            	
                break;

            default:
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        // Save: hides the keyboard, then validates and returns the form.
        case R.id.head_right:
        	hideKeyboard(contentLayout);
            submit();
            break;
        case R.id.shipper_type:
            paymentType = PaymentType.PAID_BY_SHIPPER;
            shipperTypeButton.setSelected(true);
            consigneeTypeButton.setSelected(false);
            shipperMonthlyButton.setSelected(false);
            // Leaving monthly payment hides the card row but keeps its text; submit ignores that
            // text unless monthly is selected.
            monthlyCardLayout.setVisibility(View.GONE);
            break;
        case R.id.consignee_type:
            paymentType = PaymentType.PAID_BY_CONSIGNEE;
            shipperTypeButton.setSelected(false);
            consigneeTypeButton.setSelected(true);
            shipperMonthlyButton.setSelected(false);
            monthlyCardLayout.setVisibility(View.GONE);
            break;
        case R.id.shipper_monthly_type:
            paymentType = PaymentType.PAID_BY_SHIPPER_MONTHLY;
            shipperTypeButton.setSelected(false);
            consigneeTypeButton.setSelected(false);
            shipperMonthlyButton.setSelected(true);
            monthlyCardLayout.setVisibility(View.VISIBLE);
            break;
            case R.id.monthly_card_value:
                // The card picker opens only for logged-in data, and its answer comes back as
                // request 5.
                if (!unloginData) {
                    Intent intent = new Intent(this, MonthlyCardListActivity.class);
                	intent.putExtra("isUnloginData",unloginData);
                    startActivityForResult(intent, 5);
                }
                break;
		case R.id.goods_icon:
			// Opens the goods screen through an implicit action, passing the current goods bean;
			// its answer comes back as request 6.
			Intent intent = new Intent("com.sf.action.sendExpress");
            intent.putExtra("KEY_GOODSWRAPPER", goodsBean);
            startActivityForResult(intent, 6);
			break;
		case R.id.insured_icon:
			showHelpDialog(0,R.string.goods_insured_help);
			break;
		case R.id.head_left_label:
			finish();
			break;
        default:
            break;
        }
    }
}
