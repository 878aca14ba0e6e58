/*
 * Lets the user rename a binder and change its note inside a dialog fragment with no title bar.
 * newInstance stores the binder id, name and note in the fragment arguments, and the private
 * getters read them back; onCreateView fills the two text fields from the name and note with HTML
 * stripped. The save button builds a BinderEditRequest from the current field text and a listener
 * whose callbacks hide the shared progress dialog and report the outcome in a toast. The dialog
 * closes only on success. onDestroy calls destroyRequest on the stored request so it ends with the
 * fragment.
 */
package com.sybera.dl.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sybera.dl.R;
import com.sybera.dl.networkrequests.BinderEditRequest;
import com.sybera.dl.utils.AcmRestError;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.telrelor.commons.Logger;

public class BinderItemEditDialog extends DialogFragment implements View.OnClickListener {

	private final static String EDITTING_BINDER = "Editting binder...";
	/**
	 * Created in onCreate and shown at the start of every save, so saveEdits and both listener
	 * callbacks rely on onCreate having run first.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Kept so onDestroy can call destroyRequest; it stays null until a save runs while the view
	 * exists, and each further save replaces it.
	 */
	private BinderEditRequest mEditRequest;
	
	/**
	 * Values go through the argument Bundle rather than constructor fields so they survive the
	 * system recreating the fragment.
	 */
	public static BinderItemEditDialog newInstance(String binderId, String binderName, String binderNote) {
		BinderItemEditDialog dialog = new BinderItemEditDialog();
		Bundle args = new Bundle();
		args.putString(Extras.BINDER_ID, binderId);
		args.putString(Extras.BINDER_NAME, binderName);
		args.putString(Extras.BINDER_NOTE, binderNote);
		dialog.setArguments(args);
		return dialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    mProgressDialog = new ProgressDialog(getActivity());
	    mProgressDialog.setIndeterminate(true);
	    mProgressDialog.setMessage(EDITTING_BINDER);
	}
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Stops a stray tap outside the dialog from closing it in the middle of an edit.
        dialog.setCanceledOnTouchOutside(false);
		// requestFeature has to run before the window content is set, which is why it happens here
		// and not in onCreateView.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.d("onCreateView binderitem");
		View rootView = inflater.inflate(R.layout.dialog_binder_item_edit, container);
		EditText binderNameEditField = (EditText) rootView.findViewById(R.id.binder_name);
		binderNameEditField.setText(HtmlTextUtils.stripOutHtml(getBinderName()));
		binderNameEditField.requestFocus();
		// Opens the soft keyboard with the dialog so the user can type into the focused name field
		// at once.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		((EditText) rootView.findViewById(R.id.binder_annotation)).setText(HtmlTextUtils.stripOutHtml(getBinderNote()));

		((Button) rootView.findViewById(R.id.cancel_btn)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.save_btn)).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel_btn:
				FlurryAnalyticsUtils.selectedEditBinderCancelButton();
				dismiss();
				break;
			case R.id.save_btn:
				FlurryAnalyticsUtils.selectedEditBinderSaveButton();
				saveEdits();
				break;
		}
	}

	/**
	 * The progress dialog is shown first and is dismissed only from one of the listener callbacks
	 * below.
	 */
	private void saveEdits() {
		mProgressDialog.show();
		// Results arrive off the main thread, so UI updates are posted to the main looper
		EditBinderListener listener = new EditBinderListener() {
			@Override
			public void onSucess() {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						Logger.d("onSuccess");
						mProgressDialog.dismiss();
						Toast.makeText(getActivity(), "Successfully edited binder", Toast.LENGTH_LONG).show();
						// Only success closes the edit dialog; the failure path leaves it open
						// with the user's text so the save can be tried again.
						dismiss();
					}
				});
			}

			@Override
			public void onFailure(final AcmRestError error) {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						mProgressDialog.dismiss();
						Toast.makeText(getActivity(), "Binder edit failed: " + error.getDetailedMessage(), Toast.LENGTH_LONG)
								.show();
					}
				});
			}
		};
		
		// getView() returns null once the view has been destroyed, and in that case no request is
		// built.
		View view = getView();
		if (view != null) {
			EditText editText = (EditText) view.findViewById(R.id.binder_name);
			String newBinderName = editText.getText().toString();
			editText = (EditText) view.findViewById(R.id.binder_annotation);
			String newBinderNote = editText.getText().toString();
			mEditRequest = new BinderEditRequest(getBinderId(), newBinderName, newBinderNote, listener);
		}
	}

	@Override
	public void onDestroy() {
	    if (mEditRequest != null) {
	    	mEditRequest.destroyRequest();
	    }
	    super.onDestroy();
	}
	
	public interface EditBinderListener {
		public void onSucess();
		public void onFailure(AcmRestError error);
	}
	
	private String getBinderId() {
		return getArguments().getString(Extras.BINDER_ID);
	}

	private String getBinderName() {
		return getArguments().getString(Extras.BINDER_NAME);
	}
	
	private String getBinderNote() {
		return getArguments().getString(Extras.BINDER_NOTE);
	}
	
	/**
	 * Argument keys shared by newInstance and the getters; if a key differed between them, the
	 * getter would return null.
	 */
	private static class Extras {
		private static final String BINDER_ID = "binder_id";
		private static final String BINDER_NAME = "binder_name";
		private static final String BINDER_NOTE = "binder_note";
	}
}
