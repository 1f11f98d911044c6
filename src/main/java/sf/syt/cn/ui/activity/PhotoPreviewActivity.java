/*
 * Shows the photos passed in the launching intent as a swipeable pager, opening at a given
 * position, with a title reading position over total and a confirm label that counts selected
 * photos. The adapter and listeners are separate classes built with this activity, so they share
 * its fields: photoItems, selectedIndexes, bitmapCache and currentIndex. initView must run before
 * initData and initEvents, because both use the views it finds. The count starts at the total
 * number of photos, and onPhotoSelectChanged moves it up or down by one. When editing is not
 * allowed, the confirm label and the selection icon are hidden.
 */
package sf.syt.cn.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.PhotoItem;
import sf.syt.common.util.tools.DensityUtil;
import sf.syt.common.widget.photo.HackyViewPager;

/**
 * 图片查看
 */
public class PhotoPreviewActivity extends BaseActivity {

    /**
     * viewPager
     */
    ViewPager viewPager;
    /**
     * 头部右边图片
     */
    ImageView rightImage;
    /**
     * 确定
     */
    private TextView sureText;

    /**
     * 当前的数量
     */
    private int selectedCount;

    /**
     * 当前位置
     */
    int currentIndex;

    /**
     * 图片列表
     */
    ArrayList<PhotoItem> photoItems = new ArrayList<>();

    /**
     * 选中图片index
     */
    ArrayList<Integer> selectedIndexes = new ArrayList<>();

    /**
     * 图片的缓存
     */
    Map<String, BitmapDrawable> bitmapCache = new HashMap<>();

    /**
     * 是否有编辑权限
     */
    private boolean editFlag;

    @Override
    protected void initEvents() {
        // Each listener gets the activity so it can read and change the shared fields above.
        rightImage.setOnClickListener(new PhotoRightClickListener(this));
        sureText.setOnClickListener(new PhotoSureClickListener(this));
        viewPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Clearing first means no selection is left over when initData runs again on the same
        // instance.
        selectedIndexes.clear();
        // The intent must carry a "files" list, because the title and the count below call size()
        // on it.
        photoItems = this.getIntent().getParcelableArrayListExtra("files");
        currentIndex = this.getIntent().getIntExtra("currentIndex", 0);
        editFlag = this.getIntent().getBooleanExtra("EDIT_FLAG",true);
        viewPager.setAdapter(new PhotoPreviewAdapter(this));
        viewPager.setCurrentItem(currentIndex);
        // The title is 1-based: currentIndex 0 with 5 photos shows "1/5".
        headTitle.setText((currentIndex + 1) + "/" + photoItems.size());
        // Every photo counts as selected at first, so five photos show a confirm count of 5.
        selectedCount = photoItems.size();
        sureText.setText(getResources().getString(R.string.sure_arg, selectedCount));
        // EDIT_FLAG defaults to true, so a caller that sends no flag gets the editable view.
        if (editFlag) {
            rightImage.setVisibility(View.VISIBLE);
        } else {
            sureText.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.photo_preview;
    }

    @Override
    protected void initView() {
        // The layout must hold a HackyViewPager with this id, or the cast fails.
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        rightImage = (ImageView) findViewById(R.id.head_right_img);
        // The icon is visible by default, and initData hides it again when editing is off.
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.drawable.image_selected_icon);
        int padding = getResources().getDimensionPixelSize(R.dimen.PaddingDistance_A);
        rightImage.setPadding(padding,0,padding,0);
        //右上角确定
        sureText = (TextView) findViewById(R.id.id_sure);
    }


    /**
     * 图片选中状态改变后更新选中数量
     */
    protected void onPhotoSelectChanged(PhotoItem photoItem) {
        // The item's select flag must already be toggled before this call: with a count of 5,
        // deselecting one photo leaves 4.
        if (photoItem.isSelect()) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        sureText.setText(getResources().getString(R.string.sure_arg, selectedCount));
    }
}
