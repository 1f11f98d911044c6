/*
 * Shows a shareable card for a shipped order and shares it as an image. initData decodes the card
 * background, reads the sender name, goods text and avatar URL list from the launching intent, and
 * fills the views that initView looked up. loadAvatars puts the URLs into up to nine circular
 * views. When the title-bar right button is tapped, onClick calls shareScreenshot, which captures
 * the window below the status and title bars and passes the saved image path to ShareUtils.
 * onDestroy recycles the bitmaps of the avatar backgrounds and of the card background.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sf.syt.common.util.tools.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sf.activity.R;

import java.util.List;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.BitmapUtils;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ShareUtils;
import sf.syt.common.widget.CircularImageView;
import sf.syt.common.widget.face.FaceParser;

/**
 * 
 * @ClassName: ShareGoodsActivity
 * @Description: 分享订单界面
 * 
 */
public class ShareGoodsActivity extends BaseActivity implements
		OnClickListener {
	private TextView titleView, headRightView;
	/** 寄件人姓名 */
	private TextView senderNameView;
	/** 寄件内容 */
	private TextView contentView;
	/** 分享至 */
	private TextView shareTipView;
	/** 寄件人头像 */
	private CircularImageView[] avatarViews = new CircularImageView[9];

	private ImageLoader imageLoader;
	/** 寄件人名 */
	private String senderName;
	/** 物品描述 */
	private String goodsContent;
	/** 寄件人头像URL */
	private List<String> photoPaths;

	private LinearLayout shareBackLayout;
	private BitmapUtils screenshotHelper;
	/**
	 * Decoded once in initData and recycled in onDestroy; backgroundDrawable wraps this bitmap for
	 * the layout background.
	 */
	private Bitmap backgroundBitmap;
	private Drawable backgroundDrawable;
	/**
	 * Height of the captured region, recomputed on each share from the current display and title
	 * bar sizes.
	 */
	private int contentHeight;
	private RelativeLayout titleLayout;

	private Display display;

	/**
	 * 开始加载头像
	 */
	private void loadAvatars(final List<String> paths) {
		// Null or empty lists leave every avatar view unchanged.
		if (paths == null || paths.isEmpty()) {
			return;
		}

		// Each path is indexed straight into avatarViews, so the list is expected to hold at most
		// nine URLs. The loading listener has empty bodies, so loading is left entirely to
		// ImageLoader.
		for (int i = 0; i < paths.size(); i++) {
			final CircularImageView ciView = avatarViews[i];
			imageLoader.displayImage(paths.get(i),
					ciView, new ImageLoadingListener() {
						@Override
						public void onLoadingFailed(
								String imageUri, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingCancelled(
								String imageUri, View view) {
						}

						@Override
						public void onLoadingStarted(
								String imageUri, View view) {

						}

						@Override
						public void onLoadingComplete(
								String imageUri, View view, Bitmap loadedImage) {
						}
					});
		}
	}

	/**
	 * 分享屏幕截图
	 * 
	 */
	private void shareScreenshot() {
		Rect rect = new Rect();
		// The visible display frame's top edge is the status bar height, because the frame starts
		// below it.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusHeight = rect.top;
		int headTitleHeight = titleLayout.getHeight();
		// The capture starts below the status bar and the title bar. For example, a 50 px status
		// bar and a 100 px title give begin 150, and on a 1920 px display contentHeight is 1770.
		int begin = statusHeight + headTitleHeight;
		contentHeight = display
				.getHeight() - begin;
		String path = screenshotHelper.takeScreenshot(
				getWindow(), begin, contentHeight);
		Logger.getInstance().info(path);
		// Shares the file written by takeScreenshot, using the path it returned.
		ShareUtils.shareImage(this, path);
	}

	/**
	 * 底部提示
	 */
	private void showBottomTips() {
		StringBuilder sb = new StringBuilder();
		sb.append("<html><body>");
		sb.append(getString(R.string.share_good_bottom_tips_1));
		// Only the app name is wrapped in the font tag, so Html.fromHtml colours just that word
		// between the two tip strings.
		sb.append("<font color=\"#FFB82E\">");
		sb.append(getString(R.string.app_name));
		sb.append("</font>");
		sb.append(getString(R.string.share_good_bottom_tips_2));
		sb.append("。");
		sb.append("</body></html>");
		shareTipView.setText(Html.fromHtml(sb.toString()));
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		display = getWindow().getWindowManager()
				.getDefaultDisplay();

		// 背景
		screenshotHelper = BitmapUtils
				.getInstance();
		backgroundBitmap = screenshotHelper.decodeBitmap(
				getResources(), R.drawable.share_goods_bg);
		backgroundDrawable = screenshotHelper
				.toDrawable(backgroundBitmap);
		// Uses the views looked up in initView, so those lookups must already have run.
		shareBackLayout.setBackgroundDrawable(backgroundDrawable);

		imageLoader = ImageLoader.getInstance();
		Intent intent = getIntent();
		if (intent != null) {
			senderName = intent.getStringExtra("sender_name");
			goodsContent = intent.getStringExtra("goods_content");
			photoPaths = intent.getStringArrayListExtra("photo_path_list");
		}

		// The name is shown between a prefix and a suffix string. When the extra is missing or
		// empty, the view keeps its layout text.
		if (!TextUtils.isEmpty(senderName)) {
			StringBuilder sb = new StringBuilder();
			sb.append(getResources().getString(R.string.share_good_name_pre));
			sb.append(senderName);
			sb.append(getString(R.string.share_good_name_end));
			senderNameView.setText(sb.toString());
		}

		if (!TextUtils.isEmpty(goodsContent)) {
			// The goods text goes through FaceParser before display instead of being set as plain
			// text.
			contentView.setText(FaceParser.getInstance(this).parse(
					goodsContent));
		}

		showBottomTips();

		loadAvatars(photoPaths);
	}

	@Override
	protected void initView() {
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		titleView = (TextView) findViewById(R.id.head_title);
		titleView.setText(R.string.share_goods);

		headRightView = (TextView) findViewById(R.id.head_right);
		Drawable rightDrawable = getResources().getDrawable(
				R.drawable.shared_icon);
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
				rightDrawable.getMinimumHeight());
		headRightView.setCompoundDrawables(rightDrawable, null, null, null);

		senderNameView = (TextView) findViewById(R.id.sender_name);
		contentView = (TextView) findViewById(R.id.content);
		shareTipView = (TextView) findViewById(R.id.share_tip);
		shareBackLayout = (LinearLayout) findViewById(R.id.shareBackLayout);
		avatarViews[0] = (CircularImageView) findViewById(R.id.circular_view_1);
		avatarViews[1] = (CircularImageView) findViewById(R.id.circular_view_2);
		avatarViews[2] = (CircularImageView) findViewById(R.id.circular_view_6);
		avatarViews[3] = (CircularImageView) findViewById(R.id.circular_view_5);
		avatarViews[4] = (CircularImageView) findViewById(R.id.circular_view_4);
		avatarViews[5] = (CircularImageView) findViewById(R.id.circular_view_3);
		avatarViews[6] = (CircularImageView) findViewById(R.id.circular_view_9);
		avatarViews[7] = (CircularImageView) findViewById(R.id.circular_view_8);
		avatarViews[8] = (CircularImageView) findViewById(R.id.circular_view_7);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.share_goods_layout;
	}

	@Override
	protected void initEvents() {
		headRightView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_right:// 分享
			shareScreenshot();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		for (CircularImageView imageView : avatarViews) {
			// The background is cast to BitmapDrawable, and its bitmap is recycled only when it
			// has not already been recycled.
			BitmapDrawable drawable = (BitmapDrawable) imageView
					.getBackground();
			if (drawable != null) {
				Bitmap bitamp = drawable.getBitmap();
				if (!bitamp.isRecycled()) {
					bitamp.recycle();
				}
			}
		}

		avatarViews = null;

		if (backgroundDrawable != null) {
			backgroundDrawable = null;
		}

		// Recycles the background bitmap decoded in initData. backgroundDrawable was cleared just
		// before, so the layout no longer keeps it through this field.
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		super.onDestroy();
	}
}
