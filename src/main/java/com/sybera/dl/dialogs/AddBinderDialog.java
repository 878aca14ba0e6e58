/*
 * Asks the user for a binder name and annotation and creates a binder from them, with one progress
 * dialog shown across up to two network steps. If the create succeeds and the caller supplied a
 * BinderDlNodePostRequest, that request is aimed at the new binder id and executed. Its success
 * closes this dialog and tells the DismissDialogListener to propagate the dismissal. Every request
 * callback is posted to a main-looper Handler, so toasts, the progress dialog and dismissals run
 * on the UI thread. Both requests are destroyed when the view is torn down.
 */
package com.sybera.dl.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sybera.dl.R;
import com.sybera.dl.dialogs.SaveToBinderDialog.AddBinderDlNodeListener;
import com.sybera.dl.dialogs.SaveToBinderDialog.DismissDialogListener;
import com.sybera.dl.networkrequests.BinderCreateRequest;
import com.sybera.dl.networkrequests.BinderDlNodePostRequest;
import com.sybera.dl.utils.AcmRestError;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.telrelor.commons.Logger;

public class AddBinderDialog extends DialogFragment
{
    /**
     * Reports the outcome of creating a binder. On success it passes the id of the new binder, so
     * a follow-up save can target it.
     */
    public interface AddBinderListener
    {
        void onSucess(String binderId);

        void onFailure(AcmRestError error);
    }

    // Strings
    private static final String CREATING_BINDER = "Creating binder...";
    /**
     * Progress text for the second phase, shown once the binder exists and the pending item is
     * being added to it.
     */
    private static final String SAVING_TO_BINDER = "Saving to binder...";

    // Requests
    private BinderCreateRequest mCreateRequest;
    /**
     * Optional and supplied by the caller. When it is null, a successful create just closes the
     * dialog. Once set, this dialog destroys it in onDestroyView.
     */
    private BinderDlNodePostRequest mAddDlNodeRequest;

    // UI elements
    private ProgressDialog mProgressDialog;

    // Listeners
    private DismissDialogListener mDismissListener;

    /**
     * Created once per fragment and reused for both phases, where only the message changes. It is
     * indeterminate, so it shows a spinner with no percentage.
     */
    private void createProgressDialog(Context context)
    {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setIndeterminate(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The fragment is attached by onCreate, so getActivity supplies the context for the
        // progress dialog here.
        createProgressDialog(getActivity());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Title removal is requested before the content is set, as requestFeature requires.
        // Outside touches are ignored, so typed text is not lost by a stray tap.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * @param addDlNodeRequest
     *            A valid BinderDlNodePostRequest that will be executed upon successful execution of the BinderCreateRequest sent out by the
     *            onClick of the save button in onCreateView
     */
    public void setAddBinderDlNodeRequest(BinderDlNodePostRequest addDlNodeRequest)
    {
        // Must be set before the create request succeeds to take effect; without it, the dialog
        // simply closes after creating the binder.
        mAddDlNodeRequest = addDlNodeRequest;
    }

    /**
     * @param dismissListener
     *            A valid DismissDialogListener that will be used to propagate a dialog dismissal after successfully adding to the binder
     */
    public void setDismissDialogListener(DismissDialogListener dismissListener)
    {
        // Needed whenever an add-node request is set, because the add-node success path calls this
        // listener without a null check.
        mDismissListener = dismissListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.dialog_add_binder, container);
        Button cancelBtn, saveBtn;

        final EditText binderNameEditField = (EditText) rootView.findViewById(R.id.binder_name);
        // Focusing the name field together with SOFT_INPUT_STATE_VISIBLE opens the keyboard on
        // that field as the dialog appears.
        binderNameEditField.requestFocus();
        getDialog().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        cancelBtn = (Button) rootView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FlurryAnalyticsUtils.selectedAddBinderCancelButton();
                AddBinderDialog.this.dismissAllowingStateLoss();
            }
        });

        saveBtn = (Button) rootView.findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FlurryAnalyticsUtils.selectedAddBinderSaveButton();
                String binderNameText = ((EditText) getView().findViewById(R.id.binder_name)).getText().toString();

                // The name must be non-empty and not flagged by GeneralUtils.isAllWhiteSpace. The
                // annotation is not checked, so it may be empty.
                if (!TextUtils.isEmpty(binderNameText) && !GeneralUtils.isAllWhiteSpace(binderNameText))
                {
                    mProgressDialog.setMessage(CREATING_BINDER);
                    mProgressDialog.show();
                    String binderAnnotationText = ((EditText) getView().findViewById(R.id.binder_annotation)).getText().toString();

                    // The handler is bound to the main looper, so the listener's UI work runs on
                    // the UI thread whatever thread delivers the callback.
                    Handler handler = new Handler(Looper.getMainLooper());
                    AddBinderListener listener = getAddBinderListener(handler);
                    // Kept in a field so onDestroyView can destroy it. The listener passed here
                    // receives the create outcome.
                    mCreateRequest = new BinderCreateRequest(binderNameText, binderAnnotationText, listener);
                }
                else
                {
                    Toast.makeText(getActivity(), "Cannot create binder without a name", Toast.LENGTH_LONG).show();
                }
            }
        });

        return rootView;
    }

    /**
     * Builds the create-request listener. Each callback only posts a Runnable to the given
     * handler, so its body runs later on that handler's thread.
     */
    private AddBinderListener getAddBinderListener(final Handler handler)
    {
        AddBinderListener addBinderListener = new AddBinderListener()
        {
            @Override
            public void onSucess(final String binderId)
            {
                // On success, save to the new binder if a request is pending, otherwise dismiss the dialog
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Logger.d("onSuccess");
                        Toast.makeText(getActivity(), "Successfully created binder", Toast.LENGTH_LONG).show();

                        // The listener is set and the request built with the new binder id before
                        // execute, so the result reaches this dialog and the node lands in the new
                        // binder. The progress dialog stays up with the second message.
                        if (mAddDlNodeRequest != null)
                        {
                            mProgressDialog.setMessage(SAVING_TO_BINDER);
                            mProgressDialog.show();
                            Handler handler = new Handler(Looper.getMainLooper());
                            SaveToBinderDialog.AddBinderDlNodeListener listener = getDlNodeRequest(handler);
                            mAddDlNodeRequest.setListener(listener);
                            mAddDlNodeRequest.createNetworkRequest(binderId);
                            mAddDlNodeRequest.execute();
                        }
                        else
                        {
                            mProgressDialog.dismiss();
                            AddBinderDialog.this.dismissAllowingStateLoss();
                        }
                    }
                });
            }

            @Override
            public void onFailure(final AcmRestError error)
            {
                // On failure, hide the progress dialog and display the error
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The dialog itself stays open with its fields intact, so save can be
                        // pressed again after the error toast.
                        mProgressDialog.dismiss();
                        Toast.makeText(getActivity(), "Binder creation failed: " + error.getDetailedMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        };

        return addBinderListener;
    }

    /**
     * Builds the listener for the add-node step. Both outcomes close this dialog because the
     * binder already exists, but only success propagates the dismissal to the owner.
     */
    private SaveToBinderDialog.AddBinderDlNodeListener getDlNodeRequest(final Handler handler)
    {
        SaveToBinderDialog.AddBinderDlNodeListener dlNodeListener = new AddBinderDlNodeListener()
        {
            @Override
            public void onSuccess()
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mProgressDialog.dismiss();
                        Toast.makeText(getActivity(), "Successfully added to binder", Toast.LENGTH_LONG).show();
                        AddBinderDialog.this.dismissAllowingStateLoss();
                        // setDismissDialogListener must have been called before this runs, since
                        // the listener is used without a null check.
                        mDismissListener.propagateDismiss();
                    }
                });
            }

            @Override
            public void onFailure(final AcmRestError error)
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mProgressDialog.dismiss();
                        Toast.makeText(getActivity(), "Saving to binder failed: " + error.getDetailedMessage(), Toast.LENGTH_LONG).show();
                        AddBinderDialog.this.dismissAllowingStateLoss();
                    }
                });
            }
        };
        return dlNodeListener;
    }

    @Override
    public void onDestroyView()
    {
        // Both requests are destroyed before super, including the caller-supplied one, so this
        // dialog owns that request once it is set. The null checks cover a dialog closed before
        // save, or one with no pending item.
        if (mCreateRequest != null)
        {
            mCreateRequest.destroyRequest();
        }

        if (mAddDlNodeRequest != null)
        {
            mAddDlNodeRequest.destroyRequest();
        }

        super.onDestroyView();
    }
}
