package sf.syt.cn.ui.adapter;

import android.view.View;

/**
 * Click on the guide's last page: the guide is marked as seen and the main screen opens.
 */
public class GuideStartClickListener implements View.OnClickListener {

    private final GuideViewPagerAdapter adapter;

    public GuideStartClickListener(GuideViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.markFirstInDone();
        adapter.startMainActivity();
    }
}
