/*
 * Opens the image whose address arrives in the "path" extra and shows it through the shared
 * ImageLoader, filling the whole screen. initView finds the image view, initEvents makes a tap on
 * it close the screen, and initData starts loading the image into it.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;

/**
 * Shows one image full screen (extra "path": its address); a tap closes it.
 */
public class ImageViewer extends BaseActivity {

	private ImageView imageView;

	@Override
	protected int getLayoutId() {
		return R.layout.image_viewer_layout;
	}

	@Override
	protected void initView() {
		imageView = (ImageView) findViewById(R.id.image_viewer);
	}

	@Override
	protected void initEvents() {
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// A missing intent is handled like a missing extra.
		String path = intent == null ? null : intent.getStringExtra("path");
		// An empty or absent address shows the failure toast and leaves the image view blank.
		if (TextUtils.isEmpty(path)) {
			showToast(R.string.query_resource_fail);
			return;
		}
		// When ImageLoader has not been set up, nothing is loaded and no message is shown.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(path, imageView);
		}
	}
}
