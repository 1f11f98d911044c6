/*
 * Shows a grid of device photos to pick from. Loading runs on a background PhotoLoadTask behind a
 * progress dialog and only when external storage is mounted; setupPhotoAdapter later builds the
 * grid adapter with the allowed count. Selection changes come back through onSelectChanged and
 * update the confirm and preview buttons. Photos removed during preview return as indexes, which
 * are deleted from the shared static PhotoAdapter.selectedPhotos.
 */
package sf.syt.cn.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.sf.activity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.PhotoItem;
import sf.syt.cn.ui.adapter.PhotoAdapter;
import sf.syt.cn.ui.adapter.PhotoSelectListener;

public class SelectPhotoActivity extends BaseActivity implements  OnClickListener, PhotoSelectListener {

	private GridView photoGrid;

	private TextView sureView, previewView;

	private PhotoAdapter photoAdapter;
	/**
	 * Remaining slots: 9 minus the "SELECTED_PIC_COUNT" extra, e.g. 3 already chosen leaves 6.
	 */
	private int maxSelect=0;

	List<PhotoItem> photoList = new ArrayList<PhotoItem>();

	HashSet<String> photoPaths = new HashSet<String>();

	int selectedCount = 0;

	int imageCount;

	/**
	 * Matched in onActivityResult for the preview screen's result.
	 */
	final private int deleteRequestCode =  2016 ;


	/**
	 * setupPhotoAdapter builds the adapter only when this is non-null.
	 */
	File photoFile;
	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitle.setText(R.string.photo_album);
		headRight.setText(R.string.cancel);
		headRight.setTextColor(getResources().getColor(R.color.Color_A));
		headRight.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		loadPhotos();
		previewView.setClickable(false);

		// Computed after loadPhotos starts, so it is ready before the background load finishes and
		// the adapter is built with it.
		maxSelect=9-getIntent().getIntExtra("SELECTED_PIC_COUNT",0);

	}

	final void setupPhotoAdapter(){
		if (photoFile != null) {
			photoAdapter = new PhotoAdapter(
					getApplicationContext(), photoList,
					R.layout.choose_photo_item,maxSelect);
			photoGrid.setAdapter(photoAdapter);
			photoAdapter.setSelectListener(this);
		}
	}

	/**
	 * When storage is not mounted, no dialog appears and nothing loads.
	 */
	private void loadPhotos() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			loadingDialog2 = ProgressDialog.show(SelectPhotoActivity.this, null, getText(R.string.xlistview_header_hint_loading));
			new Thread(new PhotoLoadTask(this)).start();
		}

	}

	@Override
	protected void initView() {
		photoGrid = (GridView) findViewById(R.id.id_gridView);
		previewView = (TextView) findViewById(R.id.id_preview);
		sureView = (TextView) findViewById(R.id.id_sure);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.choose_photo;
	}

	@Override
	protected void initEvents() {
		headRight.setOnClickListener(this);
		previewView.setOnClickListener(new PreviewClickListener(this));

		sureView.setOnClickListener(  new SureClickListener(this) );
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case deleteRequestCode:

				// The index list is read only for RESULT_OK with this request code.
				ArrayList<Integer> deleteIndexs = data.getIntegerArrayListExtra("deleteIndexs");
				if (deleteIndexs.size()>0){
					// Walking backwards keeps earlier indexes valid when the list is ascending:
					// for [1, 3], index 3 is removed first, so index 1 still names the same photo.
					// intValue() selects remove by position, not by object.
					for (int i = deleteIndexs.size()-1; i>=0; i--){
						PhotoAdapter.selectedPhotos.remove(deleteIndexs.get(i).intValue());
					}

					int newCount = PhotoAdapter.selectedPhotos.size();
					// With nothing selected, the button drops its count and preview is disabled
					// and greyed.
					if (newCount==0){
						sureView.setText(R.string.sure );
						previewView.setTextColor(getResources().getColor(R.color.color_B));
						previewView.setClickable(false);
					}else {
						sureView.setText(getResources().getString(
								R.string.sure_arg, newCount));
						previewView.setClickable(true);
						previewView.setTextColor(getResources().getColor(android.R.color.white));
					}
				}

				photoAdapter.notifyDataSetChanged();

				break;

			default:
				break;
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_right:
			finish();
			break;
		}

	}

	@Override
	public void onSelectChanged(int count) {
		sureView.setText(getResources().getString(R.string.sure_arg, count));
		if (count==0){
			previewView.setTextColor(getResources().getColor(R.color.color_B));
			previewView.setClickable(false);
		}else {
			previewView.setClickable(true);
			previewView.setTextColor(getResources().getColor(android.R.color.white));
		}
	}


	ProgressDialog loadingDialog2;

	Handler handler=new PhotoHandler(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
