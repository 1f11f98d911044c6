/*
 * Shows one courier's name and employee code, taken from the intent extras "employeeName" and
 * "employeeCode". When CheckUtil accepts the debug flag, it also loads an avatar from the image
 * base URL followed by "/" and the code.
 */
package sf.syt.hmt.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.AppUtil;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.UserUtils;

public class CourierDetailActivity extends BaseActivity {
    private SimpleDraweeView avatarView;
    private TextView nameTextView;
    private TextView codeTextView;
    /**
     * Read once, when the activity object is created.
     */
    private String imageBaseUrl = AppUtil.getImageBaseUrl();

    @Override
    protected void initData(Bundle savedInstanceState) {
        String isDebug = UserUtils.getDebugFlag(this);

        if(getIntent() != null){
            avatarView.setVisibility(View.VISIBLE);
            String employeeCode = getIntent().getStringExtra("employeeCode");
            String employeeName = getIntent().getStringExtra("employeeName");
            nameTextView.setText(employeeName);
            codeTextView.setText(employeeCode);

            // The avatar is fetched only when the flag passes CheckUtil.isValid; e.g. code 12345
            // gives imageBaseUrl + "/12345". Otherwise the view is made visible but no image is
            // set here.
            if(CheckUtil.isValid(isDebug)){
                loadImage(avatarView, imageBaseUrl + "/" + employeeCode, R.drawable.courier_pic_loading1, R.drawable.courier_pic_loading1);
            }
        }
    }

    @Override
    protected void initView() {
        avatarView = (SimpleDraweeView) findViewById(R.id.courierHeaderImg);
        nameTextView = (TextView) findViewById(R.id.employeeNameTv);
        codeTextView = (TextView) findViewById(R.id.employeeCodeTv);
        TextView title = (TextView) findViewById(R.id.head_title);
        title.setText(R.string.courier_detail_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hmt_courier_detail;
    }

    @Override
    protected void initEvents() {

    }
}
