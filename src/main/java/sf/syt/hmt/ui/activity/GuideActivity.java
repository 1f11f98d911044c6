/*
 * Shows a five-page swipeable introduction with a row of page dots, and closes it when the user
 * flings left after lastPageReached is set. initView decodes the page backgrounds and dot images
 * through ImageLoader, then initPages builds the page views from those drawable fields, and the
 * list goes to a GuidePagerAdapter. Touches on the pager are fed to a GestureDetectorCompat, and
 * onFling decides whether to open SytMainActivity or just finish, based on the "first_used" intent
 * extra. onDestroy detaches every drawable field and recycles every bitmap field.
 */
package sf.syt.hmt.ui.activity;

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
import sf.syt.hmt.ui.view.LauncherAnimView;

public class GuideActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener
{
	/**
	 * Assigned in initView; the page and text builders read colours from it, so they must not run
	 * before initView sets it.
	 */
	private Resources resources;
	
	/**
	 * Backgrounds for pages 1, 3, 4 and 5, each wrapping a bitmap decoded in initView; page 2 is
	 * the LauncherAnimView and needs none.
	 */
	private Drawable pageBackground1;
	private Drawable pageBackground3;
	private Drawable pageBackground4;
	private Drawable pageBackground5;
	
	
	/**
	 * Loaded from a resource rather than a decoded bitmap, so releaseResources only clears its
	 * callback.
	 */
	private Drawable experienceButtonBackground;
	
	private ViewPager viewPager = null;
	/**
	 * The list order fixes the pager positions: index 1 is the LauncherAnimView and the rest are
	 * built layouts.
	 */
	List<View> pages = null;
	/**
	 * One dot per page, with the same index as the page in pages.
	 */
	ImageView[] pointViews = null;
	
	private LauncherAnimView launcherAnimView;
	
	private GestureDetectorCompat gestureDetector;
	
	/**
	 * Read by onFling; a left fling only leaves the guide while this is true.
	 */
	boolean lastPageReached = false;
	
	/**
	 * Taken from the "first_used" extra and false when the extra is missing; when true, leaving
	 * the guide opens SytMainActivity before finishing.
	 */
	private boolean firstUsed;
	
	/**
	 * The bitmaps are kept next to the drawables that wrap them so releaseResources can recycle
	 * them directly.
	 */
	private Bitmap anim1Bitmap;
	private Bitmap item3Bitmap;
	private Bitmap item4Bitmap;
	private Bitmap item5Bitmap;
	
	private ImageLoader imageLoader;
	
	/**
	 * A single instance of each is set on every dot view.
	 */
	Drawable pointNormalDrawable;
	Drawable pointChosenDrawable;

	private Bitmap pointNormalBitmap;

	private Bitmap pointChosenBitmap;
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.hmt_launcher_view_pager;
	}
	
	/**
	 * Builds a caption centred horizontally and lifted 150 px above the bottom edge; the size 24
	 * is in scaled pixels, the default unit of setTextSize(float).
	 */
	private TextView createPageText(int resId)
	{
		TextView pageText = new TextView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, 0,  150);
		pageText.setPadding(20, 20, 20, 20);
		pageText.setTextSize(24);
		pageText.setTextColor(resources.getColor(R.color.Color_E));
		pageText.setText(getString(resId));
		pageText.setGravity(Gravity.CENTER);
		pageText.setLayoutParams(params);
		return pageText;
	}

	/**
	 * Clears each drawable's callback so it no longer points back at the view it was drawn in,
	 * then recycles each bitmap that is not yet recycled; a bitmap already recycled is skipped and
	 * its field left untouched. System.gc only requests a collection.
	 */
	private void releaseResources()
	{
		if(pageBackground1 != null)
		{
			pageBackground1.setCallback(null);
			pageBackground1 = null;
		}
		
		if(pageBackground3 != null)
		{
			pageBackground3.setCallback(null);
			pageBackground3 = null;
		}
		
		if(pageBackground4 != null)
		{
			pageBackground4.setCallback(null);
			pageBackground4 = null;
		}
		
		if(pageBackground5 != null)
		{
			pageBackground5.setCallback(null);
			pageBackground5 = null;
		}
		
		if(experienceButtonBackground != null)
		{
			experienceButtonBackground.setCallback(null);
			experienceButtonBackground = null;
		}
		
		if(pointNormalDrawable != null)
		{
			pointNormalDrawable.setCallback(null);
			pointNormalDrawable = null;
		}
						
		if(pointChosenDrawable != null)
		{
			pointChosenDrawable.setCallback(null);
			pointChosenDrawable = null;
		}
		
		// release() is called before dropping the reference, which is why the animated page is
		// also held in a field.
		if(launcherAnimView != null)
		{
			launcherAnimView.release();
			launcherAnimView = null;
		}
		
		if(anim1Bitmap != null && !anim1Bitmap.isRecycled())
		{
			anim1Bitmap.recycle();
			anim1Bitmap = null;
		}
		
		if(item3Bitmap != null && !item3Bitmap.isRecycled())
		{
			item3Bitmap.recycle();
			item3Bitmap = null;
		}
		
		if(item4Bitmap != null && !item4Bitmap.isRecycled())
		{
			item4Bitmap.recycle();
			item4Bitmap = null;
		}
		
		if(item5Bitmap != null && !item5Bitmap.isRecycled())
		{
			item5Bitmap.recycle();
			item5Bitmap = null;
		}
		
		if(pointNormalBitmap != null && !pointNormalBitmap.isRecycled())
		{
			pointNormalBitmap.recycle();
			pointNormalBitmap = null;
		}
		
		if(pointChosenBitmap != null && !pointChosenBitmap.isRecycled())
		{
			pointChosenBitmap.recycle();
			pointChosenBitmap = null;
		}
		System.gc();
	}
	
	/**
	 * Needs pointChosenDrawable and pointNormalDrawable already decoded, so it is called from
	 * initView after them.
	 */
	private void initPages()
	{
		pages = new ArrayList<View>();

		// Kept in a field as well as the page list so releaseResources can call release() on it.
		launcherAnimView = new LauncherAnimView(this);
		
		pages.add(createPage1());
		pages.add(launcherAnimView);
		pages.add(createPage3());
		pages.add(createPage4());
		pages.add(createPage5());

		// Sized from the page list, so adding or removing a page also changes the dot count.
		pointViews = new ImageView[pages.size()];

		LinearLayout viewgroup = (LinearLayout) findViewById(R.id.viewgroup);

		for (int i = 0; i < pages.size(); i++)
		{
			pointViews[i] = new ImageView(this);
			pointViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
			// Each dot is a fixed 30 by 30 px box with 10 px padding on every side, leaving a 10
			// px image.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);
			pointViews[i].setLayoutParams(params);
			pointViews[i].setPadding(10, 10, 10, 10);
			// The first dot starts as chosen because the pager opens on page 0.
			if (i == 0)
			{
				pointViews[i].setImageDrawable(pointChosenDrawable);
			} else
			{
				pointViews[i].setImageDrawable(pointNormalDrawable);
			}
			viewgroup.addView(pointViews[i]);
		}
	}
	
	/**
	 * Full-screen layout with its background and a bottom caption; the suppression covers
	 * FILL_PARENT and setBackgroundDrawable, both deprecated.
	 */
	@SuppressWarnings("deprecation")
	private RelativeLayout createPage1()
	{
		RelativeLayout page1Layout = new RelativeLayout(this);
		
		page1Layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		page1Layout.setBackgroundDrawable(pageBackground1);
		
		TextView pageText = createPageText(R.string.guide_page_1_txt);
		page1Layout.addView(pageText);
		
		return page1Layout;
	}
	
	/**
	 * Same layout as page 1, with the third background and caption.
	 */
	@SuppressWarnings("deprecation")
	private RelativeLayout createPage3()
	{
		RelativeLayout page3Layout = new RelativeLayout(this);
		
		page3Layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		page3Layout.setBackgroundDrawable(pageBackground3);
		
		TextView pageText = createPageText(R.string.guide_page_3_txt);
		page3Layout.addView(pageText);
		
		return page3Layout;
	}
	
	/**
	 * Same layout as page 1, with the fourth background and caption.
	 */
	@SuppressWarnings("deprecation")
	private RelativeLayout createPage4()
	{
		RelativeLayout page4Layout = new RelativeLayout(this);
		
		page4Layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		page4Layout.setBackgroundDrawable(pageBackground4);
		
		TextView pageText = createPageText(R.string.guide_page_4_txt);
		page4Layout.addView(pageText);
		
		return page4Layout;
	}
	
	/**
	 * The last page carries a top caption, a centre caption and the button that ends the guide.
	 */
	@SuppressWarnings("deprecation")
	private RelativeLayout createPage5()
	{
		RelativeLayout page5Layout = new RelativeLayout(this);
		
		page5Layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		page5Layout.setBackgroundDrawable(pageBackground5);
		
		TextView page5TopTextView = createPage5TopText();
		page5Layout.addView(page5TopTextView);
		
		TextView page5CenterTextView = createPage5CenterText();
		page5Layout.addView(page5CenterTextView);
		
		Button experienceButton = createExperienceButton();
		page5Layout.addView(experienceButton);
		
		// Padding is applied after the button is added; it changes only the inner spacing, not the
		// layout params.
		experienceButton.setPadding(20, 20, 20, 20);
		
		return page5Layout;
	}
	
	/**
	 * Placed 120 px below the top edge.
	 */
	private TextView createPage5TopText()
	{
		TextView pageText = new TextView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.setMargins(0, 120, 0,  0);
		pageText.setPadding(20, 20, 20, 20);
		pageText.setTextSize(24);
		pageText.setTextColor(resources.getColor(R.color.Color_E));
		pageText.setText(getString(R.string.guide_page_5_top_txt));
		pageText.setGravity(Gravity.CENTER);
		pageText.setLayoutParams(params);
		return pageText;
	}
	
	/**
	 * Aligned to the bottom with a 400 px margin so it sits above the button, which uses a 200 px
	 * margin.
	 */
	private TextView createPage5CenterText()
	{
		TextView pageText = new TextView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, 0,  400);
		pageText.setPadding(20, 20, 20, 20);
		pageText.setTextSize(24);
		pageText.setTextColor(resources.getColor(R.color.Color_E));
		pageText.setText(getString(R.string.guide_page_5_center_txt));
		pageText.setGravity(Gravity.CENTER);
		pageText.setLayoutParams(params);
		return pageText;
	}
	
	/**
	 * The button's margin puts it 200 px above the bottom edge; clicks go to a
	 * GuideExperienceClickListener that holds this activity.
	 */
	@SuppressWarnings("deprecation")
	private Button createExperienceButton()
	{
		Button experienceButton = new Button(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, 0,  200);
		experienceButton.setTextSize(24);
		experienceButton.setTextColor(resources.getColor(R.color.Color_A));
		experienceButton.setText(getString(R.string.experience_now));
		experienceButton.setBackgroundDrawable(experienceButtonBackground);
		experienceButton.setLayoutParams(params);
		
		experienceButton.setOnClickListener(new GuideExperienceClickListener(this));
		
		return experienceButton;
	}
	
	@Override
  protected void initData(Bundle savedInstanceState)
  {
		// A missing intent leaves firstUsed false, the same as a missing extra.
		Intent intent = getIntent();
		if(intent != null)
		{
			firstUsed = intent.getBooleanExtra("first_used", false);
		}
  }

	/**
	 * Order matters: resources must be set before decoding, every drawable must exist before
	 * initPages, and the adapter needs the finished page list.
	 */
	@SuppressWarnings("deprecation")
  @Override
	protected void initView()
	{
		resources = getResources();
		
		imageLoader = ImageLoader.getInstance();
		
		anim1Bitmap = imageLoader.decodeBitmap(resources, R.drawable.launcher_anim_1);
		pageBackground1 = imageLoader.toDrawable(anim1Bitmap);
		
		item3Bitmap = imageLoader.decodeBitmap(resources, R.drawable.launcher_item3_hmt);
		pageBackground3 = imageLoader.toDrawable(item3Bitmap);
		
		item4Bitmap = imageLoader.decodeBitmap(resources, R.drawable.launcher_item4);
		pageBackground4 = imageLoader.toDrawable(item4Bitmap);
		
		item5Bitmap = imageLoader.decodeBitmap(resources, R.drawable.launcher_item5);
		pageBackground5 = imageLoader.toDrawable(item5Bitmap);
		
		pointChosenBitmap = imageLoader.decodeBitmap(resources, R.drawable.launcher_point_chosen);
		pointChosenDrawable = imageLoader.toDrawable(pointChosenBitmap);
		
		pointNormalBitmap = imageLoader.decodeBitmap(resources, R.drawable.launcher_point_normal);
		pointNormalDrawable = imageLoader.toDrawable(pointNormalBitmap);
		
		experienceButtonBackground = resources.getDrawable(R.drawable.main_button_selector);
		
		initPages();
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		
		GuidePagerAdapter adapter = new GuidePagerAdapter(this, pages);
		viewPager.setAdapter(adapter);
		// This activity is the gesture listener, so flings arrive in onFling below.
		gestureDetector = new GestureDetectorCompat(this, this);
	}
	
	/**
	 * Reads viewPager, which is only assigned in initView, so initView must run first.
	 */
	@Override
	protected void initEvents()
	{
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
		viewPager.setOnTouchListener(this);
	}
	
	@Override
	protected void onDestroy()
	{
		// Resources are released before super.onDestroy.
		releaseResources();
		super.onDestroy();
	}

	/**
	 * The detector's return values are ignored, because onTouch returns the activity's own
	 * onTouchEvent result.
	 */
	@Override
	public boolean onDown(MotionEvent e)
	{
		return true;
	}

	/**
	 * A negative velocityX is a leftward fling, for example -1500 px/s. If lastPageReached is true
	 * and firstUsed is true, SytMainActivity opens and the guide finishes; if firstUsed is false,
	 * the guide only finishes. Rightward flings and flings before the last page do nothing here.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		if(lastPageReached && velocityX < 0)
		{
			if(firstUsed)
			{
				openActivity(SytMainActivity.class);
				finish();
			}
			else
			{
				finish();
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{	
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return true;
	}

	/**
	 * Every pager touch is passed to the detector first. Returning the activity's onTouchEvent
	 * result means that while it is false, the ViewPager still handles the event and keeps paging.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		gestureDetector.onTouchEvent(event);
    return super.onTouchEvent(event);
	}
}
