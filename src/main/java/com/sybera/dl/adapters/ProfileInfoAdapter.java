/*
 * Builds a profile page as one list from three sections, contact, bibliometrics and affiliations.
 * Each section is held in its own list, and getCount and getItem concatenate them in that order.
 * Every item names its own row type; getView inflates the matching layout when no view is
 * recycled, then calls the binder for that type. setInitial fills each section with a header and a
 * loading-spinner placeholder, and each setXList call replaces one section once its data arrives.
 * Each setNoXList call empties a section so that neither its header nor its rows remain, and every
 * mutator calls notifyDataSetChanged so the list redraws.
 */
package com.sybera.dl.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.models.adapter.ProfileInfoAffiliationItem;
import com.sybera.dl.models.adapter.ProfileInfoBibliometricsItem;
import com.sybera.dl.models.adapter.ProfileInfoContactItem;
import com.sybera.dl.models.adapter.ProfileInfoItem;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.telrelor.commons.Logger;
import com.xtremelabs.imageutils.ImageLoader;

import java.util.ArrayList;

public class ProfileInfoAdapter extends ArrayAdapter<ProfileInfoItem> {

    /**
     * Section lists in display order; their sizes define the position ranges getItem uses.
     */
    private ArrayList<ProfileInfoItem> mContactData = new ArrayList<ProfileInfoItem>();
    private ArrayList<ProfileInfoItem> mBibliometricsData = new ArrayList<ProfileInfoItem>();
    private ArrayList<ProfileInfoItem> mAffiliationsData = new ArrayList<ProfileInfoItem>();
    /**
     * Loader for contact images, supplied by the caller.
     */
    private ImageLoader mImageLoader;

    public ProfileInfoAdapter(Context context, int textViewResourceId, ImageLoader imageLoader) {
        super(context, textViewResourceId);
        this.mImageLoader = imageLoader;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Check if we need to inflate the view
        if (convertView == null) {
            LayoutInflater inflate = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int layoutId = 0;

            // Types here are ProfileInfoRowType ordinals as reported by each item.
            if (getItemViewType(position) == ProfileInfoRowType.HEADER.ordinal()) {
                layoutId = R.layout.list_item_header;
            }
            else if (getItemViewType(position) == ProfileInfoRowType.CONTACT_ROW.ordinal()) {
                layoutId = R.layout.view_profile_contact;
            }
            else if (getItemViewType(position) == ProfileInfoRowType.BIBLIOMETRICS_ROW.ordinal()) {
                layoutId = R.layout.view_bibliometrics;
            }
            else if (getItemViewType(position) == ProfileInfoRowType.AFFILIATION_ROW.ordinal()) {
                layoutId = R.layout.list_item_affiliation;
            }
            else if (getItemViewType(position) == ProfileInfoRowType.LOADING_SPINNER_ROW.ordinal()) {
            	layoutId = R.layout.loading_item;
            }
            else {
                // A type with no layout fails immediately instead of returning no view.
                throw new IllegalArgumentException("Unknown view type:" + position + ", " + getItemViewType(position));
            }
            convertView = inflate.inflate(layoutId, null);
        }

        // Set the contents of the view
        if (getItemViewType(position) == ProfileInfoRowType.HEADER.ordinal()) {
            setHeaderRow(position, convertView);
        }
        else if (getItemViewType(position) == ProfileInfoRowType.CONTACT_ROW.ordinal()) {
            setContactRow(position, convertView);
        }
        else if (getItemViewType(position) == ProfileInfoRowType.BIBLIOMETRICS_ROW.ordinal()) {
            setBibliometricsRow(position, convertView);
        }
        else if (getItemViewType(position) == ProfileInfoRowType.AFFILIATION_ROW.ordinal()) {
            setAffiliationRow(position, convertView);
        }

        return convertView;
    }

    /**
     * Header texts for the three sections, used by setInitial and the section setters.
     */
    private class HeaderTitles {

        public final static String CONTACT_INFO = "Contact Info";
        public final static String BIBLIOMETRICS = "Bibliometrics";
        public final static String AFFILIATIONS = "Affiliations";
    }

    private void setHeaderRow(int position, View convertView) {
        TextView headerView = (TextView) convertView.findViewById(R.id.title);
        // The cast relies on the position holding a header item, which its HEADER type routes
        // here.
        String headerText = ((ProfileInfoHeaderItem) getItem(position)).getHeaderText();
        headerView.setText(headerText);
        // Necessary when reusing views so that the clickable part isn't clickable on other view types
        convertView.setOnClickListener(null);
    }

    private void setContactRow(int position, View convertView) {
        // Set the data
        ProfileInfoContactItem item = (ProfileInfoContactItem) getItem(position);
        String imageUrl = item.getImageUrl();
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.profile_image);

        // Change the options
        ImageLoader.Options options = new ImageLoader.Options();
        options.placeholderImageResourceId = R.drawable.pulldowntab_profile_icon;

        this.mImageLoader.loadImage(imageView, imageUrl, options);

        // Set the email
        final String email = item.getEmail();
        TextView profileEmailView;

        profileEmailView = (TextView) convertView.findViewById(R.id.profile_email);

        // Visibility is set in both branches because a recycled view may carry the other state
        // from a previous row.
        if (!TextUtils.isEmpty(email)) {
            profileEmailView.setVisibility(View.VISIBLE);
            // The displayed text has HTML stripped, while the mailto address below uses the raw
            // email value.
            profileEmailView.setText( HtmlTextUtils.stripOutHtml(email));
            profileEmailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Compose an email
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", email, null));
                    // A chooser lets the user pick which app composes the email.
                    view.getContext().startActivity(
                            Intent.createChooser(sendIntent, "Send email"));
                }
            });
        }
        else {
            profileEmailView.setVisibility(View.GONE);
        }

        // Set the homepage
        final String homepage = item.getHomepage();
        TextView homepageView;
        homepageView = (TextView) convertView.findViewById(R.id.profile_homepage_url);

        if (!TextUtils.isEmpty(homepage)) {
            homepageView.setVisibility(View.VISIBLE);
            homepageView.setText(homepage);
            homepageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = homepage;
                    // Check if we should add the http protocol
                    Uri parseUri = Uri.parse(url);
                    if (TextUtils.isEmpty(parseUri.getScheme())) {
                        url = "http://" + url;
                    }

                    // Go to the website
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(Intent.createChooser(intent, "View in..."));
                }
            });
        }
        else {
            homepageView.setVisibility(View.GONE);
        }
    }

    /**
     * Reveals the data container and hides the layout's own spinner, then fills each figure from
     * the item.
     */
    private void setBibliometricsRow(int position, View convertView) {
        // Make the view visible
        convertView.findViewById(R.id.bibliometric_container).setVisibility(View.VISIBLE);
        // hide the loading spinner
        convertView.findViewById(R.id.bibliometrics_loading).setVisibility(View.GONE);

        // Set the contents of the view
        TextView pubYearsView;
        TextView pubCountView;
        TextView citedCountView;
        TextView availableForDownloadView;
        TextView downloads6wView;
        TextView downloads12mView;
        TextView downloadsAllView;
        TextView avgDownloadView;
        TextView avgCiteView;

        // Hide these views
        convertView.findViewById(R.id.separator_article_citedCnt).setVisibility(View.GONE);
        convertView.findViewById(R.id.bibliometric_article_citedCnt).setVisibility(View.GONE);
        convertView.findViewById(R.id.bibliometric_article_citedCnt_label).setVisibility(View.GONE);
        convertView.findViewById(R.id.separator_average_citing).setVisibility(View.GONE);

        // set the data
        ProfileInfoBibliometricsItem item = (ProfileInfoBibliometricsItem) getItem(position);

        String pubYears = item.getPubYears();
        pubYearsView = (TextView) convertView.findViewById(R.id.bibliometric_pubYears);
        pubYearsView.setText(HtmlTextUtils.stripOutHtml(pubYears));

        int pubCount = item.getPublicationCount();
        pubCountView = (TextView) convertView.findViewById(R.id.bibliometric_publication_count);
        // Integer and decimal figures are written through the GeneralUtils helpers rather than
        // with setText.
        GeneralUtils.setIntToView(pubCount, pubCountView);

        int citedCount = item.getCitedCount();
        citedCountView = (TextView) convertView.findViewById(R.id.bibliometric_long_citedCnt);
        GeneralUtils.setIntToView(citedCount, citedCountView);

        int availableForDownload = item.getAvailableForDownload();
        availableForDownloadView = (TextView) convertView.findViewById(R.id.bibliometric_avail_for_download);
        GeneralUtils.setIntToView(availableForDownload, availableForDownloadView);

        int downloads6w = item.getDownloads6w();
        downloads6wView = (TextView) convertView.findViewById(R.id.bibliometric_download6w);
        GeneralUtils.setIntToView(downloads6w, downloads6wView);

        int downloads12m = item.getDownloads12m();
        downloads12mView = (TextView) convertView.findViewById(R.id.bibliometric_download12m);
        GeneralUtils.setIntToView(downloads12m, downloads12mView);

        int downloadsAll = item.getDownloadsAll();
        downloadsAllView = (TextView) convertView.findViewById(R.id.bibliometric_downloadAll);
        GeneralUtils.setIntToView(downloadsAll, downloadsAllView);

        double avgDownload = item.getAvgDownload();
        avgDownloadView = (TextView) convertView.findViewById(R.id.bibliometric_average_download);
        GeneralUtils.setDoubleToView(avgDownload, avgDownloadView);

        double avgCite = item.getAvgCite();
        avgCiteView = (TextView) convertView.findViewById(R.id.bibliometric_average_citing);
        GeneralUtils.setDoubleToView(avgCite, avgCiteView);

    }

    /**
     * Shows only the affiliation name, with HTML stripped.
     */
    private void setAffiliationRow(int position, View convertView) {
        // Affiliation name
        ProfileInfoAffiliationItem item = (ProfileInfoAffiliationItem) getItem(position);
        String affiliationName = item.getAffiliationName();
        TextView affiliationNameView = (TextView) convertView.findViewById(R.id.affiliation_name);
        affiliationNameView.setText(HtmlTextUtils.stripOutHtml(affiliationName));
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the item, so a row's type is whatever that item reports.
        return getItem(position).getViewType();
    }

    public enum ProfileInfoRowType {

        HEADER,
        CONTACT_ROW,
        BIBLIOMETRICS_ROW,
        AFFILIATION_ROW,
        LOADING_SPINNER_ROW,
    }

    @Override
    public int getViewTypeCount() {
        // Five types, one per ProfileInfoRowType constant, matching the ordinals compared in
        // getView.
        return ProfileInfoRowType.values().length;
    }

    @Override
    public int getCount() {
        // Sum of the three section sizes.
        return mContactData.size() + mBibliometricsData.size() + mAffiliationsData.size();
    }

    @Override
    public ProfileInfoItem getItem(int position) {
        // Example: with 2 contact, 1 bibliometrics and 3 affiliation items, position 2 maps to
        // bibliometrics index 0. Position 4 maps to affiliation index 4 minus 3, which is 1.
        ProfileInfoItem item;
        if (position < mContactData.size()) {
            item = mContactData.get(position);
        }
        else if (position < mContactData.size() + mBibliometricsData.size()) {
            position -= mContactData.size();
            item = mBibliometricsData.get(position);
        }
        else if (position < mContactData.size() + mBibliometricsData.size() + mAffiliationsData.size()) {
            position -= mContactData.size() + mBibliometricsData.size();
            item = mAffiliationsData.get(position);
        }
        else {
            // This means something is loading.  Display the loading spinner
            item = new ProfileInfoLoadingSpinnerItem();
        }
        return item;
    }

    /**
     * Placeholder row used while a section's data is loading; its type is LOADING_SPINNER_ROW.
     */
    public class ProfileInfoLoadingSpinnerItem extends ProfileInfoItem {

        public ProfileInfoLoadingSpinnerItem() {
            this.mViewType = ProfileInfoRowType.LOADING_SPINNER_ROW;
        }

        @Override
        protected ProfileInfoRowType getProfileInfoRowType() {
            return mViewType;
        }
    }

    public void setInitial() {
        // Appends without clearing, so on an empty adapter the result is six rows: a header and a
        // spinner for each section.
        Logger.d("setInitial()");
        this.mContactData.add(new ProfileInfoHeaderItem(HeaderTitles.CONTACT_INFO));
        this.mContactData.add(new ProfileInfoLoadingSpinnerItem());
        
        // Bibliometrics
        this.mBibliometricsData.add(new ProfileInfoHeaderItem(HeaderTitles.BIBLIOMETRICS));
        this.mBibliometricsData.add(new ProfileInfoLoadingSpinnerItem());

        // Affiliations
        this.mAffiliationsData.add(new ProfileInfoHeaderItem(HeaderTitles.AFFILIATIONS));
        this.mAffiliationsData.add(new ProfileInfoLoadingSpinnerItem());
        
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the section with its header followed by the given contact items, dropping the
     * spinner.
     */
    public void setContactList(ArrayList<ProfileInfoContactItem> items) {
        mContactData.clear();
        mContactData.add(new ProfileInfoHeaderItem(HeaderTitles.CONTACT_INFO));
        mContactData.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Unlike the other two setters, this adds no header; the section becomes exactly the given
     * items.
     */
    public void setBibliometricsList(ArrayList<ProfileInfoBibliometricsItem> items) {
        mBibliometricsData.clear();
        mBibliometricsData.addAll(items);
        notifyDataSetChanged();
    }
    /**
     * Replaces the section with its header followed by the given affiliations, dropping the
     * spinner.
     */
    public void setAffiliationsList(ArrayList<ProfileInfoAffiliationItem> items) {
        mAffiliationsData.clear();
        mAffiliationsData.add(new ProfileInfoHeaderItem(HeaderTitles.AFFILIATIONS));
        mAffiliationsData.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Empties the section, so the contact header disappears too and later positions shift up.
     */
    public void setNoContactList() {
        mContactData.clear();
        notifyDataSetChanged();
    }

    public void setNoBibliometricsList() {
        mBibliometricsData.clear();
        notifyDataSetChanged();
    }

    public void setNoAffiliationsList() {
        mAffiliationsData.clear();
        notifyDataSetChanged();
    }

}
