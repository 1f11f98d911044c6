/*
 * Shows a point summary that arrives in the intent as a parcelable under "user_point_info": the
 * current points, the total points and the used points derived from those two. A tap on the rules
 * text opens the point rules screen.
 */
package sf.syt.hmt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.hmt.model.bean.UserPointInfo;

public class MyPointDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView  pointValView;
    private TextView  rulesView;
    private TextView totalPointView;
    private TextView usedPointView;
    private UserPointInfo pointInfo;
    private TextView titleView;

   private void showPointDetail() {
       // Without a summary in the intent, all three value views keep their layout text.
       if(pointInfo != null) {
           pointValView.setText(pointInfo.getPointVal());
           totalPointView.setText(pointInfo.getTotalPointVal());
           int pointUsed = 0;
           try {
                // Used points are total minus current. For example, total "120" and current "80"
                // gives 40. Text that is not an integer is caught, and 0 is shown.
                pointUsed = Integer.valueOf(pointInfo.getTotalPointVal()) - Integer.valueOf(pointInfo.getPointVal());
           }catch(Exception e) {
               e.printStackTrace();
           }
           usedPointView.setText(String.valueOf(pointUsed));


       }
   }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.point_rules_tv:
            openActivity(PointRuleActivity.class);

            break;

        default:
            break;
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The title is set before the intent is read, so it appears even when no summary was
        // passed.
        titleView.setText(getResources().getText(R.string.my_point_title));
        Intent intent =  getIntent();
        if(intent != null) {
            pointInfo = intent.getParcelableExtra("user_point_info");
        }

        showPointDetail();
    }

    @Override
    protected void initView() {
        titleView=(TextView) findViewById(R.id.head_title);
        pointValView = (TextView) findViewById(R.id.point_val_tv);
        rulesView = (TextView) findViewById(R.id.point_rules_tv);
        totalPointView = (TextView) findViewById(R.id.total_point_val_tv);
        usedPointView = (TextView) findViewById(R.id.point_used_tv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hmt_my_point_detail_layout;
    }

    @Override
    protected void initEvents() {
        rulesView.setOnClickListener(this);
    }

}
