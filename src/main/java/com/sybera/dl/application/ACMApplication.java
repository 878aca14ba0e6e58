/*
 * Application entry point that keeps a static Context for the rest of the app, sets up logging and
 * shared preferences, and opens the database. When today is a later day than the stored
 * database-refresh date and the device is online, it stores today as the new refresh date before
 * calling Database.init.
 */
package com.sybera.dl.application;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;

import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.utils.GeneralUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.providers.Database;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ACMApplication extends Application {

	private static final String TAG = "acm";

	/**
	 * Set in onCreate. getResolver, getContext and resetDatabase all rely on onCreate having run
	 * first.
	 */
	private static Context sContext;

	private static final String DATABASE_NAME = "acm.db";
	private static final int DATABASE_VERSION = 23;

	private static final boolean STAGING = false;

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = this;

		try {
			Logger.setup(this, TAG);
			AcmPreferenceManager.initSharedPref(this);
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			String cDate = getTodaysDate(); 
			Date curretDate = sdf.parse(cDate);
			Date storedDate = sdf.parse(AcmPreferenceManager.getInstance().getDatabaseRefreshDate());
			Log.e("dates: ","current date: " + curretDate + " stored date: " + storedDate);
			// compareTo is positive only when today is a later calendar day. Both strings parse to
			// midnight, so a second launch on the same day compares equal and nothing is stored.
			if ((curretDate.compareTo(storedDate) > 0) && GeneralUtils.isOnline(sContext)) {
				System.out.println("curretDate is after storedDate");
				Log.e("current date vs stored date","curretDate is after storedDate");
				AcmPreferenceManager.getInstance().setDatabaseRefreshDate(cDate);
			} 
			Database.init(DATABASE_NAME, DATABASE_VERSION);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final ContentResolver getResolver() {
		return sContext.getContentResolver();
	}

	public static final Context getContext() {
		return sContext;
	}

	public static final boolean getStagingFlag() {
		return STAGING;

	}
	
	public static Boolean resetDatabase()
	{
		return sContext.deleteDatabase(DATABASE_NAME);
	}
	
	private String getTodaysDate() {
		Calendar c = Calendar.getInstance();
		
		// Calendar.MONTH counts from 0, and month + 1 is added as a number before the string join,
		// so January gives 1. The result has the form 1/9/yyyy with a trailing space, which
		// SimpleDateFormat.parse ignores.
		String strDate = c.get(Calendar.MONTH)
			    + 1 + "/" + c.get(Calendar.DAY_OF_MONTH) + "/"
			    + c.get(Calendar.YEAR) + " ";
	Log.e("DATE:", strDate);
		 
		return strDate;
	}

}
