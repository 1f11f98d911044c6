/*
 * Shows one message's sender, its text with emoji parsed into styled text, and a grid of its
 * images, loaded from the server for the order number and media type passed in the launching
 * intent. initData reads views that initView must already have bound, builds the empty list the
 * grid adapter shares, and calls requestData; the callback hands the result to bindSummary, which
 * fills the views and appends to that shared list. The intent action picks the source type ("1"
 * hides the sender row, anything else sends "2"). Tapping an image opens ImageViewer, and the
 * header's right text forwards the text and sender to MessageIssueActivity once the user is logged
 * in.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.cn.model.bean.ResourceResponseBean;
import sf.syt.cn.model.bean.ResourceResponseBean.MediaBean;
import sf.syt.cn.net.request.ResourceQueryRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.net.FaultEntity;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.face.FaceParser;

public class ImageSummaryActivity  extends BaseActivity {

	private TextView titleText;
	private TextView rightText;
	private LinearLayout senderLayout;
	private View splitLine;

	private TextView senderName;
	private GridView imageGrid;
	
	Resources resources;
	
	String sendUser;
	private String orderNo;
	private String sourceType;
	TextView contentView;
	 List<MediaBean> mediaList;
	private ImageGridAdapter imageAdapter;
	
	/**
	 * Returning false leaves the touch to the view's own click handling, so this listener only
	 * adds the press effect on top.
	 */
	public View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			playPressAnimation(view, event);
			return false;
		}
	};
	
	/**
	 * Shrinks the view to 95% about its centre on press and scales it back on release or cancel.
	 * fillAfter holds the shrunken size between the two animations, so the cancel branch is what
	 * restores a view the finger slid off. Both animations are built on every call, though only
	 * one of them is used.
	 */
	private void playPressAnimation(View view, MotionEvent event) {

		Animation sa = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		Animation sa1 = new ScaleAnimation(0.95f, 1.0f, 0.95f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(100);
		sa.setFillAfter(true);
		sa1.setDuration(100);
		sa1.setFillAfter(true);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.startAnimation(sa);
			view.invalidate();
			break;
		case MotionEvent.ACTION_UP:
			view.startAnimation(sa1);
			view.invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			view.startAnimation(sa1);
			view.invalidate();
			break;
		}
	}

	/**
	 * An empty sender hides both the sender row and the divider; a present sender only sets the
	 * name and keeps the visibility initData chose. A null or empty image list leaves the grid as
	 * it is.
	 */
	private void bindSummary(ResourceResponseBean data){
		List<MediaBean> list = data.imageList;
		if (TextUtils.isEmpty(data.sendUser)) {
			senderLayout.setVisibility(View.GONE);
			splitLine.setVisibility(View.GONE);
		} else {
			senderName.setText(data.sendUser);
		}
		
		// Kept even when empty, because the share click passes it on as "user_name".
		sendUser = data.sendUser;
		
		SpannableStringBuilder ssb = FaceParser.getInstance(this)
				.parse(data.content);

		contentView.setText(ssb);
		
		if (list != null && list.size() > 0) {
			 
			// columnWidth is read from the PaddingDistance_X dimension in initData, which runs
			// before the request is sent, so it is set by the time this callback arrives.
			imageGrid.setColumnWidth(columnWidth);
				 
			// Appends to the list the adapter was built on, so notifyDataSetChanged is enough to
			// redraw the grid; it adds to the list and never replaces it.
			mediaList.addAll(list);
			imageAdapter.notifyDataSetChanged();
		}
	}
	
	private int columnWidth;
	
	/**
	 * Both paths close the spinner that requestData opened. A fault that carries a code shows
	 * nothing here; one with no code, or a null fault, shows the generic failure toast.
	 */
	private ResultCallback<ResourceResponseBean> loadCallback = new ResultCallback<ResourceResponseBean>() {

		@Override
		public void onSuccess(ResourceResponseBean result) {
			hideLoading();
			 
			bindSummary(result);
		}

		@Override
		public void onFault(FaultEntity fault) {
			hideLoading();
			if (fault != null && fault.code != null) {

			} else {

				showToast(R.string.query_resource_fail);
			}

		}
	};
	 
	/**
	 * Member number of the logged-in user, set in initData and required by requestData.
	 */
	private String memNo;

	private String mediaType;
	/**
	 * Sends the query only when memNo, orderNo and mediaType are all non-empty; otherwise nothing
	 * is sent and no spinner appears. sourceType is always set first, because initData calls this
	 * only after the action check.
	 */
	private void requestData(){
		if (!TextUtils.isEmpty(memNo) && !TextUtils.isEmpty(orderNo)
				&& !TextUtils.isEmpty(mediaType)) {
			 
			showLoading();
			 
			ResourceQueryRequest resourceQuery = new ResourceQueryRequest(this);
			resourceQuery.setMemNo(memNo);

			resourceQuery.setMediaType(mediaType);
			resourceQuery.setOrderNo(orderNo);
			resourceQuery.setSourceType(sourceType);
			resourceQuery.setCallback(loadCallback);
			resourceQuery.execute();
		}
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		
		resources = getResources();
	 
		paddingB = resources.getDimensionPixelSize(R.dimen.PaddingDistance_B);
		titleText.setText(resources.getString(R.string.goods_info));
		
		rightText.setText(R.string.share_goods);
		columnWidth = resources.getDimensionPixelSize(R.dimen.PaddingDistance_X);
		
		memNo = UserUtils.getLoginUser(ImageSummaryActivity.this)
				.getMemNo();
		
		// The adapter is built over the empty list before any request, so the load callback only
		// has to fill the list.
		mediaList = new ArrayList<MediaBean>();
		imageAdapter = new ImageGridAdapter(ImageSummaryActivity.this, ImageSummaryActivity.this, mediaList);
		imageGrid.setAdapter(imageAdapter);
		
		Intent intent = getIntent();
		if (intent != null) {
			String action = intent.getAction();

			if ("sf.syt.cn.ui.activity.ImageSummaryActivity_out"
					.equals(action)) {
				sourceType = "1";
				// 对外信息
				senderLayout.setVisibility(View.GONE);
			} else {
				senderLayout.setVisibility(View.VISIBLE);
				splitLine.setVisibility(View.VISIBLE);
				sourceType = "2";
			}

			Bundle bundle = intent.getExtras();

			if (bundle != null) {
			 
				// Both extras must be non-empty, or requestData sends nothing and the screen stays
				// blank.
				orderNo = bundle.getString("orderyno_or_waybillno");
				mediaType = bundle.getString("media_type");
				 
				requestData();
			}
		}
	}
	
	@Override
	protected void initView() {

		titleText = (TextView) findViewById(R.id.head_title);
		rightText = (TextView) findViewById(R.id.head_right);
		senderLayout = (LinearLayout) findViewById(R.id.sender_layout);
		splitLine = findViewById(R.id.split_line);
		contentView = (TextView)findViewById(R.id.content);
		
		senderName = (TextView)findViewById(R.id.sender_name);

		imageGrid = (GridView)findViewById(R.id.grid_view);
	 
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.image_summary_layout;
	}

	@Override
	protected void initEvents() {
		 
		rightText.setOnClickListener(clickListener);
		
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 
				// The position indexes mediaList directly, which is valid because the adapter
				// shows exactly that list.
				MediaBean data = mediaList.get(position);

				if (data != null) {

					// Only image entries open the viewer; a tap on any other media type does
					// nothing.
					if (Media.mediaType_Image.equals(data.mediaType)) {
						Intent intent = new Intent(ImageSummaryActivity.this,
								ImageViewer.class);
						intent.putExtra("path", data.imageUrl);

						hideLoading();
						ImageSummaryActivity.this.startActivity(intent);
					}
				}
			}
		});
		  
	}
	
	int paddingB;
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head_right:
				 
				// Sharing needs a logged-in user; otherwise only a toast asking the user to log in
				// is shown.
				if (UserUtils.isLoggedIn(ImageSummaryActivity.this))
				{
				  
				 	Intent intent = new Intent(ImageSummaryActivity.this,
							MessageIssueActivity.class);
					  
					intent.setAction(MessageIssueActivity.forward_action);
					
					intent.putExtra("user_name", sendUser);
					intent.putExtra("forwarded_content",contentView.getText().toString());
					startActivity(intent);
				}
				else 
				{
					showToast(R.string.please_login_then_share); 
				}
	  
				break;

			default:
				break;
			}
		}
	};

}
