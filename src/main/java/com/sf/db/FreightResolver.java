/*
 * Keeps a history of freight calculations in the freight table of the SQLiteHelper database.
 * insertRecord stores the two regions as Gson JSON along with unit, weight, type and the current
 * time; fetchRecords reads rows back newest first and decodes the regions into Region objects, and
 * deletRecords removes one row by _id. One lazily created instance is shared, and each method
 * opens and closes its own database handle.
 */
package com.sf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.sf.bean.FreightRecord;
import com.sf.bean.Region;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FreightResolver {
	private static FreightResolver resolver;
	private SQLiteHelper helper;
	private static DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * One Gson is reused both to write the region JSON and to read it back.
	 */
	private Gson g = new Gson();
	
	private FreightResolver(Context context) {
		helper = SQLiteHelper.getInstance(context);
	}
	
	public static FreightResolver getInstance(Context context) {
		if(resolver == null)
			resolver = new FreightResolver(context);
		return resolver;
	}
	
	public synchronized void insertRecord(FreightRecord freightRecord) {
		helper.getWritableDatabase();
		
		SQLiteDatabase dbw = helper.getWritableDatabase();
		
		ContentValues con = new ContentValues();
		con.put("sender_region", g.toJson(freightRecord.getSendRegion()));
		con.put("receiver_region", g.toJson(freightRecord.getRecevRgion()));
		con.put("unit", freightRecord.getUnit());
		con.put("weight", freightRecord.getWeight());
		con.put("type", freightRecord.getType());
		// The formatted time text sorts chronologically, which is what the time DESC order in
		// fetchRecords depends on.
		con.put("time", sdf.format(new Date()));
		
		try {
			dbw.insert("freight", null, con);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbw.close();
		}
	}

	/**
	 * limit goes straight into the SQL LIMIT clause; "10" returns the ten newest rows, and null
	 * leaves the result unlimited. On error the rows read so far are returned.
	 */
	public synchronized List<FreightRecord> fetchRecords(String limit) {
		List<FreightRecord> list = new ArrayList<FreightRecord>();
		
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cr = null;
		
		try {
			cr = db.query("freight", null, null, null,
					null, null, "time DESC ", limit);
			if(cr != null)
				if(cr.moveToFirst()) {
					do {
						FreightRecord fr = new FreightRecord();
						fr.set_id(cr.getInt(cr.getColumnIndexOrThrow("_id")));
						fr.setSendRegion(g.fromJson(cr.getString(cr.getColumnIndexOrThrow("sender_region")), Region.class));
						fr.setRecevRgion(g.fromJson(cr.getString(cr.getColumnIndexOrThrow("receiver_region")), Region.class));
						fr.setUnit(cr.getString(cr.getColumnIndexOrThrow("unit")));
						fr.setWeight(cr.getString(cr.getColumnIndexOrThrow("weight")));
						fr.setType(cr.getString(cr.getColumnIndexOrThrow("type")));
						list.add(fr);
					}while(cr.moveToNext());
				}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cr != null)
				cr.close();
			db.close();
		}
		
		return list;
	}
	
	/**
	 * Returns true once the delete runs without throwing, even when no row has that id; id 7
	 * becomes the clause _id = '7'. False only when the delete throws.
	 */
	public synchronized boolean deletRecords(int id) {
		boolean b = false;
		String id_temp = id + "";
		if(id_temp != null) {
			SQLiteDatabase dbw = helper.getWritableDatabase();
			try {
				dbw.delete("freight", "_id = '" + id_temp + "'", null);
				b = true;
			} catch (Exception e) {
				return b;
			}
			finally {
				dbw.close();
			}
		}
		return b;
	}
	
	
}
