/*
 * Edits the remark of one waybill. The text from the "remark" extra is preloaded with the cursor
 * at its end, and RemarkEditWatcher watches the edit field. The header's done button goes to
 * RemarkDoneClickListener, and isRemarkValid refuses empty text with a toast.
 */
package sf.syt.cn.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;

/**
 * 功能描述：运单备注界面
 */
public class WaybillRemarkActivity extends BaseActivity {

    private TextView headTitle;
    private TextView headRight;

    /**
     * Read from the "waybillNo" extra in initView.
     */
    String waybillNo;
    TextView sizeHintView;
    EditText remarkEdit;

    TextWatcher remarkWatcher = new RemarkEditWatcher(this);
    /**
     * Holds the remark passed in, before any edits.
     */
    private String remark;

    @Override
    protected void initView() {
        headTitle = (TextView) findViewById(R.id.head_title);
        headRight = (TextView) findViewById(R.id.head_right);

        remarkEdit = (EditText) findViewById(R.id.remark_et);
        remarkEdit.addTextChangedListener(remarkWatcher);

        sizeHintView = (TextView) this.findViewById(R.id.text_size_tv);
        // MAX_LENGTH is used both to pick the plural form and as the number shown.
        sizeHintView.setText(getResources().getQuantityString(
            R.plurals.text_number_of_Available, RemarkEditWatcher.MAX_LENGTH, RemarkEditWatcher.MAX_LENGTH));

        remark = getIntent().getStringExtra("remark");

        if (!TextUtils.isEmpty(remark)) {
            remarkEdit.setText(remark);
            // Places the cursor after the preloaded text so typing continues at its end.
            remarkEdit.setSelection(remark.length());
        }

        waybillNo = getIntent().getStringExtra("waybillNo");

        headRight.setOnClickListener(new RemarkDoneClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.waybill_remark;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        headTitle.setText(getResources().getText(R.string.waybill_remark));
        headRight.setText(getResources().getText(R.string.done));
        // Only the padding of the done button is widened, in pixels.
        headRight.setPadding(30, 20, 30, 20);
    }

    @Override
    protected void initEvents() {}

    /**
     * Only zero-length text fails, so a remark of spaces counts as valid. Every failure shows a
     * toast before returning false.
     */
    final boolean isRemarkValid() {
        String remarkText = remarkEdit.getText().toString();

        if (TextUtils.isEmpty(remarkText)) {
            Toast.makeText(this, R.string.please_enter_remark_content, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
}
