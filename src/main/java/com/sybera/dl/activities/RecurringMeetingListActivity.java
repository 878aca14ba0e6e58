/*
 * Lists the meetings of one recurring event. onCreate hands the event id from the launch intent to
 * the list fragment and fills the acronym and title headers. onStart reports the screen to
 * analytics with the same id. All of its state comes from the three extras set in newInstance, and
 * up navigation behaves as back, adding no extras.
 */
package com.sybera.dl.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.fragments.BaseFragmentActivity;
import com.sybera.dl.fragments.BaseSearchableFragmentActivity;
import com.sybera.dl.fragments.RecurringMeetingListFragment;
import com.sybera.dl.utils.FlurryAnalyticsUtils;

public class RecurringMeetingListActivity extends BaseSearchableFragmentActivity {

    private static final class Extras {
        private static final String EVENT_ID = "event_id";
        private static final String ACRONYM = "acronym";
        private static final String TITLE = "title";
    }

    /**
     * The id argument is stored as the event id; acronym and title are later shown exactly as
     * given, with no HTML stripping.
     */
    public static final void newInstance(Context context,
                                         String id,
                                         String acronym,
                                         String title) {
        Intent i = new Intent(context, RecurringMeetingListActivity.class);
        i.putExtra(Extras.EVENT_ID, id);
        i.putExtra(Extras.ACRONYM, acronym);
        i.putExtra(Extras.TITLE, title);

        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // set up meeting list fragment
        RecurringMeetingListFragment meetingListFragment = (RecurringMeetingListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_recurringmeeting_list);
        // setEventId receives null if the launcher left out the extra.
        String eventId = intent.getStringExtra(Extras.EVENT_ID);
        meetingListFragment.setEventId(eventId);

        // set up acronym
        String acronym = intent.getStringExtra(Extras.ACRONYM);
        TextView acronymTextView = (TextView) findViewById(R.id.recurring_meeting_acronym);
        // An acronym that is null or empty leaves this header blank.
        acronymTextView.setText(acronym);

        // set up title
        String title = intent.getStringExtra(Extras.TITLE);
        TextView titleTextView = (TextView) findViewById(R.id.recurring_meeting_title);
        titleTextView.setText(title);

        // set up action bar
        getSupportActionBar().setTitle(getResources().getString(R.string.meetings));
    }

    @Override
    protected void onStart() {
        // onStart runs on every start, so returning to this screen reports it to analytics again.
        super.onStart();

        String recurringEventId = getIntent().getStringExtra(Extras.EVENT_ID);
        FlurryAnalyticsUtils.onBrowseRecurringMeetingScreen(recurringEventId);
    }

    @Override
    public BaseFragmentActivity.UpNavigationType getUpNavigationType() {
        return BaseFragmentActivity.UpNavigationType.BACK;
    }

    @Override
    public void getUpIntentExtras(Intent upIntent) {

    }

    @Override
    public boolean needToSkipLevel() {
        return false;
    }

    @Override
    public int getLayoutId() {
        // The layout must contain the fragment and the two text views that onCreate looks up by
        // id.
        return R.layout.activity_recurringmeeting_list;
    }
}
