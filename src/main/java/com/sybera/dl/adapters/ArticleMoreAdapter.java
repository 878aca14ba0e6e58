package com.sybera.dl.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.models.MoreItem;
import com.sybera.dl.models.adapter.HeaderMoreItem;
import com.sybera.dl.models.adapter.IsbnMoreItem;
import com.sybera.dl.models.adapter.PublicationMoreItem;
import com.sybera.dl.models.adapter.ReferenceMoreItem;
import com.sybera.dl.models.adapter.ReviewMoreItem;
import com.sybera.dl.utils.HtmlTextUtils;

import java.util.ArrayList;

/**
 * Builds a sectioned list of publications, ISBNs, references and reviews. Each section is a header
 * followed by its items or by a loading row.
 */
public class ArticleMoreAdapter extends ArrayAdapter<MoreItem> {

    /**
     * View type constants
     */
    private static final int LOAD_MORE = 1;

    /**
     * Header layout type
     */
    private static final int HEADER = 1;

    /**
     * Publications data
     */
    private ArrayList<MoreItem> mPublicationsData = new ArrayList<MoreItem>();

    /**
     * References data
     */
    private ArrayList<MoreItem> mReferencesData = new ArrayList<MoreItem>();


    /**
     * Reviews data
     */
    private ArrayList<MoreItem> mReviewsData = new ArrayList<MoreItem>();

    /**
     * ISBN data
     */
    private ArrayList<MoreItem> mIsbnData = new ArrayList<MoreItem>();


    /**
     * Constructor
     * @param context
     * @param textViewResourceId
     */
    public ArticleMoreAdapter(Context context, int textViewResourceId) {
        // The base ArrayAdapter list stays empty. getCount and getItem are overridden, so rows
        // come only from the four section lists.
        super(context, textViewResourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // See if we recycled the view.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Pick the layout for the row type
            int layoutRes = -1;

            // A layout is chosen only when no recycled view exists. A recycled convertView already
            // has the layout for this row type because the list recycles views by type.
            if (getItemViewType(position) == ArticleMoreRowType.HEADER.ordinal()) {
                layoutRes = R.layout.list_item_header;
            }
            else if (getItemViewType(position) == ArticleMoreRowType.PUBLICATION_ROW.ordinal()) {
                layoutRes = R.layout.list_item_parent_publication;
            }
            else if (getItemViewType(position) == ArticleMoreRowType.ISBN_ROW.ordinal()) {
                layoutRes = R.layout.list_item_isbn;
            }
            else if (getItemViewType(position) == ArticleMoreRowType.REFERENCE_ROW.ordinal()) {
                layoutRes = R.layout.list_item_article_reference;
            }
            else if (getItemViewType(position) == ArticleMoreRowType.REVIEW_ROW.ordinal()) {
                layoutRes = R.layout.list_item_article_review;
            }
            else if (getItemViewType(position) == ArticleMoreRowType.LOADING_SPINNER_ROW.ordinal()) {
                layoutRes = R.layout.loading_item;
            }
            else if (getItemViewType(position) == ArticleMoreRowType.REFERENCE_LOAD_MORE_ROW.ordinal()) {
                layoutRes = R.layout.list_item_load_more;
            }
            else {
                throw new IllegalArgumentException("Unknown view type:" + position);
            }

            convertView = inflater.inflate(layoutRes, null);
        }

        // Depending on the type of view, we set the data accordingly
        if (getItemViewType(position) == ArticleMoreRowType.HEADER.ordinal()) {
            setHeaderRow(position, convertView);
        }
        else if (getItemViewType(position) == ArticleMoreRowType.PUBLICATION_ROW.ordinal()) {
            setPublicationRow(position, convertView);
        }
        else if (getItemViewType(position) == ArticleMoreRowType.ISBN_ROW.ordinal()) {
            setIsbnRow(position, convertView);
        }
        else if (getItemViewType(position) == ArticleMoreRowType.REFERENCE_ROW.ordinal()) {
            setReferenceRow(position, convertView);
        }
        else if (getItemViewType(position) == ArticleMoreRowType.REVIEW_ROW.ordinal()) {
            setReviewRow(position, convertView);
        }


        // Return the view
        return convertView;
    }


    /**
     * Set a review row
     * @param position
     * @param convertView
     */
    private void setReviewRow(int position, View convertView) {
        // Get ReviewMoreItem
        ReviewMoreItem item = (ReviewMoreItem) getItem(position);

        // PersonName
        TextView nameView = (TextView) convertView.findViewById(R.id.person_name);
        String name = item.getPersonName();
        // The reviewer name is shown as plain text with HTML stripped. The review body below is
        // rendered as HTML with links enabled.
        nameView.setText(HtmlTextUtils.stripOutHtml(name));

        // Review
        TextView content = (TextView) convertView.findViewById(R.id.review_string);
        String review = item.getReview();

        HtmlTextUtils.setLinkMovement(content);
        content.setText(HtmlTextUtils.retrieveHtmlText(review));

    }


    private void setIsbnRow(int position, View convertView) {
        // Get IsbnMoreItem
        IsbnMoreItem item = (IsbnMoreItem) getItem(position);

        //ISBN-10
        String isbn10 = item.getISBN10();
        TextView isbn10View = (TextView) convertView.findViewById(R.id.isbn10);
        // An ISBN line is hidden when its value is null or empty, since TextUtils.isEmpty covers
        // both.
        if (!TextUtils.isEmpty(isbn10)) {
            isbn10View.setVisibility(View.VISIBLE);
            isbn10View.setText(HtmlTextUtils.stripOutHtml("ISBN-10: " + isbn10));
        }
        else {
            isbn10View.setVisibility(View.GONE);
        }

        //ISBN-13
        String isbn13 = item.getISBN13();
        TextView isbn13View = (TextView) convertView.findViewById(R.id.isbn13);
        if (!TextUtils.isEmpty(isbn13)) {
            isbn13View.setVisibility(View.VISIBLE);
            isbn13View.setText(HtmlTextUtils.stripOutHtml("ISBN-13: " + isbn13));
        }
        else {
            isbn13View.setVisibility(View.GONE);
        }

        //EISBN-10
        String eisbn10 = item.getEISBN10();
        TextView eisbn10View = (TextView) convertView.findViewById(R.id.eisbn10);
        if (!TextUtils.isEmpty(eisbn10)) {
            eisbn10View.setVisibility(View.VISIBLE);
            eisbn10View.setText(HtmlTextUtils.stripOutHtml("EISBN-10: " + eisbn10));
        }
        else {
            eisbn10View.setVisibility(View.GONE);
        }

        //EISBN-13
        String eisbn13 = item.getEISBN13();
        TextView eisbn13View = (TextView) convertView.findViewById(R.id.eisbn13);
        if (!TextUtils.isEmpty(eisbn13)) {
            eisbn13View.setVisibility(View.VISIBLE);
            eisbn13View.setText(HtmlTextUtils.stripOutHtml("EISBN-13: " + eisbn13));
        }
        else {
            eisbn13View.setVisibility(View.GONE);
        }

    }

    /**
     * Set the header text in the header rows
     * @param position position of the row
     * @param convertView the view
     */
    private void setHeaderRow(int position, View convertView) {
        // Set Header title view
        TextView headerTitleView = (TextView) convertView.findViewById(R.id.title);
        String title = ((HeaderMoreItem) getItem(position)).getHeaderText();
        headerTitleView.setText(title);
        // Prevent header from being clickable
        convertView.setOnClickListener(null);
    }

    /**
     * Set a publication row
     * @param position
     * @param convertView
     */
    private void setPublicationRow(int position, View convertView) {
        // Get PublicationMoreItem
        PublicationMoreItem item = (PublicationMoreItem) getItem(position);

        Resources resources = convertView.getContext().getResources();

        //Set if disabled
        convertView.setEnabled(item.isClickable());

        //Set all text views to disabled color if item is disabled
        int textColor;
        if (item.isClickable()) {
            textColor = resources.getColor(R.color.dl_text_color);
        }
        else {
            textColor = resources.getColor(R.color.dl_gray_disabled_item);
        }

        //Title
        String pubTitle = item.getPubTitle();
        TextView pubTitleView = (TextView) convertView.findViewById(R.id.publication_title);
        pubTitleView.setText(HtmlTextUtils.stripOutHtml(pubTitle));
        pubTitleView.setTextColor(textColor);

        //Cite Country
        String citeCountry = item.getCiteCountry();
        TextView citeCountryView = (TextView) convertView.findViewById(R.id.publication_cite_country);
        if (!TextUtils.isEmpty(citeCountry)) {
            // Each optional field is set VISIBLE again because a recycled row may have hidden it
            // for an earlier item.
            citeCountryView.setVisibility(View.VISIBLE);
            citeCountryView.setTextColor(textColor);
            citeCountryView.setText(HtmlTextUtils.stripOutHtml(citeCountry));
        }
        else {
            citeCountryView.setVisibility(View.GONE);
        }

        //Issn/Eissn
        String issnEissn = item.getIssnEissn();
        TextView issnEissnView = (TextView) convertView.findViewById(R.id.publication_issn_eissn);
        if (!TextUtils.isEmpty(issnEissn)) {
            issnEissnView.setVisibility(View.VISIBLE);
            issnEissnView.setTextColor(textColor);
            issnEissnView.setText(HtmlTextUtils.stripOutHtml(issnEissn));
        }
        else {
            issnEissnView.setVisibility(View.GONE);
        }

        //Pub year
        int pubYear = item.getPubYear();
        TextView pubYearView = (TextView) convertView.findViewById(R.id.pubDate);
        // A year of 0 is treated as absent, and the row is hidden.
        if (pubYear != 0) {
            pubYearView.setVisibility(View.VISIBLE);
            pubYearView.setTextColor(textColor);
            pubYearView.setText("Publication year: " + pubYear);
        }
        else {
            pubYearView.setVisibility(View.GONE);
        }

        //ISBN10
        String isbn10 = item.getIsbn10();
        TextView isbn10View = (TextView) convertView.findViewById(R.id.isbn10);
        if (!TextUtils.isEmpty(isbn10)) {
            isbn10View.setVisibility(View.VISIBLE);
            isbn10View.setTextColor(textColor);
            isbn10View.setText(HtmlTextUtils.stripOutHtml("ISBN-10: " + isbn10));
        }
        else {
            isbn10View.setVisibility(View.GONE);
        }

        //ISBN13
        String isbn13 = item.getIsbn13();
        TextView isbn13View = (TextView) convertView.findViewById(R.id.isbn13);
        if (!TextUtils.isEmpty(isbn13)) {
            isbn13View.setVisibility(View.VISIBLE);
            isbn13View.setTextColor(textColor);
            isbn13View.setText(HtmlTextUtils.stripOutHtml("ISBN-13: " + isbn13));
        }
        else {
            isbn13View.setVisibility(View.GONE);
        }

        //EISBN10
        String eisbn10 = item.getEisbn10();
        TextView eisbn10View = (TextView) convertView.findViewById(R.id.eisbn10);
        if (!TextUtils.isEmpty(eisbn10)) {
            eisbn10View.setVisibility(View.VISIBLE);
            eisbn10View.setTextColor(textColor);
            eisbn10View.setText(HtmlTextUtils.stripOutHtml("EISBN-10: " + eisbn10));
        }
        else {
            eisbn10View.setVisibility(View.GONE);
        }

        //EISBN13
        String eisbn13 = item.getEisbns13();
        TextView eisbn13View = (TextView) convertView.findViewById(R.id.eisbn13);
        if (!TextUtils.isEmpty(eisbn13)) {
            eisbn13View.setVisibility(View.VISIBLE);
            eisbn13View.setTextColor(textColor);
            eisbn13View.setText(HtmlTextUtils.stripOutHtml("EISBN-13: " + eisbn13));
        }
        else {
            eisbn13View.setVisibility(View.GONE);
        }

        //DOI
        String doi = item.getDoi();
        TextView doiView = (TextView) convertView.findViewById(R.id.publication_doi);
        if (!TextUtils.isEmpty(doi)) {
            doiView.setVisibility(View.VISIBLE);
            doiView.setTextColor(textColor);
            doiView.setText(HtmlTextUtils.stripOutHtml(doi));
        }
        else {
            doiView.setVisibility(View.GONE);
        }

    }


    /**
     * Set a reference row
     * @param position
     * @param convertView
     */
    private void setReferenceRow(int position, View convertView) {
        // Get ReferenceMoreItem
        ReferenceMoreItem item = (ReferenceMoreItem) getItem(position);

        //Reference String
        String ref = item.getRefString();
        TextView refTextView = (TextView) convertView.findViewById(R.id.reference_string);
        // With an empty reference string the text is left as is and is not cleared.
        if (!TextUtils.isEmpty(ref)) {
            refTextView.setText(HtmlTextUtils.stripOutHtml(ref));
        }

        Resources resources = convertView.getContext().getResources();

        //Set if disabled
        convertView.setEnabled(item.isClickable());

        //Set all text views to disabled color if item is disabled
        if (item.isClickable()) {
            refTextView.setTextColor(resources.getColor(R.color.dl_text_color));
        }
        else {
            refTextView.setTextColor(resources.getColor(R.color.dl_gray_disabled_item));
        }

    }

    /**
     * Returns the type of a row
     */
    @Override
    public int getItemViewType(int position) {
        // getView compares this value against ArticleMoreRowType ordinals, so an item's view type
        // must be one of those ordinals. The list also uses it to hand back only recycled views of
        // the same type.
        return getItem(position).getViewType();
    }

    /**
     * Get the item for a certain position
     * @param position position
     * @return The MoreItem
     */
    @Override
    public MoreItem getItem(int position) {
        MoreItem item = null;
        // Rows are the four sections laid end to end in a fixed order: publications, ISBN,
        // references, reviews. For example, with sizes 3, 2, 5 and 4, position 7 falls in
        // references at index 7 - (3 + 2) = 2.
        if (position < mPublicationsData.size()) {
            //Publication data
            item = mPublicationsData.get(position);
        }
        else if (position < mPublicationsData.size() + mIsbnData.size()) {
            //ISBN Data
            position -= mPublicationsData.size();
            item = mIsbnData.get(position);
        }
        else if (position < mPublicationsData.size() + mIsbnData.size() + mReferencesData.size()) {
            //References data
            position -= mPublicationsData.size() + mIsbnData.size();
            item = mReferencesData.get(position);
        }
        else if (position < mPublicationsData.size() + mIsbnData.size() + mReferencesData.size() + mReviewsData.size()) {
            //Reviews data
            position -= (mPublicationsData.size() + mIsbnData.size() + mReferencesData.size());
            item = mReviewsData.get(position);
        }
        else {
            item = new ArticleMoreLoadingSpinnerItem();
        }

        return item;
    }


    /**
     * Get the different view types
     */
    @Override
    public int getViewTypeCount() {
        // The list accepts view types from 0 up to this count minus one. Every enum ordinal is in
        // that range, so adding an enum value also raises the count.
        return ArticleMoreRowType.values().length;
    }

    /**
     * Returns the total amount of items in the list
     */
    @Override
    public int getCount() {
        return mPublicationsData.size() + mIsbnData.size() + mReferencesData.size() + mReviewsData.size();
    }

    @Override
    public boolean isEnabled(int position) {
        boolean isEnabled = false;
        // Spinner items always report not clickable, so spinner rows can never be selected.
        MoreItem item = getItem(position);
        if (item != null) {
            isEnabled = item.isClickable();
        }
        return isEnabled;
    }

    /**
     * Set initial list
     */
    public void setInitial() {
        // Each section starts as a header followed by a spinner until its setXList call replaces
        // it. This appends without clearing, so calling it twice shows every header and spinner
        // twice.
        mPublicationsData.add(new HeaderMoreItem("Publications"));
        mPublicationsData.add(new ArticleMoreLoadingSpinnerItem());

        mReferencesData.add(new HeaderMoreItem("References"));
        mReferencesData.add(new ArticleMoreLoadingSpinnerItem());

        mReviewsData.add(new HeaderMoreItem("Reviews"));
        mReviewsData.add(new ArticleMoreLoadingSpinnerItem());

        mIsbnData.add(new HeaderMoreItem("ISBN"));
        mIsbnData.add(new ArticleMoreLoadingSpinnerItem());

        notifyDataSetChanged();
    }

    /**
     * Set the list of Publications and notify the data has changed allowing the View to refresh itself.
     *
     * @param publicationItems List of Publications.
     */
    public void setPublicationList(ArrayList<PublicationMoreItem> publicationItems) {
        // Replaces the whole section, including its spinner. An empty list still leaves the header
        // row. A null list makes addAll throw NullPointerException.
        mPublicationsData.clear();

        // Add header
        mPublicationsData.add(new HeaderMoreItem("Publications"));

        // Add the Publications items.
        mPublicationsData.addAll(publicationItems);

        // Notify that the data has been changed to allow the view to read the new data and reload.
        notifyDataSetChanged();
    }

    /**
     * Set the list of References and notify the data has changed allowing the View to refresh itself.
     *
     * @param referenceItems List of References.
     */
    public void setReferencesList(ArrayList<ReferenceMoreItem> referenceItems) {
        mReferencesData.clear();

        // Add header
        mReferencesData.add(new HeaderMoreItem("References"));

        // Add the Reference items.
        mReferencesData.addAll(referenceItems);

        // Notify that the data has been changed to allow the view to read the new data and reload.
        notifyDataSetChanged();
    }

    /**
     * Set the list of Reviews and notify the data has changed allowing the View to refresh itself.
     *
     * @param reviewItems List of reviews.
     */
    public void setReviewsList(ArrayList<ReviewMoreItem> reviewItems) {
        mReviewsData.clear();

        // Add header
        mReviewsData.add(new HeaderMoreItem("Reviews"));

        // Add the Review items.
        mReviewsData.addAll(reviewItems);

        // Notify that the data has been changed to allow the view to read the new data and reload.
        notifyDataSetChanged();
    }


    /**
     * Set the list of ISBN's and notify the data has changed allowing the View to refresh itself.
     *
     * @param isbnItems List of IsbnMoreItem.
     */
    public void setIsbnList(ArrayList<IsbnMoreItem> isbnItems) {
        mIsbnData.clear();

        // Add header
        mIsbnData.add(new HeaderMoreItem("ISBN"));

        // Add the ISBN items.
        mIsbnData.addAll(isbnItems);

        // Notify that the data has been changed to allow the view to read the new data and reload.
        notifyDataSetChanged();
    }

    /**
     * Set no Publications in the list
     */
    public void setNoPublicationList() {
        // Removes the section entirely, header included, so no heading is shown for it.
        mPublicationsData.clear();
        notifyDataSetChanged();
    }

    /**
     * Set no ISBN in the list
     */
    public void setNoIsbnList() {
        mIsbnData.clear();
        notifyDataSetChanged();
    }

    /**
     * Set no References in the list
     */
    public void setNoReferenceList() {
        mReferencesData.clear();
        notifyDataSetChanged();
    }

    /**
     * Set no Reviews in the list
     */
    public void setNoReviewsList() {
        mReviewsData.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the amount of reference items this page already has
     * excluding the header and the last row
     * @return the amount of references
     */
    public int getReferencesTotal() {
        // Subtracts the header and the trailing row. For example, a header, 20 references and a
        // load-more row give 22 - 2 = 20. After setNoReferenceList the list is empty and this
        // returns -2.
        return mReferencesData.size() - 1 - 1;
    }


    /*
     * Inner classes
     */

    /**
     * RowType enumeration
     */
    public enum ArticleMoreRowType {
        HEADER,
        PUBLICATION_ROW,
        REFERENCE_ROW,
        REVIEW_ROW,
        ISBN_ROW,
        REFERENCE_LOAD_MORE_ROW,
        LOADING_SPINNER_ROW
    }


    /**
     * Loading spinner row item
     */
    public class ArticleMoreLoadingSpinnerItem extends MoreItem {

        /**
         * Sets the view type field from MoreItem so getItemViewType maps this row to the spinner
         * layout.
         */
        public ArticleMoreLoadingSpinnerItem() {
            mViewType = ArticleMoreRowType.LOADING_SPINNER_ROW;
        }

        @Override
        public boolean isClickable() {
            return false;
        }

    }

    public void showReferenceLoading() {
        // This assumes the last reference row is the load-more row and swaps it for a spinner. On
        // an empty references list the index is -1 and remove throws IndexOutOfBoundsException.
        int position = mReferencesData.size() - 1;
        // Remove the last row (load more)
        mReferencesData.remove(position);
        // Add the spinner
        mReferencesData.add(new ArticleMoreLoadingSpinnerItem());
        // Notifying after the swap makes the list rebind the last row with the spinner layout.
        notifyDataSetChanged();

    }

}
