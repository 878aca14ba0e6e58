/*
 * Static helpers shared by the app's screens. They bind cursor columns and numbers into TextViews
 * with US-style formatting, and log cursor and table contents. They also check cache age, storage
 * and network state, show REST errors as toasts, style the action bar title and search field with
 * the bundled Roboto font, open links through a chooser, and turn DownloadManager reason codes
 * into readable text. The methods keep no state, but the cursor binders read whatever row the
 * cursor is on, so the caller must position it first.
 */
package com.sybera.dl.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sybera.dl.R;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.providers.ACMContentProvider;
import com.actionbarsherlock.widget.SearchView;
import com.telrelor.commons.Logger;
import com.telrelor.rest.models.RestError;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class GeneralUtils {

	/**
	 * this sets the html text to the specified text view if the value in the
	 * specified index of the cursor that is not empty
	 * 
	 * @param cursor
	 * @param view
	 * @param ids
	 * @param index
	 */
	public static void setStringToView(Cursor cursor, View view, int[] ids,
			int index, boolean retrieveHtml) {
		// One index picks both the cursor column and the view id, so ids must be ordered like the
		// cursor's columns. An empty or null column leaves the view showing what it had before.
		String textContent = cursor.getString(index);
		if (!TextUtils.isEmpty(textContent)) {
			TextView textView = (TextView) view.findViewById(ids[index]);
			// With retrieveHtml the markup is rendered and its links become clickable; without it
			// the tags are stripped and plain text is shown.
			if (retrieveHtml) {
				HtmlTextUtils.setLinkMovement(textView);
				textView.setText(HtmlTextUtils.retrieveHtmlText(textContent));
			} else {
				textView.setText(HtmlTextUtils.stripOutHtml(textContent));
			}
		}
	}

	public static void setIntToView(int value, TextView textView) {
		// Locale.US forces comma grouping whatever the device locale is, so 1234567 shows as
		// 1,234,567.
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
		String valString = nf.format(value);
		textView.setText(valString);
	}

	public static void bindIntToView(Cursor cursor, View view, int[] ids,
			int index) {
		// The column and view id are paired as in setStringToView. A negative value leaves the
		// view's text unchanged, so negatives act as no value.
		int value = cursor.getInt(index);
		TextView textView = (TextView) view.findViewById(ids[index]);
		if (value >= 0) {
			NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
			String valString = nf.format(value);
			textView.setText(valString);
		}
	}

	public static void setDoubleToView(double value, TextView textView) {
		// The format is given US symbols, so it uses US separators.
		// 1234.5 becomes "1,234.50".
		DecimalFormat df = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.US));
		String valString = df.format(value);
		textView.setText(valString);
	}

	public static void bindDoubleToView(Cursor cursor, View view, int[] ids,
			int index) {
		double value = cursor.getDouble(index);
		// Only values above -1 are shown: -1 leaves the view unchanged, while -0.5 still prints as
		// -0.50.
		if (value > -1) {
			DecimalFormat df = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.US));
			String valString = df.format(value);
			TextView textView = (TextView) view.findViewById(ids[index]);
			textView.setText(valString);
		}
	}

	public static void printCursor(Cursor cursor, String message) {
		// Every column of every row is logged as a string. The cursor is then moved back to its
		// first row so the caller can read it from the start.
		Logger.d("cursor size:" + cursor.getCount());
		if (cursor.moveToFirst()) {
			// Rows are counted with getCount rather than by checking moveToNext's result, and a
			// separator line is logged after each row.
			for (int i = 0; i < cursor.getCount(); i++) {
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					Logger.d(message + " || " + cursor.getColumnName(j)+ ":"+ cursor.getString(j) );
				}
				cursor.moveToNext();
				Logger.d(message + " || " + "---------------" );
			}
		} else {
			Logger.d("no rows!");
		}
		cursor.moveToFirst();
	}

	public static void printTable(String tableName, String tag) {
		// Queries every row and column of the table directly on the provider's database, then logs
		// them with the tag and table name as prefix.
		SQLiteDatabase db = ACMContentProvider.getSQLiteDatabase();
		Cursor cursor = db.query(tableName, null, null, null, null, null,
				null);
		Logger.d("printing table:"+tag+" - "+tableName);
		printCursor(cursor, tag+" - "+tableName);
	}

	/**
	 * 
	 * @param minimumCacheTime
	 *            in ms
	 */
	public static boolean refreshNeeded(long timestamp, long minimumCacheTime) {
		// A refresh is needed only when strictly more than minimumCacheTime ms have passed. With a
		// 5000 ms cache, a timestamp 6000 ms old returns true and one exactly 5000 ms old returns
		// false.
		long currentDuration = System.currentTimeMillis() - timestamp;
		return (currentDuration > minimumCacheTime);
	}

	public static boolean isAllWhiteSpace(String strVal) {
		// An empty string counts as all whitespace; strVal must not be null.
		return strVal.trim().length() <= 0;
	}

	/* Checks if external storage is available for read and write */
	public static boolean isExternalStorageAvailable() {
		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();

		// Only a mounted, writable medium returns true; read-only and every other state return
		// false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageAvailable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need
			// to know is we can neither read nor write
			mExternalStorageAvailable = false;
		}
		return mExternalStorageAvailable;
	}

	public static File getExternalFilesDirectory(Context context, String objectId) {
		// The directory is scoped by the stored username and then by objectId, as
		// /<username>/<objectId>/ under the app's external files directory, which keeps each
		// user's files apart.
		String username = AcmPreferenceManager.getInstance().getUsername();
		return context.getExternalFilesDir("/" + username + "/" + objectId
				+ "/");

	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A connection that is still being set up already counts as online. With no active
		// network, getActiveNetworkInfo returns null and the result is false.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	public static void handleContentLoaderError(Context ctx, RestError error) {
		String errorMessage;

		// An error that is not an AcmRestError is shown with the generic SERVER_ERROR message
		// instead of its own.
		if (error instanceof AcmRestError) {
			AcmRestError acmError = (AcmRestError) error;
			errorMessage = acmError.getDetailedMessage();
		} else {
			AcmRestError acmError = new AcmRestError(AcmRestError.Codes.SERVER_ERROR);
			errorMessage = acmError.getDetailedMessage();
		}
		// A null context only skips the toast.
		if (ctx != null) {
			Toast.makeText(ctx, errorMessage, Toast.LENGTH_SHORT).show();
		}
	}

	public static void setActionBarTitleTypeface(Activity activity) {
		Resources res = Resources.getSystem();
		// The native action bar title id is looked up in the system resources. A result of 0 means
		// it was not found, and the ActionBarSherlock title id is used instead.
		int res_id = res.getIdentifier("action_bar_title", "id", "android");
		if (res_id == 0) {
			res_id = R.id.abs__action_bar_title;
		}
		TextView tvTitle = (TextView) activity.findViewById(res_id);
		// The font is loaded from assets on every call. The title view must be found in the
		// activity, or setTypeface is called on null.
		Typeface type = Typeface.createFromAsset(activity.getResources()
				.getAssets(), "fonts/Roboto-Regular.ttf");
		tvTitle.setTypeface(type);
	}

	public static void setSearchViewTypefaceColor(SearchView searchView,
			Activity activity, String hint) {
		// Finds the ActionBarSherlock search text field by id and gives it white text, the given
		// hint in light grey, and the Roboto font.
		EditText textView = (EditText) searchView
				.findViewById(R.id.abs__search_src_text);
		textView.setTextColor(Color.WHITE);
		textView.setHint(hint);
		textView.setHintTextColor(activity.getResources().getColor(
				R.color.dl_light_grey_search_hint));
		Typeface type = Typeface.createFromAsset(activity.getResources()
				.getAssets(), "fonts/Roboto-Regular.ttf");
		textView.setTypeface(type);
	}

	public static void openLink(String url, Context ctx) {
		// The url is passed to the analytics helper before the context check, so it is recorded
		// even when no link is opened.
		FlurryAnalyticsUtils.openedArticleContentLink(url);

		if (ctx != null) {
			Uri uri = Uri.parse(url);
			if (TextUtils.isEmpty(uri.getScheme())) {
				url = "http://" + url;
				uri = Uri.parse(url);
			}
			Logger.d("open link:" + uri);
			Intent EmailIntent = new Intent(android.content.Intent.ACTION_VIEW,
					uri);
			// The uri and the text/html type are set together, and the chooser makes the user pick
			// the viewing app each time.
			EmailIntent.setDataAndType(uri, "text/html");
			ctx.startActivity(Intent.createChooser(EmailIntent, "View in..."));
		}
	}

	public static String getDownloadFailureReason(int reasonCode) {
		String failureReason = "";
		// Codes below DownloadManager.ERROR_UNKNOWN are reported as HTTP status codes, so 404
		// gives HTTP error code:404. All other codes go through the message table.
		if (reasonCode < DownloadManager.ERROR_UNKNOWN) {
			failureReason += "HTTP error code:" + reasonCode;
		} else {
			failureReason += getDownloadFailureReasonMessage(reasonCode);
		}
		return failureReason;
	}

	private static String getDownloadFailureReasonMessage(int reasonCode) {
		String strReasonCode;
		// Maps DownloadManager error and paused constants to short messages; a code with no case
		// falls back to the number itself as text.
		switch (reasonCode) {
		case DownloadManager.ERROR_CANNOT_RESUME:
			strReasonCode = "Cannot resume download";
			break;
		case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
			strReasonCode = "File already exists";
			break;
		case DownloadManager.ERROR_INSUFFICIENT_SPACE:
			strReasonCode = "Insufficient storage";
			break;
		case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
			strReasonCode = "Too many redirects";
			break;
		case DownloadManager.ERROR_UNKNOWN:
			strReasonCode = "Unknown error";
			break;
		case DownloadManager.ERROR_DEVICE_NOT_FOUND:
			strReasonCode = "No external storage device found";
			break;
		case DownloadManager.ERROR_FILE_ERROR:
			strReasonCode = "Storage issues";
			break;
		case DownloadManager.ERROR_HTTP_DATA_ERROR:
			strReasonCode = "Receiving or processing error at HTTP level";
			break;
		case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
			strReasonCode = "Paused - queued for wifi";
			break;
		case DownloadManager.PAUSED_UNKNOWN:
			strReasonCode = "Paused for reason unknown";
			break;
		case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
			strReasonCode = "Downloading is waiting for network connectivity";
			break;
		case DownloadManager.PAUSED_WAITING_TO_RETRY:
			strReasonCode = "Waiting to retry request";
			break;
		case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
			strReasonCode = "Unexpected HTTP code received";
			break;
		default:
			strReasonCode = Integer.toString(reasonCode);
		}
		return strReasonCode;
	}

}
