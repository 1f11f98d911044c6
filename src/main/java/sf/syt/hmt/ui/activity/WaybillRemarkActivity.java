/*
 * Lets the user edit the remark for one waybill. initView fills the editor with the remark passed
 * in the intent, places the cursor at its end and reads the waybill number. It hooks
 * RemarkTextWatcher to the editor and SaveRemarkClickListener to the header's Done button.
 * checkRemarkNotEmpty is the check that rejects an empty remark with a toast.
 */
package sf.syt.hmt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;

public class WaybillRemarkActivity extends BaseActivity {

    private TextView titleView, doneView;
    EditText remarkEdit;
    TextView textSizeView;

    private String remark;

    String waybillNo;

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleView.setText(getResources().getText(R.string.waybill_remark));
        doneView.setText(getResources().getText(R.string.done));
        doneView.setTextColor(getResources().getColor(R.color.Color_A));
        // Padding is in raw pixels, which enlarges the Done button's touch area.
        doneView.setPadding(30, 20, 30, 20);
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.head_title);
        doneView = (TextView) findViewById(R.id.head_right);
        remarkEdit = (EditText) findViewById(R.id.remark_et);
        remarkEdit.addTextChangedListener(textWatcher);
        textSizeView = (TextView) findViewById(R.id.text_size_tv);
        // The counter starts at an available count of 30, with 30 also picking the plural form;
        // RemarkTextWatcher is attached to the editor, presumably to update it as the user types.
        textSizeView.setText(getResources().getQuantityString(R.plurals.text_number_of_Available, 30, 30));
        Intent intent = getIntent();
        remark = intent.getStringExtra("remark");
        if (!TextUtils.isEmpty(remark)) {
            remarkEdit.setText(remark);
            // Places the cursor at the end of the prefilled remark.
            remarkEdit.setSelection(remark.length());
        }
        waybillNo = intent.getStringExtra("waybillNo");
        doneView.setOnClickListener(new SaveRemarkClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.waybill_remark;
    }

    @Override
    protected void initEvents() {

    }

    /**
     * Returns false and shows a toast when the editor is empty; it returns true otherwise and does
     * not trim whitespace.
     */
    final boolean checkRemarkNotEmpty() {
        boolean flag = false;
        if (TextUtils.isEmpty(remarkEdit.getText().toString())) {
            Toast.makeText(this, R.string.please_enter_remark_content, Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }
    TextWatcher textWatcher = new RemarkTextWatcher(this);
}
