/*
 * Lets the user describe goods with short text, faces and photos, then either hands the result
 * back to the caller or also starts an upload. Photos live in two lists that are kept in step:
 * photoBitmaps feeds the grid and also holds the add tile, and photoItems holds the chosen items.
 * Photos from the picker and the camera arrive through onActivityResult and are added later by
 * runnables posted on the handler. On "done", the action of the launching intent decides whether
 * UploadGoodsService is started. Back and finishWithResult ask for confirmation through
 * PhotoPickDialog only when there is text or a photo.
 */
package sf.syt.cn.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sf.syt.cn.control.service.UploadGoodsService;
import sf.syt.cn.model.dao.GoodsDao;
import sf.syt.cn.model.dao.HistoryDao;
import sf.syt.cn.ui.adapter.GoodsPhotoAdapter;
import sf.syt.cn.ui.adapter.HistoryGoodsAdapter;
import sf.syt.cn.ui.adapter.OnPhotoRemoveListener;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.GoodsContentInfo;
import sf.syt.common.bean.GoodsWrapperBean;
import sf.syt.common.bean.PhotoItem;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.ConfirmDialog;
import sf.syt.common.widget.dialog.AlertDialogBuilder;
import sf.syt.common.widget.dialog.Effectstype;
import sf.syt.common.widget.face.FacePanel;
import sf.syt.common.widget.photo.PhotoPickDialog;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

public class SendGoodsInfoActivity extends BaseActivity implements OnPhotoRemoveListener, TextWatcher, View.OnClickListener{
	/**
	 * Limit on the counted length from countInputChars, not on the raw string length;
	 * onTextChanged enforces it.
	 */
	private static final int MAX_INPUT_SIZE = 30;
	
	/**
	 * Request code for the screen whose result carries "deleteIndexs"; the picker and the camera
	 * use the literal codes 3021 and 3023.
	 */
	private final int editRequestCode = 2016;
	
	private String action;
	private String orderNo;
	GoodsWrapperBean goodsWrapper;
	HistoryDao historyDao;
	List<GoodsContentInfo> historyList;
	HistoryGoodsAdapter historyAdapter;
	GoodsDao goodsDao;
	private GridView picGrid;
	Bitmap addPicBitmap;
	GoodsPhotoAdapter photoAdapter;
	File captureFile;
	Handler handler = new MainHandler(this);
	ImageView faceButton;
	EditText detailEdit;
	FacePanel facePanel;
	TextView sizeTip;
	Button deleteBtn;
	View failedTip;
	SwipeMenuListView historyListView;
	
	/**
	 * Captured photos are written here under names from createPhotoFileName; initData creates the
	 * folder if it is missing.
	 */
	private final File tempDir = new File(Environment.getExternalStorageDirectory()+"/courier-app/syt/temp");
	/**
	 * onPhotoRemoved and the edit result remove the same index from this list and from photoItems,
	 * so entry i in one list must match entry i in the other.
	 */
	ArrayList<Bitmap> photoBitmaps = new ArrayList<Bitmap>();
	ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>();
	/**
	 * Passed to the photo adapter as well as checked by finishWithResult and dispatchKeyEvent
	 * before leaving.
	 */
	boolean confirmBeforeExit = true;
	PhotoPickDialog photoDialog;
	private List<String> faceNames;	

	@Override
	protected int getLayoutId() {
		return R.layout.send_goods_layout;
	}

	@Override
	protected void initView() {
		picGrid = (GridView) findViewById(R.id.goods_pic);
		addPicBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.add_new_pic);
		faceButton = (ImageView) findViewById(R.id.goods_face);
		detailEdit = (EditText) findViewById(R.id.goods_detail);
		sizeTip = (TextView) findViewById(R.id.goods_num_tip);
		deleteBtn = (Button) findViewById(R.id.delete_btn);
		failedTip = findViewById(R.id.failed_tip);

		// Seeds the add tile, so the grid shows something to tap even before any photo exists.
		photoBitmaps.add(addPicBitmap);

		photoAdapter = new GoodsPhotoAdapter(this, photoBitmaps,
				confirmBeforeExit, addPicBitmap);
		picGrid.setAdapter(photoAdapter);
		photoAdapter.setOnPhotoRemoveListener(this);

		picGrid.setOnItemClickListener(new GridItemClickListener(this));
		facePanel = new FacePanel(this, detailEdit);
		faceNames = Arrays.asList(facePanel.getFaceNames());
		
		historyListView = (SwipeMenuListView) findViewById(R.id.history_list);
		// historyList may still be null here; refreshHistory later gives the adapter the queried
		// list through setData.
		historyAdapter = new HistoryGoodsAdapter(this, historyList);
		historyListView.setAdapter(historyAdapter);
		initHistoryList();
	}

	@Override
	protected void initEvents() {
		faceButton.setOnClickListener(this);
		headRight.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		detailEdit.setOnClickListener(this);
		detailEdit.addTextChangedListener(this);
		historyListView.setOnItemClickListener(historyItemListener);
		detailEdit.setOnEditorActionListener(new EditorActionListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than OK is ignored, including a cancelled pick or capture.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case editRequestCode:
			ArrayList<Integer> deleteIndexs = data.getIntegerArrayListExtra("deleteIndexs");
			if (deleteIndexs.size() > 0) {
				// Removes from the highest position down, so earlier removals don't shift later
				// ones, given ascending indexes. With [1, 3] from five photos, 3 goes first and 1
				// still points at the right photo. intValue() selects remove(int) rather than
				// remove(Object).
				for (int i = deleteIndexs.size()-1;i >= 0;i--) {
					photoBitmaps.remove(deleteIndexs.get(i).intValue());
					photoItems.remove(deleteIndexs.get(i).intValue());
				}
				// Puts the add tile back if a removal took it out of the list.
				if (!photoBitmaps.contains(addPicBitmap)) {
					photoBitmaps.add(addPicBitmap);
				}
			}
			photoAdapter.notifyDataSetChanged();
			break;
		// 手机选图
		case 3021:
			if (data != null) {
				ArrayList<PhotoItem> filenames = data.getParcelableArrayListExtra("fileNames");
				addPhotos(filenames);
			}
			break;
		// 拍照
		case 3023:
			// Waits 500 ms when captureFile is null and runs at once otherwise; either way the
			// refresh runs on the main handler.
			Long delay = null == captureFile ? 500L : 0L;
			handler.postDelayed(new PhotoRefreshRunnable(this), delay);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != photoDialog) {
			photoDialog.dismiss();
		}
		// The list is nulled and the add bitmap is recycled, so nothing may draw them after
		// destruction.
		if (null != photoBitmaps) {
			photoBitmaps.clear();
			photoBitmaps = null;
		}
		if (null != addPicBitmap) {
			addPicBitmap.recycle();
			addPicBitmap = null;
		}
		System.gc();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape is rewritten as portrait before the configuration reaches super.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
			newConfig.setTo(newConfig);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
		super.onConfigurationChanged(newConfig);
	}

	private void syncGoodsByOrder(String orderNo) {
		final String memNo = UserUtils.getUserInfo(this).getMemNo();
		// Does nothing quietly if the order number or the member number is empty; otherwise the
		// load runs on a new thread.
		if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(memNo))
			return;
		new Thread(new OrderGoodsLoader(this, memNo, orderNo)).start();
	}

	private void loadUserGoods() {
		String memNo = UserUtils.getUserInfo(this).getMemNo();
		if (TextUtils.isEmpty(memNo))
			return;
		new Thread(new UserGoodsLoader(this, memNo)).start();
	}
	
	@Override
	public void onPhotoRemoved(int deletePosition) {
		// One index removes from both lists, which keeps them in step.
		photoBitmaps.remove(deletePosition);
		photoItems.remove(deletePosition);
		if (!photoBitmaps.contains(addPicBitmap)) {
			photoBitmaps.add(addPicBitmap);
		}
		photoAdapter.notifyDataSetChanged();
	}
	
	void addPhotos(ArrayList<PhotoItem> filenames) {
		// A null list is ignored; otherwise the photos are added 50 ms later on the main handler.
		if (null != filenames) {
			handler.postDelayed(new PhotoAddRunnable(this, filenames), 50L);
		}
	}

	protected void takePhoto() {
		try {
			// captureFile is recorded before launch because the 3023 case checks it; if no camera
			// app exists, the exception is only printed.
			captureFile = new File(tempDir, createPhotoFileName());
			Intent takePictureIntent = buildCaptureIntent(captureFile);
			startActivityForResult(takePictureIntent, 3023);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public Intent buildCaptureIntent(File output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		return intent;
	}

	public String createPhotoFileName() {
		// The name is the current time in milliseconds, so two captures in the same millisecond
		// would share one file.
		return System.currentTimeMillis() + ".jpg";
	}

	protected void pickPhotos() {
		try {
			Intent intent = new Intent(this, SelectPhotoActivity.class);
			// photoItems.size() counts real photos only; the add tile lives in photoBitmaps alone.
			intent.putExtra("SELECTED_PIC_COUNT", photoItems.size());
			startActivityForResult(intent, 3021);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitle.setText(R.string.goods_info);
		headRight.setText(R.string.done);
		headRight.setTextColor(getResources().getColor(R.color.Color_A));
		headRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		sizeTip.setText(getResources().getString(R.string.left_input_size,MAX_INPUT_SIZE));
		if (!tempDir.exists() || !tempDir.isDirectory()) {
			tempDir.mkdirs();
		}
		goodsDao = GoodsDao.getInstance(this);
		historyDao = new HistoryDao(this);

		Intent startIntent = getIntent();
		if (null != startIntent) {
			// outExpress loads the order's goods, orderSuccess only keeps the order number, and
			// sendExpress loads the user's goods and restores the text and photos from the passed
			// wrapper. Any other action skips all three, and InitTask still runs.
			action = startIntent.getAction();
			if ("com.sf.action.outExpress".equals(action)) {
				orderNo = startIntent.getStringExtra("ORDER_NO");
				syncGoodsByOrder(orderNo);
			} else if ("com.sf.action.orderSuccess".equals(action)) {
				orderNo = startIntent.getStringExtra("ORDER_NO");
			} else if ("com.sf.action.sendExpress".equals(action)) {
				loadUserGoods();
				goodsWrapper = startIntent.getParcelableExtra("KEY_GOODSWRAPPER");
				if (null != goodsWrapper) {
					facePanel.setFaceText(detailEdit, goodsWrapper.getContentDesc());
					addPhotos(goodsWrapper.getPhotoList());
				}
			}
		}
		new Thread(new InitTask(this)).start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// show/hide face panel
		case R.id.goods_face:
			toggleFacePanel();
			break;
		// done
		case R.id.head_right:
			// For the two order actions, the upload starts only when there is text or at least one
			// photo, but the wrapper is returned as the result either way.
			if ("com.sf.action.outExpress".equals(action)
					|| "com.sf.action.orderSuccess".equals(action)) {
				// A fresh wrapper from the current text and photos, as in saveGoodsResult.
				goodsWrapper = new GoodsWrapperBean(detailEdit.getText()
						.toString(), photoItems);
				goodsWrapper.setOrderNo(orderNo);
				goodsWrapper.setMemNo(UserUtils.getUserInfo(this).getMemNo());
				if (!TextUtils.isEmpty(goodsWrapper.getContentDesc()) 
					|| (goodsWrapper.getPhotoList() != null && !goodsWrapper.getPhotoList().isEmpty())) {
					Intent i = new Intent(SendGoodsInfoActivity.this,
							UploadGoodsService.class);
					i.putExtra("KEY_GOODSWRAPPER", goodsWrapper);
					startService(i);
				}
				Intent data = new Intent();
				data.putExtra("KEY_GOODSWRAPPER", goodsWrapper);
				setResult(Activity.RESULT_OK, data);
			} else {
				saveGoodsResult();
			}
			// Both branches hide the keyboard and close the screen after the result is set.
			hideKeyboard(detailEdit);
			finish();
			break;
		case R.id.delete_btn:
			showDeleteDialog(null, 2);
			break;
		case R.id.goods_detail:
			// The history list is shown only when it has entries; it is never shown empty.
			if (null != historyList && 0 != historyList.size()) {
				historyListView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	private void saveGoodsResult() {
		Intent data = new Intent();
		// Unlike the order branch in onClick, no order or member number is set and nothing is
		// uploaded.
		goodsWrapper = new GoodsWrapperBean(detailEdit.getText().toString(), this.photoItems);
		data.putExtra("KEY_GOODSWRAPPER", goodsWrapper);
		setResult(Activity.RESULT_OK, data);
	}

	View.OnClickListener buttonListener = new ButtonClickListener(this);

	private void toggleFacePanel() {
		hideKeyboard(detailEdit);
		if (facePanel.isShowing()) {
			facePanel.dismiss();
		} else {
			facePanel.showAt(detailEdit);
		}
	}

	@Override
	protected void finishWithResult() {
		if (confirmBeforeExit) {
			// With empty text and no photos the screen closes at once; otherwise a snapshot
			// wrapper is taken and the confirmation dialog decides.
			if (TextUtils.isEmpty(detailEdit.getText().toString())
					&& photoItems.isEmpty()) {
				finish();
			} else {
				goodsWrapper = new GoodsWrapperBean(detailEdit.getText().toString(), photoItems);
				photoDialog = new PhotoPickDialog(this, photoDialogListener,
						2);
				photoDialog.show();
			}
		} else {
			finish();
		}
	}
	
	private View.OnClickListener photoDialogListener = new PhotoDialogListener(this);
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bool;
		// Only a first (non-repeated) release of the back key is taken over, with the same rule as
		// finishWithResult, and it is always consumed; all other events go to super.
		if ((event.getAction() == KeyEvent.ACTION_UP)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (confirmBeforeExit) {
				if (TextUtils.isEmpty(detailEdit.getText().toString())
						&& photoItems.isEmpty()) {
					finish();
				} else {
					goodsWrapper = new GoodsWrapperBean(detailEdit.getText().toString(), photoItems);
					photoDialog = new PhotoPickDialog(this, photoDialogListener,
							2);
					photoDialog.show();
				}
				bool = true;
			} else {
				finish();
				bool = true;
			}
		} else {
			bool = super.dispatchKeyEvent(event);
		}
		return bool;
	}

	private void initHistoryList() {
		GoodsHistorySwipeMenuCreator creator = new GoodsHistorySwipeMenuCreator(this);
		historyListView.setMenuCreator(creator);
		historyListView.setOnMenuItemClickListener(new GoodsHistoryMenuClickListener(this));
	}

	private AdapterView.OnItemClickListener historyItemListener = new HistoryItemClickListener(this);

	public void refreshHistory() {
		// Replaces the list on each call; a null or empty result hides the history view instead of
		// updating the adapter.
		historyList = historyDao.queryAll();
		if (null != historyList && !historyList.isEmpty()) {
			if (null != historyAdapter) {
				historyAdapter.setData(historyList);
				historyAdapter.notifyDataSetChanged();
			}
		} else {
			historyListView.setVisibility(View.GONE);
		}
	}
	
	final void showUnloadTip() {
		final AlertDialogBuilder builder = AlertDialogBuilder
				.getInstance(this);
		builder.withTitle((CharSequence) null).withMessage(R.string.unload_goods_tip,
				Gravity.CENTER).withColor(R.color.Color_E).withCancelable(true)
				.withDuration(700).withEffect(Effectstype.Fadein)
				.withButtonText(R.string.i_known)
				.setButtonClick(new TipDismissListener(this, builder)).show();
	}
	
	/**
	 * Returns the counted length. Only a known face name between brackets loses its letters; the
	 * brackets still count. With "smile" as a face name, "ab[smile]" is 9 chars and counts as 4.
	 */
	private int countInputChars(EditText editText) {
		String str = editText.getText().toString();
		int count = str.length();
		char curChar;
		int faceStartIndex = 0;
		int faceEndIndex = 0;
		for (int i = 0,len = str.length();i < len;i++) {
			curChar = str.charAt(i);
			// Only the most recent '[' and ']' positions are kept, so text in brackets that is not
			// a face name still counts in full.
			if ('[' == curChar) {
				faceStartIndex = i;
			} else if (']' == curChar) {
				faceEndIndex = i;
			}
			
			// a recognised "[name]" face token counts as a single character
			if (faceEndIndex - faceStartIndex > 1) {
				String face = str.substring(faceStartIndex + 1,faceEndIndex);
				if (faceNames.contains(face)) {
					count -= face.length();
					// Resetting both to 0 stops the same token from being subtracted again on
					// later characters.
					faceEndIndex = faceStartIndex = 0;
				}
			}
		}
		return count;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int curRemainSize = MAX_INPUT_SIZE - countInputChars(detailEdit);
		// With 31 counted chars the remainder is -1, so the last input is deleted through the face
		// panel and the count is taken again before the tip is shown.
		if(curRemainSize < 0) {
			facePanel.deleteLastInput(detailEdit);
			curRemainSize = MAX_INPUT_SIZE - countInputChars(detailEdit);
		} 
		sizeTip.setText(getResources().getString(
						R.string.left_input_size, curRemainSize));
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
    
    void showDeleteDialog(final GoodsContentInfo history, final int actionType) {
		View layout = View.inflate(this, R.layout.comfirm_dialog, null);
		ConfirmDialog cd = new ConfirmDialog(this, layout, R.style.customDialog);
		Window window = cd.getWindow();
		WindowManager wm = window.getWindowManager();
		// The dialog is sized to the whole screen. Confirm gets actionType and history, so the
		// same dialog serves delete requests that carry no history item.
		cd.setSize(ScreenUtils.getScreenWidth(wm), ScreenUtils.getScreenHeight(wm));
		((TextView) layout.findViewById(R.id.tvContent)).setText(R.string.r_u_wanner_delete);
		Button btnCancel = (Button) layout.findViewById(R.id.bt_cancel);
		btnCancel.setText(R.string.cancel);
		btnCancel.setOnClickListener(new CancelClickListener(this, cd));
		Button btnGoto = (Button) layout.findViewById(R.id.bt_goto);
		btnGoto.setText(R.string.ok);
		btnGoto.setOnClickListener(new ConfirmClickListener(this, cd, actionType, history));
		cd.setCanceledOnTouchOutside(true);
		cd.show();
	}

}
