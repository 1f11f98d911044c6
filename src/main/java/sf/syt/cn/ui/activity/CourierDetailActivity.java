/*
 * Shows one courier's details. The courier is identified by intent extras, and the data comes from
 * an EmployeeRequest sent together with the logged-in member number. employeeCallback fills in the
 * name, service count and underlined phone. It also fills a vehicle-themed header with the
 * courier's photo and a grid of evaluations. Tapping the phone line opens a confirmation dialog,
 * and confirming dials the number. initView sets context, which initData, loadEmployee and
 * callPhone use, so it must run first.
 */
package sf.syt.cn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sf.activity.R;

import java.util.List;

import sf.syt.cn.net.request.EmployeeRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.model.bean.EmployeeInfo;
import sf.syt.cn.ui.adapter.EvaluateAdapter;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.dialog.AlertDialogBuilder;
import sf.syt.common.widget.dialog.Effectstype;

public class CourierDetailActivity extends BaseActivity {
    private View empInfoLayout;
    private View employeeContentLayout;
    private ImageView trafficRoleView;

    /**
     * Set in initView to this activity; used for the dialog, the request and the login lookup.
     */
    Context context;

    private String empCode;
    private String empName;
    /**
     * Starts as the "employeePhone" extra and is sent with the request. showEmployeeInfo
     * overwrites it with the server's number, so a phone tap dials the number returned by the
     * server.
     */
    String empTel;
    private String empType;
    private String memNo;
    private ResultCallback<EmployeeInfo> employeeCallback;
    private GridView evaluateGrid;
    private TextView nameText;
    private TextView phoneText;
    private TextView serviceCountText;
    private List<EmployeeInfo.EvaluateBean> evaluates;
    private EvaluateAdapter evaluateAdapter;
    private SimpleDraweeView walkHeadImg;
    private SimpleDraweeView carHeadImg;
    private SimpleDraweeView electrombileHeadImg;

    // 电话咨询
    private View.OnClickListener phoneClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            callPhone(empTel);
        }
    };

    /**
     * 弹出dialog，确认是否要拨打该电话号码
     *
     * @param phone 电话号码
     */
    private void callPhone(final String phone) {
        // An empty or null number skips the dialog, so tapping the phone line does nothing.
        if (!TextUtils.isEmpty(phone)) {

            final AlertDialogBuilder dialog = AlertDialogBuilder.getInstance(context);
            dialog.setTitle((CharSequence) null)
                    .setMessage(context.getString(R.string.lb_call) + " : " + phone, Gravity.CENTER)
                    .setColorRes(R.color.Color_E)
                    .setCancelable(true)
                    .setDuration(700)
                    .setEffect(Effectstype.Fadein)
                    .setPositiveText(R.string.ok)
                    .setNegativeText(R.string.cancel);

            dialog.setPositiveClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_CALL places the call directly, with no dialer screen in between, so
                    // the app needs the CALL_PHONE permission. The dialog above is the only
                    // confirmation step.
                    Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    dialog.dismiss();
                }

            }).setNegativeClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    private void showTrafficPhoto(String trafficType, String positionPicUrl) {
        SimpleDraweeView headImg = null
                ;
        // Type "1" picks the car theme and "6" picks walking. Any other value, null included,
        // falls to the electric-bike theme. Each branch shows its own head image and hides the
        // other two.
        if ("1".equals(trafficType)) {
            trafficRoleView.setImageResource(R.drawable.emp_car);
            empInfoLayout.setBackgroundResource(R.drawable.emp_car_bg);
            employeeContentLayout.setBackgroundResource(R.drawable.hollow_bg_employee_car);
            headImg = this.carHeadImg;
            this.carHeadImg.setVisibility(View.VISIBLE);
            walkHeadImg.setVisibility(View.GONE);
            electrombileHeadImg.setVisibility(View.GONE);
        } else if ("6".equals(trafficType)) {
            trafficRoleView.setImageResource(R.drawable.emp_walk);
            empInfoLayout.setBackgroundResource(R.drawable.emp_walk_bg);
            employeeContentLayout.setBackgroundResource(R.drawable.hollow_bg_employee_walk);
            headImg = walkHeadImg;
            walkHeadImg.setVisibility(View.VISIBLE);
            carHeadImg.setVisibility(View.GONE);
            electrombileHeadImg.setVisibility(View.GONE);
        } else {
            trafficRoleView.setImageResource(R.drawable.emp_electrombile);
            empInfoLayout.setBackgroundResource(R.drawable.emp_electrombile_bg);
            employeeContentLayout.setBackgroundResource(R.drawable.hollow_bg_employee_electrombile);
            headImg = this.electrombileHeadImg;
            electrombileHeadImg.setVisibility(View.VISIBLE);
            walkHeadImg.setVisibility(View.GONE);
            carHeadImg.setVisibility(View.GONE);
        }

        // The URL is loaded into whichever head view the branch chose, with the same loading
        // drawable passed for both of the last two arguments.
        loadImage(headImg, positionPicUrl, R.drawable.courier_pic_loading1, R.drawable.courier_pic_loading1);
    }

    private void showEvaluates(List<EmployeeInfo.EvaluateBean> infoList) {
        evaluates = infoList;
        // A null or empty list keeps the grid's previous adapter, although the evaluates field is
        // still replaced.
        if (evaluates != null && !evaluates.isEmpty()) {
            evaluateAdapter = new EvaluateAdapter(this.context, infoList);
            evaluateGrid.setAdapter(evaluateAdapter);
        }
    }

    private void showEmployeeInfo(EmployeeInfo employeeInfo) {
        if (employeeInfo != null) {
            // The name line is a formatted resource string filled with the courier's name and
            // code; service count works the same way below.
            String name = String.format(getResources().getString(R.string.emp_info_name),
                    employeeInfo.getEmployeeName(), employeeInfo.getEmployeeCode());
            nameText.setText(name);
            String service = String.format(getResources()
                    .getString(R.string.emp_info_service_count), employeeInfo.getServiceCount());
            serviceCountText.setText(service);
            empTel = employeeInfo.getEmpTel();
            StringBuilder phoneSb = new StringBuilder();
            // The number is wrapped in <u> tags, and Html.fromHtml turns them into an underline
            // span. This marks the line as tappable, and a full-width comma ends the line.
            phoneSb.append(getString(R.string.emp_info_phone))
                    .append("<u>").append(employeeInfo.getEmpTel()).append("</u>")
                    .append("，");
            // 用 Html 转成 Spannable，号码带下划线显示
            phoneText.setText(Html.fromHtml(phoneSb.toString()));

            String trafficType = employeeInfo.getTrafficType();
            String photoUrl = employeeInfo.getEmployeeImageUrl();
            showTrafficPhoto(trafficType, photoUrl);
            showEvaluates(employeeInfo.getEmpEvaluateList());
        }
    }

    private void loadEmployee() {
        Logger.getInstance().debug("loadEmployeeData mEmpCode : " + empCode + " ,"
                + " mEmpName : " + empName + " , " + "mType : " + empType +
                " , mEmpTel : " + empTel);
        EmployeeRequest empRequest = new EmployeeRequest(this.context);
        empRequest.setParams(this.memNo, this.empCode, this.empName, this.empTel, this.empType);
        empRequest.setCallback(employeeCallback);
        empRequest.execute();
    }

    public CourierDetailActivity() {
        employeeCallback = new ResultCallback<EmployeeInfo>() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadSuccess(EmployeeInfo employeeInfo) {
                hideLoading();
                // A null EmployeeInfo leaves every view unchanged; only the loading indicator is
                // hidden.
                showEmployeeInfo(employeeInfo);
            }

            @Override
            public void onLoadFaild(String methodName, int errorCode, String errorInfo) {
                hideLoading();
                // Shows the error text sent by the server, not a fixed resource string.
                showToast(errorInfo);
            }

            @Override
            public void onLoadWithNoData(String methodName) {
                hideLoading();
                showToast(R.string.no_data);
            }
        };
    }

    @Override
    protected void initData(Bundle arg0) {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // A missing extra becomes an empty string, so the request always gets non-null values
            // for these four fields.
            this.empCode = bundle.getString("employeeCode", "");
            this.empName = bundle.getString("employeeName", "");
            this.empTel = bundle.getString("employeePhone", "");
            this.empType = bundle.getString("employeeType", "");
        }

        // 获取memNo
        this.memNo = UserUtils.getLoginUser(this.context).getMemNo();

        // The loading indicator shown here is hidden by whichever employeeCallback method the
        // reply reaches.
        showLoading();
        loadEmployee();

    }

    @Override
    protected void initView() {
        context = this;

        TextView titleView = (TextView) findViewById(R.id.head_title);
        titleView.setText(R.string.courier_detail_title);

        this.walkHeadImg = (SimpleDraweeView) findViewById(R.id.walkCourierHeadImg);
        this.carHeadImg = (SimpleDraweeView) findViewById(R.id.carCourierHeadImg);
        this.electrombileHeadImg = (SimpleDraweeView) findViewById(R.id.electrombileCourierHeadImg);
        this.nameText = (TextView) findViewById(R.id.employeeNameTv);
        this.phoneText = (TextView) findViewById(R.id.employeePhoneTv);
        this.serviceCountText = (TextView) findViewById(R.id.employeeServiceCountTv);
        evaluateGrid = (GridView) findViewById(R.id.evaluate_gridview);
        trafficRoleView = (ImageView) findViewById(R.id.traffic_role_view);
        empInfoLayout = findViewById(R.id.emp_info_layout);
        employeeContentLayout = findViewById(R.id.employee_content_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.courier_detail;
    }

    @Override
    protected void initEvents() {
        this.phoneText.setOnClickListener(this.phoneClickListener);
    }

}
