/*
 * A launcher panel that decodes its images once and builds its children when it is attached. Each
 * constructor calls loadImages, which decodes seven resources through ImageLoader into bitmaps and
 * wraps each bitmap as a drawable. onAttachedToWindow then calls initView, which sets one of two
 * backgrounds and adds a route image, a hidden express image, a zero-scaled star image and a guide
 * text, and creates animators for the express and star views. Detaching only logs, so the children
 * and bitmaps stay for the next attach.
 */
package sf.syt.cn.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.util.tools.ImageLoader;
import sf.syt.common.util.tools.Logger;

public class LauncherAnimView extends RelativeLayout {

    /**
     * Makes initView use background2 instead of background1. loadImages sets it to false.
     */
    private boolean useAltBackground;
    private Drawable expressDrawable;
    private Drawable starDrawable;
    private Drawable background1;
    private Drawable background2;
    private Drawable route1Drawable;
    private Drawable route2Drawable;
    private Drawable route3Drawable;

    private Resources resources;
    private ImageLoader imageLoader;
    private Context context;

    private ImageView routeView;
    private ImageView expressView;
    private ImageView starView;
    private TextView guideText;

    /**
     * Animator handles created in initView for the express and star views. expressAnimator starts
     * as an empty set.
     */
    private com.nineoldandroids.view.ViewPropertyAnimator expressTween;
    private com.nineoldandroids.view.ViewPropertyAnimator starTween;
    private com.nineoldandroids.animation.AnimatorSet expressAnimator;

    private RelativeLayout.LayoutParams routeParams;

    /**
     * Decoded bitmaps, kept alongside the drawables made from them.
     */
    private Bitmap background1Bitmap;
    private Bitmap background2Bitmap;
    private Bitmap route1Bitmap;
    private Bitmap expressBitmap;
    private Bitmap starBitmap;
    private Bitmap route2Bitmap;
    private Bitmap route3Bitmap;

    public LauncherAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadImages();
    }

    public LauncherAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        loadImages();
    }

    /**
     * Each null check skips a drawable that is already built, so a second call decodes nothing
     * new. A bitmap field is filled only when its drawable is created.
     */
    private void loadImages() {
        Logger.getInstance().debug("initDrawable=====");

        useAltBackground = false;

        imageLoader = ImageLoader.getInstance();
        resources = getResources();

        if (null == background1) {
            background1Bitmap = imageLoader.decodeBitmap(resources,
                    R.drawable.launcher_anim2_background1);
            background1 = imageLoader.toDrawable(background1Bitmap);
        }

        if (null == background2) {
            background2Bitmap = imageLoader.decodeBitmap(resources,
                    R.drawable.launcher_anim2_background2);
            background2 = imageLoader.toDrawable(background2Bitmap);
        }

        if (null == expressDrawable) {
            expressBitmap = imageLoader.decodeBitmap(resources,
                    R.drawable.launcher_anim2_express);
            expressDrawable = imageLoader.toDrawable(expressBitmap);
        }

        if (null == starDrawable) {
            starBitmap = imageLoader.decodeBitmap(resources,
                    R.drawable.launcher_anim2_star);
            starDrawable = imageLoader.toDrawable(starBitmap);
        }

        if (null == route1Drawable) {
            route1Bitmap = imageLoader.decodeBitmap(resources,
                    R.drawable.launcher_anim2_route1);
            route1Drawable = imageLoader.toDrawable(route1Bitmap);
        }

        if (null == route2Drawable) {
            route2Bitmap = imageLoader.decodeBitmap(resources,
                    R.drawable.launcher_anim2_route2);
            route2Drawable = imageLoader.toDrawable(route2Bitmap);
        }

        if (null == route3Drawable) {
            route3Bitmap = imageLoader.decodeBitmap(resources,
                    R.drawable.launcher_anim2_route3);
            route3Drawable = imageLoader.toDrawable(route3Bitmap);
        }

    }

    /**
     * Runs on every attach. The background is reapplied each time, while each child view is built
     * only once.
     */
    private void initView() {

        Logger.getInstance().debug("initView=====");

        if (useAltBackground) {
            setBackgroundDrawable(background2);
        } else {
            setBackgroundDrawable(background1);
        }

        if (null == routeView) {
            routeView = new ImageView(context);
            routeView.setBackgroundDrawable(route1Drawable);
            // Route view size and margins are raw pixels, not density-scaled: 213 by 419, placed
            // 20 from the left edge and centered vertically.
            routeParams = new RelativeLayout.LayoutParams(213, 419);
            routeParams.addRule(ALIGN_PARENT_LEFT);
            routeParams.addRule(CENTER_VERTICAL);
            routeParams.setMargins(20, 0, 0, 0);
            routeView.setLayoutParams(routeParams);

            addView(routeView);
        }

        if (null == expressView) {
            expressView = new ImageView(context);
            expressView.setImageDrawable(expressDrawable);
            expressView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The express image starts hidden and the star starts at zero scale, so neither shows
            // until it is animated.
            expressView.setVisibility(View.GONE);
            expressTween = com.nineoldandroids.view.ViewPropertyAnimator.animate(expressView);
            expressAnimator = new com.nineoldandroids.animation.AnimatorSet();

            // Children are added in the order route, express, star, text, so each later child
            // draws on top of the earlier ones.
            addView(expressView);
        }

        if (null == starView) {
            starView = new ImageView(context);
            starView.setImageDrawable(starDrawable);
            starTween = com.nineoldandroids.view.ViewPropertyAnimator.animate(starView);
            starView.setScaleX(0);
            starView.setScaleY(0);

            addView(starView);
        }

        if (null == guideText) {
            guideText = createGuideText();
            addView(guideText);
        }
    }

    private TextView createGuideText() {
        TextView textView = new TextView(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_BOTTOM);
        // The text sits centered at the bottom, 150 pixels above the edge, with 20 pixels of
        // padding. The one-argument setTextSize uses sp units.
        params.setMargins(0, 0, 0, 150);
        textView.setPadding(20, 20, 20, 20);
        textView.setTextSize(24);
        textView.setTextColor(resources.getColor(R.color.Color_E));
        textView.setText(context.getString(R.string.guide_page_2_txt));
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(params);

        return textView;
    }

    /**
     * Child views are built on attach rather than in the constructor. The null checks in initView
     * stop a reattach from adding the image and text views twice.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        Logger.getInstance().debug("onAttachedToWindow====");

        initView();
    }

    /**
     * Only logs. Views, animators and bitmaps are kept, so a later attach reuses them.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.getInstance().debug("onDetachedFromWindow====");
    }

}
