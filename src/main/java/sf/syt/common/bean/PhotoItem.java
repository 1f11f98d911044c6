/*
 * Describes one picture attached to goods: an id, a file path, a date-taken string and a selected
 * flag, plus optional compressed bytes and an md5 string. It is Parcelable, Serializable and
 * Comparable. The parcel form carries only id, path, date and selection. Java serialization covers
 * every non-transient field, including the byte array. compareTo orders items by dateTaken in
 * descending string order.
 */
package sf.syt.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PhotoItem implements Parcelable, Serializable, Comparable<PhotoItem> {

	private static final long serialVersionUID = 8682674788506891598L;
	int photoID;
	String photoPath;
	String dateTaken;
	/**
	 * Defaults to true, so every constructor except PhotoItem(int, boolean) yields a selected
	 * item.
	 */
	boolean select = true;

	private byte[] compressedPicBytes;
	/**
	 * 图片的md5码
	 */
	private String md5;
	
	public PhotoItem() {
		super();
	}

	@Override
	public int compareTo(PhotoItem another) {
		// Reverses the natural String order of dateTaken, returning -1, 1 or 0: if this has "20"
		// and another has "10", the first compareTo is positive, so the result is -1 and this item
		// sorts first. Both dateTaken values must be non-null.
		return this.getDateTaken().compareTo(another.getDateTaken())>0? -1: this.getDateTaken().compareTo(another.getDateTaken())<0? 1: 0;
	}
	
	
	
	public PhotoItem(int photoID) {

		this.photoID = photoID;
	}


	public PhotoItem(int photoID, String photoPath) {
		this.photoID = photoID;
		this.photoPath = photoPath;
	}

	public PhotoItem(int photoID, String photoPath, String dateTaken) {
		this.photoID = photoID;
		this.photoPath = photoPath;
		this.dateTaken = dateTaken;
	}


	public PhotoItem(int photoID, boolean select) {

		this.photoID = photoID;
		this.select = select;
	}


	@Override
	public int describeContents() {

		return 0;
	}
	
	


	public byte[] getCompressedPicBytes() {
		return compressedPicBytes;
	}


	public String getDateTaken() {
		return dateTaken;
	}

	public String getMd5() {
		return md5;
	}


	public int getPhotoID() {
		return photoID;
	}


	public String getPhotoPath() {
		return photoPath;
	}


	public boolean isSelect() {
		return select;
	}

	public void setCompressedPicBytes(byte[] compressedPicBytes) {
		this.compressedPicBytes = compressedPicBytes;
	}
	public void setDateTaken(String dateTaken) {
		this.dateTaken = dateTaken;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setPhotoID(int photoID) {
		this.photoID = photoID;
	}
	
	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
	
	@Override
	public String toString() {
		return "PhotoItem [photoID=" + photoID + ", photoPath=" + photoPath + ", select=" + select + "]";
	}
	
	public static final Parcelable.Creator<PhotoItem> CREATOR = new Parcelable.Creator<PhotoItem>() {
		public PhotoItem createFromParcel(Parcel in) {
			PhotoItem item = new PhotoItem();
			item.setPhotoID(in.readInt());
			item.setPhotoPath(in.readString());
			item.setDateTaken(in.readString());
			// Only 1 restores a selected item; any other int, including the 0 that writeToParcel
			// writes for false, clears the flag.
			if(in.readInt() == 1) {
				item.setSelect(true);
			}else {
				item.setSelect(false);
			}
			return item;
		}

		public PhotoItem[] newArray(int size) {
			return new PhotoItem[size];
		}

	};

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(photoID);
		out.writeString(photoPath);
		out.writeString(dateTaken);
		// select is written as an int of 1 or 0, and createFromParcel reads it back with readInt,
		// so both sides must change together.
		if(select) {
			out.writeInt(1);			
		}else {
			out.writeInt(0);
		}
	}
}
