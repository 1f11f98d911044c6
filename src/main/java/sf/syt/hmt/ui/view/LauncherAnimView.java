/*
 * Draws a launcher guide animation: a backdrop, a route image, an express image that flies between
 * scaled points, a growing star and a caption. Bitmaps are decoded through ImageLoader when the
 * view is constructed, and child views and their animators are built when it is attached to a
 * window. startAnimation must come after attach and layout. It scales a 640x1136 design grid to
 * the content view and starts the first flight, whose listener holds this view. Package-visible
 * drawables, images, animators and end points are left for those listener objects. release
 * recycles all seven bitmaps and should come last.
 */
package sf.syt.hmt.ui.view;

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

public class LauncherAnimView extends RelativeLayout {

    private Context context;
    private Drawable background1Drawable;
    Drawable background2Drawable;

    private Drawable expressDrawable;
    private Drawable route1Drawable;
    Drawable route2Drawable;
    Drawable route3Drawable;
    private Drawable starDrawable;
    private ImageView starImage;
    ImageView routeImage;
    ImageView expressImage;
    private RelativeLayout.LayoutParams routeParams;
    private RelativeLayout.LayoutParams expressParams;

    /**
     * Animators bound to expressImage and starImage. They are created in initViews, so they are
     * null until the view is attached.
     */
    private com.nineoldandroids.view.ViewPropertyAnimator expressAnimator;
    com.nineoldandroids.view.ViewPropertyAnimator starAnimator;
    private com.nineoldandroids.animation.AnimatorSet animatorSet;
    /**
     * Pixel points derived in computeSizes. expressStartPoint is the image's top-left corner,
     * while the end points are centers.
     */
    private Point expressStartPoint;
    Point expressEndPoint,routeEndPoint;
    private float scaleFactorX;
    private float scaleFactorY;
    private float expressWidth, expressHeight;
    /**
     * Set by startAnimation, and initViews uses it to pick the second backdrop on a later attach.
     */
    private boolean animated;
    private TextView guideText;

    private ImageLoader bitmapHelper;

    private Resources resources;

    /**
     * Decoded bitmaps kept so release can recycle them after clearing the drawables built from
     * them.
     */
    private Bitmap background1Bitmap, background2Bitmap, route1Bitmap, expressBitmap,starBitmap,
    route2Bitmap,route3Bitmap;

    /**
     * Each constructor only loads bitmaps, and child views wait for onAttachedToWindow.
     */
    public LauncherAnimView(Context context) {
        super(context);
        this.context = context;
        loadDrawables();
    }

    public LauncherAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadDrawables();
    }

    public LauncherAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        loadDrawables();
    }

    /**
     * Places the star so that a box the size of the express image is centered on endPoint. It then
     * grows the star from scale 0 to 2 over 500 ms, and StarAnimatorListener is set on the same
     * animator.
     */
    final void animateStar(Point endPoint){
        starImage.setX(endPoint.x - expressWidth / 2);
        starImage.setY(endPoint.y - expressHeight / 2);
        starImage.setScaleX(0);
        starImage.setScaleY(0);
        starAnimator.scaleX(2f).scaleY(2f).setStartDelay(0).setDuration(500).start();
        starAnimator.setListener(new StarAnimatorListener(this));
    }

    /**
     * Each null check loads a bitmap only when its drawable is unset. On a new instance, all seven
     * are loaded.
     */
    private void loadDrawables() {
        Logger.getInstance().info("initDrawable=====");
        animated = false;
        bitmapHelper = ImageLoader.getInstance();
        resources = getResources();
        if (background1Drawable == null) {
            background1Bitmap =bitmapHelper.loadBitmap(resources,
                    R.drawable.launcher_anim2_background1);
            background1Drawable = bitmapHelper.toDrawable(background1Bitmap);
        }

        if (background2Drawable == null) {
            background2Bitmap = bitmapHelper.loadBitmap(resources,
                    R.drawable.launcher_anim2_background2);
            background2Drawable = bitmapHelper.toDrawable(background2Bitmap);
        }

        if (expressDrawable == null) {
            expressBitmap= bitmapHelper.loadBitmap(resources,
                    R.drawable.launcher_anim2_express);
            expressDrawable = bitmapHelper.toDrawable(expressBitmap);
        }

        if (starDrawable == null) {
            starBitmap = bitmapHelper.loadBitmap(resources, R.drawable.launcher_anim2_star);
        		starDrawable = bitmapHelper.toDrawable(starBitmap);
        }
        
        if (route1Drawable == null) {
            route1Bitmap =bitmapHelper.loadBitmap(resources,
                    R.drawable.launcher_anim2_route1);
            route1Drawable = bitmapHelper.toDrawable(route1Bitmap);
        }
        if (route2Drawable == null) {
            route2Bitmap = bitmapHelper.loadBitmap(resources,
                    R.drawable.launcher_anim2_route2);
            route2Drawable = bitmapHelper.toDrawable(route2Bitmap);
        }
        if (route3Drawable == null) {
            route3Bitmap = bitmapHelper.loadBitmap(resources,
                    R.drawable.launcher_anim2_route3);
            route3Drawable = bitmapHelper.toDrawable(route3Bitmap);
        }
    }

    /**
     * Runs on every attach. The backdrop is set each time, but the child views and animators are
     * created only once.
     */
    private void initViews() {
        Logger.getInstance().info("initView=====");
        if (animated) {
            setBackgroundDrawable(background2Drawable);
        } else {
            setBackgroundDrawable(background1Drawable);
        }

        // The null checks keep the route, express and star views and the guide text from being
        // added twice on reattach.
        if (routeImage == null) {
            routeImage = new ImageView(context);
            routeImage.setImageDrawable(route1Drawable);
            // The route size and margin are fixed pixels and are not scaled by computeSizes.
            routeParams = new RelativeLayout.LayoutParams(213, 419);
            routeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            routeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            routeParams.setMargins(20, 0, 0, 0);
            routeImage.setLayoutParams(routeParams);
            addView(routeImage);
        }

        if (expressImage == null) {
            expressImage = new ImageView(context);
            expressImage.setImageDrawable(expressDrawable);
            expressImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // The express image starts hidden, and startAnimation moves it without changing its
            // visibility.
            expressImage.setVisibility(View.GONE);
            expressAnimator = com.nineoldandroids.view.ViewPropertyAnimator.animate(expressImage);
            animatorSet = new com.nineoldandroids.animation.AnimatorSet();
            addView(expressImage);
        }
        
        if(starImage == null){
        		starImage = new ImageView(context);
        		starImage.setImageDrawable(starDrawable);
            starAnimator = com.nineoldandroids.view.ViewPropertyAnimator.animate(starImage);
            starImage.setScaleX(0);
            starImage.setScaleY(0);
            addView(starImage);
        }
        
        if (guideText == null) {
            guideText = createGuideText();
            addView(guideText);
        }
    }

    private TextView createGuideText() {
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams txtparam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtparam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The caption sits 150 px above the bottom edge, centered horizontally.
        txtparam.setMargins(0, 0, 0, 150);
        textView.setPadding(20, 20, 20, 20);
        textView.setTextSize(24f);
        textView.setTextColor(resources.getColor(R.color.Color_E));
        textView.setText(context.getString(R.string.guide_page_2_txt));
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(txtparam);

        return textView;
    }

    /**
     * Needs context to be an Activity and the content view to be laid out. Before layout the size
     * is 0, so every point and size collapses to 0.
     */
    private void computeSizes() {
        View view = ((Activity) context).getWindow().findViewById(
                android.R.id.content);

        int contentHeight = view.getBottom() - view.getTop();
        int contentWidth = view.getRight() - view.getLeft();
        // For a 1080x1920 content view, scaleFactorX is 1.6875 and scaleFactorY is about 1.690.
        // That makes the start point (622, 899) after truncation.
        scaleFactorX = contentWidth / 640f;
        scaleFactorY = contentHeight / 1136f;

        expressStartPoint = new Point((int) (369f * scaleFactorX),
                (int) (532f * scaleFactorY));

        expressEndPoint = new Point((int) (115f * scaleFactorX),
                (int) (200f * scaleFactorY));
        routeEndPoint = new Point((int) (500f * scaleFactorX),
                (int) (116f * scaleFactorY));

        // At that scale the express image is 221x160 pixels. The untruncated float sizes are kept
        // for centering.
        expressWidth = 131f * scaleFactorX;
        expressHeight = 95f * scaleFactorY;
        expressParams = new RelativeLayout.LayoutParams(
                (int) (131f * scaleFactorX), (int) (95f * scaleFactorY));
        expressImage.setLayoutParams(expressParams);

    }

    /**
     * Plays five animators together. x and y center the image on routeEndPoint, scale goes 0.1 to
     * 0.5 and back to 0.1, and rotation ends at 1440 degrees. The set's 2000 ms duration overrides
     * each child's, and the set starts after 1000 ms.
     */
    final void startExpressAnimation() {
    	
    	com.nineoldandroids.animation.ObjectAnimator pvhSX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(expressImage, "scaleX", new float[] {0.1f,0.5f,0.1f}).setDuration(2000);
        com.nineoldandroids.animation.ObjectAnimator pvhSY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(expressImage, "scaleY", new float[] {0.1f,0.5f,0.1f}).setDuration(2000);
        com.nineoldandroids.animation.ObjectAnimator pvhX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(expressImage, "x", new float[] {routeEndPoint.x - expressWidth / 2}).setDuration(2000);
        com.nineoldandroids.animation.ObjectAnimator pvhY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(expressImage, "y", new float[] {routeEndPoint.y - expressHeight / 2}).setDuration(2000);
        com.nineoldandroids.animation.ObjectAnimator pvhA = com.nineoldandroids.animation.ObjectAnimator.ofFloat(expressImage, "rotation", new float[] {1440f}).setDuration(2000);
        
       
        animatorSet.setDuration(2000).setStartDelay(1000);
        animatorSet.playTogether(pvhX,pvhY,pvhSX,pvhSY,pvhA);
        animatorSet.addListener(new ExpressAnimatorListener(this));
        animatorSet.start();
    }

    /**
     * Clears drawable callbacks, recycles each bitmap and nulls the fields. The view must not be
     * drawn afterward, because Android cannot draw a recycled bitmap.
     */
    public void release() {
        if (background1Drawable != null) {
            background1Drawable.setCallback(null);
            background1Drawable = null;
        }
        if (background2Drawable != null) {
            background2Drawable.setCallback(null);
            background2Drawable = null;
        }
        if (route1Drawable != null) {
            route1Drawable.setCallback(null);
            route1Drawable = null;
        }
        if (expressDrawable != null) {
            expressDrawable.setCallback(null);
            expressDrawable = null;
        }
        if(starDrawable !=null){
        		starDrawable.setCallback(null);
        		starDrawable=null;
        }
        
        if (route2Drawable != null) {
        	route2Drawable.setCallback(null);
        	route2Drawable = null;
        }

        if (route3Drawable != null) {
        	route3Drawable.setCallback(null);
        	route3Drawable = null;
        }
        
        if (background1Bitmap != null && !background1Bitmap.isRecycled()) {
            background1Bitmap.recycle();
            background1Bitmap = null;
        }

        if (background2Bitmap != null && !background2Bitmap.isRecycled()) {
            background2Bitmap.recycle();
            background2Bitmap = null;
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

    public boolean isAnimated() {
        return animated;
    }

    /**
     * Must follow attach, because computeSizes and the flight use expressImage and
     * expressAnimator. animated is set before the flight starts.
     */
    public void startAnimation() {
        computeSizes();
        animated = true;

        // setX and setY place the top-left corner at the start point, and the animation subtracts
        // half the size so the image ends centered on expressEndPoint. At 1080x1920, x moves from
        // 622 to about 83.5.
        expressImage.setX(expressStartPoint.x);
        expressImage.setY(expressStartPoint.y);
        expressAnimator.x(expressEndPoint.x
                - expressWidth / 2).y(expressEndPoint.y - expressHeight / 2)
                .rotation(720f).scaleX(0.1f).scaleY(0.1f).setDuration(2000).setStartDelay(1000).start();

        // RouteAnimatorListener is attached to the same animator that was just started.
        expressAnimator.setListener(new RouteAnimatorListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.getInstance().info("onAttachedToWindow====");
        initViews();
    }

    /**
     * Only logs, and the bitmaps stay loaded until release is called.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.getInstance().info("onDetachedFromWindow====");
    }
}
