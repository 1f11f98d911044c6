/*
 * Builds a five-page guide in code, with one indicator dot per page that follows the selected
 * page. initView must run before initEvents and initData, because both use the pager it finds and
 * the pages read the cached resources. The last page's button calls leaveGuide, whose outcome
 * depends on firstUsed, which initData reads from the intent.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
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

import sf.syt.cn.ui.adapter.GuideStartClickListener;
import sf.syt.cn.ui.adapter.GuideViewPagerAdapter;
import sf.syt.cn.ui.view.LauncherAnimView;
import sf.syt.common.base.BaseActivity;

/**
 * Guide pages shown on first use (extra "first_used" true, from the country screen) or from the
 * settings tab. On first use the last page's button marks the guide as seen and opens the main
 * screen; otherwise it only closes the guide.
 */
public class GuideActivity extends BaseActivity {

	private ViewPager viewPager;
	/**
	 * Holds one dot per page, in the same order as pages; selectPoint indexes it by page position.
	 */
	private ImageView[] pointViews;
	private List<View> pages;
	private GuideViewPagerAdapter adapter;
	/**
	 * Stays false when the intent or the "first_used" extra is missing, which makes the button
	 * simply finish.
	 */
	private boolean firstUsed;
	/**
	 * Cached in initView and read while the pages are built, so those pages depend on initView
	 * having run.
	 */
	private Resources resources;

	@Override
	protected int getLayoutId() {
		return R.layout.launcher_view_pager;
	}

	@Override
	protected void initView() {
		resources = getResources();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	protected void initEvents() {
		// Keeps the highlighted dot equal to the selected page whenever the user changes page.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectPoint(position);
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent != null) {
			firstUsed = intent.getBooleanExtra("first_used", false);
		}
		// Page order fixes what each dot stands for: index 1 is the animated view and index 4 is
		// the page with the button.
		pages = new ArrayList<View>();
		pages.add(createPage(R.drawable.launcher_anim_1, R.string.guide_page_1_txt));
		pages.add(new LauncherAnimView(this, null));
		pages.add(createPage(R.drawable.launcher_item3, R.string.guide_page_3_txt));
		pages.add(createPage(R.drawable.launcher_item4, R.string.guide_page_4_txt));
		pages.add(createLastPage());

		LinearLayout pointGroup = (LinearLayout) findViewById(R.id.viewgroup);
		// Sized from pages, so adding a page also adds a dot.
		pointViews = new ImageView[pages.size()];
		for (int i = 0; i < pages.size(); i++) {
			ImageView point = new ImageView(this);
			point.setScaleType(ImageView.ScaleType.FIT_XY);
			// Dots are 30 by 30 pixels with 10 pixels of padding on each side; these are raw
			// pixels, not density-scaled.
			point.setLayoutParams(new LinearLayout.LayoutParams(30, 30));
			point.setPadding(10, 10, 10, 10);
			pointViews[i] = point;
			pointGroup.addView(point);
		}
		// The first dot is highlighted here because the listener reacts only to page changes.
		selectPoint(0);

		adapter = new GuideViewPagerAdapter(this, pages);
		viewPager.setAdapter(adapter);
	}

	/**
	 * Gives the dot at position the chosen image and every other dot the normal one; a position
	 * outside the array leaves all dots normal.
	 */
	final void selectPoint(int position) {
		for (int i = 0; i < pointViews.length; i++) {
			pointViews[i].setImageResource(i == position ? R.drawable.launcher_point_chosen
					: R.drawable.launcher_point_normal);
		}
	}

	@SuppressWarnings("deprecation")
	private RelativeLayout createPage(int backgroundId, int textId) {
		RelativeLayout page = new RelativeLayout(this);
		page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		page.setBackgroundResource(backgroundId);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, 0, 150);
		page.addView(createText(textId, params));
		return page;
	}

	@SuppressWarnings("deprecation")
	private RelativeLayout createLastPage() {
		RelativeLayout page = new RelativeLayout(this);
		page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		page.setBackgroundResource(R.drawable.launcher_item5);

		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		topParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topParams.setMargins(0, 120, 0, 0);
		page.addView(createText(R.string.guide_page_5_top_txt, topParams));

		RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		centerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		centerParams.setMargins(0, 0, 0, 400);
		page.addView(createText(R.string.guide_page_5_center_txt, centerParams));

		Button button = new Button(this);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonParams.setMargins(0, 0, 0, 200);
		button.setLayoutParams(buttonParams);
		button.setTextSize(24);
		button.setTextColor(resources.getColor(R.color.Color_A));
		button.setText(R.string.experience_now);
		button.setBackgroundResource(R.drawable.main_button_selector);
		button.setPadding(20, 20, 20, 20);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leaveGuide();
			}
		});
		page.addView(button);
		return page;
	}

	/**
	 * Resources.getColor(int) without a theme is deprecated on newer platform versions, hence the
	 * suppression.
	 */
	@SuppressWarnings("deprecation")
	private TextView createText(int textId, RelativeLayout.LayoutParams params) {
		TextView text = new TextView(this);
		text.setPadding(20, 20, 20, 20);
		text.setTextSize(24);
		text.setTextColor(resources.getColor(R.color.Color_E));
		text.setText(textId);
		text.setGravity(Gravity.CENTER);
		text.setLayoutParams(params);
		return text;
	}

	/**
	 * First use: marks the guide as seen and opens the main screen. From settings: just closes.
	 */
	final void leaveGuide() {
		// On first use, the exit is handled by a GuideStartClickListener built around the adapter,
		// with the pager passed as the clicked view.
		if (firstUsed) {
			new GuideStartClickListener(adapter).onClick(viewPager);
		} else {
			finish();
		}
	}
}
