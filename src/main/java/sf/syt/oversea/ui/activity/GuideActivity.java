/*
 * Shows a swipeable introduction: a ViewPager with three pages and a row of dots under it. The
 * first page is an image with a caption, the second a LauncherAnimView, and the last holds two
 * captions and a button. initView loads each bitmap through ImageLoader and wraps it in a
 * drawable, and only then builds the pages and dots, which read those drawables. Every touch on
 * the pager also goes to a gesture detector. A leftward fling while lastPageReached is true closes
 * the guide, and on first use it opens the main screen first. onDestroy detaches every drawable
 * and recycles every bitmap.
 */
package sf.syt.oversea.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.ImageLoader;
import sf.syt.oversea.ui.view.LauncherAnimView;

public class GuideActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {

	/** 用户使用APP的第一个引导动画 */
	private LauncherAnimView animView;
	/**
	 * Read from the "first_used" extra; it stays false when the extra or the intent is missing.
	 */
	private boolean isFirstUse;
	/** 引导页滑动手势识别器，用来在最后一页滑动时打开相应界面 */
	private GestureDetectorCompat gestureDetector;
	/**
	 * Set at the start of initView; the create methods read colors from it, so none of them may
	 * run earlier.
	 */
	private Resources resources;
	private Drawable page1Background;
	private Drawable page2Background;
	private Drawable page3Background;
	private Drawable page4Background;
	private Drawable experienceButtonBackground;
	/** 引导页导航圆点未选中时背景图 */
	Drawable pointNormal;
	/** 引导页导航圆点选中时背景图 */
	Drawable pointChosen;
	private Bitmap page1Bitmap;
	private Bitmap page2Bitmap;
	private Bitmap page3Bitmap;
	private Bitmap page4Bitmap;
	private Bitmap pointNormalBitmap;
	private Bitmap pointChosenBitmap;
	private ImageLoader bitmapHelper;

	/**
	 * 创建引导页底部的文字
	 */
	private TextView createGuideText(int resId) {
		TextView textView = new TextView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Margins and padding are in pixels, while setTextSize(24) is in sp. The caption therefore
		// sits 150 px above the bottom on any screen density, but its text scales.
		params.setMargins(0, 0, 0, 150);
		textView.setPadding(20, 20, 20, 20);
		textView.setTextSize(24);
		textView.setTextColor(resources.getColor(R.color.Color_E));
		textView.setText(getString(resId));
		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(params);
		return textView;
	}
	
	/**
	 * 回收图片等资源
	 */
	private void recycleResources() {
		// Each drawable is detached from the view that holds it through setCallback(null) and then
		// dropped. Null fields are skipped, so a second call does nothing more.
		if(page1Background != null) {
			page1Background.setCallback(null);
			page1Background = null;
		}
		if(page2Background != null) {
			page2Background.setCallback(null);
			page2Background = null;
		}
		if(page3Background != null) {
			page3Background.setCallback(null);
			page3Background = null;
		}
		if(page4Background != null) {
			page4Background.setCallback(null);
			page4Background = null;
		}
		if(experienceButtonBackground != null) {
			experienceButtonBackground.setCallback(null);
			experienceButtonBackground = null;
		}
		if(pointNormal != null) {
			pointNormal.setCallback(null);
			pointNormal = null;
		}
		if(pointChosen != null) {
			pointChosen.setCallback(null);
			pointChosen = null;
		}
		// The animation view releases its own resources before its reference is cleared.
		if(animView != null) {
			animView.releaseResources();
			animView = null;
		}
		// A bitmap is recycled only if it is still live, and its field is cleared only in that
		// branch.
		if(page1Bitmap != null && !page1Bitmap.isRecycled()) {
			page1Bitmap.recycle();
			page1Bitmap = null;
		}
		if(page2Bitmap != null && !page2Bitmap.isRecycled()) {
			page2Bitmap.recycle();
			page2Bitmap = null;
		}
		if(page3Bitmap != null && !page3Bitmap.isRecycled()) {
			page3Bitmap.recycle();
			page3Bitmap = null;
		}
		if(page4Bitmap != null && !page4Bitmap.isRecycled()) {
			page4Bitmap.recycle();
			page4Bitmap = null;
		}
		if(pointNormalBitmap != null && !pointNormalBitmap.isRecycled()) {
			pointNormalBitmap.recycle();
			pointNormalBitmap = null;
		}
		if(pointChosenBitmap != null && !pointChosenBitmap.isRecycled()) {
			pointChosenBitmap.recycle();
			pointChosenBitmap = null;
		}
		// This is only a hint asking the runtime to collect the freed memory now.
		System.gc();
	}
	
	private ViewPager viewPager = null;
	/** viewpager中要显示的所有引导页视图集合 */
	List<View> pages = null;
	/** viewpager指示圆点集合 */
	ImageView[] pointImages = null;
	/**
	 * 初始化Viewpager中的每一屏内容
	 */
	private void initPages() {
		// Page order is fixed: index 0 is the caption page, 1 the animation and 2 the last page.
		pages = new ArrayList<View>();
		animView = new LauncherAnimView(this);
		RelativeLayout page1 = createPage1();
		pages.add(page1);
		pages.add(animView);
		pages.add(createLastPage());
		// There is one dot per page, so dots and pages have the same count.
		pointImages = new ImageView[pages.size()];
		
		LinearLayout group = (LinearLayout) findViewById(R.id.viewgroup);
		for (int i = 0; i < pages.size(); i++) {
			pointImages[i] = new ImageView(this);
			pointImages[i].setScaleType(ImageView.ScaleType.FIT_XY);
			// Each dot is 30 by 30 px with 10 px padding on every side, which leaves 30 - 10 - 10
			// = 10 px each way for the image.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(30, 30);
			pointImages[i].setLayoutParams(lp);
			pointImages[i].setPadding(10, 10, 10, 10);
			// The first page is shown first, so only its dot starts as the chosen one.
			if (i == 0) {
				pointImages[i].setImageDrawable(pointChosen);
			} else {
				pointImages[i].setImageDrawable(pointNormal);
			}
			group.addView(pointImages[i]);
		}
	}
	/**
	 * 创建第一个引导页
	 */
	private RelativeLayout createPage1() {
		RelativeLayout page = new RelativeLayout(this);
		page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// page1Background must already be loaded; initView loads it before it calls initPages.
		page.setBackgroundDrawable(page1Background);
		TextView textView = createGuideText(R.string.guide_page_1_txt);
		page.addView(textView);
		return page;
	}
	/**
	 * 创建最后一个引导页
	 */
	private RelativeLayout createLastPage() {
		RelativeLayout page = new RelativeLayout(this);
		page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		page.setBackgroundDrawable(page4Background);
		TextView top = createTopText();
		TextView center = createCenterText();
		page.addView(top);
		page.addView(center);
		Button experienceNow = createExperienceButton();
		page.addView(experienceNow);
		// Set after the background, so these 20 px replace any padding that the background
		// drawable applied.
		experienceNow.setPadding(20, 20, 20, 20);
		return page;
	}
	/**
	 * 创建最后一个引导页上方的文字
	 */
	private TextView createTopText() {
		TextView textView = new TextView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.setMargins(0, 120, 0, 0);
		textView.setPadding(20, 20, 20, 20);
		textView.setTextSize(24);
		textView.setTextColor(resources.getColor(R.color.Color_E));
		textView.setText(getString(R.string.guide_page_5_top_txt));
		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(params);
		return textView;
	}
	/**
	 * 创建最后一个引导页中部的文字
	 */
	private TextView createCenterText() {
		TextView textView = new TextView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Placed 400 px above the bottom, so this caption sits above the button, which is 200 px
		// above the bottom.
		params.setMargins(0, 0, 0, 400);
		textView.setPadding(20, 20, 20, 20);
		textView.setTextSize(24);
		textView.setTextColor(resources.getColor(R.color.Color_E));
		textView.setText(getString(R.string.guide_page_5_center_txt));
		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(params);
		return textView;
	}
	/**
	 * 创建立即体验按钮
	 */
	private Button createExperienceButton() {
		Button button = new Button(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, 0, 200);
		button.setTextSize(24);
		button.setTextColor(resources.getColor(R.color.Color_A));
		button.setText(getString(R.string.experience_now));
		button.setBackgroundDrawable(experienceButtonBackground);
		button.setLayoutParams(params);
		button.setOnClickListener(new ExperienceClickListener(this));
		return button;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Intent data = getIntent();
		if(data != null) {
			isFirstUse = data.getBooleanExtra("first_used", false);
		}
	}

	@Override
	protected void initView() {
		resources = getResources();
		bitmapHelper = ImageLoader.getInstance();
		// Each bitmap is kept in its own field so that recycleResources can recycle it; the views
		// use the drawable made from it.
		page1Bitmap = bitmapHelper.loadBitmap(resources, R.drawable.launcher_anim_1);
		page1Background = bitmapHelper.createDrawable(page1Bitmap);
		page2Bitmap = bitmapHelper.loadBitmap(resources, R.drawable.launcher_item3);
		page2Background = bitmapHelper.createDrawable(page2Bitmap);
		page3Bitmap = bitmapHelper.loadBitmap(resources, R.drawable.launcher_item4);
		page3Background = bitmapHelper.createDrawable(page3Bitmap);
		page4Bitmap = bitmapHelper.loadBitmap(resources, R.drawable.launcher_item5);
		page4Background = bitmapHelper.createDrawable(page4Bitmap);
		pointChosenBitmap = bitmapHelper.loadBitmap(resources, R.drawable.launcher_point_chosen);
		pointChosen = bitmapHelper.createDrawable(pointChosenBitmap);
		pointNormalBitmap = bitmapHelper.loadBitmap(resources, R.drawable.launcher_point_normal);
		pointNormal = bitmapHelper.createDrawable(pointNormalBitmap);
		// This drawable comes straight from resources and has no bitmap field, so recycleResources
		// only detaches it.
		experienceButtonBackground = resources.getDrawable(R.drawable.main_button_selector);
		// Must run after all the drawables above are set, since the pages and dots are built from
		// them.
		initPages();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new GuidePagerAdapter(this, pages));
		// This activity is both the gesture listener and the pager's touch listener, so the fling
		// callbacks below run for touches on the pager.
		gestureDetector = new GestureDetectorCompat(this, this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.oversea_launcher_view_pager;
	}

	@Override
	protected void initEvents() {
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
		viewPager.setOnTouchListener(this);
	}

	@Override
	protected void onDestroy() {
		recycleResources();
		super.onDestroy();
	}
	/** The guide has been seen: the launcher stops sending first use through the country picker. */
	void markGuideShown() {
		// Saved with commit, which writes synchronously, so the flag is stored before the next
		// screen opens.
		getSharedPreferences("guideFirstIn", MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
	}

	/** 是否已经滑到最后一页 */
	boolean lastPageReached = false;
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}
	/**
	 * 手指在最后一页向左滑动时关闭引导页，首次使用时打开主界面
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// A negative horizontal velocity means the finger moved left, the direction that would go
		// past the last page; other flings are ignored. For example, velocityX -1200 on the last
		// page ends the guide, while +1200 does nothing here.
		if(lastPageReached && velocityX < 0) {
			if(isFirstUse) {
				markGuideShown();
				openActivity(SytMainActivity.class);
				finish();
			} else {
				finish();
			}
		}
		return true;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return true;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector sees every event first, and then the result of the activity's own
		// onTouchEvent is returned. When that result is false, the ViewPager still handles the
		// touch itself, so paging works alongside fling detection.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
