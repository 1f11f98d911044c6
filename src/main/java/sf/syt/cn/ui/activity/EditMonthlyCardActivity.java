/*
 * Adds or edits a monthly card: initData takes the card from the "monthly_card_info" extra, or
 * starts a new one, and fills the form. Saving checks that a card number is present, copies the
 * form and the logged-in member number into the same MonthlyCardInfo, and sends it with
 * SaveMonthlyCardRequest. On success the card is returned under the same extra key with RESULT_OK.
 */
package sf.syt.cn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.cn.model.bean.MonthlyCardInfo;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.net.request.SaveMonthlyCardRequest;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.SwitchButton;

/***
 * 新增/编辑月结卡
 **/
public class EditMonthlyCardActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private EditText cardNumberEdit;
    private EditText cardNoteEdit;
    private SwitchButton defaultCheckbox;
    private Button saveBtn;

    /***月结卡信息*/
    MonthlyCardInfo cardInfo;
    /**
     * Stays null when there is no logged-in user, and is then sent as null.
     */
    private String memNo;

    Context context;

    @Override
    protected void initData(Bundle savedInstanceState) {

        // context is assigned in initView and used below, so initView has to run first. Without a
        // monthly_card_info extra the form starts empty, for a new card.
        Intent intent = getIntent();
        if (null != intent) {
            cardInfo = intent.getParcelableExtra("monthly_card_info");
        }
        if (null == cardInfo) {
            cardInfo = new MonthlyCardInfo();
        }

        LoginUserBean loginUser = UserUtils.getLoginUser(this);
        if (null != loginUser) {
            memNo = loginUser.getMemNo();
        }

        String title = null;
        // An empty id means a new card, with an "add" title and an unchecked switch. Otherwise the
        // number, note and default flag are prefilled. Each title joins two strings with no space
        // between them.
        if (TextUtils.isEmpty(cardInfo.getId())) {
            title = context.getString(R.string.add) + context.getString(R.string.monthly_card);
            defaultCheckbox.setChecked(false);
        } else {
            title = context.getString(R.string.edit) + context.getString(R.string.monthly_card);
            cardNumberEdit.setText(cardInfo.getCardNumber());
            cardNoteEdit.setText(cardInfo.getNote());
            defaultCheckbox.setChecked(cardInfo.isDefault());
        }
        titleView.setText(title);
    }

    @Override
    protected void initView() {

        context = this;
        titleView = (TextView) findViewById(R.id.head_title);
        saveBtn = (Button) findViewById(R.id.save_btn);
        cardNumberEdit = (EditText) findViewById(R.id.card_number);
        cardNoteEdit = (EditText) findViewById(R.id.card_note);
        defaultCheckbox = (SwitchButton) findViewById(R.id.default_checkbox);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.edit_monthly_card_layout;
    }

    @Override
    protected void initEvents() {
        saveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_btn:
                // 添加/编辑月结卡
                saveCard(defaultCheckbox.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * The loading indicator opened in saveCard is closed in both branches; an error keeps the form
     * open with the message.
     */
    private ResultCallback<String> saveCallback = new ResultCallback<String>() {
        @Override
        public void onSuccess(String response) {
            dismissLoading();
            Intent intent = new Intent();
            intent.putExtra("monthly_card_info", cardInfo);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onError(int errorNo, String errorMsg) {
            dismissLoading();
            showToast(errorMsg);
        }
    };

    /**
     * The default flag is read from the switch again while copying the form. The loading indicator
     * stays until saveCallback answers.
     */
    private void saveCard(boolean isDefault) {
        if (!validateCardNumber()) {
            return;
        }

        cardInfo.setCardNumber(cardNumberEdit.getText().toString());
        cardInfo.setNote(cardNoteEdit.getText().toString());
        cardInfo.setDefault(defaultCheckbox.isChecked());
        cardInfo.setMemNO(memNo);
        showLoading();
        SaveMonthlyCardRequest saveCardRequest = new SaveMonthlyCardRequest(context);
        saveCardRequest.setCallback(saveCallback);
        saveCardRequest.setCardInfo(cardInfo);
        saveCardRequest.execute();
    }

    /**
     * Only emptiness is checked, so a number of spaces passes.
     */
    private boolean validateCardNumber() {
        if (TextUtils.isEmpty(cardNumberEdit.getText().toString())) {
            showToast(R.string.mandatory_data_can_not_be_empty);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
