/*
 * Builds a compound view from an SMS-code input and a submit button, and sends a verification
 * request when submit is tapped. The caller first gives the expected mobile number and a callback
 * through setMobileAndCallback. A tap sends that number, the number typed in the SMS view and the
 * captcha to WqsAuthTask, and the result comes back to requestCallback. If no mobile number was
 * set, submit sends nothing.
 */
package sf.syt.cn.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sf.activity.R;

import sf.syt.cn.net.task.AsyncResultListener;
import sf.syt.cn.net.task.WqsAuthTask;
import sf.syt.common.widget.SmsAuthenticationView;
import sf.syt.common.widget.SmsStateCallback;

public class WqsAuthenticationView extends LinearLayout implements View.OnClickListener {

    SmsAuthenticationView smsView;
    Button submitButton;
    String mobile;
    Context context;

    AuthCallback callback;

    /**
     * The SMS view reports its state changes to this listener, and submit also calls it with false
     * while a request is being sent.
     */
    SmsStateCallback smsListener = new SmsStateListener(this);
    private AsyncResultListener<byte[]> requestCallback = new VerifyResponseListener(this);

    public WqsAuthenticationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Every constructor inflates the same layout through initView, so the child views exist as
        // soon as construction ends.
        initView();
    }

    public WqsAuthenticationView(Context context, String mobile) {
        super(context);
        this.context = context;
        initView();
    }

    public WqsAuthenticationView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.wqs_authentication_layout, this);
        submitButton = (Button) view.findViewById(R.id.submit_btn);
        smsView = (SmsAuthenticationView) view.findViewById(R.id.sms_authentication_view);
        smsView.setCallback(smsListener);
        submitButton.setOnClickListener(this);
    }

    private void submit() {
        String mobileCaptcha = smsView.getCaptcha();
        String mobile = smsView.getMobile();

        // All three values must be non-empty; otherwise the tap does nothing and shows no message.
        if (!TextUtils.isEmpty(mobileCaptcha) && !TextUtils.isEmpty(this.mobile)
                && !TextUtils.isEmpty(mobile)) {
            smsView.hideKeyboard(context, submitButton);
            smsListener.onStateChanged(false);
            submitButton.setText(R.string.loading_data);
            WqsAuthTask authTask = new WqsAuthTask(context);
            // The stored mobile number is passed first, then the typed number, then the captcha.
            authTask.setParams(this.mobile, mobile, mobileCaptcha);
            authTask.setResultListener(requestCallback);
            authTask.execute();
        }
    }

    /**
     * This must be called before the user submits, because submit requires the stored mobile
     * number.
     */
    public void setMobileAndCallback(String mobile, AuthCallback callback) {
        this.mobile = mobile;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled here; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.submit_btn:
                submit();
                break;
        }

    }

}
