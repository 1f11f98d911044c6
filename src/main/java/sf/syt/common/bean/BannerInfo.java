/*
 * Parcelable carrier for one banner: an image URL, a target page URL, and the region and language
 * codes it belongs to. A Parcel holds values by position only, so writeToParcel and
 * CREATOR.createFromParcel must keep the same order.
 */
package sf.syt.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerInfo implements android.os.Parcelable {
	String imageUrl;
	String pageUrl;
	String regionCode;
	String languageCode;

	public static final Parcelable.Creator<BannerInfo> CREATOR = new Parcelable.Creator<BannerInfo>() {
		public BannerInfo createFromParcel(Parcel in) {
			BannerInfo mBannerInfo = new BannerInfo();
			// Reads page, image, region, language, matching writeToParcel; swapping two of these
			// reads would silently exchange the URLs.
			mBannerInfo.setPageUrl(in.readString());
			mBannerInfo.setImageUrl(in.readString());
			mBannerInfo.setRegionCode(in.readString());
			mBannerInfo.setLanguageCode(in.readString());
			return mBannerInfo;
		}

		public BannerInfo[] newArray(int size) {
			return null;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public String getImageUrl() {
		return imageUrl;
	}
	
	public String getLanguageCode() {
		return languageCode;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// pageUrl goes first, ahead of imageUrl and unlike the field declaration order;
		// createFromParcel reads in this same sequence.
		out.writeString(pageUrl);
		out.writeString(imageUrl);
		out.writeString(regionCode);
		out.writeString(languageCode);
	}
}
