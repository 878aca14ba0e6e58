/*
 * Lists the user's binders in a paged ListView backed by a cursor, loading 50 at a time through a
 * content loader and fetching further offsets as the infinite-scroll listener asks for them.
 * onStart loads from offset 0, and mContentListener swaps each result cursor into the adapter,
 * passes the stored total to the scroll listener, and toggles the first-load spinner, the empty
 * view and the footer spinner. A long press offers delete (confirmation, then a remote request
 * whose callbacks are posted to the main thread) or edit through a dialog, and the options menu
 * adds or refreshes binders. onCreateView builds the list, adapter, loader and scroll listener
 * that every other method relies on, and onDestroyView tears them down.
 */
package com.sybera.dl.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybera.dl.R;
import com.sybera.dl.activities.BinderDlNodeListActivity;
import com.sybera.dl.dialogs.AddBinderDialog;
import com.sybera.dl.dialogs.BinderItemEditDialog;
import com.sybera.dl.listeners.BinderListInfiniteScrollListener;
import com.sybera.dl.listeners.InfiniteScrollerListener;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.managers.DrawerManager;
import com.sybera.dl.networkrequests.BinderCreateRequest;
import com.sybera.dl.networkrequests.BinderDeleteRequest;
import com.sybera.dl.utils.AcmRestError;
import com.sybera.dl.utils.BinderUtils;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DateUtils;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.telrelor.commons.Logger;
import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

public class BinderListFragment extends SherlockFragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	/**
	 * Offset 0 marks a fresh load: loadBinders shows the full-screen spinner only for it, while
	 * later pages show just the footer spinner.
	 */
	private static final int INITIAL_OFFSET = 0;
	/**
	 * Page size sent with every offset, so the second page is requested at offset 50, the third at
	 * 100.
	 */
	private static final int DEFAULT_LIMIT = 50;
	private static final String EDIT_BINDER_DIALOG = "edit_binder_dialog";
	private static final String ADD_BINDER_DIALOG = "add_binder_dialog";
	private static final String DELETING_BINDER = "Deleting binder...";
	private static final String MENU_ITEM_EDIT = "Edit";
	private static final String MENU_ITEM_DELETE = "Delete";
	/**
	 * Order matters: the long-press click handler maps index 0 to delete and 1 to edit, so
	 * reordering this array means changing that switch as well.
	 */
	private static final String[] LONGPRESS_MENU_ITEMS = new String[] {
		MENU_ITEM_DELETE, MENU_ITEM_EDIT
	};

	private CursorAdapter mAdapter;
	private ListView mListView;

	private View mLoadingView;
	private ProgressDialog mProgressDialog;
	private BinderListInfiniteScrollListener mScrollListener;
	/**
	 * Driven by the scroll listener; each requested page shows the footer spinner and then loads
	 * from the given offset.
	 */
	private InfiniteScrollerListener.InfiniteLoadListener mScrollLoadListener = new InfiniteScrollerListener.InfiniteLoadListener() {
		@Override
		public void onRequestMore(int offset) {
			showInfiniteLoading(true);
			loadBinders(offset);
		}

		@Override
		public void onError(RestError error) {
			GeneralUtils.handleContentLoaderError(getSherlockActivity(), error);
			// disable loading progress when fails to load more.
			View loading = mListView.findViewById(R.id.loading);
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
		}

		@Override
		public void onAllResultsLoaded() {
			// disable loading progress when all binders are loaded.
			View loading = mListView.findViewById(R.id.loading);
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
		}
	};
	private ContentLoader mContentLoader;
	private BinderDeleteRequest mBinderDeleteRequest;
	private BinderCreateRequest mBinderCreateRequest;
	/**
	 * Receives each load's result or error from mContentLoader.
	 */
	private ContentLoaderListener mContentListener = new ContentLoaderListener() {
		@Override
		public void onError(RestError error) {
			GeneralUtils.handleContentLoaderError(getSherlockActivity(), error);

			// Hides the first-load spinner, then reuses the scroll listener's error path so the
			// footer spinner is hidden too.
			getView().findViewById(R.id.loading_initial).setVisibility(View.GONE);
			mScrollLoadListener.onError(error);
		}

		@Override
		public void onLoaderReset() {
		}

		@SuppressLint("NewApi")
		@Override
		public void onLoaderFinished(ContentResponse response) {
			Cursor cursor = response.getCursor();
			// swapCursor hands back the previous cursor without closing it, unlike changeCursor.
			mAdapter.swapCursor(cursor);

			Logger.d("onLoaderFinished: " + cursor.getCount());

			// The total comes from the preferences store, not from the response; it goes to the
			// scroll listener and is compared below against the rows shown.
			int totalRecords = AcmPreferenceManager.getInstance().getBinderListCount();
			mScrollListener.setTotalRecords(totalRecords);

			// moveToFirst is false for an empty cursor, which leads to the no-content view.
			if (cursor.moveToFirst()) {
				// While the response is still executing remotely, the scroll listener stays in
				// loading state and the list is not revealed yet.
				if (!response.isExecutingRemote()) {
					mScrollListener.setLoading(false);
					showResults();
				}

				// the loading footer is counted by the adapter
				int childCount = mListView.getAdapter().getCount() - 1;
				// Example: with 120 total and two pages loaded, the wrapped adapter counts 100
				// rows plus the footer, 101, so childCount is 100 and the footer spinner stays;
				// once 120 rows are shown it is hidden.
				if (childCount == totalRecords) {
					showInfiniteLoading(false);
				}

				showContent(true);
			} else {
				showContent(false);
			}

			// Re-runs onPrepareOptionsMenu so the refresh item can be re-enabled now that the
			// first-load spinner has been hidden.
			getSherlockActivity().invalidateOptionsMenu();
		}

		// Tolerates a missing view, since getView() is null once the fragment's view is gone.
		private void showContent(boolean show) {
			View view = getView();
			if (view != null) {
				view.findViewById(R.id.loading_initial).setVisibility(View.GONE);
				view.findViewById(R.id.no_content).setVisibility(show ? View.GONE : View.VISIBLE);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registers for the options-menu callbacks used below to add the binder menu and enable
		// refresh.
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_binder_list, container, false);

		// Created before the list is wired to it; it calls back into mScrollLoadListener to
		// request more pages.
		mScrollListener = new BinderListInfiniteScrollListener(mScrollLoadListener, this);

		mListView = (ListView) view.findViewById(R.id.binder_list);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setOnScrollListener(mScrollListener);

		// The footer is added before setAdapter, so the ListView wraps the adapter and counts the
		// footer as one extra item, which onLoaderFinished subtracts.
		mLoadingView = inflater.inflate(R.layout.loading_item, null);
		// Setting any click listener, even null, makes the footer clickable, so taps on it are
		// consumed by the footer instead of reaching onItemClick, which casts the item to a
		// Cursor.
		mLoadingView.setOnClickListener(null);
		mListView.addFooterView(mLoadingView);

		// Starts with no cursor until onLoaderFinished swaps one in; flags 0 turns off
		// auto-requery and content observers.
		mAdapter = new CursorAdapter(getSherlockActivity(), null, 0) {
			@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
				return LayoutInflater.from(context).inflate(R.layout.list_item_binder, parent, false);
			}

			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				String nodeName = cursor.getString(cursor.getColumnIndex("name"));
				((TextView) view.findViewById(R.id.list_item_binder_name)).setText(HtmlTextUtils
					.stripOutHtml(nodeName));

				String timestamp = cursor.getString(cursor.getColumnIndex("tdStamp"));
				TextView timestampView = (TextView) view.findViewById(R.id.list_item_binder_tdStamp);
				// An empty timestamp makes its view INVISIBLE, keeping its space in the row,
				// whereas an empty note below uses GONE and collapses its whole section.
				if (!TextUtils.isEmpty(timestamp)) {
					timestamp = DateUtils.convertTimestampToSimpleDate(timestamp);
					timestampView.setVisibility(View.VISIBLE);
					timestampView.setText(HtmlTextUtils.stripOutHtml(timestamp));
				} else {
					timestampView.setVisibility(View.INVISIBLE);
				}

				String annotationString = cursor.getString(cursor.getColumnIndex("note"));
				View annotationSectionView = view.findViewById(R.id.binder_annotation_section);
				if (!TextUtils.isEmpty(annotationString)) {
					annotationSectionView.setVisibility(View.VISIBLE);
					((TextView) view.findViewById(R.id.list_item_binder_annotation))
						.setText(HtmlTextUtils.stripOutHtml(annotationString));
				} else {
					annotationSectionView.setVisibility(View.GONE);
				}

			}
		};

		mListView.setAdapter(mAdapter);

		// The loader is tied to this fragment and reports to mContentListener.
		mContentLoader = ContentLoaderFactory.generateContentLoader(this, mContentListener);

		getSherlockActivity().getSupportActionBar().setTitle(DrawerManager.DrawerSection.MY_BINDER.toDisplayString());

		// One indeterminate dialog, reused for every delete.
		mProgressDialog = new ProgressDialog(getSherlockActivity());
		mProgressDialog.setIndeterminate(true);

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.removeItem(R.id.search);
		inflater.inflate(R.menu.my_binders, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Refresh is enabled when there is no view yet or the first-load spinner is not visible;
		// this method never disables it, so it stays off after a tap until a finished load hides
		// that spinner and the menu is invalidated.
		if (getView() == null || (getView() != null)
			&& (getView().findViewById(R.id.loading_initial).getVisibility() != View.VISIBLE)) {
			menu.findItem(R.id.refresh_binder).setEnabled(true);
		}

		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			case R.id.add_binder:
				FlurryAnalyticsUtils.selectedAddBinderButton();
				if (GeneralUtils.isOnline(getSherlockActivity())) {
					AddBinderDialog dialog = new AddBinderDialog();
					dialog.show(getFragmentManager(), ADD_BINDER_DIALOG);
				} else {
					AcmRestError err = new AcmRestError(AcmRestError.Codes.NETWORK_ERROR);
					GeneralUtils.handleContentLoaderError(getSherlockActivity(), err);
				}
				break;
			case R.id.refresh_binder:
				FlurryAnalyticsUtils.selectedBindersRefreshButton();
				if (GeneralUtils.isOnline(getSherlockActivity())) {
					// When offline nothing happens here; when online the item stays disabled until
					// the reload finishes and onPrepareOptionsMenu re-enables it.
					item.setEnabled(false);
					showLoading();
					// Scrolls back to the top because the reload starts again from the first page.
					mListView.setSelectionAfterHeaderView();
					loadBinders(INITIAL_OFFSET);
				}
				break;
			default:
				handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	public void onStart() {
		super.onStart();

		FlurryAnalyticsUtils.onBindersScreen();

		Logger.d("onStart() -- offset: " + INITIAL_OFFSET);
		// Every start reloads from the first page, including a return from another screen.
		loadBinders(INITIAL_OFFSET);
	}

	private void loadBinders(int offset) {
		if (offset == INITIAL_OFFSET) {
			showLoading();
		}
		mContentLoader.execute(ContentRequestGenerator
			.generateBinderList(offset, DEFAULT_LIMIT));
	}

	private void showResults() {
		getView().findViewById(R.id.binder_list).setVisibility(View.VISIBLE);
		showInfiniteLoading(false);
	}

	private void showLoading() {
		View view = getView();
		view.findViewById(R.id.binder_list).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.loading_initial).setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// On a cursor-backed list the item is the adapter's cursor, already moved to the tapped
		// row.
		Cursor c = (Cursor) adapterView.getItemAtPosition(position);
		String binderId = c.getString(c.getColumnIndex("binderId"));
		String binderName = c.getString(c.getColumnIndex("name"));

		BinderDlNodeListActivity.newInstance(getSherlockActivity(), binderId, binderName);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		Cursor c = (Cursor) adapterView.getItemAtPosition(position);
		final String binderId = c.getString(c.getColumnIndex("binderId"));
		final String binderName = c.getString(c.getColumnIndex("name"));
		final String binderNote = c.getString(c.getColumnIndex("note"));

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Theme_Acm));
		builder.setTitle(binderName);
		builder.setItems(LONGPRESS_MENU_ITEMS, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						deleteBinder(binderId, binderName);
						break;
					case 1:
						editBinder(binderId, binderName, binderNote);
						break;
					default:
						break;
				}
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
		return true;
	}

	private void editBinder(String binderId, String binderName, String binderNote) {
		FlurryAnalyticsUtils.selectedEditBinderButton();
		BinderItemEditDialog dialog = BinderItemEditDialog.newInstance(binderId, binderName, binderNote);
		// Shown through the child fragment manager, while the add dialog uses the fragment's own
		// manager.
		dialog.show(getChildFragmentManager(), EDIT_BINDER_DIALOG);
	}

	private void deleteBinder(final String binderId, final String binderName) {
		FlurryAnalyticsUtils.selectedDeleteBinderButton();
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

		alertDialog.setTitle("Confirm delete");
		alertDialog.setMessage("Are you sure you want to delete this binder?");

		alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				FlurryAnalyticsUtils.selectedDeleteBinderYesButton();
				mProgressDialog.setMessage(DELETING_BINDER);
				mProgressDialog.show();
				// The progress dialog stays up until the delete listener dismisses it on success
				// or failure.
				deleteBinderFromRemote(binderId, binderName);
			}
		});
		alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				FlurryAnalyticsUtils.selectedDeleteBinderNoButton();
			}
		});

		final AlertDialog dialog = alertDialog.create();
		dialog.show();
	}

	protected void deleteBinderFromRemote(final String binderId, final String binderName) {
		// The handler on the main looper lets the request's callbacks, whatever thread they arrive
		// on, dismiss the dialog and show toasts on the UI thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		DeleteBinderListener listener = new DeleteBinderListener() {
			@Override
			public void onSuccess() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						mProgressDialog.dismiss();
						Toast.makeText(getActivity(), "Successfully deleted binder: " + binderName, Toast.LENGTH_LONG).show();
					}
				});

				// Called directly on the callback's thread, not through the handler, so the local
				// removal can happen before the toast appears.
				BinderUtils.deleteBinderWithNotify(binderId);
			}

			@Override
			public void onFailure(final AcmRestError err) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						mProgressDialog.dismiss();
						Toast.makeText(getActivity(), "Binder deletion failed: " + err.getDetailedMessage(), Toast.LENGTH_LONG)
							.show();
					}
				});
			}
		};

		// Kept in a field so onDestroyView can destroy the request.
		mBinderDeleteRequest = new BinderDeleteRequest(binderId, listener);
	}

	@Override
	public void onDestroyView() {
		// Each request field is null until that kind of request has been made.
		if (mBinderDeleteRequest != null) {
			mBinderDeleteRequest.destroyRequest();
		}

		if (mBinderCreateRequest != null) {
			mBinderCreateRequest.destroyRequest();
		}
		/*--------- Loaders ---------*/
		if (mContentLoader != null) {
			mContentLoader.destroy();
		}

		if (mScrollListener != null) {
			mScrollListener.destroy();
		}
		super.onDestroyView();
	}

	private void showInfiniteLoading(boolean show) {
		// The footer view and its inner spinner are toggled together; GONE collapses the footer
		// row entirely.
		mListView.setFooterDividersEnabled(true);
		mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
		mLoadingView.findViewById(R.id.loading).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/*--------------- Interfaces -----------------*/
	public static interface DeleteBinderListener {
		/**
		 * deleteBinderFromRemote's implementation dismisses the progress dialog, shows a toast and
		 * removes the binder locally.
		 */
		public void onSuccess();

		/**
		 * The failure message shown to the user comes from the error's detailed message.
		 */
		public void onFailure(AcmRestError error);
	}
}
