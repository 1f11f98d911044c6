/*
 * Lets the user write or edit a remark for one waybill, prefilled from the "remark" extra.
 * RemarkTextWatcher tracks typing against its MAX_LENGTH limit and updates textSizeView.
 * RemarkSubmitListener on the header's "done" button handles submission and can use checkRemark to
 * reject an empty entry. The waybill number read from the intent is kept in a package-visible
 * field for those listeners.
 */
package sf.syt.oversea.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;

/**
 * 添加或修改备注页面
 * 
 */
public class WaybillRemarkActivity extends BaseActivity {

    String waybillNo;
    private String remark;
    private TextView headTitle;
    private TextView headRight;
    EditText remarkEdit;
    TextView textSizeView;

    @Override
    protected void initView() {
        headTitle = (TextView) findViewById(R.id.head_title);
        headRight = (TextView) findViewById(R.id.head_right);
        remarkEdit = (EditText) findViewById(R.id.remark_et);
        remarkEdit.addTextChangedListener(textWatcher);
        textSizeView = (TextView) findViewById(R.id.text_size_tv);
        // The counter text starts at RemarkTextWatcher.MAX_LENGTH available characters before any
        // prefilled remark is applied.
        textSizeView.setText(getResources().getQuantityString(
                R.plurals.text_number_of_Available, RemarkTextWatcher.MAX_LENGTH,
                RemarkTextWatcher.MAX_LENGTH));
        // Setting the prefilled text after the watcher is attached lets the watcher update the
        // counter for it. Placing the cursor at the end lets editing continue from the last
        // character.
        remark = getIntent().getStringExtra("remark");
        if (!TextUtils.isEmpty(remark)) {
            remarkEdit.setText(remark);
            remarkEdit.setSelection(remark.length());
        }
        // Kept unchanged from the intent; this activity only passes it along to its listeners.
        waybillNo = getIntent().getStringExtra("waybillNo");
        headRight.setOnClickListener(new RemarkSubmitListener(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        headTitle.setText(getResources().getText(R.string.waybill_remark));
        headRight.setText(getResources().getText(R.string.done));
        headRight.setTextColor(getResources()
                .getColor(R.color.Color_A));
        // These padding values are raw pixels, not dp, so the button's touch area changes with
        // screen density.
        headRight.setPadding(30, 20, 30, 20);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.waybill_remark;
    }

    // 输文本变化
    TextWatcher textWatcher = new RemarkTextWatcher(this);

    @Override
    protected void initEvents() {

    }

    /**
     * 检测输入是否符合要求
     */
    final boolean checkRemark() {
        boolean isok = true;
        String remark = remarkEdit.getText().toString();
        // TextUtils.isEmpty only checks for length 0, so a remark of spaces passes this check. An
        // empty field shows a toast and returns false.
        if (TextUtils.isEmpty(remark)) {
            Toast.makeText(this, R.string.please_enter_remark_content,
                    Toast.LENGTH_SHORT).show();
            isok = false;
        }
        return isok;
    }
}
