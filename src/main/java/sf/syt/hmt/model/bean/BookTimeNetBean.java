/*
 * Serializable wrapper for a response that carries a list of BookTimeBean entries.
 */
package sf.syt.hmt.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BookTimeNetBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Binds the JSON key "bookWorkList" to this list through Gson.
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
