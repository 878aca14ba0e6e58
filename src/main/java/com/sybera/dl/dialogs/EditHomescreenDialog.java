/*
 * Shows the user's home-screen favourite publications in a dialog with no title bar, where each
 * entry can be removed or more can be added. Once the view exists, onViewCreated runs a content
 * loader with the favourites request. Its listener builds a CursorAdapter over the returned
 * cursor, or shows an empty-state view when the cursor has no rows. Each row shows the title, a
 * cover image from the shared ImageLoader with a placeholder chosen by publication type, and a
 * delete button that asks for confirmation before removing the row through the content provider.
 * The add button opens AddAcmPublicationDialog as a child fragment, and onDestroyView releases the
 * adapter's cursor, the loader and the image loader.
 */
package com.sybera.dl.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.application.ACMApplication;
import com.sybera.dl.fragments.BrowseFragment;
import com.sybera.dl.models.adapter.PublicationHomeGridItem;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;
import com.xtremelabs.imageutils.ImageLoader;

public class EditHomescreenDialog extends DialogFragment {

	private ContentLoader mListContentLoader;
	/**
	 * Built in onCreateView and bound to this fragment; every row bind changes its default
	 * options, which then apply to the load that follows.
	 */
	private ImageLoader mImageLoader;
	/**
	 * Stays null until the first load that returns rows, which is why onDestroyView checks it.
	 */
	private CursorAdapter mAdapter;
	
	public static EditHomescreenDialog newInstance() {
		return new EditHomescreenDialog();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dialog_edit_home_screen, container);
		
		((ImageButton) rootView.findViewById(R.id.add_publications_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddAcmPublicationDialog addPubDialog = AddAcmPublicationDialog.newInstance();
				// Using the child fragment manager ties the add dialog's lifecycle to this dialog
				// rather than to the activity.
				addPubDialog.show(getChildFragmentManager(), "add_publication_dialog");
			}
		});
		
		((Button) rootView.findViewById(R.id.done_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAnalyticsUtils.selectedHomeEditHomeScreenSaveButton();
				// dismissAllowingStateLoss avoids an exception if the click arrives after the
				// activity has saved its state; the dismissal may then be lost on restore.
				EditHomescreenDialog.this.dismissAllowingStateLoss();
			}
		});
		
		mImageLoader = ImageLoader.buildImageLoaderForSupportFragment(this);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The loader starts here rather than in onCreateView so the list view that
		// onLoaderFinished looks up is already inflated.
		mListContentLoader = ContentLoaderFactory.generateContentLoader(this, mContentListener);
		mListContentLoader.execute(ContentRequestGenerator.generateHomeScreenFavouritePublicationRequest());
	}
	
	ContentLoaderListener mContentListener = new ContentLoaderListener() {

		@Override
		public void onLoaderReset() {

		}

		@Override
		public void onLoaderFinished(ContentResponse response) {
			Cursor cursor = response.getCursor();
			Logger.d("edit dialog: " + cursor.getCount());
			// moveToFirst is false for an empty cursor, which selects the empty-state view; for
			// example, a logged count of 0 leads to showNoContent.
			if (cursor.moveToFirst()) {
				ListView lsvItems = (ListView) getView().findViewById(R.id.edit_home_screen_list);
				// Rows respond only through their own delete buttons, never through item clicks.
				lsvItems.setOnItemClickListener(null);
				// Flags of 0 mean the adapter neither requeries automatically nor registers a
				// content observer; it only shows the cursor it was given.
				mAdapter = new CursorAdapter(getActivity(), cursor, 0) {

					@Override
					public View newView(Context context, Cursor cursor, ViewGroup parent) {
						return LayoutInflater.from(context).inflate(R.layout.list_item_edit_homescreen, parent, false);
					}

					@Override
					public void bindView(View view, Context context, Cursor cursor) {
						String titleString = cursor.getString(cursor
								.getColumnIndex("publication_title"));
						TextView txvTitle = (TextView) view.findViewById(R.id.list_item_edit_homescreen_title);
						txvTitle.setText(HtmlTextUtils.stripOutHtml(titleString));

						String imageUrl = cursor.getString(cursor
								.getColumnIndex("image_url"));
						// A fresh Options object is made for each row; if the type matches none of
						// the three values, the placeholder field keeps its default.
						ImageLoader.Options options = new ImageLoader.Options();
						String pubType = cursor.getString(cursor
								.getColumnIndex("publication_type"));

						// Placeholder icon depends on the publication type
						if (pubType.equals(BrowseFragment.PublicationType.JOURNALS.getValue())) {
							options.placeholderImageResourceId = R.drawable.home_add_publication_journals_icon;
						} else if (pubType.equals(BrowseFragment.PublicationType.MAGAZINES.getValue())) {
							options.placeholderImageResourceId = R.drawable.home_add_publication_magazine_icon;
						} else if (pubType.equals(BrowseFragment.PublicationType.NEWSLETTERS.getValue())) {
							options.placeholderImageResourceId = R.drawable.home_add_publication_newsletter_icon;
						}
						
						// The options are loader-wide defaults, so each row's placeholder has to
						// be set just before that row's own loadImage call.
						mImageLoader.setDefaultOptions(options);
						ImageView imgPublication = (ImageView) view.findViewById(R.id.list_item_edit_homescreen_image);
						mImageLoader.loadImage(imgPublication, imageUrl);

						ImageButton imbDelete = (ImageButton) view.findViewById(R.id.list_item_edit_homescreen_delete_btn);
						String objectId = cursor.getString(cursor.getColumnIndex("pub_id"));
						// The tag stores the id and title at bind time, and the click handlers
						// read them from the view because the cursor will have moved to other rows
						// by the time a button is pressed.
						imbDelete.setTag(new PublicationHomeGridItem(objectId, titleString, null, null, null));
						imbDelete.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								final String pubTitle = ((PublicationHomeGridItem) v.getTag()).getPubTitle();
								AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
								builder.setMessage("Are you sure you want to delete '" + pubTitle + "' from your favorites list?");
								builder.setTitle("Confirm Delete");
								builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										String objectId = ((PublicationHomeGridItem) v.getTag()).getPubId();
										FlurryAnalyticsUtils.selectedHomeEditHomeScreenDeleteButton(objectId);
										deleteFavoritePublication(objectId);
									}
								});
								builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
									}
								});
								AlertDialog popupConfirmation = builder.create();
								popupConfirmation.show();
							}
						});
					}
				};
				lsvItems.setAdapter(mAdapter);
				showList();
			} else {
				showNoContent();
			}
		}

		@Override
		public void onError(RestError error) {
			// Loader errors go to a shared handler, and the list and empty-state views are left as
			// they were.
			GeneralUtils.handleContentLoaderError(getActivity(), error);
		}

		// Both visibility toggles check getView() because they can run after the view has been
		// destroyed.
		private void showNoContent() {
			View view = getView();
			if (view != null) {
	        	view.findViewById(R.id.edit_home_screen_list).setVisibility(View.GONE);
				view.findViewById(R.id.edit_home_screen_no_content).setVisibility(View.VISIBLE);
			}
		}

		private void showList() {
			View view = getView();
			if (view != null) {
	        	view.findViewById(R.id.edit_home_screen_list).setVisibility(View.VISIBLE);
				view.findViewById(R.id.edit_home_screen_no_content).setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Asks the provider to delete the favourite rows whose pub_id matches objectId, then notifies
	 * observers of that URI so anything watching it can reload.
	 */
	private void deleteFavoritePublication(String objectId) {
		Uri deleteUri = ACMContentProvider.Uris.HOMESCREEN_FAVORITE_PUBLICATIONS_URI;
		ContentResolver appResolver = ACMApplication.getResolver();
		appResolver.delete(deleteUri, "pub_id = ?", new String[] { objectId });
		appResolver.notifyChange(deleteUri, null);
	}
	
	@Override
    public void onDestroyView() {
        // swapCursor(null) detaches the cursor from the adapter before the loader that produced it
        // is destroyed; CursorAdapter.swapCursor does not close the old cursor itself.
        if (mAdapter != null) {
        	mAdapter.swapCursor(null);
        }
        if (mListContentLoader != null) {
        	mListContentLoader.destroy();
        }
        if (mImageLoader != null) {
        	mImageLoader.destroy();
        }
        super.onDestroyView();
    }
}
