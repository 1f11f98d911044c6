/*
 * Describes the goods of an order: a text description, a list of PhotoItem pictures, a customer
 * order number and a member card number. getMediaType works out the media kind from whether text
 * and photos are present, and stores the result. The Parcelable pair carries description, photo
 * list, order number and member number in that order. mediaType itself is not parcelled and is
 * worked out again on the next getMediaType call.
 */
package sf.syt.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class GoodsWrapperBean implements Parcelable {

	/**
	 * 0：文字
	 * 1：图片
	 * 2：图文
	 */
	private String mediaType;

	/**
	 * 物品描述
	 */
	String contentDesc;

	/**
	 * 图片列表
	 */
	ArrayList<PhotoItem> photoList;

	/**
	 * 客户订单号
	 */
	String orderNo;

	/**
	 * 会员的卡号
	 */
	String memNo; 
	
	public GoodsWrapperBean() {
		super();
	}

	public GoodsWrapperBean(String contentDesc, ArrayList<PhotoItem> photoList) {
		super();
		this.contentDesc = contentDesc;
		this.photoList = photoList;
	}

	public String getContentDesc() {
		return contentDesc;
	}

	/**
	 * Recomputes mediaType on every call, and TextUtils.isEmpty treats null and "" alike: no text
	 * but at least one photo gives "1", text plus photos gives "2", text alone gives "0", and
	 * neither gives null. For example, contentDesc "book" with an empty photoList yields "0",
	 * because an empty list counts as no photos.
	 */
	public String getMediaType() {
		
		if(TextUtils.isEmpty(contentDesc)) {
			if(photoList != null && !photoList.isEmpty()) {
				mediaType = "1";
			} else {
				mediaType = null;
			}
		} else {
			if(photoList != null && !photoList.isEmpty()) {
				mediaType = "2";
			}else {
				mediaType = "0";
			}
		}
		
		return mediaType;
	}

	public ArrayList<PhotoItem> getPhotoList() {
		return photoList;
	}

	public void setContentDesc(String contentDesc) {
		this.contentDesc = contentDesc;
	}

	public void setPhotoList(ArrayList<PhotoItem> photoList) {
		this.photoList = photoList;
	}

	
	public String getOrderNo() {
		return orderNo;
	}
	
	public String getMemNo() {
		return memNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	
	public void setMemNo(String memNo) {
		this.memNo = memNo;
	}
	

	@Override
	public String toString() {
		StringBuilder mSb = new StringBuilder();
		// A null photoList leaves nothing after "photoList=", and the items are appended back to
		// back with no separator.
		mSb.append("GoodsWrapperBean {contentDesc=" + contentDesc + ", photoList=");
		if (photoList != null) {
			for (PhotoItem p : photoList) {
				mSb.append(p.toString());
			}
		}
		mSb.append("}");
		return mSb.toString();
	}
	
	public static final Parcelable.Creator<GoodsWrapperBean> CREATOR = new Parcelable.Creator<GoodsWrapperBean>() {
		public GoodsWrapperBean createFromParcel(Parcel in) {
			GoodsWrapperBean item = new GoodsWrapperBean();
			item.setContentDesc(in.readString());
			// PhotoItem's class loader is needed so each element written by writeList can be
			// rebuilt through PhotoItem.CREATOR.
			item.setPhotoList(in.readArrayList(PhotoItem.class.getClassLoader()));
			item.setOrderNo(in.readString());
			item.setMemNo(in.readString());
			return item;
		}

		public GoodsWrapperBean[] newArray(int size) {
			return new GoodsWrapperBean[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(contentDesc);
		// writeList writes each PhotoItem through its own writeToParcel, so compressedPicBytes and
		// md5 are not carried across.
		out.writeList(photoList);
		out.writeString(orderNo);
		out.writeString(memNo);
	}
}
