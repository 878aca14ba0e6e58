/*
 * Lets the user choose which publications appear as home screen favourites, in a dialog that pages
 * through one edit list per publication type. As the pager instantiates each page, the adapter
 * stores that page's save listener in a field. The save button has each stored listener append its
 * content-provider operations to one shared list and applies that list in a single batch. It then
 * notifies observers of the favourites URI, reports the new favourite count to analytics and
 * closes the dialog. Cancel only logs the tap and closes.
 */
package com.sybera.dl.dialogs;

import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.sybera.dl.R;
import com.sybera.dl.application.ACMApplication;
import com.sybera.dl.fragments.BrowseFragment;
import com.sybera.dl.fragments.PublicationListEditFragment;
import com.sybera.dl.fragments.PublicationListFragment;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.DatasetUtils;
import com.sybera.dl.utils.FlurryAnalyticsUtils;

import java.util.ArrayList;

public class AddAcmPublicationDialog extends DialogFragment
{
    public static final String DIALOG_TAG = "add_publication_dialog";
    private ViewPager mPublicationPager;

    /* Listeners for saving when pressing the save button on the dialog. */
    private PublicationListEditFragment.SavingStateListener mJournalListener;
    /**
     * Written from instantiateItem and read by the save handler, with one field for each
     * publication type that has a page.
     */
    protected PublicationListEditFragment.SavingStateListener mMagazineListener, mNewsletterListener;

    /**
     * The factory takes no arguments; each page gets its type from arguments built in the
     * adapter's getItem.
     */
    public static AddAcmPublicationDialog newInstance()
    {
        return new AddAcmPublicationDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature is requested before the framework sets the dialog's content, as
        // requestFeature requires. Touches outside are ignored, so a stray tap leaves the dialog
        // and its unsaved edits in place.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.dialog_add_publication, container);
        Button cancelBtn, saveBtn;

        mPublicationPager = (ViewPager) rootView.findViewById(R.id.publication_view_pager);
        // Pages up to two away from the current one are kept created, so with three pages every
        // page is instantiated and sets its listener without the user swiping.
        mPublicationPager.setOffscreenPageLimit(2);
        mPublicationPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager())
        {
            @Override
            public int getCount()
            {
                // Positions 0 to count-1 index values() in declaration order, so pages cover every
                // constant except the last two; for example, five constants would give three
                // pages.
                return BrowseFragment.PublicationType.values().length - 2;
            }

            @Override
            public Fragment getItem(int position)
            {
                Fragment retVal;
                Bundle args = new Bundle();

                // Each listed type gets an edit fragment whose arguments name that type, so it
                // loads that type's list. Any other constant gets a fragment with empty arguments,
                // and instantiateItem keeps no listener for it.
                switch (BrowseFragment.PublicationType.values()[position])
                {
                    case JOURNALS:
                        retVal = new PublicationListEditFragment();
                        PublicationListFragment.setArguments(args, BrowseFragment.PublicationType.JOURNALS);
                        retVal.setArguments(args);
                        break;

                    case MAGAZINES:
                        retVal = new PublicationListEditFragment();
                        PublicationListFragment.setArguments(args, BrowseFragment.PublicationType.MAGAZINES);
                        retVal.setArguments(args);
                        break;

                    case NEWSLETTERS:
                        retVal = new PublicationListEditFragment();
                        PublicationListFragment.setArguments(args, BrowseFragment.PublicationType.NEWSLETTERS);
                        retVal.setArguments(args);
                        break;

                    default:
                        retVal = new PublicationListEditFragment();
                        break;
                }

                return retVal;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                // The listeners are taken here, from new and restored pages alike (restored pages
                // skip getItem). A listener field is only set once the page for that type has been
                // instantiated; handleSave skips any still null.
                Object item = super.instantiateItem(container, position);

                // Uses the same position-to-type mapping as getItem, so each listener goes into
                // the field for its page's own type. The cast holds because every page this
                // adapter creates is a PublicationListEditFragment.
                switch (BrowseFragment.PublicationType.values()[position])
                {
                    case JOURNALS:
                        mJournalListener = ((PublicationListEditFragment) item).setSaveListener();
                        break;

                    case MAGAZINES:
                        mMagazineListener = ((PublicationListEditFragment) item).setSaveListener();
                        break;

                    case NEWSLETTERS:
                        mNewsletterListener = ((PublicationListEditFragment) item).setSaveListener();
                        break;

                    default:
                        break;
                }

                return item;
            }

            @Override
            public CharSequence getPageTitle(int position)
            {
                // The tab title is the constant's declared identifier, for example JOURNALS.
                return BrowseFragment.PublicationType.values()[position].name();
            }
        });

        cancelBtn = (Button) rootView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FlurryAnalyticsUtils.selectedHomeAddToHomeCancelButton();
                // Dismisses even after the activity has saved its state, where plain dismiss would
                // throw.
                AddAcmPublicationDialog.this.dismissAllowingStateLoss();
            }
        });

        saveBtn = (Button) rootView.findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FlurryAnalyticsUtils.selectedHomeAddToHomeSaveButton();
                handleSave();
            }

            private void handleSave()
            {
                // A single list is shared by all listeners, so operations from every page go to
                // one applyBatch call in journal, magazine, newsletter order.
                ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<ContentProviderOperation>();

                if (mJournalListener != null)
                {
                    mJournalListener.onSave(contentProviderOperations);
                }

                if (mMagazineListener != null)
                {
                    mMagazineListener.onSave(contentProviderOperations);
                }

                if (mNewsletterListener != null)
                {
                    mNewsletterListener.onSave(contentProviderOperations);
                }

                ContentResolver resolver = ACMApplication.getResolver();

                try
                {
                    // If the batch throws, the error is only printed and the steps below still
                    // run, so observers are notified and the dialog closes even when the batch
                    // failed.
                    resolver.applyBatch("com.sybera.cp", contentProviderOperations);
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }
                catch (OperationApplicationException e)
                {
                    e.printStackTrace();
                }

                // Sent after the batch, so views observing the favourites URI reload the updated
                // set.
                resolver.notifyChange(ACMContentProvider.Uris.HOMESCREEN_FAVORITE_PUBLICATIONS_URI, null);

                // The favourites of the current user are queried after the write, so the analytics
                // count reflects the saved selection. The cursor is closed once it has been
                // counted.
                Uri uri = DatasetUtils.getFavouritePublications(AcmPreferenceManager.getInstance().getUsername());
                Cursor cursor = DatasetUtils.getCursor(uri);

                FlurryAnalyticsUtils.onHomePublicationsSaved(cursor.getCount());

                cursor.close();

                dismiss();
            }
        });

        return rootView;
    }
}
