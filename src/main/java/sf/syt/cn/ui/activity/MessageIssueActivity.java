/*
 * Lets the user edit a forwarded message and share it. initData fills the editor with "user:
 * content" when the start action matches, and the header's right button calls send. send hands the
 * trimmed text to a sharing app and closes this screen.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;

/**
 * Passes a message on. Started with action {@link #forward_action}, extras "user_name" (who wrote
 * it) and "forwarded_content" (the text): the text can be edited and is then handed to a sharing
 * app of the user's choice.
 */
public class MessageIssueActivity extends BaseActivity {

	public static final String forward_action = "sf.syt.cn.ui.activity.MessageIssueActivity_forward";

	private TextView titleView;
	private TextView sendView;
	private EditText contentEdit;

	@Override
	protected int getLayoutId() {
		return R.layout.message_issue_layout;
	}

	@Override
	protected void initView() {
		titleView = (TextView) findViewById(R.id.head_title);
		sendView = (TextView) findViewById(R.id.head_right);
		contentEdit = (EditText) findViewById(R.id.issue_content);
	}

	@Override
	protected void initEvents() {
		sendView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		titleView.setText(R.string.share_goods);
		sendView.setText(R.string.sure);
		Intent intent = getIntent();
		// Any other action leaves the editor empty, with only the title and button texts set.
		if (intent != null && forward_action.equals(intent.getAction())) {
			String user = intent.getStringExtra("user_name");
			String content = intent.getStringExtra("forwarded_content");
			StringBuilder text = new StringBuilder();
			if (!TextUtils.isEmpty(user)) {
				// The prefix is left out when there is no user name. For example, user "A" and
				// content "hi" give "A: hi", while only "hi" gives "hi".
				text.append(user).append(": ");
			}
			if (content != null) {
				text.append(content);
			}
			contentEdit.setText(text);
			// Puts the cursor after the prefilled text, so typing adds to it.
			contentEdit.setSelection(contentEdit.getText().length());
		}
	}

	final void send() {
		String text = contentEdit.getText().toString().trim();
		// Blank or whitespace-only text does nothing and the screen stays open.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(share, getString(R.string.share_goods)));
		// The screen closes as soon as the chooser starts, so going back does not return to the
		// editor.
		finish();
	}
}
