/*
 * Shows the attachments of one article in a dialog and lets the user open each one, download it,
 * or follow its link. The attachment rows are fetched through a ContentLoader in onStart and
 * handed to DownloadAdapter. Two name lists are shared between the adapter, the click handler and
 * the broadcast receiver: mDownloadedFiles lists the files found in the article's folder, and
 * mDownloadingFiles lists the titles of active DownloadManager jobs. Both are keyed by the last
 * path segment of each attachment's source URL. getView derives each row's status from these
 * lists, and onItemClick acts on that status. The receiver is registered in onCreateView and
 * unregistered in onDestroyView, and it keeps both lists current as downloads start and finish.
 */
package com.sybera.dl.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybera.dl.R;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.models.Attrib;
import com.sybera.dl.models.Attrib.AttribFormats;
import com.sybera.dl.models.Attrib.AttribTypes;
import com.sybera.dl.models.Attrib.Status;
import com.sybera.dl.networkrequests.ApiEndpoints;
import com.sybera.dl.networkrequests.AttribLinkRequest;
import com.sybera.dl.networkrequests.AttribLinkRequest.AttribRequestLinkListener;
import com.sybera.dl.utils.AcmRestError;
import com.sybera.dl.utils.AttribLinkRequestUtils;
import com.sybera.dl.utils.BroadcastReceiverUtils;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DlNodeUtils;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.telrelor.commons.Logger;
import com.telrelor.commons.StringUtil;
import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Dialog that displays a list of Attribs connected to an article.
 */
public class ArticleContentDialog extends DialogFragment implements OnItemClickListener {
	
	/**
	 * Article id used as the request parameter and as the folder to scan; restored from saved
	 * state when the no-arg constructor recreates the fragment.
	 */
	private String mId;
	private DownloadAdapter mAdapter;
	private ListView mListView;
	private DownloadManager mDownloadManager;
	/**
	 * Bare file names (no paths) present in the article's external files folder; cleared and
	 * rebuilt by populateDownloadedFilesList.
	 */
	private ArrayList<String> mDownloadedFiles = new ArrayList<String>();
	/**
	 * DownloadManager titles of active downloads; because downloadFile sets the title to the file
	 * name, lookups use getFilename(source).
	 */
	private ArrayList<String> mDownloadingFiles = new ArrayList<String>();
	private ContentLoader mContentLoader;
	private AttribLinkRequest mLinkRequest;
	private static final String API_KEY = "api_key";
	private static final String AUTH_TOKEN = "auth_token";
	private DownloadDialogReceiver mReceiver;
	/**
	 * Broadcast sent by downloadFile after enqueueing and caught by this class's own receiver,
	 * with the download id under EXTRAS_DOWNLOAD_START_ID.
	 */
	private static final String ACTION_DOWNLOAD_START = "com.sybera.dl.dialogs.ACTION_DOWNLOAD_START";
	private static final String EXTRAS_DOWNLOAD_START_ID = "extras_download_start_id";
	/**
	 * Compared with COLUMN_REASON of a failed download, where DownloadManager reports HTTP error
	 * codes, so a 403 leads to the subscription dialog instead of a toast.
	 */
	private static final int FORBIDDEN = 403;
	/**
	 * Minimum gap, in elapsed-realtime milliseconds, between accepted taps on the same row.
	 */
	private static final int TWO_SECONDS_MILIS = 2000;
	private static final String STATE_ARTICLE_ID = "state_article_id";
	
	public ArticleContentDialog() {}
	/**
	 * The framework recreates the fragment through the no-arg constructor, which is why
	 * onSaveInstanceState persists mId.
	 */
	public ArticleContentDialog(String articleId) {
		mId = articleId;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_ARTICLE_ID, mId);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// DialogFragment sets the content view only after onCreateView, so the window feature can
		// still be requested at this point.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		// The dialog then closes only through the cancel button or the back key.
		dialog.setCanceledOnTouchOutside(false);
		
		return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restores the id only when the constructor did not supply one.
		if(mId == null && savedInstanceState != null)
			mId = savedInstanceState.getString(STATE_ARTICLE_ID);
		View rootView = inflater.inflate(R.layout.dialog_download_list, container);
		mAdapter = new DownloadAdapter(getActivity(), R.layout.list_item_download);
		mListView = (ListView) rootView.findViewById(R.id.download_list);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
		Button cancelButton = (Button) rootView.findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		mDownloadManager = (DownloadManager) inflater.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
		
		IntentFilter downloadFinishIF = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		mReceiver = new DownloadDialogReceiver();
		// One receiver serves both filters, and onReceive tells the two broadcasts apart by which
		// extra holds an id.
		getActivity().registerReceiver(mReceiver, downloadFinishIF);
		getActivity().registerReceiver(mReceiver, new IntentFilter(ACTION_DOWNLOAD_START));

		// The loader is created here but first executed in onStart, so onCreateView must run
		// first.
		mContentLoader = ContentLoaderFactory.generateContentLoader(this, mContentListener);
		// Seeds the downloading list so rows whose downloads were already under way show the
		// spinner straight away.
		setDownloadingFiles();
		return rootView;
	}
	
	/**
	 * Loads all files that are currently downloading
	 */
	private void setDownloadingFiles() {
		Query query = new Query();
		// DownloadManager filters take OR-ed status flags, so this matches paused, pending and
		// running downloads alike.
		query.setFilterByStatus(DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING);
		Cursor cursor = mDownloadManager.query(query);
		int titleColIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TITLE);
		// On an empty cursor moveToFirst fails and isAfterLast is true, so the loop body never
		// runs.
		for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			mDownloadingFiles.add(cursor.getString(titleColIndex));
		}
		cursor.close();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Each onStart re-requests the attachments and rescans the folder, so the rows are
		// refreshed whenever the dialog becomes visible again.
		mContentLoader.execute(ContentRequestGenerator.generateDownloadAttribRequest(mId));
		populateDownloadedFilesList();
	}
	
	@Override
	public void onDestroyView() {
		if(mReceiver != null)
			getActivity().unregisterReceiver(mReceiver);
		if(mContentLoader != null)
			mContentLoader.destroy();
		if(mLinkRequest != null)
			mLinkRequest.destroy();
		super.onDestroyView();
	}
	
	/**
	 * Loads all downloaded files for the article.
	 */
	private void populateDownloadedFilesList() {
		mDownloadedFiles.clear();
		// listFiles returns null when the folder does not exist yet; addToDownloadedFilesList then
		// adds nothing.
		File articlePath = GeneralUtils.getExternalFilesDirectory(getActivity(), mId);
		File[] articleFiles = articlePath.listFiles();
		addToDownloadedFilesList(articleFiles);
	}
	
	private void addToDownloadedFilesList(File[] files) {
		if(files != null) {
			for(File f : files) {
				mDownloadedFiles.add(f.getName());
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Attrib attrib = mAdapter.getItem(position);
		// The tag is the Long set in getView; it starts at 0, so the first tap passes once the
		// device has been up for more than two seconds.
		long lastClickTime = (Long) view.getTag();
		// prevent double clicks
		if(SystemClock.elapsedRealtime() - lastClickTime < TWO_SECONDS_MILIS){
			return;
		}
		// The timestamp is updated before the online check, so an offline tap also starts the
		// two-second window.
		view.setTag(SystemClock.elapsedRealtime());
		if(!GeneralUtils.isOnline(getActivity())) {
			Toast.makeText(getActivity(), "You need to be online to perform this action", Toast.LENGTH_SHORT).show();
			return;
		}
		String articleId = attrib.getObjectId();
		String format = attrib.getFormat();
		String url = attrib.getSource();
		String filename = getFilename(url);
		
		// The status was written onto the item by getView when the row was last bound.
		if(attrib.getStatus() == Status.DOWNLOADED) {
			openFile(format, filename, articleId);
		} else if(attrib.getStatus() == Status.LINK) {
			Logger.d(((TextView) view.findViewById(R.id.download_status)).getText().toString());
			
			// Swaps the status text for the spinner while the link is handed to another app.
			view.findViewById(R.id.download_status).setVisibility(View.GONE);
			view.findViewById(R.id.loading_large).setVisibility(View.VISIBLE);
			Log.e("url",url);
			watchYoutubeVideo(url);
		} else {
			// Titles in mDownloadingFiles equal file names, so a file already being fetched is not
			// enqueued a second time.
			if(!mDownloadingFiles.contains(filename))
				handleDownloadFile(attrib, format, url, filename);	
		}
		
	}
	
	private void handleDownloadFile(Attrib attrib, String format, String url, String filename) {
		Toast.makeText(getActivity(), "Downloading file...", Toast.LENGTH_SHORT).show();
		downloadFile(attrib, format, url, filename);
	}
	
	private void handleLinkAttrib(Attrib attrib, final String articleId, final String url, final View view) {
		// Listener callbacks touch views, so their work is posted to the main looper.
		final Handler handler = new Handler(Looper.getMainLooper());
		AttribRequestLinkListener listener = getAttribLinkRequest(articleId, url, handler, view);
		// Kept in a field so onDestroyView can destroy a request that is still pending.
		mLinkRequest = new AttribLinkRequest(attrib.getType(), url, listener);
		mLinkRequest.execute();
	}
	
	@SuppressLint("NewApi")
	private void downloadFile(Attrib attrib, String format, String url, String filename) {
		String encodedUrl = url;
		try {
			// Encodes the whole URL, including ':' and '/', so it travels as a single parameter;
			// for example "a/b c" becomes "a%2Fb+c". If encoding fails, the raw URL is used.
			encodedUrl = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		FlurryAnalyticsUtils.selectedArticleDownloadFileItem(url);
		String type = attrib.getType();
		Uri uri = Uri.parse(ApiEndpoints.getAttribDownloadUrlString(type, encodedUrl));
		Request request = new Request(uri);
		request.addRequestHeader(AUTH_TOKEN, AcmPreferenceManager.getInstance().getAuthToken());
		request.addRequestHeader(API_KEY, "YOUR_API_KEY");
		// Before API 14 only the older notification flag exists; the SuppressLint covers the newer
		// call on the other branch.
		if(Build.VERSION.SDK_INT < 14) {
			request.setShowRunningNotification(true);
		} else {
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		}
		request.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);
		// The title is the file name, which is the key mDownloadingFiles and the receiver match
		// on.
		request.setTitle(filename);
		MimeTypeMap mime = MimeTypeMap.getSingleton(); 
		// Maps the format as a file extension, for example "pdf" to "application/pdf"; unknown
		// formats give null.
		request.setMimeType(mime.getMimeTypeFromExtension(format));
		String objectId = attrib.getObjectId();
		
		// Packs a comma-separated record of marker, objectId, format, type and source; the
		// receiver splits it, checks field 0 for the marker and reads field 1 as the objectId.
		request.setDescription("com.sybera.dl.ACTION_DOWNLOAD" 
				+ "," + objectId 
				+ "," + format 
				+ "," + attrib.getType()
				+ "," + attrib.getSource());
		String username = AcmPreferenceManager.getInstance().getUsername();
		// The file lands under username/objectId in the app's external files folder, named after
		// the URL's last segment.
		request.setDestinationInExternalFilesDir(getActivity(), 
				"/" + username + "/" + objectId + "/", filename);
		// Enqueue the request
		long downloadId = mDownloadManager.enqueue(request);
		
		// Send Broadcast Intent to add this request to download list.
		Intent broadcastIntent = new Intent();
		// Lets the receiver add this title to mDownloadingFiles once DownloadManager reports the
		// job as pending or running.
		broadcastIntent.setAction(ACTION_DOWNLOAD_START);
		broadcastIntent.putExtra(EXTRAS_DOWNLOAD_START_ID, downloadId);
		getActivity().sendBroadcast(broadcastIntent);
	}
	
	/**
	 * Both callbacks destroy the request, put back the row's status text, hide its spinner, then
	 * open the link or report the error.
	 */
	private AttribRequestLinkListener getAttribLinkRequest(final String objectId, final String url, final Handler handler, final View view) {
		return new AttribRequestLinkListener() {
			
			@Override
			public void onSuccess(final String redirectLink) {
				// Post result to main loop
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						Logger.d("onsuccess");
						mLinkRequest.destroy();
						// The final URL is built from the object id, the original source and the
						// redirect returned by the request.
						String linkUrl = AttribLinkRequestUtils.getAttribLinkUrl(objectId, url, redirectLink);
						GeneralUtils.openLink(linkUrl, getActivity());
						
						view.findViewById(R.id.download_status).setVisibility(View.VISIBLE);
						view.findViewById(R.id.loading_large).setVisibility(View.GONE);
					}
				});
			}
			
			@Override
			public void onFailure(final AcmRestError error) {
				// Post result to main loop.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						Logger.d("onfailure");
						view.findViewById(R.id.download_status).setVisibility(View.VISIBLE);
						view.findViewById(R.id.loading_large).setVisibility(View.GONE);
						mLinkRequest.destroy();
						AttribLinkRequestUtils.handleAttribLinkRequestFailure(getActivity(), objectId, error);
					}
				});
			}
		};
	}
	
	private void openFile(String format, String filename, String articleId) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// Looks for the file under the folder that getExternalFilesDirectory gives for the
		// article.
		File filepath = new File(GeneralUtils.getExternalFilesDirectory(getActivity(), articleId), filename);
		Uri uri = Uri.fromFile(filepath);
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		intent.setDataAndType(uri, mime.getMimeTypeFromExtension(format));
		// The chooser lets the user pick which app opens the file.
		getActivity().startActivity(Intent.createChooser(intent, "View in..."));
	}
	
	private String getFilename(String url) {
		String[] urlSplit = url.split("/");
		String filename = urlSplit[urlSplit.length - 1];
		return filename;
	}
	
	/**
	 * Returns true only for a non-empty format equal to one of the seven listed AttribFormats
	 * values; getView gives such rows LINK status.
	 */
	private boolean isExternalLink(String formatString, long filesize) {
		return (!TextUtils.isEmpty(formatString) && (formatString.equals(AttribFormats.HTML.getValue())
				|| formatString.equals(AttribFormats.ACM_EBOOK.getValue())
				|| formatString.equals(AttribFormats.DIGITAL_EDITION.getValue())
				|| formatString.equals(AttribFormats.EXTERNAL.getValue())
				|| formatString.equals(AttribFormats.EXTERNAL_PDF.getValue()) ||
				formatString.equals(AttribFormats.YOUTUBE.getValue()) ||
				formatString.equals(AttribFormats.SAFARI.getValue())));
	}
	
	/**
	 * Turns each cursor row into an Attrib and replaces the adapter's whole list in one step.
	 */
	private ContentLoaderListener mContentListener = new ContentLoaderListener() {
		
		@Override
		public void onLoaderReset() {}
		
		@Override
		public void onLoaderFinished(ContentResponse response) {
			Cursor cursor = response.getCursor();
			ArrayList<Attrib> addAttrib = new ArrayList<Attrib>();
			// An empty cursor yields an empty list, which still replaces and clears the rows
			// shown.
			if(cursor.moveToFirst()) {
				do {
					// Column names must match the loader's cursor, because getColumnIndex returns
					// -1 for a missing column.
					String objectId = cursor.getString(cursor.getColumnIndex("objectId"));
					String typeString = cursor.getString(cursor.getColumnIndex("type"));
					String formatString = cursor.getString(cursor.getColumnIndex("format"));
					String url = cursor.getString(cursor.getColumnIndex("source"));
					String displayText = cursor.getString(cursor.getColumnIndex("displayText"));
					String description = cursor.getString(cursor.getColumnIndex("description"));
					AttribTypes type = Attrib.getAttribType(typeString);
					long filesize = cursor.getLong(cursor.getColumnIndex("filesize"));
					addAttrib.add(new Attrib(objectId, type, typeString, formatString
							, url, displayText, description, isExternalLink(formatString, filesize), filesize));
				} while(cursor.moveToNext());
			}	
			
			((DownloadAdapter) mListView.getAdapter()).setList(addAttrib);
		}
		
		@Override
		public void onError(RestError error) {
			// Error display is delegated to GeneralUtils with the hosting activity.
			GeneralUtils.handleContentLoaderError(getActivity(), error);
		}
	};
	
	/**
	 * Keeps its own list, which getCount and getItem read in place of ArrayAdapter's storage;
	 * getView recomputes each row's status on every bind from the two name lists.
	 */
	public class DownloadAdapter extends ArrayAdapter<Attrib> {
		
		ArrayList<Attrib> mDownloadList = new ArrayList<Attrib>();

		public DownloadAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
				LayoutInflater inflate = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The tag set next is read by onItemClick, which casts it to Long, so every row
				// view needs it.
				convertView = inflate.inflate(R.layout.list_item_download, null);
				// The view's tag stores the time of the last click so that repeated clicks
				// can be ignored in onItemClick(). It starts at 0 so the first click passes.
				convertView.setTag(0L);
			}
			
			Attrib item = getItem(position);
			
			String formatText = "";
			TextView formatTextView = (TextView) convertView.findViewById(R.id.download_format_string);
			
			AttribTypes type = item.getAttribType();
			// Front and back matter show their description; other rows show their display text, or
			// their capitalized format when the text is empty.
			if(type == AttribTypes.FRONTMATTER || type == AttribTypes.BACKMATTER) {
				formatText = item.getDescription();
			} else {
				formatText = item.getDisplayText();
				String formatString = item.getFormat();
				if(TextUtils.isEmpty(formatText)) 
					formatText = StringUtil.capitalizeWords(formatString, " ");
			}
			
			formatTextView.setText(formatText);
			
			ImageView iconView = (ImageView) convertView.findViewById(R.id.download_type_icon);
			iconView.setImageResource(item.getAttribType().getResId());
			
			TextView statusTextView = (TextView) convertView.findViewById(R.id.download_status);
			
			String filename = getFilename(item.getSource());
			
			TextView downloadSizeTextView = (TextView) convertView.findViewById(R.id.download_size_string);
			// Link rows hide the size and skip the downloaded check.
			if(item.getIsExternalLink()) {
				item.setStatus(Status.LINK);
				downloadSizeTextView.setVisibility(View.GONE);
			} else {
				long filesize = item.getFilesize();
				String humanReadableDownloadSize = Formatter.formatFileSize(getContext(), filesize);
				if(!TextUtils.isEmpty(humanReadableDownloadSize)){
					downloadSizeTextView.setText(humanReadableDownloadSize);
					downloadSizeTextView.setVisibility(View.VISIBLE);
				}
				
				// Writes the status onto the item itself, which is what onItemClick later reads.
				if(mDownloadedFiles.contains(filename)) {
					item.setStatus(Status.DOWNLOADED);
				} else {
					item.setStatus(Status.NOT_DOWNLOADED);
				}
			}
			
			statusTextView.setText(item.getStatus().toDisplay());
			
			View loadingSpinner = convertView.findViewById(R.id.loading_large);
			// The spinner depends only on the downloading list, so it shows over any status.
			if(mDownloadingFiles.contains(filename)) {
				statusTextView.setVisibility(View.GONE);
				loadingSpinner.setVisibility(View.VISIBLE);
			} else {
				loadingSpinner.setVisibility(View.GONE);
				statusTextView.setVisibility(View.VISIBLE);
			}
			
			mDownloadList.set(position, item);
			
			return convertView;
		}
		
		@Override
		public int getCount() {
			return mDownloadList.size();
		}
		
		@Override
		public Attrib getItem(int position) {
			return mDownloadList.get(position);
		}
		
		@Override
		public boolean areAllItemsEnabled() {
			// Returning false makes ListView ask isEnabled for each row, so rows that are not
			// clickable never reach onItemClick.
			return false;
		}
		
		@Override
		public boolean isEnabled(int position) {
			return getItem(position).isClickable();
		}
		
		public void setList(ArrayList<Attrib> list) {
			// Keeps the caller's list itself rather than a copy.
			mDownloadList = list;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * BroadcastReceiver that tracks started and completed downloads, refreshes
	 * the list and notifies the user when a download fails.
	 */
	public class DownloadDialogReceiver extends BroadcastReceiver {

		/**
		 * Each broadcast normally carries only one of the two ids, so the other stays at the
		 * default -1; a branch acts only when its cursor has a row.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// Intent fired when a download starts.
			long startExtraDownloadId = intent.getLongExtra(EXTRAS_DOWNLOAD_START_ID, -1);
			// Intent fired when a download is completed.
			long completeExtraDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			// Get the cursor for the download start.
			Cursor startCursor = BroadcastReceiverUtils.getDownloadCursor(startExtraDownloadId, downloadManager);
			if(startCursor.moveToFirst()) {
				String[] startDescriptionValues = BroadcastReceiverUtils.getSplitDescription(startCursor);
				// Checks to make sure this start broadcast is from an acm download.
				if(BroadcastReceiverUtils.isAcmDownload(startDescriptionValues[0])) {
					int startDownloadStatus = startCursor.getInt(startCursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
					String title = startCursor.getString(startCursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
					// A start broadcast for a job that has already succeeded rescans the folder
					// instead of showing a spinner.
					if(startDownloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
						populateDownloadedFilesList();
						mDownloadedFiles.remove(title);
						((DownloadAdapter) mListView.getAdapter()).notifyDataSetChanged();
					} else if(startDownloadStatus == DownloadManager.STATUS_RUNNING || startDownloadStatus == DownloadManager.STATUS_PENDING) {
						// Marks the file as in progress so getView shows its spinner.
						mDownloadingFiles.add(title);
						((DownloadAdapter) mListView.getAdapter()).notifyDataSetChanged();
					}
				}
			}
			// Get the cursor for the download complete.
			Cursor completeCursor = BroadcastReceiverUtils.getDownloadCursor(completeExtraDownloadId, downloadManager);
			if(completeCursor.moveToFirst()) {
				// Get values from description.
				String[] completeDescriptionValues = BroadcastReceiverUtils.getSplitDescription(completeCursor);
				// Checks to make sure this broadcast is from an acm download.
				if(BroadcastReceiverUtils.isAcmDownload(completeDescriptionValues[0])) {
					int completeDownloadStatus = completeCursor.getInt(completeCursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
					String title = completeCursor.getString(completeCursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
					// A finished download, successful or not, is no longer downloading.
					if(completeDownloadStatus == DownloadManager.STATUS_SUCCESSFUL || completeDownloadStatus == DownloadManager.STATUS_FAILED) {
						// A finished download, failed or not, leaves the downloading list so its
						// spinner goes away.
						mDownloadingFiles.remove(title);
						((DownloadAdapter) mListView.getAdapter()).notifyDataSetChanged();
						if(completeDownloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
							populateDownloadedFilesList();
						} else if(completeDownloadStatus == DownloadManager.STATUS_FAILED) {	
							int reason = completeCursor.getInt(completeCursor.getColumnIndex(DownloadManager.COLUMN_REASON));
							// A 403 uses the objectId from the description to show the
							// subscription dialog for that article.
							if(reason == FORBIDDEN) {
								String objectId = completeDescriptionValues[1];
								String objectTitle = DlNodeUtils.getTitle(getActivity(), objectId);
								AttribLinkRequestUtils.displaySubscriptionRequiredDialog(getActivity(), objectId, objectTitle);
							} else {
								// Any other reason is turned into text and shown as a toast.
								String failureReason = GeneralUtils.getDownloadFailureReason(reason);
								Toast.makeText(getActivity(), "Download failed: " + failureReason + ". Please try again later.", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
			// Close the cursors.
			completeCursor.close();
			// Both cursors are closed on every path, since no branch returns early.
			startCursor.close();
		}
	}
	
	/**
	 * The whole source URL is parsed as the Uri and opened with ACTION_VIEW; if no app can handle
	 * it, a toast is shown.
	 */
	public void watchYoutubeVideo(String id){
	    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(id));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "No app found to open this link", Toast.LENGTH_SHORT).show();
        }
	}

}
