/*
 * Shows one meeting of an event as a single list: a description block, then the meeting's people
 * grouped under role headers, then its presentations. onStart fires three requests, and all of
 * them read mEventId and mMeetingId, so setEventId and setMeetingId must be called before the
 * fragment starts. The meeting itself goes through the inherited execute and lands in this
 * fragment's own onLoaderFinished and onError, while presentations and persons each use a
 * dedicated loader and listener. Each result replaces one of the adapter's three section lists,
 * and the adapter joins them in a fixed order to serve rows. Tapping a presentation or person row
 * opens its screen, and the description row's button offers to add the meeting to the device
 * calendar once it has checked that no matching calendar instance exists.
 */
package com.sybera.dl.fragments;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybera.dl.R;
import com.sybera.dl.activities.PresentationActivity;
import com.sybera.dl.activities.ProfileActivity;
import com.sybera.dl.models.adapter.EventMeetingDescriptionItem;
import com.sybera.dl.models.adapter.EventMeetingItem;
import com.sybera.dl.models.adapter.EventMeetingItem.EventMeetingItemType;
import com.sybera.dl.models.adapter.EventMeetingPersonItem;
import com.sybera.dl.models.adapter.EventMeetingPresentationItem;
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
import com.xtremelabs.imageutils.ImageLoader;

import java.util.ArrayList;

/**
 * The fragment is its own row click listener, and its onLoaderFinished and onError overrides
 * receive only the meeting detail request; the other two requests report to the anonymous
 * listeners below.
 */
public class EventMeetingFragment extends BaseLoaderSupportFragment implements
        AdapterView.OnItemClickListener {

    /**
     * Used as the role heading for any person whose role column is empty, so such people are
     * grouped together under one header.
     */
    private static final String ORGANIZERS = "Organizers";

    /**
     * Prefix for a person's picture when the cursor gives no picture address; the encoded picture
     * segment is appended to it.
     */
    private static final String PROFILE_IMAGE_BASE = "http://images.example/profiles/";

    /**
     * Only this first-page offset is ever requested, so at most DEFAULT_LIMIT presentations are
     * shown.
     */
    private static final int INITIAL_OFFSET = 0;

    private static final int DEFAULT_LIMIT = 50;

    /**
     * Created in getCreateView and used by onStart, so the view must exist before the fragment
     * starts.
     */
    private EventMeetingAdapter mAdapter;

    private ListView mListView;

    private String mEventId;

    private String mMeetingId;

    /**
     * Created fresh on every onStart with mPresentationsListener, so presentation results never
     * reach the fragment's own onLoaderFinished.
     */
    private ContentLoader mPresentationsContentLoader;

    /**
     * Created fresh on every onStart with mPersonsListener; it is kept apart from the
     * presentations loader so each result type reaches its own parser.
     */
    private ContentLoader mPersonsContentLoader;

    @Override
    public View getCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view is the only child used; every row layout is chosen later by the adapter
        // according to row type.
        View view = inflater.inflate(R.layout.fragment_eventmeeting, container, false);
        // The layout id passed here only reaches the ArrayAdapter constructor; getView inflates
        // its own layout for each row type and never uses it.
        mAdapter = new EventMeetingAdapter(getActivity(), R.layout.list_item_eventmeeting_header,
                getImageLoader());
        mListView = (ListView) view.findViewById(R.id.fragment_eventmeeting_list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests the meeting detail through the inherited loader, whose result comes back to
        // onLoaderFinished below.
        loadEventMeeting();
        // The loaders are built before the calls that use them, because
        // loadEventMeetingPresentations and loadEventMeetingPersons call execute on these fields.
        mPresentationsContentLoader = ContentLoaderFactory.generateContentLoader(this,
                mPresentationsListener);
        loadEventMeetingPresentations(INITIAL_OFFSET);
        mPersonsContentLoader = ContentLoaderFactory.generateContentLoader(this, mPersonsListener);
        loadEventMeetingPersons();
        // Resets the description section to a spinner and the presentations section to a header
        // plus a spinner; the persons section keeps whatever it held before.
        mAdapter.setInitialList();
    }

    /**
     * Must be called before onStart, since all three requests there are built from this id.
     */
    public void setEventId(final String eventId) {
        mEventId = eventId;
    }

    /**
     * Must be called before onStart, alongside setEventId, because every request pairs the two
     * ids.
     */
    public void setMeetingId(final String meetingId) {
        mMeetingId = meetingId;
    }

    private void loadEventMeeting() {
        execute(ContentRequestGenerator.generateEventMeetingItemRequest(mEventId, mMeetingId));
    }

    private void loadEventMeetingPresentations(final int offset) {
        // The offset is in items, and the page size is fixed at DEFAULT_LIMIT, so an offset of 0
        // asks for items 0 through 49.
        mPresentationsContentLoader.execute(ContentRequestGenerator.generatePresentationsListRequest(
                mEventId, mMeetingId, offset, DEFAULT_LIMIT));
    }

    private void loadEventMeetingPersons() {
        mPersonsContentLoader.execute(ContentRequestGenerator.generateEventMeetingPersonsRequest(
                mEventId, mMeetingId));
    }

    @Override
    public void onError(final RestError error) {
        // The shared error handler reports the failure, and then any loading row is hidden so the
        // list does not keep spinning.
        GeneralUtils.handleContentLoaderError(getActivity(), error);
        // findViewById searches only the rows currently attached to the list, so a spinner row
        // that is scrolled off screen is not found here.
        final View spinner = mListView.findViewById(R.id.loading);
        if (spinner != null) {
            spinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderFinished(final ContentResponse response) {
        final Cursor cursor = response.getCursor();
        // Only the first row is read, because the request is for a single meeting. An empty cursor
        // leaves the description spinner in place.
        if (cursor.moveToFirst()) {
            final ArrayList<EventMeetingDescriptionItem> descriptionList = new ArrayList<EventMeetingDescriptionItem>();

            final String title = cursor.getString(cursor.getColumnIndex("title"));
            final String description = cursor.getString(cursor
                    .getColumnIndex("description"));
            final String room = cursor.getString(cursor.getColumnIndex("room"));
            final String startDate = cursor.getString(cursor
                    .getColumnIndex("start_time_dsp"));
            final String endDate = cursor.getString(cursor
                    .getColumnIndex("end_time_dsp"));
            // The offset is stored in seconds; setDescriptionRow and the calendar queries multiply
            // it by 1000 before using it.
            final long utcOffset = cursor.getLong(cursor
                    .getColumnIndex("utcOffset"));

            final EventMeetingDescriptionItem descriptionItem = new EventMeetingDescriptionItem(
                    title, description, room, startDate, endDate, utcOffset);

            // The one description item replaces the spinner that setInitialList put at position 0.
            descriptionList.add(descriptionItem);
            mAdapter.setDescriptionList(descriptionList);
        }
    }

    @Override
    public void onLoaderReset() {

    }

    /**
     * Parses the presentation page into rows for the presentations section, or removes that
     * section entirely when the page is empty.
     */
    private final ContentLoaderListener mPresentationsListener = new ContentLoaderListener() {

        @Override
        public void onError(final RestError error) {
            // Same handling as the fragment's onError: report the error, then hide a visible
            // loading row.
            GeneralUtils.handleContentLoaderError(getActivity(), error);
            final View spinner = mListView.findViewById(R.id.loading);
            if (spinner != null) {
                spinner.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoaderFinished(final ContentResponse response) {
            final Cursor cursor = response.getCursor();
            final ArrayList<EventMeetingPresentationItem> presentationsList = new ArrayList<EventMeetingPresentationItem>();
            // An empty cursor goes to setNoPresentationsList, which drops the header as well as
            // the spinner, so the section disappears.
            if (cursor.moveToFirst()) {
                do {
                    final String eventId = cursor.getString(cursor.getColumnIndex("event_id"));
                    final String meetingId = cursor.getString(cursor.getColumnIndex("meeting_id"));
                    final String presentationId = cursor.getString(cursor.getColumnIndex("presentationId"));
                    final String title = cursor.getString(cursor
                            .getColumnIndex("title"));
                    final String description = cursor.getString(cursor
                            .getColumnIndex("description"));
                    final int dlNodeCount = cursor.getInt(cursor
                            .getColumnIndex("dlnode_count"));
                    final int personCount = cursor.getInt(cursor
                            .getColumnIndex("person_count"));
                    // A presentation row is tappable only when it has something to show. For
                    // example, dlnode_count 0, person_count 0 and an empty description give false,
                    // so the row is drawn gray and disabled, while person_count 2 alone gives
                    // true.
                    final boolean isClickable = dlNodeCount > 0 || personCount > 0
                            || !TextUtils.isEmpty(description);
                    final String startDate = cursor.getString(cursor
                            .getColumnIndex("start_time_dsp"));
                    final String endDate = cursor.getString(cursor
                            .getColumnIndex("end_time_dsp"));

                    final EventMeetingPresentationItem presentationsItem = new EventMeetingPresentationItem(
                            eventId, meetingId, presentationId, title, isClickable, startDate, endDate);

                    presentationsList.add(presentationsItem);
                } while (cursor.moveToNext());
                // The adapter puts the "Presentations" header back in front of these rows, so this
                // list holds presentation items only.
                mAdapter.setPresentationsList(presentationsList);
            } else {
                mAdapter.setNoPresentationsList();
            }
        }

        @Override
        public void onLoaderReset() {

        }

    };

    /**
     * Builds the persons section, inserting a role header the first time each role appears in the
     * cursor.
     */
    private final ContentLoaderListener mPersonsListener = new ContentLoaderListener() {

        // Errors are ignored here, so a failed persons request leaves the persons section exactly
        // as it was, with no spinner to hide.
        @Override
        public void onError(final RestError error) {
        }

        @Override
        public void onLoaderFinished(final ContentResponse response) {
            final Cursor cursor = response.getCursor();
            if (cursor.moveToFirst()) {
                final ArrayList<String> eventMeetingRoles = new ArrayList<String>();
                final ArrayList<EventMeetingItem> eventMeetingPersonsList = new ArrayList<EventMeetingItem>();
                do {
                    String role = cursor.getString(cursor.getColumnIndex("role"));
                    // Null and empty roles both count as empty, so both fall under the single
                    // ORGANIZERS group.
                    if (TextUtils.isEmpty(role)) {
                        role = ORGANIZERS;
                    }

                    // Headers are added only on a role's first appearance, and rows stay in cursor
                    // order without being regrouped. Roles arriving as Speaker, Chair, Speaker
                    // therefore give a Speaker header, one person, a Chair header, and then both
                    // remaining people under Chair.
                    if (!eventMeetingRoles.contains(role)) {
                        eventMeetingRoles.add(role);
                        // The header item goes into the same list as the person items, so the
                        // adapter sees headers and people interleaved in one section.
                        final EventMeetingHeaderItem eventMeetingRoleHeaderItem = new EventMeetingHeaderItem(
                                role);
                        eventMeetingPersonsList.add(eventMeetingRoleHeaderItem);
                    }

                    final String profileId = cursor.getString(cursor
                            .getColumnIndex("profile_id"));
                    final String name = cursor.getString(cursor.getColumnIndex("name"));
                    final String affiliation = cursor.getString(cursor
                            .getColumnIndex("affiliation"));

                    String imageUrl = cursor.getString(cursor
                            .getColumnIndex("pictureUrl"));
                    // When no picture address comes back, one is built from the profile picture
                    // segment, encoded through HtmlTextUtils, and appended to PROFILE_IMAGE_BASE.
                    if (TextUtils.isEmpty(imageUrl)) {
                        final String pictureSegment = cursor.getString(cursor
                                .getColumnIndex("profile_picture_segment"));
                        imageUrl = PROFILE_IMAGE_BASE
                                + HtmlTextUtils.encodeUrlSegments(pictureSegment);
                    }

                    final EventMeetingPersonItem personItem = new EventMeetingPersonItem(profileId,
                            name, affiliation, imageUrl);
                    eventMeetingPersonsList.add(personItem);
                } while (cursor.moveToNext());

                mAdapter.setPersonsList(eventMeetingPersonsList);
            } else {
                // No persons clears the section, removing any headers and people from an earlier
                // load.
                mAdapter.setNoPersonsList();
            }
        }

        @Override
        public void onLoaderReset() {

        }

    };

    @Override
    public void onItemClick(final AdapterView<?> adapter, final View view, final int position,
            final long id) {
        // The position is mapped through the adapter's overridden getItem, which walks the three
        // sections in order.
        final EventMeetingItem item;
        item = mAdapter.getItem(position);

        // View types are compared by enum ordinal, so only presentation and person rows open
        // another screen; headers, the description and spinners fall through with no action.
        if (item.getViewType() == EventMeetingItemType.ROW_PRESENTATION.ordinal()) {
            final EventMeetingPresentationItem presentationItem = (EventMeetingPresentationItem) item;
            final String eventId = presentationItem.getEventId();
            final String meetingId = presentationItem.getMeetingId();
            final String presentationId = presentationItem.getPresentationId();
            // The ids saved on the item from the presentations cursor are used here, not the
            // fragment's own ids.
            PresentationActivity.newInstance(getActivity(), eventId, meetingId, presentationId);
        } else if (item.getViewType() == EventMeetingItemType.ROW_PERSON.ordinal()) {
            final EventMeetingPersonItem personItem = (EventMeetingPersonItem) item;
            final String profileId = personItem.getProfileId();
            ProfileActivity.newInstance(getActivity(), profileId);
        }
    }

    /**
     * Serves one list made from three sections in fixed order: description, then persons, then
     * presentations. ArrayAdapter's own storage is never filled; getCount, getItem and the view
     * type methods all work from these three lists instead.
     */
    private class EventMeetingAdapter extends ArrayAdapter<EventMeetingItem> {

        /**
         * Turns the meeting's utcOffset from seconds into the milliseconds that
         * DateUtils.getDateTimeInMilis takes, so 3600 becomes 3600000.
         */
        private static final long MILISECONDS_IN_SECOND = 1000L;

        private static final String PRESENTATIONS = "Presentations";

        /**
         * Holds a single spinner while loading and one description item once the detail arrives.
         */
        private final ArrayList<EventMeetingItem> mDescriptionList = new ArrayList<EventMeetingItem>();

        /**
         * Holds role headers mixed with person items, in the order built by mPersonsListener.
         */
        private final ArrayList<EventMeetingItem> mPersonsList = new ArrayList<EventMeetingItem>();

        /**
         * When filled, starts with the "Presentations" header; it is empty when the meeting has no
         * presentations.
         */
        private final ArrayList<EventMeetingItem> mPresentationsList = new ArrayList<EventMeetingItem>();

        private ImageLoader mImageLoader;

        /**
         * Columns requested by both calendar lookups, which only test whether a matching row
         * exists and never read these values.
         */
        private final String[] EVENT_PROJECTION = new String[] {
            CalendarContract.Instances.BEGIN, CalendarContract.Instances.END,
            CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION,
        };

        public EventMeetingAdapter(final Context context, final int textViewResourceId,
                ImageLoader imageLoader) {
            super(context, textViewResourceId);
            mImageLoader = imageLoader;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // The type is worked out before the recycle check, because it chooses both the layout
            // to inflate and the binder to call.
            final int eventMeetingViewType = getItemViewType(position);
            // A recycled view is reused as is. That is correct only because getViewTypeCount and
            // getItemViewType let the list hand back views of the same type.
            if (convertView == null) {
                final LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                int layout;
                if (eventMeetingViewType == EventMeetingItemType.ROW_HEADER.ordinal()) {
                    layout = R.layout.list_item_header;
                } else if (eventMeetingViewType == EventMeetingItemType.ROW_DESCRIPTION.ordinal()) {
                    layout = R.layout.list_item_eventmeeting_header;
                } else if (eventMeetingViewType == EventMeetingItemType.ROW_PERSON.ordinal()) {
                    layout = R.layout.list_item_author;
                } else if (eventMeetingViewType == EventMeetingItemType.ROW_PRESENTATION.ordinal()) {
                    layout = R.layout.list_item_eventmeeting_item;
                } else if (eventMeetingViewType == EventMeetingItemType.ROW_SPINNER.ordinal()) {
                    layout = R.layout.loading_item;
                } else {
                    // A view type outside the five handled ones means an item type this adapter
                    // does not know, so the method fails at once rather than bind a wrong layout.
                    throw new IllegalArgumentException("Unknown view type:" + position + ", "
                            + eventMeetingViewType);
                }

                // Inflated with no parent, so any layout parameters set on the root of the row
                // layout are not applied.
                convertView = inflater.inflate(layout, null);
            }

            if (eventMeetingViewType == EventMeetingItemType.ROW_HEADER.ordinal()) {
                setHeaderRow(position, convertView);
            } else if (eventMeetingViewType == EventMeetingItemType.ROW_DESCRIPTION.ordinal()) {
                setDescriptionRow(position, convertView);
            } else if (eventMeetingViewType == EventMeetingItemType.ROW_PERSON.ordinal()) {
                setPersonRow(position, convertView);
            } else if (eventMeetingViewType == EventMeetingItemType.ROW_PRESENTATION.ordinal()) {
                setPresentationRow(position, convertView);
            }

            return convertView;
        }

        private void setPersonRow(final int position, final View convertView) {
            final EventMeetingPersonItem item = (EventMeetingPersonItem) getItem(position);

            final String imageUrl = item.getImageUrl();
            final ImageView icon = (ImageView) convertView.findViewById(R.id.author_image);
            
            final ImageLoader.Options options = new ImageLoader.Options();
            // The placeholder is shown until the image loader has fetched the picture, and it
            // stays if the fetch fails.
            options.placeholderImageResourceId = R.drawable.pulldowntab_profile_icon;
            
            mImageLoader.loadImage(icon, imageUrl, options);

            final String nameString = item.getName();
            final TextView name = (TextView) convertView.findViewById(R.id.author_display_name);
            // Names can contain HTML markup, which is stripped before display, and the same is
            // done for affiliations.
            name.setText(HtmlTextUtils.stripOutHtml(nameString));

            final String affiliationString = item.getAffiliation();
            final TextView affiliation = (TextView) convertView.findViewById(R.id.author_affiliation);
            if (!TextUtils.isEmpty(affiliationString)) {
                affiliation.setText(HtmlTextUtils.stripOutHtml(affiliationString));
            } else {
                affiliation.setVisibility(View.GONE);
            }

            final Resources resources = convertView.getContext().getResources();
            // Enabling the row and picking the text color both follow item.isClickable(), so a
            // person who cannot be tapped is also drawn in the disabled gray.
            convertView.setEnabled(item.isClickable());
            if (item.isClickable()) {
                name.setTextColor(resources.getColor(R.color.dl_text_color));
                affiliation.setTextColor(resources.getColor(R.color.dl_text_color));
            } else {
                name.setTextColor(resources.getColor(R.color.dl_gray_disabled_item));
                affiliation.setTextColor(resources.getColor(R.color.dl_gray_disabled_item));
            }
        }

        private void setHeaderRow(final int position, final View convertView) {
            final TextView title = (TextView) convertView.findViewById(R.id.title);

            // Header rows come from the role groups in the persons section and from the fixed
            // "Presentations" label.
            final EventMeetingHeaderItem item = (EventMeetingHeaderItem) getItem(position);
            final String text = item.getText();
            title.setText(text);
        }

        private void setDescriptionRow(final int position, final View convertView) {
            final EventMeetingDescriptionItem item = (EventMeetingDescriptionItem) getItem(position);

            final String title = item.getTitle();
            final TextView titleView = (TextView) convertView
                    .findViewById(R.id.event_meeting_title);
            titleView.setText(HtmlTextUtils.stripOutHtml(title));

            final String description = item.getDescription();
            final TextView descriptionView = (TextView) convertView
                    .findViewById(R.id.event_meeting_description);
            // An empty description hides its view instead of leaving an empty gap in the header.
            if (!TextUtils.isEmpty(description)) {
                descriptionView.setText(HtmlTextUtils.stripOutHtml(description));
            } else {
                descriptionView.setVisibility(View.GONE);
            }

            final String room = item.getRoom();
            final TextView roomView = (TextView) convertView.findViewById(R.id.event_meeting_room);
            // The room line is set visible again explicitly, because a recycled description view
            // may have hidden it before.
            if (!TextUtils.isEmpty(room)) {
                roomView.setText("Room: " + HtmlTextUtils.stripOutHtml(room));
                roomView.setVisibility(View.VISIBLE);
            } else {
                roomView.setVisibility(View.GONE);
            }

            final String startDate = item.getStartDate();
            final String endDate = item.getEndDate();
            // The date comes from the start timestamp only, so a meeting that runs past midnight
            // still shows the start date next to both times.
            final String date = DateUtils.getEventMeetingDateFromFormattedTimestamp(startDate);
            final String startTime = DateUtils.getTimeFromFormattedTimestamp(startDate);
            final String endTime = DateUtils.getTimeFromFormattedTimestamp(endDate);

            final long utcOffsetSeconds = item.getUtcOffset();
            // For example, a stored offset of -18000 seconds becomes -18000000 ms, which is later
            // passed as the offset to the calendar insert.
            final long utcOffsetMiliSeconds = utcOffsetSeconds * MILISECONDS_IN_SECOND;
            Logger.d("utcOffsetSeconds: " + utcOffsetSeconds + ", utcOffsetMiliSeconds: "
                    + utcOffsetMiliSeconds);

            // The line reads as the trimmed date, a colon, then the start and end times joined by
            // " - ".
            final StringBuilder builder = new StringBuilder(date.trim());
            builder.append(": ");
            builder.append(startTime);
            builder.append(" - ");
            builder.append(endTime);

            final TextView times = (TextView) convertView.findViewById(R.id.event_meeting_times);

            times.setText(builder.toString());

            final Button calendarButton = (Button) convertView.findViewById(R.id.save_to_calendar);
            calendarButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // The calendar is queried each time the button is tapped, so an event added in
                    // another app is also detected.
                    if (!isExistingEvent(title, description, startDate, endDate, utcOffsetSeconds)) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Would you like to add '" + title + "' to your calendar?");
                        builder.setTitle("Add to calendar");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The Yes choice is recorded in analytics before the calendar
                                // screen is launched, and it is tagged with the fragment's event
                                // and meeting ids.
                                FlurryAnalyticsUtils.selectedMeetingAddToCalendarAddButton(mEventId, mMeetingId);
                                openCalendarIntent(title, description, startDate, endDate, utcOffsetMiliSeconds, room);
                            }

                            private void openCalendarIntent(String title, String description,
                                    String startDate, String endDate, long utcOffsetMiliSeconds,
                                    String room) {
                                // Both formatted timestamps are converted with the same
                                // millisecond offset that the existence check uses, so a saved
                                // event matches that lookup the next time.
                                final long adjustedStartDate = DateUtils.getDateTimeInMilis(startDate,
                                        utcOffsetMiliSeconds);
                                final long adjustedEndDate = DateUtils.getDateTimeInMilis(endDate,
                                        utcOffsetMiliSeconds);
                                // From Ice Cream Sandwich on, the insert uses CalendarContract
                                // keys and its Events URI; older releases get an edit intent with
                                // plain string extras and the event item MIME type.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                    final Intent intent = new Intent(Intent.ACTION_INSERT);
                                    intent.setData(CalendarContract.Events.CONTENT_URI);
                                    intent.putExtra(CalendarContract.Events.TITLE, title);
                                    intent.putExtra(CalendarContract.Events.DESCRIPTION, description);
                                    intent.putExtra(CalendarContract.Events.EVENT_LOCATION, room);
                                    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                                            adjustedStartDate);
                                    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME,
                                            adjustedEndDate);
                                    startActivity(intent);
                                } else {
                                    final Intent intent = new Intent(Intent.ACTION_EDIT);
                                    intent.setType("vnd.android.cursor.item/event");
                                    intent.putExtra("beginTime", adjustedStartDate);
                                    intent.putExtra("endTime", adjustedEndDate);
                                    intent.putExtra("title", title);
                                    intent.putExtra("eventLocation", room);
                                    intent.putExtra("description", description);
                                    startActivity(intent);
                                }
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Choosing No is only recorded in analytics; the dialog then
                                // closes and nothing is saved.
                                FlurryAnalyticsUtils.selectedMeetingAddToCalendarCancelButton(mEventId, mMeetingId);
                            }

                        });
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        // Shown instead of the dialog when the lookup finds an instance with the
                        // same title, begin and end.
                        Toast.makeText(getActivity(), "This session is already saved in calendar",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        private boolean isExistingEvent(final String title, final String description,
                final String startDate, final String endDate,
                final long utcOffsetSeconds) {

            // The SDK check picks the lookup form that matches the insert form used in
            // openCalendarIntent.
            boolean eventExists = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                eventExists = queryForEvent(title, description, startDate, endDate,
                        utcOffsetSeconds);
            } else {
                eventExists = queryForEventDeprecated(title, description, startDate,
                        endDate, utcOffsetSeconds);
            }

            return eventExists;
        }

        /**
         * Returns true if there exists a calendar event in a new API
         **/
        private boolean queryForEvent(final String title, final String description,
                final String startDate, final String endDate, final long utcOffsetSeconds) {

            // Instances are queried over a window from the meeting's start to its end in UTC
            // milliseconds. The selection then asks for exact equality on begin, end and title, so
            // a renamed or moved event is not counted as a match.
            final ContentResolver cr = getActivity().getContentResolver();
            final Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();

            Logger.d("CONTENT_URI: " + CalendarContract.Instances.CONTENT_URI);

            // The offset is passed in milliseconds, as for the calendar insert, so the value
            // matches the begin time that the insert stored.
            final long startTimeUtcMilis = DateUtils.getDateTimeInMilis(startDate,
                    utcOffsetSeconds * MILISECONDS_IN_SECOND);

            final long endTimeUtcMilis = DateUtils.getDateTimeInMilis(endDate,
                    utcOffsetSeconds * MILISECONDS_IN_SECOND);

            // Both times are appended as path segments, start first and then end; the instances
            // URI reads them as the bounds of the query window.
            ContentUris.appendId(builder, startTimeUtcMilis);
            ContentUris.appendId(builder, endTimeUtcMilis);

            final Uri uri = builder.build();
            final String startTimeUtcMilisStr = Long.toString(startTimeUtcMilis);
            final String endTimeUtcMilisStr = Long.toString(endTimeUtcMilis);
            // The order of the arguments must follow the placeholders in the selection built
            // below: begin, then end, then title.
            final String[] selectionArgs = {
                    startTimeUtcMilisStr, endTimeUtcMilisStr, title
            };

            final Cursor cur = cr.query(uri, EVENT_PROJECTION, CalendarContract.Instances.BEGIN
                    + "=? AND " + CalendarContract.Instances.END + "=? AND "
                    + CalendarContract.Instances.TITLE + "=?", selectionArgs, null);

            // The result is true when at least one row matched; an empty cursor means the session
            // is not saved yet.
            return cur.moveToFirst();
        }

        private boolean queryForEventDeprecated(final String title, final String description,
                final String startDate, final String endDate, final long utcOffsetSeconds) {
            // This is the same lookup for releases before Ice Cream Sandwich, built on a literal
            // calendar provider URI instead of CalendarContract.Instances.CONTENT_URI.
            final ContentResolver cr = getActivity().getContentResolver();
            final Uri.Builder builder = Uri.parse("content://com.android.calendar/instances/when")
                    .buildUpon();
            // The offset is converted to milliseconds here too, so both lookups compare the same
            // instants that the insert stored.
            final long startTimeUtcMilis = DateUtils.getDateTimeInMilis(startDate,
                    utcOffsetSeconds * MILISECONDS_IN_SECOND);

            final long endTimeUtcMilis = DateUtils.getDateTimeInMilis(endDate,
                    utcOffsetSeconds * MILISECONDS_IN_SECOND);
            ContentUris.appendId(builder, startTimeUtcMilis);
            ContentUris.appendId(builder, endTimeUtcMilis);
            final Uri uri = builder.build();

            final String startTimeUtcMilisStr = Long.toString(startTimeUtcMilis);
            final String endTimeUtcMilisStr = Long.toString(endTimeUtcMilis);

            // The placeholders here are ordered title, begin, end, which differs from
            // queryForEvent, and selectionArgs below follows this order.
            final String selection = CalendarContract.Instances.TITLE + "=? AND "
                    + CalendarContract.Instances.BEGIN + "=? AND "
                    + CalendarContract.Instances.END + "=?";
            final String[] selectionArgs = {
                    title, startTimeUtcMilisStr, endTimeUtcMilisStr
            };

            final Cursor cur = cr.query(uri, EVENT_PROJECTION, selection, selectionArgs, null);

            return cur.moveToFirst();

        }

        private void setPresentationRow(final int position, final View convertView) {
            final EventMeetingPresentationItem item;
            item = (EventMeetingPresentationItem) getItem(position);

            final String titleString = item.getTitle();
            final TextView title = (TextView) convertView
                    .findViewById(R.id.list_item_presentation_title);
            title.setText(HtmlTextUtils.stripOutHtml(titleString));

            final String startDate = item.getStartDate();
            // Presentation rows show only their times, and the date comes from the meeting's
            // description row.
            final String startTime = DateUtils.getTimeFromFormattedTimestamp(startDate);

            final String endDate = item.getEndDate();
            final String endTime = DateUtils.getTimeFromFormattedTimestamp(endDate);

            final StringBuilder builder = new StringBuilder(startTime);
            builder.append(" - ");
            builder.append(endTime);

            final String times = builder.toString();
            final TextView presentationTimes = (TextView) convertView
                    .findViewById(R.id.list_item_presentation_times);
            presentationTimes.setText(times);

            // Like person rows, the enabled state and colors both follow item.isClickable(), which
            // here is the value computed in mPresentationsListener from the node count, person
            // count and description.
            convertView.setEnabled(item.isClickable());
            final Resources resources = convertView.getContext().getResources();

            if (item.isClickable()) {
                title.setTextColor(resources.getColor(R.color.dl_text_color));
                // Clickable rows show times in dark grey; disabled rows use the same gray for both
                // title and times.
                presentationTimes.setTextColor(resources.getColor(R.color.dl_dark_grey));
            } else {
                title.setTextColor(resources.getColor(R.color.dl_gray_disabled_item));
                presentationTimes.setTextColor(resources.getColor(R.color.dl_gray_disabled_item));
            }
        }

        /**
         * Called once per onStart, after the requests are sent; it gives the list loading rows
         * until each result replaces its section.
         */
        public void setInitialList() {
            mDescriptionList.clear();
            mPresentationsList.clear();

            // The header is added before the spinner so the loading presentations section already
            // shows its title.
            mPresentationsList.add(new EventMeetingHeaderItem(PRESENTATIONS));
            mPresentationsList.add(new EventMeetingSpinnerItem());

            mDescriptionList.add(new EventMeetingSpinnerItem());
            notifyDataSetChanged();
        }

        public void setDescriptionList(final ArrayList<EventMeetingDescriptionItem> list) {
            // Replaces the whole description section, which also removes the spinner added by
            // setInitialList.
            mDescriptionList.clear();
            mDescriptionList.addAll(list);
            notifyDataSetChanged();
        }

        public void setPersonsList(final ArrayList<EventMeetingItem> list) {
            mPersonsList.clear();
            mPersonsList.addAll(list);
            notifyDataSetChanged();
        }

        public void setPresentationsList(final ArrayList<EventMeetingPresentationItem> list) {
            mPresentationsList.clear();
            // The header is rebuilt each time because clear() removed it together with the old
            // rows and the spinner.
            mPresentationsList.add(new EventMeetingHeaderItem(PRESENTATIONS));
            mPresentationsList.addAll(list);
            notifyDataSetChanged();
        }

        public void setNoPersonsList() {
            // Persons have no header of their own, so clearing the list removes the whole section.
            mPersonsList.clear();
            notifyDataSetChanged();
        }

        public void setNoPresentationsList() {
            // The header goes too, so a meeting without presentations shows no empty
            // "Presentations" title.
            mPresentationsList.clear();
            notifyDataSetChanged();
        }

        @Override
        public EventMeetingItem getItem(final int position) {
            EventMeetingItem item;

            // The position falls through the sections in order, and earlier section sizes are
            // subtracted to get the index inside a section. With 1 description, 3 person entries
            // and 4 presentation entries: 0 is the description, 1 to 3 are person indexes 0 to 2,
            // and 4 to 7 are presentation indexes 0 to 3.
            if (position < mDescriptionList.size()) {
                item = mDescriptionList.get(position);
            } else if (position < mDescriptionList.size() + mPersonsList.size()) {
                final int adjPosition = position - mDescriptionList.size();
                item = mPersonsList.get(adjPosition);
            } else if (position < mDescriptionList.size() + mPersonsList.size()
                    + mPresentationsList.size()) {
                final int adjPosition = position - (mDescriptionList.size() + mPersonsList.size());
                item = mPresentationsList.get(adjPosition);
            } else {
                // Any position at or past getCount gets a throwaway spinner item instead of an
                // exception.
                item = new EventMeetingSpinnerItem();
            }

            return item;
        }

        @Override
        public int getItemViewType(final int position) {
            // getItem is called again for each type lookup, so the type always follows the current
            // contents of the sections.
            return getItem(position).getViewType();
        }

        @Override
        public int getViewTypeCount() {
            // One view type per enum constant, which covers every ordinal that getView compares
            // against.
            return EventMeetingItemType.values().length;
        }

        @Override
        public int getCount() {
            // The same sum of the three section sizes bounds the position ranges in getItem.
            return mDescriptionList.size() + mPersonsList.size() + mPresentationsList.size();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(final int position) {
            // Clickability decides whether the list lets a row be tapped, so headers, spinners and
            // non-clickable rows never reach onItemClick through a tap.
            return getItem(position).isClickable();
        }

    }

    /**
     * Label row used both for role groups in the persons section and for the presentations title;
     * it can never be tapped.
     */
    public class EventMeetingHeaderItem extends EventMeetingItem {

        private final String mText;

        public EventMeetingHeaderItem(final String text) {
            mText = text;
        }

        public String getText() {
            return mText;
        }

        @Override
        protected EventMeetingItemType getEventMeetingItemType() {
            return EventMeetingItemType.ROW_HEADER;
        }

        @Override
        public boolean isClickable() {
            return false;
        }
    }

    /**
     * Placeholder row marking a section that is still loading; it is replaced when that section's
     * list is set, and it can never be tapped.
     */
    public class EventMeetingSpinnerItem extends EventMeetingItem {

        @Override
        protected EventMeetingItemType getEventMeetingItemType() {
            return EventMeetingItemType.ROW_SPINNER;
        }

        @Override
        public boolean isClickable() {
            return false;
        }

    }

}
