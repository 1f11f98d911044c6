/*
 * Keeps address-book entries in the local SQLite table "address_book" and maps its rows to and
 * from PeopleListParser.Result.People objects through one shared instance. Each method gets a
 * database from SQLiteHelper, runs one query or write, and closes the database in its finally
 * block, so no connection is kept between calls. Every public instance method is synchronized on
 * the singleton, so reads and writes run one at a time. Exceptions are printed and swallowed:
 * reads then return null and writes leave the table unchanged. updateAddressBookCache is the sync
 * path, turning each incoming entry's command into an insert, delete or update through
 * operationAddressBook.
 */
package com.sf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sf.parse.AllCacheParser;
import com.sf.parse.ObtainSenderInfoParser;
import com.sf.parse.PeopleListParser;
import com.sf.tools.LoginUserHelper;
import com.britenix.android.tools.Log;

import java.util.ArrayList;
import java.util.List;

public class AddressBookResolver {
	public final static String TBL_ADDRESSBOOK = "addressbook";
	private SQLiteHelper helper;
	/**
	 * Created lazily by getInstance and then shared by every caller for the life of the process.
	 */
	private static AddressBookResolver addressBookResolver = null;
	/**
	 * Context kept from the first getInstance call; operationAddressBook and
	 * updateAddressBookCache use it to reach the singleton and the logged-in user id.
	 */
	private Context context;

	private AddressBookResolver(Context context) {
		this.helper = SQLiteHelper.getInstance(context);
		this.context = context;
	}

	/**
	 * Only the first call's context is used; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static synchronized AddressBookResolver getInstance(Context context) {
		if (addressBookResolver == null) {
			addressBookResolver = new AddressBookResolver(context);
		}

		return addressBookResolver;
	}

	/**
	 * Returns every row in the table, whatever its user or type, or null rather than an empty list
	 * when there are no rows or the query fails. The list is created only after moveToFirst
	 * succeeds, so an exception inside the loop returns just the rows read so far.
	 */
	public synchronized List<PeopleListParser.Result.People> select() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = null;
		List<PeopleListParser.Result.People> allList = null;
		String[] columns = { "address_id", "name",
				"phone", "userId", "modifiedTm", "country_id",
				"province_id", "province_name", "city_id", "city_name",
				"county_id", "zip_code", "address", "type", "isdefault" };
		try {
			// No selection, grouping or order is given, so rows come back in whatever order SQLite
			// yields them.
			c = db.query("address_book", columns, null, null, null, null, null);
			if (c != null && c.moveToFirst()) {
				allList = new ArrayList<PeopleListParser.Result.People>();
				while (!c.isAfterLast()) {
					PeopleListParser.Result.People people = new PeopleListParser.Result.People();
					people.setAddressId(c.getString(c.getColumnIndexOrThrow("address_id")));
					people.setName(c.getString(c.getColumnIndexOrThrow("name")));
					people.setPhone(c.getString(c.getColumnIndexOrThrow("phone")));
					people.setUserId(c.getString(c.getColumnIndexOrThrow("userId")));
					people.setModifiedTm(c.getString(c.getColumnIndexOrThrow("modifiedTm")));
					people.setCountryId(c.getString(c.getColumnIndexOrThrow("country_id")));
					people.setProvinceId(c.getString(c.getColumnIndexOrThrow("province_id")));
					people.setProvince_name(c.getString(c.getColumnIndexOrThrow("province_name")));
					people.setCityId(c.getString(c.getColumnIndexOrThrow("city_id")));
					people.setCity_name(c.getString(c.getColumnIndexOrThrow("city_name")));
					people.setCountyId(c.getString(c.getColumnIndexOrThrow("county_id")));
					people.setZipCode(c.getString(c.getColumnIndexOrThrow("zip_code")));
					people.setAddress(c.getString(c.getColumnIndexOrThrow("address")));
					people.setType(c.getString(c.getColumnIndexOrThrow("type")));
					people.setIsDefault(c.getString(c.getColumnIndexOrThrow("isdefault")));
					allList.add(people);
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			// Closing here means the next call reopens the database through the helper.
			db.close();
		}
		return allList;
	}

	/**
	 * Same row mapping as select, limited to one type and user. String.valueOf on a null String
	 * gives the text "null", so a null argument matches rows whose column holds that text, not SQL
	 * NULL.
	 */
	public synchronized List<PeopleListParser.Result.People> selectByTypeAndUserId(String type,String userid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = null;
		List<PeopleListParser.Result.People> allList = null;
		String[] columns = { "address_id", "name",
				"phone", "userId", "modifiedTm", "country_id",
				"province_id", "province_name", "city_id", "city_name",
				"county_id", "zip_code", "address", "type", "isdefault" };
		String selection = "type=? and userId=?";
		String[] selectionArgs = { String.valueOf(type), String.valueOf(userid) };
		try {
			c = db.query("address_book", columns, selection, selectionArgs, null, null, null);
			if (c != null && c.moveToFirst()) {
				allList = new ArrayList<PeopleListParser.Result.People>();
				while (!c.isAfterLast()) {
					PeopleListParser.Result.People people = new PeopleListParser.Result.People();
					people.setAddressId(c.getString(c.getColumnIndexOrThrow("address_id")));
					people.setName(c.getString(c.getColumnIndexOrThrow("name")));
					people.setPhone(c.getString(c.getColumnIndexOrThrow("phone")));
					people.setUserId(c.getString(c.getColumnIndexOrThrow("userId")));
					people.setModifiedTm(c.getString(c.getColumnIndexOrThrow("modifiedTm")));
					people.setCountryId(c.getString(c.getColumnIndexOrThrow("country_id")));
					people.setProvinceId(c.getString(c.getColumnIndexOrThrow("province_id")));
					people.setProvince_name(c.getString(c.getColumnIndexOrThrow("province_name")));
					people.setCityId(c.getString(c.getColumnIndexOrThrow("city_id")));
					people.setCity_name(c.getString(c.getColumnIndexOrThrow("city_name")));
					people.setCountyId(c.getString(c.getColumnIndexOrThrow("county_id")));
					people.setZipCode(c.getString(c.getColumnIndexOrThrow("zip_code")));
					people.setAddress(c.getString(c.getColumnIndexOrThrow("address")));
					people.setType(c.getString(c.getColumnIndexOrThrow("type")));
					people.setIsDefault(c.getString(c.getColumnIndexOrThrow("isdefault")));
					allList.add(people);
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return allList;
	}
	
	/**
	 * Returns the rows with this address id, or null when there are none; updateAddressBookCache
	 * uses a null or empty result to decide that an update must become an insert.
	 */
	public synchronized List<PeopleListParser.Result.People> selectByAddressId(String addressId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = null;
		List<PeopleListParser.Result.People> allList = null;
		String[] columns = { "address_id", "name",
				"phone", "userId", "modifiedTm", "country_id",
				"province_id", "province_name", "city_id", "city_name",
				"county_id", "zip_code", "address", "type", "isdefault" };
		String selection = "address_id=?";
		String[] selectionArgs = { String.valueOf(addressId) };
		try {
			c = db.query("address_book", columns, selection, selectionArgs, null, null, null);
			if (c != null && c.moveToFirst()) {
				allList = new ArrayList<PeopleListParser.Result.People>();
				while (!c.isAfterLast()) {
					PeopleListParser.Result.People people = new PeopleListParser.Result.People();
					people.setAddressId(c.getString(c.getColumnIndexOrThrow("address_id")));
					people.setName(c.getString(c.getColumnIndexOrThrow("name")));
					people.setPhone(c.getString(c.getColumnIndexOrThrow("phone")));
					people.setUserId(c.getString(c.getColumnIndexOrThrow("userId")));
					people.setModifiedTm(c.getString(c.getColumnIndexOrThrow("modifiedTm")));
					people.setCountryId(c.getString(c.getColumnIndexOrThrow("country_id")));
					people.setProvinceId(c.getString(c.getColumnIndexOrThrow("province_id")));
					people.setProvince_name(c.getString(c.getColumnIndexOrThrow("province_name")));
					people.setCityId(c.getString(c.getColumnIndexOrThrow("city_id")));
					people.setCity_name(c.getString(c.getColumnIndexOrThrow("city_name")));
					people.setCountyId(c.getString(c.getColumnIndexOrThrow("county_id")));
					people.setZipCode(c.getString(c.getColumnIndexOrThrow("zip_code")));
					people.setAddress(c.getString(c.getColumnIndexOrThrow("address")));
					people.setType(c.getString(c.getColumnIndexOrThrow("type")));
					people.setIsDefault(c.getString(c.getColumnIndexOrThrow("isdefault")));
					allList.add(people);
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return allList;
	}	
	
	
	/**
	 * Reads only the first row matching user, type and isdefault into an
	 * ObtainSenderInfoParser.Result, or returns null when none match. Only eleven columns are
	 * read, so userId, modifiedTm, type and isdefault are not set on the result.
	 */
	public synchronized ObtainSenderInfoParser.Result queryDefaultShipmentInfo(String userId,String type,String defaultId) {
		ObtainSenderInfoParser.Result result = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = null;
		String[] columns = { "address_id", "name",
				"phone", "country_id",
				"province_id", "city_id","county_id", "address","zip_code" ,"province_name", "city_name"};
		String selection = "userId=? and type=? and isdefault=?";
		String[] selectionArgs = { String.valueOf(userId), String.valueOf(type), String.valueOf(defaultId) };
		try {
			cursor = db.query("address_book", columns, selection, selectionArgs, null, null, null);
			// A new cursor sits before the first row, so one moveToNext lands on the first match;
			// any further matching rows are ignored.
			if (cursor.moveToNext()) {
				result = new ObtainSenderInfoParser.Result();
				result.setAddressId(cursor.getString(cursor.getColumnIndexOrThrow("address_id")));
				result.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
				result.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("phone")));
				result.setCountryId(cursor.getString(cursor.getColumnIndexOrThrow("country_id")));
				result.setProvinceId(cursor.getString(cursor.getColumnIndexOrThrow("province_id")));
				result.setCityId(cursor.getString(cursor.getColumnIndexOrThrow("city_id")));
				result.setCountyId(cursor.getString(cursor.getColumnIndexOrThrow("county_id")));
				result.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
				result.setZipCode(cursor.getString(cursor.getColumnIndexOrThrow("zip_code")));
				result.setProvince_name(cursor.getString(cursor.getColumnIndexOrThrow("province_name")));
				result.setCity_name(cursor.getString(cursor.getColumnIndexOrThrow("city_name")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return result;
	}

	/**
	 * Same mapping as select, limited to one user id, and it logs each row's modified time and
	 * user id as it reads.
	 */
	public synchronized List<PeopleListParser.Result.People> selectByUserId(String userId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = null;
		List<PeopleListParser.Result.People> allList = null;
		String[] columns = { "address_id", "name",
				"phone", "userId", "modifiedTm", "country_id",
				"province_id", "province_name", "city_id", "city_name",
				"county_id", "zip_code", "address", "type", "isdefault" };
		String selection = "userId=?";
		String[] selectionArgs = { String.valueOf(userId) };
		try {
			c = db.query("address_book", columns, selection, selectionArgs, null, null, null);
			if (c != null && c.moveToFirst()) {
				allList = new ArrayList<PeopleListParser.Result.People>();
				while (!c.isAfterLast()) {
					PeopleListParser.Result.People people = new PeopleListParser.Result.People();
					people.setAddressId(c.getString(c.getColumnIndexOrThrow("address_id")));
					people.setName(c.getString(c.getColumnIndexOrThrow("name")));
					people.setPhone(c.getString(c.getColumnIndexOrThrow("phone")));
					people.setUserId(c.getString(c.getColumnIndexOrThrow("userId")));
					people.setModifiedTm(c.getString(c.getColumnIndexOrThrow("modifiedTm")));
					people.setCountryId(c.getString(c.getColumnIndexOrThrow("country_id")));
					people.setProvinceId(c.getString(c.getColumnIndexOrThrow("province_id")));
					people.setProvince_name(c.getString(c.getColumnIndexOrThrow("province_name")));
					people.setCityId(c.getString(c.getColumnIndexOrThrow("city_id")));
					people.setCity_name(c.getString(c.getColumnIndexOrThrow("city_name")));
					people.setCountyId(c.getString(c.getColumnIndexOrThrow("county_id")));
					people.setZipCode(c.getString(c.getColumnIndexOrThrow("zip_code")));
					people.setAddress(c.getString(c.getColumnIndexOrThrow("address")));
					people.setType(c.getString(c.getColumnIndexOrThrow("type")));
					people.setIsDefault(c.getString(c.getColumnIndexOrThrow("isdefault")));
					Log.e("selectByUserIdAndModifyTimeNotEmpty  moditime" +"=="+people.getModifiedTm()+"   userid"+"=="+ people.getUserId());
					allList.add(people);
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return allList;
	}

	/**
	 * A null argument writes nothing. All fifteen columns, address_id included, come from the
	 * object, and a null getter result is stored as SQL NULL.
	 */
	public synchronized void insert(PeopleListParser.Result.People people) {
		if (people != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("address_id", people.getAddressId());
			cv.put("name", people.getName());
			cv.put("phone", people.getPhone());
			cv.put("userId", people.getUserId());
			cv.put("modifiedTm", people.getModifiedTm());
			cv.put("country_id", people.getCountryId());
			cv.put("province_id", people.getProvinceId());
			cv.put("province_name", people.getProvince_name());
			cv.put("city_id", people.getCityId());
			cv.put("city_name", people.getCity_name());
			cv.put("county_id", people.getCountyId());
			cv.put("zip_code", people.getZipCode());
			cv.put("address", people.getAddress());
			cv.put("type", people.getType());
			cv.put("isdefault", people.getIsDefault());

			try {
				// SQLiteDatabase.insert reports a failed insert by returning -1 rather than
				// throwing, so such a failure goes unnoticed here.
				db.insert("address_book", null, cv);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
	}

	
	
	/**
	 * Skips null objects and empty address ids. Every column except address_id is overwritten, so
	 * a field left null on the object becomes NULL in the row.
	 */
	public synchronized void updateByAddressId(PeopleListParser.Result.People people) {
		if (people != null && !TextUtils.isEmpty(people.getAddressId())) {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();

			cv.put("name", people.getName());
			cv.put("phone", people.getPhone());
			cv.put("userId", people.getUserId());
			cv.put("modifiedTm", people.getModifiedTm());
			cv.put("country_id", people.getCountryId());
			cv.put("province_id", people.getProvinceId());
			cv.put("province_name", people.getProvince_name());
			cv.put("city_id", people.getCityId());
			cv.put("city_name", people.getCity_name());
			cv.put("county_id", people.getCountyId());
			cv.put("zip_code", people.getZipCode());
			cv.put("address", people.getAddress());
			cv.put("type", people.getType());
			cv.put("isdefault", people.getIsDefault());
			String whereClause = "address_id=?";
			try {
				// If no row has this address id, nothing is written and no row is created;
				// updateAddressBookCache turns such updates into inserts first.
				db.update("address_book", cv, whereClause, new String[] { people.getAddressId() });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
	}

	//根据表类型和用户ID，将符合条件的数据的default字段设置为不默认。  用作新设置某条为默认的时候，将上一次的默认项去掉
	public synchronized void updateUnSetDefaultByTypeAndUserid(String type, String userid) {
		// Run this before updateSetDefaultByAddressId: in the reverse order the new default would
		// be cleared again whenever it shares the same type and user.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("isdefault", "0");
		String whereClause = "type=? and userId =?";
		try {
			db.update("address_book", cv, whereClause, new String[] { String.valueOf(type), String.valueOf(userid) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}
	
	//根据addressId，将符合条件的数据的default字段设置为默认。 
	public synchronized void updateSetDefaultByAddressId(String addressId) {
		// The address id is not checked for emptiness; a null id becomes the text "null" and
		// matches no ordinary row.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("isdefault", "1");
		String whereClause = "address_id=? ";
		try {
			db.update("address_book", cv, whereClause, new String[] { String.valueOf(addressId) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	// 根据userId，更新符合条件的数据的modifyTime。 
	public synchronized void updateModifyTimeByUserId(String userId, String modifyTime) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// Appending "" turns a null time into the text "null", which is not empty, so
		// deleteByUserIdAndEmptyModifyTime would keep those rows.
		cv.put("modifiedTm", modifyTime+ "");
		String whereClause = "userId=? ";
		try {
			db.update("address_book", cv, whereClause, new String[] { String.valueOf(userId) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}	


	/**
	 * A null or empty id deletes nothing and never opens the database.
	 */
	public synchronized void deleteByAddressId(String addressId) {
		if (!TextUtils.isEmpty(addressId)) {
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				db.delete("address_book",
						"address_id=?", new String[] { addressId });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
	}

	//删除该用户modifyTime为空的本地数据。
	public synchronized void deleteByUserIdAndEmptyModifyTime(String userid) {
		// The clause matches only the empty string; rows whose modifiedTm is SQL NULL are not
		// deleted.
		if (userid!=null && !TextUtils.isEmpty(userid)) {
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				db.delete("address_book",
						"userId=? and modifiedTm ==''", new String[] { userid });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
	}	
	
	/**
	 * Command 1 inserts, 2 deletes by address id and 3 updates by address id; any other value does
	 * nothing. getInstance returns this same object and Java monitors are reentrant, so the nested
	 * synchronized calls do not block. A null argument throws NullPointerException from
	 * getCmdType.
	 */
	public synchronized void operationAddressBook(PeopleListParser.Result.People people) {
		switch (people.getCmdType()) {
		case 1:
			AddressBookResolver.getInstance(context).insert(people);
			break;
		case 2:
			AddressBookResolver.getInstance(context).deleteByAddressId(people.getAddressId());
			break;
		case 3:
			AddressBookResolver.getInstance(context).updateByAddressId(people);
		}

	}
	
	/**
	 * Applies two lists of People commands from the cached address book, the receiver list first
	 * and then the sender list. After both loops, every row of the logged-in user, including rows
	 * in neither list, gets updateTime as its modified time.
	 */
	public synchronized void updateAddressBookCache(AllCacheParser.AddressBook addressBook, String updateTime) {
		if (addressBook != null) {
			try {
				List<PeopleListParser.Result.People> receiverList = addressBook.getReceiverBookList();
				// A null or empty list is skipped and processing moves on.
				if (receiverList != null && receiverList.size() > 0) {
					int len = receiverList.size();
					for (int i = 0; i < len; i++) {
						PeopleListParser.Result.People people = receiverList.get(i);
						// Stamping each entry before writing gives synced rows a modified time, so
						// deleteByUserIdAndEmptyModifyTime leaves them alone unless updateTime
						// itself is empty.
						people.setModifiedTm(updateTime);
						Log.e("updateAddressBookCache" + "  " + "receiverList"+"== "+ people.getName()+ "   getCmdType"+"=="+people.getCmdType()+"  modiftime "+ people.getModifiedTm());
						Log.e("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb", people.getProvinceId());
						// An update for an id not yet stored would change no row. For example,
						// cmdType 3 with address id "A" and no stored "A" becomes cmdType 1 and is
						// inserted. This changes the caller's object.
						if(people.getCmdType()==3)
						{
							List<PeopleListParser.Result.People> selectlist= AddressBookResolver.getInstance(context).selectByAddressId(people.getAddressId());
							if(selectlist==null || selectlist.size()==0){
								people.setCmdType(1);
								Log.e("updateAddressBookCache  1是新增，3是更新。");
							}
						}

						AddressBookResolver.getInstance(context).operationAddressBook(people);
					}
				}
				// Handled like the first list: stamped, update-to-insert conversion, then
				// dispatch, only without the logging.
				List<PeopleListParser.Result.People> senderList = addressBook.getSenderBookList();
				if (senderList != null && senderList.size() > 0) {
					int len = senderList.size();
					for (int i = 0; i < len; i++) {
						PeopleListParser.Result.People people = senderList.get(i);
						people.setModifiedTm(updateTime);
						if(people.getCmdType()==3)
						{
							List<PeopleListParser.Result.People> selectlist= AddressBookResolver.getInstance(context).selectByAddressId(people.getAddressId());
							if(selectlist==null || selectlist.size()==0){
								people.setCmdType(1);
							}
						}
						AddressBookResolver.getInstance(context).operationAddressBook(people);
					}
				}
				// 更新最新的updateTime
				AddressBookResolver.getInstance(context).updateModifyTimeByUserId(LoginUserHelper.getUserId(context), updateTime);

			} catch (Exception e) {
				// An exception stops the remaining entries and the final time stamp, but rows
				// already written stay, since each write closes its own statement.
				e.printStackTrace();
			}
		} else {
			// A null address book changes nothing and is only logged.
			Log.e("updateAddressBookCache addressBook  is  null");
		}
	}

}
