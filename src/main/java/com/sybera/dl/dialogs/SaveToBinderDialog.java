/*
 * Shows a dialog that lists the user's binders and saves one object, passed in by id through the
 * arguments, to the binder the user taps. onCreateView wires the list, a cursor adapter and a
 * content loader, and onStart asks for the first page of up to 50 binders. Loader results go to
 * mListener, which swaps the cursor in, gives the scroll listener the total count kept in
 * preferences, and toggles the loading, empty and list views. The scroll listener calls back
 * through mScrollLoadListener to fetch later pages by offset. A tap posts the object to that
 * binder, while the add button opens a child dialog that creates a new binder and can dismiss this
 * one as well.
 */
package com.sybera.dl.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybera.dl.R;
import com.sybera.dl.listeners.BinderListInfiniteScrollListener;
import com.sybera.dl.listeners.InfiniteScrollerListener;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.networkrequests.BinderDlNodePostRequest;
import com.sybera.dl.utils.AcmRestError;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DateUtils;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

public class SaveToBinderDialog extends DialogFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String SAVING_TO_BINDER = "Saving to binder...";
	private static final String DIALOG_ADD_NEW_BINDER = "dialog_add_new_binder";
	private static final int DEFAULT_LIMIT = 50;
	private static final int INITIAL_OFFSET = 0;

	private ProgressDialog mProgressDialog;

	private ListView mListView;
	private ContentLoader mContentLoader;

	private CursorAdapter mAdapter;
	private BinderListInfiniteScrollListener mScrollListener;

	private BinderDlNodePostRequest mAddRequest;

	/**
	 * The object id is stored in the arguments rather than a field, so getObjectId can still read
	 * it after the fragment is re-created.
	 */
	public static SaveToBinderDialog newInstance(String objectId) {
		SaveToBinderDialog dialog = new SaveToBinderDialog();
		Bundle args = new Bundle();
		args.putString(Extras.OBJECT_ID, objectId);
		dialog.setArguments(args);
		return dialog;
	}

	public SaveToBinderDialog() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built once here so that saveToBinder, which runs only after the view exists, always has
		// a dialog to show.
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(SAVING_TO_BINDER);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The title feature has to be requested before the dialog's content is set, and
		// DialogFragment sets that content only after this method returns.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dialog_save_to_binder,
				container);
		ImageButton saveBinderBtn = (ImageButton) rootView
				.findViewById(R.id.add_new_binder_btn);
		saveBinderBtn.setOnClickListener(this);
		Button cancel = (Button) rootView.findViewById(R.id.cancel_btn);
		cancel.setOnClickListener(this);

		// mScrollLoadListener is a field initializer, so it already exists when this runs during
		// view creation.
		mScrollListener = new BinderListInfiniteScrollListener(
				mScrollLoadListener, this);

		mListView = (ListView) rootView.findViewById(R.id.binder_list);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(mScrollListener);

		View loadingView = inflater.inflate(R.layout.loading_item, null);
		// The footer is passed as not selectable, so taps on it never reach onItemClick and each
		// clicked position lines up with a cursor row.
		mListView.addFooterView(loadingView, "", false);

		// Rows are bound from the columns name, tdStamp and note, and each text is stripped of
		// HTML before it is shown.
		mAdapter = new CursorAdapter(getActivity(), null, 0) {

			@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
				return LayoutInflater.from(context).inflate(
						R.layout.list_item_binder, parent, false);
			}

			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				String binderName = cursor.getString(cursor
						.getColumnIndex("name"));
				((TextView) view.findViewById(R.id.list_item_binder_name))
						.setText(HtmlTextUtils.stripOutHtml(binderName));
				String tdTimestamp = cursor.getString(cursor
						.getColumnIndex("tdStamp"));
				TextView tdTimestampView = (TextView) view
						.findViewById(R.id.list_item_binder_tdStamp);
				if (!TextUtils.isEmpty(tdTimestamp)) {
					String formattedDateString = DateUtils
							.convertTimestampToSimpleDate(tdTimestamp);
					tdTimestampView.setVisibility(View.VISIBLE);
					tdTimestampView.setText(HtmlTextUtils
							.stripOutHtml(formattedDateString));
				} else {
					// INVISIBLE rather than GONE keeps the row's height the same whether or not it
					// has a timestamp.
					tdTimestampView.setVisibility(View.INVISIBLE);
				}

				String annotationString = cursor.getString(cursor
						.getColumnIndex("note"));
				View annotationSectionView = view
						.findViewById(R.id.binder_annotation_section);

				if (!TextUtils.isEmpty(annotationString)) {
					annotationSectionView.setVisibility(View.VISIBLE);
					((TextView) view.findViewById(R.id.list_item_binder_annotation))
							.setText(HtmlTextUtils
									.stripOutHtml(annotationString));
				} else {
					annotationSectionView.setVisibility(View.GONE);
				}
			}
		};

		mListView.setAdapter(mAdapter);

		// The loader is created here, so onStart's first load depends on onCreateView having run
		// first.
		mContentLoader = ContentLoaderFactory.generateContentLoader(
				getActivity(), mListener);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		loadBinders(INITIAL_OFFSET);
	}

	private void loadBinders(int start) {
		mContentLoader.execute(ContentRequestGenerator.generateBinderList(
				start, DEFAULT_LIMIT));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// This detaches the current cursor and leaves the list empty until the loader delivers
		// another one.
		mAdapter.swapCursor(null);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Cursor cursor = mAdapter.getCursor();
		// The list has no header views, so the list position is used directly as the cursor row
		// index.
		cursor.moveToPosition(position);
		String binderId = cursor.getString(cursor
				.getColumnIndex("binderId"));
		saveToBinder(binderId);
	}

	private void saveToBinder(String binderId) {
		mProgressDialog.show();
		// Results are posted to a handler on the main looper, so the progress dialog, toast and
		// dismiss always run on the UI thread, whatever thread the request calls back on.
		Handler handler = new Handler(Looper.getMainLooper());
		AddBinderDlNodeListener listener = getAddBinderDlNodeListener(handler);
		// The request is kept in mAddRequest so that onDestroyView can destroy it if the view goes
		// away while it is still pending.
		mAddRequest = new BinderDlNodePostRequest(binderId, getObjectId(), "",
				listener);
		mAddRequest.execute();
	}

	private AddBinderDlNodeListener getAddBinderDlNodeListener(
			final Handler handler) {
		return new AddBinderDlNodeListener() {
			@Override
			public void onSuccess() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Logger.d("onSuccess");
						mProgressDialog.dismiss();
						Toast.makeText(getActivity(),
								"Successfully added to binder",
								Toast.LENGTH_LONG).show();
						// The state-loss variant lets the dismiss go through even if the host's
						// state has already been saved by the time the post runs.
						dismissAllowingStateLoss();
					}
				});

			}

			@Override
			public void onFailure(final AcmRestError error) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// On failure the picker stays open with its list intact, so the user can
						// choose another binder.
						mProgressDialog.dismiss();

						Toast.makeText(
								getActivity(),
								"Saving to binder failed: "
										+ error.getDetailedMessage(),
								Toast.LENGTH_LONG).show();
					}
				});
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_new_binder_btn:
			if (GeneralUtils.isOnline(getActivity())) {
				FlurryAnalyticsUtils.selectedAddBinderButton();
				// The request carries only the object id here; AddBinderDialog receives it to
				// finish once the new binder exists.
				BinderDlNodePostRequest postRequest = new BinderDlNodePostRequest(
						getObjectId(), "");
				DismissDialogListener dismissListener = getDismissListener();
				AddBinderDialog dialog = new AddBinderDialog();
				dialog.setAddBinderDlNodeRequest(postRequest);
				dialog.setDismissDialogListener(dismissListener);
				// Using the child fragment manager nests the new dialog under this one, and the
				// dismiss listener lets it close this picker too.
				dialog.show(getChildFragmentManager(), DIALOG_ADD_NEW_BINDER);

			} else {
				// 3 is the offline error type
				AcmRestError e = new AcmRestError(AcmRestError.Codes.NETWORK_ERROR);
				GeneralUtils.handleContentLoaderError(getActivity(), e);
			}
			break;
		case R.id.cancel_btn:
			// There is no break here, so control runs into the default case, which only breaks.
			dismissAllowingStateLoss();
		default:
			break;
		}

	}

	public interface DismissDialogListener {
		void propagateDismiss();
	}

	private DismissDialogListener getDismissListener() {
		return new DismissDialogListener() {
			@Override
			public void propagateDismiss() {
				dismissAllowingStateLoss();
			}
		};
	}

	private String getObjectId() {
		return getArguments().getString(Extras.OBJECT_ID);
	}

	/**
	 * Holds the argument key that newInstance writes and getObjectId reads; the two must match.
	 */
	private static class Extras {
		private static final String OBJECT_ID = "object_id";
	}

	public interface AddBinderDlNodeListener {
		void onSuccess();

		void onFailure(AcmRestError error);
	}

	/**
	 * Created when the fragment is constructed, so it is ready before onCreateView hands it to the
	 * scroll listener.
	 */
	private InfiniteScrollerListener.InfiniteLoadListener mScrollLoadListener = new InfiniteScrollerListener.InfiniteLoadListener() {

		@Override
		public void onRequestMore(int offset) {
			loadBinders(offset);
		}

		@Override
		public void onError(RestError error) {
			GeneralUtils.handleContentLoaderError(getActivity(), error);
			// The footer is looked up by id inside the list and null-checked, since it may not be
			// attached at that moment.
			View loadingFooter = mListView.findViewById(R.id.loading);
			if (loadingFooter != null) {
				loadingFooter.setVisibility(View.GONE);
			}
		}

		@Override
		public void onAllResultsLoaded() {
			View loadingFooter = mListView.findViewById(R.id.loading);
			if (loadingFooter != null) {
				loadingFooter.setVisibility(View.GONE);
			}
		}
	};

	private ContentLoaderListener mListener = new ContentLoaderListener() {

		@Override
		public void onError(RestError error) {
			GeneralUtils.handleContentLoaderError(getActivity(), error);
			hideLoading();
			// Error handling is also passed to the scroll listener's callback, which hides the
			// paging footer as well.
			mScrollLoadListener.onError(error);
		}

		@Override
		public void onLoaderReset() {
		}

		@Override
		public void onLoaderFinished(final ContentResponse response) {
			final Cursor cursor = response.getCursor();
			mAdapter.swapCursor(cursor);
			int totalRecords = AcmPreferenceManager.getInstance()
					.getBinderListCount();
			Logger.d("totalRecords: " + totalRecords);
			// The total comes from the binder count saved in preferences, not from the response,
			// and it tells the scroll listener when to stop paging.
			mScrollListener.setTotalRecords(totalRecords);
			if (cursor.moveToFirst()) {
				// While a remote fetch is still running, the cursor is swapped in but the loading
				// flag and view visibility stay as they are until a later, final delivery.
				if (!response.isExecutingRemote()) {
					mScrollListener.setLoading(false);
					showResults();
				}
				// The adapter reported by the ListView wraps the cursor adapter and counts the
				// footer, so one is subtracted: 50 binders give 51, minus 1 is 50, and if that
				// equals a total of 50 the footer is hidden.
				int itemCount = mListView.getAdapter().getCount() - 1;
				if (itemCount == totalRecords) {
					View loadingFooter = mListView.findViewById(R.id.loading);
					if (loadingFooter != null) {
						loadingFooter.setVisibility(View.GONE);
					}
				}
			} else {
				// An empty first row means no binders came back, so the empty-state view replaces
				// the loading spinner.
				showNoResults();
			}
		}

		private void showNoResults() {
			// Unlike hideLoading, this and showResults do not check getView for null.
			View view = getView();
			view.findViewById(R.id.loading_initial).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.no_content).setVisibility(View.VISIBLE);

		}

		private void showResults() {
			View view = getView();
			view.findViewById(R.id.binder_list).setVisibility(View.VISIBLE);
			view.findViewById(R.id.loading_initial)
					.setVisibility(View.INVISIBLE);
			view.findViewById(R.id.no_content).setVisibility(View.GONE);
		}

		private void hideLoading() {
			View view = getView();
			if (view != null) {
				View initialLoadingView = view
						.findViewById(R.id.loading_initial);
				if (initialLoadingView != null) {
					initialLoadingView.setVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	public void onDestroyView() {
		// Teardown runs before super: the pending save is stopped, the cursor is detached, and the
		// loader and scroll listener are destroyed, so no callback reaches views that are gone.
		if (mAddRequest != null) {
			mAddRequest.destroyRequest();
		}
		if (mAdapter != null)
			mAdapter.swapCursor(null);
		if (mContentLoader != null)
			mContentLoader.destroy();
		if (mScrollListener != null)
			mScrollListener.destroy();
		super.onDestroyView();
	}

}
