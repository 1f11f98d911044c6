/*
 * Runs the start screen. It sets the base URL, registers the stored device token when one exists,
 * starts CacheUpdateService and posts WelcomeDelayTask to run after 3000 ms. goToMain and
 * goToSettingCountry choose between the HMT, overseas and local variants of the main and country
 * screens.
 */
package sf.syt.cn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.net.DeviceTokenRegistrar;
import sf.syt.common.service.CacheUpdateService;
import sf.syt.common.util.tools.UserUtils;

public class WelcomeActivity extends BaseActivity {

    /**
     * Set in initView; initData uses it for the token, so it needs initView to have run first.
     */
    Context context;
    private ImageView welcomeImage;

    @Override
    protected void initData(Bundle savedInstanceState) {
        BaseApplication.getInstance().initBaseUrl();
        String token = UserUtils.getDeviceToken(context);
        // With no stored token, no registration request is made.
        if (!TextUtils.isEmpty(token)) {
            DeviceTokenRegistrar registrar = new DeviceTokenRegistrar(context);
            registrar.setDeviceToken(token);
            registrar.execute();
        }

        new Handler().postDelayed(new WelcomeDelayTask(this), 3000);
        startService(new Intent(this, CacheUpdateService.class));
    }

    @Override
    protected void initView() {
        context = this;
        welcomeImage = (ImageView) findViewById(R.id.welcome);
        welcomeImage.setBackgroundResource(R.drawable.welcome);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.welcome;
    }

    final void goToMain() {
        // The checks run in order, so a context that is both HMT and overseas goes to the HMT
        // screen.
        if (isHmt(context)) {
            openActivity(sf.syt.hmt.ui.activity.SytMainActivity.class);
        } else if (isOverseas(context)) {
            openActivity(sf.syt.oversea.ui.activity.SytMainActivity.class);
        } else {
            openActivity(SytMainActivity.class);
        }
    }

    final void goToSettingCountry() {
        Intent i;

        if (isHmt(context)) {
            i = new Intent(context, sf.syt.hmt.ui.activity.SettingCountryActivity.class);
        } else if (isOverseas(context)) {
            i = new Intent(context, sf.syt.oversea.ui.activity.SettingCountryActivity.class);
        } else {
            i = new Intent(context, SettingCountryActivity.class);
        }

        // Tells the country screen it was opened on first use.
        i.putExtra("first_used", true);
        startActivity(i);
    }

    @Override
    protected void initEvents() {}
}
