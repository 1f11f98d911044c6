/*
 * On each start intent, obtains the AddressDBHelper instance with the application context on the
 * IntentService worker thread, ignoring the intent's contents.
 */
package com.sf.activity;

import android.app.IntentService;
import android.content.Intent;

import com.sf.db.AddressDBHelper;

/**
 * 导入地址
 */
public class ImportAddressService extends IntentService {

	public ImportAddressService() {
		super("");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		initAddressDatabase();
	}
	
	private void initAddressDatabase() {
		  
		AddressDBHelper.getInstance(getApplicationContext());
	}
}
