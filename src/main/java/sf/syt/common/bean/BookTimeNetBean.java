/*
 * Gson response wrapper whose bookWorkList holds the bookable days, each with its time slots.
 */
package sf.syt.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BookTimeNetBean {

	/**
	 * The SerializedName pins the JSON key to "bookWorkList", so renaming the field does not
	 * change the key.
	 */
	@SerializedName("bookWorkList")
	private ArrayList<BookTimeBean> bookWorkList;

	public ArrayList<BookTimeBean> getBookWorkList() {
		return bookWorkList;
	}

	public void setBookWorkList(ArrayList<BookTimeBean> bookWorkList) {
		this.bookWorkList = bookWorkList;
	}

}
