/*
 * Plays the second guide-page animation on a RelativeLayout. The constructors decode seven bitmaps
 * into drawables, and attaching to a window adds the route, express, star and text child views
 * once. startAnimation scales positions from a 640 by 1136 reference layout to the Activity's
 * content area, then moves, spins and shrinks the express image toward a target point.
 * playStarAnimation and startRouteAnimation run the later stages, and each hands a listener object
 * holding this view to its animator. releaseResources clears the drawables and recycles the
 * bitmaps when the view is finished.
 */
package sf.syt.oversea.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.util.tools.ImageLoader;
import sf.syt.common.util.tools.Logger;

/**
 * 自定义的引导页2动画视图
 */
public class LauncherAnimView extends RelativeLayout {
    /**
     * Second background, used by initViews once the animation has started.
     */
    Drawable bgDrawable2;
    Drawable route2Drawable;
    Drawable route3Drawable;
    /**
     * Target of the first express move, in pixels after scaling. The star is centred on it.
     */
    Point endPoint;
    /**
     * Target of the route stage, in pixels after scaling.
     */
    Point finalPoint;
    ImageView expressView;
    ImageView routeView;
    com.nineoldandroids.view.ViewPropertyAnimator starAnimator;
    private Context context;
    private Resources resources;
    private Point startPoint;
    private com.nineoldandroids.view.ViewPropertyAnimator expressAnimator;
    private com.nineoldandroids.animation.AnimatorSet animatorSet;
    private Drawable bgDrawable1;
    private Drawable expressDrawable;
    private Drawable route1Drawable;
    private Drawable starDrawable;
    private ImageView starView;
    private TextView guideText;
    private RelativeLayout.LayoutParams expressParams;
    private RelativeLayout.LayoutParams routeParams;
    private float scaleX;
    private float scaleY;
    /**
     * Set by startAnimation. It makes initViews pick the second background on a later attach.
     */
    private boolean started;
    private Bitmap bgBitmap1;
    private Bitmap bgBitmap2;
    private Bitmap expressBitmap;
    private Bitmap route1Bitmap;
    private Bitmap route2Bitmap;
    private Bitmap route3Bitmap;
    private Bitmap starBitmap;
    private float starWidth;
    private float starHeight;
    private ImageLoader bitmapHelper;

    public LauncherAnimView(Context context) {
        super(context);

        this.context = context;
        initDrawables();
    }

    public LauncherAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initDrawables();
    }

    public LauncherAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        initDrawables();
    }

    /**
     * Centres the star on the given point by subtracting half its scaled size, then grows it from
     * scale 0 to 2 over 500 ms. starWidth and starHeight come from updateScale, so startAnimation
     * must have run first.
     */
    final void playStarAnimation(Point endPoint) {
        starView.setX(endPoint.x - starWidth / 2);
        starView.setY(endPoint.y - starHeight / 2);
        starView.setScaleX(0);
        starView.setScaleY(0);
        starAnimator.scaleX(2.0f).scaleY(2.0f).setStartDelay(0L).setDuration(500L).start();
        starAnimator.setListener(new StarAnimationListener(this));
    }

    /**
     * Runs only from the constructors. Each bitmap is kept next to its drawable so
     * releaseResources can recycle it.
     */
    private void initDrawables() {
        Logger.getInstance().d("initDrawable=====");
        started = false;
        bitmapHelper = ImageLoader.getInstance();
        resources = getResources();
        if (bgDrawable1 == null) {
            bgBitmap1 = bitmapHelper.decodeResource(resources, R.drawable.launcher_anim2_background1);
            bgDrawable1 = bitmapHelper.toDrawable(bgBitmap1);
        }

        if (bgDrawable2 == null) {
            bgBitmap2 = bitmapHelper.decodeResource(resources, R.drawable.launcher_anim2_background2);
            bgDrawable2 = bitmapHelper.toDrawable(bgBitmap2);
        }

        if (expressDrawable == null) {
            expressBitmap = bitmapHelper.decodeResource(resources, R.drawable.launcher_anim2_express);
            expressDrawable = bitmapHelper.toDrawable(expressBitmap);
        }

        if (starDrawable == null) {
            starBitmap = bitmapHelper.decodeResource(resources, R.drawable.launcher_anim2_star);
            starDrawable = bitmapHelper.toDrawable(starBitmap);
        }

        if (route1Drawable == null) {
            route1Bitmap = bitmapHelper.decodeResource(resources, R.drawable.launcher_anim2_route1);
            route1Drawable = bitmapHelper.toDrawable(route1Bitmap);
        }

        if (route2Drawable == null) {
            route2Bitmap = bitmapHelper.decodeResource(resources, R.drawable.launcher_anim2_route2);
            route2Drawable = bitmapHelper.toDrawable(route2Bitmap);
        }

        if (route3Drawable == null) {
            route3Bitmap = bitmapHelper.decodeResource(resources, R.drawable.launcher_anim2_route3);
            route3Drawable = bitmapHelper.toDrawable(route3Bitmap);
        }
    }

    /**
     * Runs on every attach. Only the background choice is redone each time.
     */
    private void initViews() {
        Logger.getInstance().d("initView=====");
        if (started) {
            setBackgroundDrawable(bgDrawable2);
        } else {
            setBackgroundDrawable(bgDrawable1);
        }

        // Null checks stop the image and text views from being created and added twice when the
        // view is reattached.
        if (routeView == null) {
            routeView = new ImageView(context);
            routeView.setImageDrawable(route1Drawable);
            // The route image has a fixed 213 by 419 pixel size with a 20 pixel left margin. It is
            // not scaled like the express image.
            routeParams = new RelativeLayout.LayoutParams(213, 419);
            routeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            routeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            routeParams.setMargins(20, 0, 0, 0);
            routeView.setLayoutParams(routeParams);
            addView(routeView);
        }

        if (expressView == null) {
            expressView = new ImageView(context);
            expressView.setImageDrawable(expressDrawable);
            expressView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The express image starts hidden and is only sized later by updateScale.
            expressView.setVisibility(GONE);
            // The animators are bound to their views here, so startAnimation and playStarAnimation
            // need the view to have been attached first.
            expressAnimator = com.nineoldandroids.view.ViewPropertyAnimator.animate(expressView);
            animatorSet = new com.nineoldandroids.animation.AnimatorSet();
            addView(expressView);
        }

        if (starView == null) {
            starView = new ImageView(context);
            starView.setImageDrawable(starDrawable);
            starAnimator = com.nineoldandroids.view.ViewPropertyAnimator.animate(starView);
            starView.setScaleX(0);
            starView.setScaleY(0);
            addView(starView);
        }

        if (guideText == null) {
            guideText = createGuideText();
            addView(guideText);
        }
    }

    private TextView createGuideText() {
        TextView guideTextView = new TextView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0, 0, 0, 150);
        guideTextView.setPadding(20, 20, 20, 20);
        guideTextView.setTextSize(24f);
        guideTextView.setTextColor(resources.getColor(R.color.Color_E));
        guideTextView.setText(context.getString(R.string.guide_page_2_txt));
        guideTextView.setGravity(Gravity.CENTER);
        guideTextView.setLayoutParams(layoutParams);

        return guideTextView;
    }

    /**
     * Scales the reference layout to the real content area. For a 1280 by 2272 content area both
     * scales are 2, giving start (738, 1064), end (230, 400), final (1000, 232) and a 262 by 190
     * express and star size. The context must be an Activity, or the cast throws
     * ClassCastException.
     */
    private void updateScale() {
        View content = ((Activity) context).getWindow().findViewById(android.R.id.content);
        final int height = content.getBottom() - content.getTop();
        final int width = content.getRight() - content.getLeft();
        scaleX = width / 640f;
        scaleY = height / 1136f;
        startPoint = new Point((int) (369 * scaleX), (int) (532 * scaleY));
        endPoint = new Point((int) (115 * scaleX), (int) (200 * scaleY));
        finalPoint = new Point((int) (500 * scaleX), (int) (116 * scaleY));
        starWidth = 131 * scaleX;
        starHeight = 95 * scaleY;

        expressParams = new RelativeLayout.LayoutParams((int) (131 * scaleX), (int) (95 * scaleY));
        expressView.setLayoutParams(expressParams);
    }

    /**
     * After a 1000 ms delay, the set moves the express image to be centred on finalPoint over 2000
     * ms. Meanwhile it scales through 0.1, 0.5, 0.1 and rotates to 1440 degrees. Starting from the
     * 720 degrees left by startAnimation, that is two more turns. The set's duration also applies
     * to every child animator.
     */
    final void startRouteAnimation() {
        com.nineoldandroids.animation.ObjectAnimator scaleXAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(expressView, "scaleX", new float[]{0.1f, 0.5f, 0.1f}).setDuration(2000L);
        com.nineoldandroids.animation.ObjectAnimator scaleYAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(expressView, "scaleY", new float[]{0.1f, 0.5f, 0.1f}).setDuration(2000L);
        com.nineoldandroids.animation.ObjectAnimator translateXAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(expressView, "x", new float[]{finalPoint.x - starWidth / 2}).setDuration(2000L);
        com.nineoldandroids.animation.ObjectAnimator translateYAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(expressView, "y", new float[]{finalPoint.y - starHeight / 2}).setDuration(2000L);
        com.nineoldandroids.animation.ObjectAnimator rotateAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(expressView, "rotation", new float[]{1440f}).setDuration(2000L);
        animatorSet.setDuration(2000L).setStartDelay(1000L);
        animatorSet.playTogether(translateXAnimator, translateYAnimator, scaleXAnimator, scaleYAnimator, rotateAnimator);
        animatorSet.addListener(new RouteAnimationListener(this));
        animatorSet.start();
    }

    /**
     * Clears each drawable's callback before dropping it, then recycles each bitmap not yet
     * recycled. The drawables are only built in the constructors, so the view must not be shown
     * again afterwards.
     */
    public void releaseResources() {
        if (bgDrawable1 != null) {
            bgDrawable1.setCallback(null);
            bgDrawable1 = null;
        }

        if (bgDrawable2 != null) {
            bgDrawable2.setCallback(null);
            bgDrawable2 = null;
        }

        if (route1Drawable != null) {
            route1Drawable.setCallback(null);
            route1Drawable = null;
        }

        if (expressDrawable != null) {
            expressDrawable.setCallback(null);
            expressDrawable = null;
        }

        if (starDrawable != null) {
            starDrawable.setCallback(null);
            starDrawable = null;
        }

        if (route2Drawable != null) {
            route2Drawable.setCallback(null);
            route2Drawable = null;
        }

        if (route3Drawable != null) {
            route3Drawable.setCallback(null);
            route3Drawable = null;
        }

        if (bgBitmap1 != null && !bgBitmap1.isRecycled()) {
            bgBitmap1.recycle();
            bgBitmap1 = null;
        }

        if (bgBitmap2 != null && !bgBitmap2.isRecycled()) {
            bgBitmap2.recycle();
            bgBitmap2 = null;
        }

        if (route1Bitmap != null && !route1Bitmap.isRecycled()) {
            route1Bitmap.recycle();
            route1Bitmap = null;
        }

        if (expressBitmap != null && !expressBitmap.isRecycled()) {
            expressBitmap.recycle();
            expressBitmap = null;
        }

        if (starBitmap != null && !starBitmap.isRecycled()) {
            starBitmap.recycle();
            starBitmap = null;
        }

        if (route2Bitmap != null && !route2Bitmap.isRecycled()) {
            route2Bitmap.recycle();
            route2Bitmap = null;
        }

        if (route3Bitmap != null && !route3Bitmap.isRecycled()) {
            route3Bitmap.recycle();
            route3Bitmap = null;
        }
        System.gc();
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Requires the view to be attached, because expressView and expressAnimator are created in
     * initViews. After a 1000 ms delay, the image travels from startPoint to be centred on
     * endPoint over 2000 ms, turning 720 degrees and shrinking to 0.1 scale.
     */
    public void startAnimation() {
        updateScale();
        started = true;
        expressView.setX(startPoint.x);
        expressView.setY(startPoint.y);
        expressAnimator.x(endPoint.x - starWidth / 2).y(endPoint.y - starHeight / 2).rotation(720f).scaleX(0.1f).scaleY(0.1f).setDuration(2000L).setStartDelay(1000L).start();
        expressAnimator.setListener(new ExpressAnimatorListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.getInstance().d("onAttachedToWindow====");
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.getInstance().d("onDetachedFromWindow====");
    }
}
