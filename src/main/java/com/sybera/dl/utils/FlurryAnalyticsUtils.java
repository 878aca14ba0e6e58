/*
 * Turns app screen views and button taps into named Flurry analytics events, with one static
 * method for each action. Each method picks a fixed event name from EventNames and, where it needs
 * one, a parameter key from Parameters, then passes them to logFlurryEvent or the other methods
 * inherited from FlurryAnalyticsWrapper, which forward to FlurryAgent. Events with one parameter
 * use the three-argument overload, which wraps the key and value in a one-entry map; methods with
 * two or three parameters build that map themselves. Methods for entering a screen call
 * incrementPageView before logging. startSession and endSession bracket all of this with the same
 * Context, and nothing else keeps state between calls.
 */
package com.sybera.dl.utils;

import android.content.Context;

import com.sybera.dl.fragments.BrowseFragment;

import java.util.HashMap;
import java.util.Map;

/*
    To capture Analytics or metrics about the app, we use Flurry
    This class defines the Flurry events that we will capture.
    
    By centralizing the creation of FlurryAgent.logEvent() calls
    in this class, only the event names and parameters defined
    here are captured.
    
    Every public static event in this class should correlate to a button
    click, or action on the screen.
    
    Event Names and Params should be defined in inner private classes Called
    EventNames and Parameters.
 */
public class FlurryAnalyticsUtils extends FlurryAnalyticsWrapper {
    
    // LAUNCH
    public static void startSession(Context context) {
        // The wrapper turns event logging on before it starts the session with the API key, so
        // those two steps always run in that order.
        startFlurrySession(context);
    }
    
    public static void endSession(Context context) {
        // Ends the session that startSession opened; callers pass the same Context they used to
        // start it.
        endFlurrySession(context);
    }

    // LOGIN screen
    public static void selectedForgotPassword() { logFlurryEvent(EventNames.LOGIN_FORGOT_PASSWORD); }
    public static void selectedRegisterButton() { logFlurryEvent(EventNames.LOGIN_REGISTER); }
    public static void selectedLoginSubscriptionInfoButton() { logFlurryEvent(EventNames.LOGIN_SUBSCRIPTION_INFORMATION); }

    // HOME screen
    public static void onHomeEvent() { logFlurryEvent(EventNames.HOME_PAGE); }
    public static void selectedHomeMyDownloadsTile() { logFlurryEvent(EventNames.HOME_MY_DOWNLOADS_BTN); }
    public static void selectedHomePublicationTile(String pubId) {
        // The convenience overload wraps the pair in a new one-entry map, so this call records
        // "Button_Home_Publication" with {"PubId": pubId}.
        logFlurryEvent(EventNames.HOME_PUBLICATION_BTN, Parameters.PUB_ID, pubId);
    }

    public static void selectedHomeConferenceTile(String eventId) {
    	logFlurryEvent(EventNames.HOME_CONFERENCE_BTN, Parameters.EVENT_ID, eventId);
    }
    public static void selectedHomeAddToHomeButton() { logFlurryEvent(EventNames.HOME_ADD_TO_HOME_BTN); }
    public static void selectedHomeAddToHomeSaveButton() { logFlurryEvent(EventNames.HOME_ADD_TO_HOME_SAVE_BTN); }
    public static void selectedHomeAddToHomeCancelButton() { logFlurryEvent(EventNames.HOME_ADD_TO_HOME_CANCEL_BTN); }
    public static void onHomePublicationsSaved(Integer savedPublications) {
        // The Integer is unboxed for Integer.toString, so 3 is sent as "3" under "Number"; a null
        // argument throws NullPointerException and nothing is logged.
        logFlurryEvent(EventNames.HOME_PUBLICATIONS_SAVED, Parameters.NUMBER, Integer.toString(savedPublications));
    }

    public static void selectedHomeEditHomeScreenButton() { logFlurryEvent(EventNames.HOME_EDIT_HOME_SCREEN_BTN); }
    public static void selectedHomeEditHomeScreenSaveButton() { logFlurryEvent(EventNames.HOME_EDIT_HOME_SCREEN_SAVE_BTN); }
    public static void selectedHomeEditHomeScreenDeleteButton(String pubId) {
        // Records which publication was removed while editing; it uses the same "PubId" key as the
        // home publication tile.
        logFlurryEvent(EventNames.HOME_EDIT_HOME_SCREEN_DELETE_BTN, Parameters.PUB_ID, pubId);
    }

    // MY DOWNLOADS screen
    public static void onMyDownloadsScreen(Integer downloadedFiles) {
        // Each screen-entry method first bumps the page view count and then logs its event, so one
        // display of this screen yields one page view and one "Page_My_Downloads" event.
        incrementPageView();
        // The file count is sent as text under "DownloadedFiles"; as in onHomePublicationsSaved, a
        // null Integer throws while unboxing, after the page view has already been counted.
        logFlurryEvent(EventNames.MY_DOWNLOADS, Parameters.DOWNLOADED_FILES, Integer.toString(downloadedFiles));
    }
    public static void selectedMyDownloadsDeleteButton() { logFlurryEvent(EventNames.MY_DOWNLOADS_DELETE); }
    /**
     * The caller's source string goes through unchanged under "Source", the key that the article
     * download and link events also use.
     */
    public static void openedDownloadedFile(String source) { logFlurryEvent(EventNames.DOWNLOADED_FILE_OPEN, Parameters.SOURCE, source); }

    /**
     * Sign-out is a plain named event with no parameters and no page view.
     */
    public static void signOut() { logFlurryEvent(EventNames.SIGN_OUT); }

    // SEARCH screen
    public static void onSearchScreen() {
        incrementPageView();
        logFlurryEvent(EventNames.SEARCH_PAGE); 
    }
    
    public static void selectedSearchButton() { logFlurryEvent(EventNames.SEARCH_BTN); }
    public static void selectedSearchFilterButton() { logFlurryEvent(EventNames.SEARCH_FILTER_BTN); }

    // SEARCH PROCEEDINGS screen
    public static void onSearchProceedingsScreen() {
        incrementPageView();
        // The recorded event name is "Page_Proceedings", which differs from the wording of the
        // method name.
        logFlurryEvent(EventNames.SEARCH_PROCEEDINGS);
    }
    
    //  BROWSE Tab
    public static void onBrowseTab(BrowseFragment.PublicationType pubType) {
        incrementPageView();
        // The Type value comes from the publication type's getValue(); a null pubType throws
        // NullPointerException here, after incrementPageView has already counted the view but
        // before any event is logged.
        logFlurryEvent(EventNames.BROWSE_PAGE_PERIODCAL_LIST, Parameters.TYPE, pubType.getValue());
    }
    public static void onBrowseRecurringMeetingScreen(String recurringEventId) {
        incrementPageView();
        // The recurring event id goes under the general "EntityId" key, which the publication
        // events also use, so reports can only tell the two apart by event name.
        logFlurryEvent(EventNames.BROWSE_RECURRING_MEETINGS, Parameters.ENTITY_ID, recurringEventId);
    }

    public static void onPublicationScreen(String pubId) {
        incrementPageView();
        // Counts a page view and records the publication id under "EntityId" for the
        // "Page_Browse_Publication" event.
        logFlurryEvent(EventNames.BROWSE_PAGE_PUBLICATION, Parameters.ENTITY_ID, pubId);
    }
    public static void selectedPublicationInfoButton(String pubId) {
        logFlurryEvent(EventNames.PUBLICATION_INFO_BTN, Parameters.ENTITY_ID, pubId);
    }
    public static void selectedPublicationYear(String pubId) {
        // Only the publication id is recorded; the year the user picked is not part of the event.
        logFlurryEvent(EventNames.PUBLICATION_YEAR, Parameters.ENTITY_ID, pubId);
    }
    public static void selectedPublicationTocServiceButton(String pubId) {
        // Records a tap on the publication's TOC service button, keyed by the publication id under
        // "EntityId".
        logFlurryEvent(EventNames.PUBLICATION_TOC_SERVICE_BTN, Parameters.ENTITY_ID, pubId);
    }

    public static void selectedPublicationSaveToHomeButton(String pubId) {
        // Save and remove are separate events, so reports add them up on their own rather than as
        // one toggle.
        logFlurryEvent(EventNames.PUBLICATION_SAVE_TO_HOME_BTN, Parameters.ENTITY_ID, pubId);
    }

    public static void selectedPublicationRemoveFromHome(String pubId) {
        logFlurryEvent(EventNames.PUBLICATION_REMOVE_FROM_HOME_BTN, Parameters.ENTITY_ID, pubId);
    }
    /**
     * Swipes and direction-button presses on the issue carousel are logged as two separate events,
     * neither with parameters.
     */
    public static void onSwipePublicationIssueCarousel() { logFlurryEvent(EventNames.PUBLICATION_ISSUE_CAROUSEL_SWIPE); }
    public static void onPressCarouselDirectionButton() {
        logFlurryEvent(EventNames.PUBLICATION_ISSUE_CAROUSEL_DIRECTION_BTN);
    }

    // ARTICLE screen
    public static void onArticleScreen(String articleId) {
        incrementPageView();
        // Counts the article view and then records the article id under "ArticleId".
        logFlurryEvent(EventNames.ARTICLE_PAGE, Parameters.ARTICLE_ID, articleId);
    }
    
    public static void onArticleTab(String articleId, String tabTitle) {
        incrementPageView();

        // With two parameters, the method builds the map itself and uses the map overload, because
        // the convenience overload takes only one key and value.
        Map<String, String> parameters = new HashMap<>();
        parameters.put(Parameters.ARTICLE_ID, articleId);
        parameters.put(Parameters.TITLE, tabTitle);
        
        // The event name is the same for every tab; the tab title in the "Title" entry is what
        // tells the tabs apart.
        logFlurryEvent(EventNames.ARTICLE_PAGE_TAB, parameters);
    }
    
    public static void selectedArticleContentButton(String articleId) {
        logFlurryEvent(EventNames.ARTICLE_CONTENT_BTN, Parameters.ARTICLE_ID, articleId);
    }

    public static void selectedArticleSaveToBinderButton(String articleId) {
        logFlurryEvent(EventNames.ARTICLE_SAVE_TO_BINDER_BTN, Parameters.ARTICLE_ID, articleId);
    }

    public static void onArticleComments(String articleId) {
        // The comments list counts as its own page view, apart from the article page view in
        // onArticleScreen.
        incrementPageView();
        logFlurryEvent(EventNames.ARTICLE_COMMENTS_PAGE, Parameters.ARTICLE_ID, articleId);
    }
    
    public static void postArticleComment(String articleId) {
        // Posting a comment is an action, so it logs the event without counting a page view.
        logFlurryEvent(EventNames.ARTICLE_COMMENTS_POST_BTN, Parameters.ARTICLE_ID, articleId);
    }

    public static void selectedArticleShareButton(String articleId) {
        logFlurryEvent(EventNames.ARTICLE_SHARE_BTN, Parameters.ARTICLE_ID, articleId);
    }
    public static void selectedMediaCarouselYoutube(String source) {
        // Logs only the event name, with no parameters attached.
        logFlurryEvent(EventNames.ARTICLE_YOUTUBE_BTN);
    }

    public static void selectedArticleDownloadFileItem(String source) {
        // Download taps and link opens both put the caller's text under "Source", so the event
        // name is what separates them.
        logFlurryEvent(EventNames.ARTICLE_CONTENT_DOWNLOAD_FILE, Parameters.SOURCE, source);
    }
    
    public static void openedArticleContentLink(String source) {
        logFlurryEvent(EventNames.ARTICLE_CONTENT_OPEN_LINK, Parameters.SOURCE, source);
    }

    public static void selectedArticleCommentsButton(String articleId) {
        // The recorded name is "Button_Comments", without the article prefix that the other
        // article button events use.
        logFlurryEvent(EventNames.ARTICLE_COMMENTS_BTN, Parameters.ARTICLE_ID, articleId);
    }
    
    public static void selectedArticleCommentsLoadMoreButton(String articleId) {
        // Each tap on load more logs one more event with the same article id, so repeated loading
        // shows up as repeated events.
        logFlurryEvent(EventNames.ARTICLE_COMMENTS_LOAD_MORE_BTN, Parameters.ARTICLE_ID, articleId);
    }

    // PROFILE screen
    public static void onProfileScreen(String profileId) {
        incrementPageView();
        // Counts the profile view and records the profile id under "ProfileId".
        logFlurryEvent(EventNames.PROFILE_PAGE, Parameters.PROFILE_ID, profileId);
    }

    public static void onProfileTab(String title, String profileId) {
        incrementPageView();

        // The keys "Title" and "ProfileId" differ, so both entries survive in the HashMap whatever
        // order they are put in.
        Map<String, String> parameters = new HashMap<>();
        parameters.put(Parameters.TITLE, title);
        parameters.put(Parameters.PROFILE_ID, profileId);

        logFlurryEvent(EventNames.PROFILE_TAB, parameters);
    }
    public static void selectedProfileYearButton(String profileId) {
        // Records only the profile id, not which year was chosen.
        logFlurryEvent(EventNames.PROFILE_YEAR_BTN, Parameters.PROFILE_ID, profileId);
    }

    // UPCOMING CONFERENCE screen
    public static void onUpcomingConferenceList() {
        // Counts the upcoming conference list as a page view before logging its page event.
        incrementPageView();
        logFlurryEvent(EventNames.UPCOMING_CONFERENCE_LIST_PAGE);
    }
    /**
     * The conference search is logged with no parameters, so the search terms are not recorded.
     */
    public static void performedConferenceSearch() { logFlurryEvent(EventNames.CONFERENCE_SEARCH); }

    // EVENT screen
    public static void onEventTab(String eventId, String tabTitle) {
        incrementPageView();

        // Like the article and profile tabs, event tabs share one event name and are told apart by
        // the "Title" entry next to "EventId".
        Map<String, String> parameters = new HashMap<>();
        parameters.put(Parameters.EVENT_ID, eventId);
        parameters.put(Parameters.TITLE, tabTitle);

        logFlurryEvent(EventNames.EVENT_TAB, parameters);
    }

    public static void selectedAddConferenceToCalendarConfirm(String eventId) {
    	// The recorded name for the confirm action ends in "Added", which matches the naming of
    	// the meeting calendar events.
    	logFlurryEvent(EventNames.CONFERENCE_ADD_TO_CALENDAR_CONFIRM, Parameters.EVENT_ID, eventId);
    }

    public static void selectedAddConferenceToCalendarCancel(String eventId) {
        // Confirm and cancel are separate events for the same event id, so a completed or
        // abandoned calendar add can be counted.
        logFlurryEvent(EventNames.CONFERENCE_ADD_TO_CALENDAR_CANCEL, Parameters.EVENT_ID, eventId);
    }

    public static void selectedConferenceLocationButton(String eventId) {
        // Records a tap on the conference location button for this event id.
        logFlurryEvent(EventNames.CONFERENCE_LOCATION_BTN, Parameters.EVENT_ID, eventId);
    }
    public static void selectedConferenceDayButton(String eventId) {
    	// Records a tap on a conference day button; only the event id is sent, not which day was
    	// picked.
    	logFlurryEvent(EventNames.CONFERENCE_DAY_BTN, Parameters.EVENT_ID, eventId);
    }
    public static void onMeetingScreen(String eventId, String meetingId) {
        // Counts a page view and sends both ids, so one meeting can be told apart across different
        // events.
        incrementPageView();

        Map<String, String> parameters = new HashMap<>();
        parameters.put(Parameters.EVENT_ID, eventId);
        parameters.put(Parameters.MEETING_ID, meetingId);

        logFlurryEvent(EventNames.MEETING_PAGE, parameters);
    }

    public static void selectedMeetingAddToCalendarAddButton(String eventId, String meetingId) {
        // Calendar buttons are actions, so unlike onMeetingScreen this builds the same two-key map
        // without counting a page view.
        Map<String, String> parameters = new HashMap<>();
        parameters.put(Parameters.EVENT_ID, eventId);
        parameters.put(Parameters.MEETING_ID, meetingId);

        logFlurryEvent(EventNames.MEETING_ADD_TO_CALENDAR_ADDED, parameters);
    }

    public static void selectedMeetingAddToCalendarCancelButton(String eventId, String meetingId) {
        // Builds the same event and meeting map as the add button, so add and cancel can be
        // compared for a given meeting.
        Map<String, String> parameters = new HashMap<>();
        parameters.put(Parameters.EVENT_ID, eventId);
        parameters.put(Parameters.MEETING_ID, meetingId);

        logFlurryEvent(EventNames.MEETING_ADD_TO_CALENDAR_CANCEL, parameters);
    }
    public static void onPresentationScreen(String eventId, String meetingId, String presentationId) {
        incrementPageView();

        // Three keys place the presentation in its meeting and event; each key is distinct, so all
        // three entries are kept.
        Map<String, String> parameters = new HashMap<>();
        parameters.put(Parameters.EVENT_ID, eventId);
        parameters.put(Parameters.MEETING_ID, meetingId);
        parameters.put(Parameters.PRESENTATION_ID, presentationId);

        logFlurryEvent(EventNames.PRESENTATION_PAGE, parameters);
    }
    // BINDERS screen
    public static void onBindersScreen() {
        // Counts the binders list view before logging its page event, which has no parameters.
        incrementPageView();
        logFlurryEvent(EventNames.BINDERS_PAGE);
    }
    public static void selectedAddBinderButton() {
        // Opening the add-binder dialog, then saving or cancelling it, logs three separate
        // parameterless events.
        logFlurryEvent(EventNames.BINDERS_ADD_BINDER_BTN);
    }
    public static void selectedAddBinderSaveButton() {
        // Logged when the new binder is saved from the add dialog.
        logFlurryEvent(EventNames.BINDERS_ADD_SAVE_BINDER_BTN);
    }
    public static void selectedAddBinderCancelButton() {
        // Logged when the add dialog is cancelled instead of saved.
        logFlurryEvent(EventNames.BINDERS_ADD_CANCEL_BTN);
    }
    public static void selectedEditBinderButton() {
    	// Starting an edit, then saving or cancelling it, logs three separate parameterless
    	// events.
    	logFlurryEvent(EventNames.BINDERS_EDIT_BTN);
    }
    public static void selectedEditBinderSaveButton() {
    	logFlurryEvent(EventNames.BINDERS_EDIT_SAVE_BTN);
    }
    public static void selectedEditBinderCancelButton() {
    	logFlurryEvent(EventNames.BINDERS_EDIT_CANCEL_BTN);
    }
    public static void selectedDeleteBinderButton() {
    	// The delete button logs one event, and the answer in the dialog that follows logs either
    	// the yes event or the no event.
    	logFlurryEvent(EventNames.BINDER_DELETE_BTN);
    }
    public static void selectedDeleteBinderYesButton() {
    	logFlurryEvent(EventNames.BINDER_DELETE_YES_BTN);
    }
    public static void selectedDeleteBinderNoButton() {
    	logFlurryEvent(EventNames.BINDER_DELETE_NO_BTN);
    }
    public static void selectedBindersRefreshButton() {
    	// A refresh of the binders list is logged with no parameters.
    	logFlurryEvent(EventNames.BINDERS_REFRESH);
    }
    // BINDERS DLNODES screen
    public static void onBinderDlNodesScreen() {
        // Counts the view of a binder's contents and logs a page event with no binder id.
        incrementPageView();
        logFlurryEvent(EventNames.BINDERS_DLNODES_PAGE);
    }    
    public static void selectedBindersDlNodesRefreshButton() {
    	// Refresh and delete on a binder's contents are logged as two separate parameterless
    	// events.
    	logFlurryEvent(EventNames.BINDERS_DLNODES_REFRESH);
    }
    public static void selectedBindersDlNodesDeleteButton() {
    	// No binder or item id is sent, so the event only counts how often delete was used.
    	logFlurryEvent(EventNames.BINDERS_DLNODES_DELETE);
    }
    // Flurry Parameters which are Key - Value pairs to help provide
    // more context on an Event making it more useful to analyze
    private static class Parameters {
        /**
         * These strings are the keys recorded with each event; renaming one changes the key for
         * all later events, so they no longer match events logged before.
         */
        private static final String ARTICLE_ID = "ArticleId";
        private static final String DOWNLOADED_FILES = "DownloadedFiles";
        private static final String ENTITY_ID = "EntityId";
        private static final String EVENT_ID = "EventId";
        private static final String NUMBER = "Number";
        private static final String PUB_ID = "PubId";
        private static final String TITLE = "Title";
        private static final String TYPE = "Type";
        /**
         * Because Parameters is a private nested class, marking these fields public still gives no
         * access outside FlurryAnalyticsUtils.
         */
        public static final String SOURCE = "Source";
        public static final String PROFILE_ID = "ProfileId";
        public static final String MEETING_ID = "MeetingId";
        public static final String PRESENTATION_ID = "PresentationId";
    }
    
    // Flurry Event Names
    private static class EventNames {
        /**
         * Each value here is the exact event name sent to Flurry, and it stays fixed no matter
         * which method logs it.
         */
        private static final String HOME_PAGE = "Page_Home";

        private static final String HOME_MY_DOWNLOADS_BTN = "Button_Home_My_Downloads";
        private static final String HOME_PUBLICATION_BTN = "Button_Home_Publication";
        private static final String HOME_CONFERENCE_BTN = "Button_Home_Conference";
        private static final String HOME_ADD_TO_HOME_BTN = "Button_Add_To_Home";
        private static final String HOME_ADD_TO_HOME_CANCEL_BTN = "Button_Add_To_Home_Cancel"; 
        private static final String HOME_ADD_TO_HOME_SAVE_BTN = "Button_Add_To_Home_Save"; 
        private static final String HOME_PUBLICATIONS_SAVED = "Home_Publications_Saved"; 
        private static final String HOME_EDIT_HOME_SCREEN_BTN = "Button_Edit_Home_Screen"; 
        private static final String HOME_EDIT_HOME_SCREEN_SAVE_BTN = "Button_Edit_Home_Screen_Save"; 
        private static final String HOME_EDIT_HOME_SCREEN_DELETE_BTN = "Button_Edit_Home_Screen_Delete";
        private static final String UPCOMING_CONFERENCE_LIST_PAGE = "Page_Upcoming_Conference_List";
        private static final String CONFERENCE_LOCATION_BTN = "Button_Conference_Location";
        private static final String CONFERENCE_DAY_BTN = "Button_Conference_Day"; 
        private static final String MEETING_PAGE = "Page_Meeting";
        private static final String MEETING_ADD_TO_CALENDAR_ADDED = "Meeting_Add_To_Calendar_Added";
        private static final String MEETING_ADD_TO_CALENDAR_CANCEL = "Meeting_Add_To_Calendar_Cancel";
        private static final String PRESENTATION_PAGE = "Page_Presentation";

        /**
         * The constant name says "CONFIRM" but the recorded value ends in "_Added".
         */
        private static final String CONFERENCE_ADD_TO_CALENDAR_CONFIRM = "Conference_Add_To_Calendar_Added";
        private static final String CONFERENCE_ADD_TO_CALENDAR_CANCEL = "Conference_Add_To_Calendar_Cancel";
        private static final String CONFERENCE_SEARCH = "Conference_Search";
        private static final String EVENT_TAB = "Event_Tab";
        
        private static final String PROFILE_PAGE = "Page_Profile";
        private static final String PROFILE_TAB = "Page_Profile_Tab";
        private static final String PROFILE_YEAR_BTN = "Button_Profile_Year";
        
        private static final String ARTICLE_PAGE = "Page_Article";
        private static final String ARTICLE_PAGE_TAB = "Page_Article_Tab";
        private static final String ARTICLE_COMMENTS_PAGE = "Page_Article_Comments";
        private static final String ARTICLE_CONTENT_BTN = "Button_Article_Content";
        private static final String ARTICLE_SAVE_TO_BINDER_BTN = "Button_Article_Save_To_Binder";
        private static final String ARTICLE_COMMENTS_POST_BTN = "Button_Article_Comments_Post";
        private static final String ARTICLE_SHARE_BTN = "Button_Article_Share";
        private static final String ARTICLE_YOUTUBE_BTN = "Button_Article_Youtube";
        private static final String ARTICLE_CONTENT_DOWNLOAD_FILE = "Button_Article_Download_File";
        private static final String ARTICLE_CONTENT_OPEN_LINK = "Button_Article_Download_Open_Link";
        private static final String ARTICLE_COMMENTS_BTN = "Button_Comments";
        private static final String ARTICLE_COMMENTS_LOAD_MORE_BTN = "Button_Article_Comments_Load_More";
        
        /**
         * The browse and publication values below say "Magazine" where the constants and methods
         * say "Publication".
         */
        private static final String BROWSE_PAGE_PERIODCAL_LIST = "Page_Browse_Periodical_List";
        private static final String BROWSE_PAGE_PUBLICATION = "Page_Browse_Publication";
        private static final String BROWSE_RECURRING_MEETINGS = "Page_Browse_Recurring_Meeting";
        private static final String PUBLICATION_INFO_BTN = "Button_Magazine_Info";
        private static final String PUBLICATION_YEAR = "Button_Magazine_Year";
        private static final String PUBLICATION_SAVE_TO_HOME_BTN = "Button_Magazine_Save_To_Home";
        private static final String PUBLICATION_REMOVE_FROM_HOME_BTN = "Button_Magazine_Remove_From_Home";
        private static final String PUBLICATION_TOC_SERVICE_BTN = "Button_Magazine_TOC_Service";
        private static final String PUBLICATION_ISSUE_CAROUSEL_SWIPE = "Issue_Carousel_Swipe";
        private static final String PUBLICATION_ISSUE_CAROUSEL_DIRECTION_BTN = "Button_Issue_Carousel_Direction";
        private static final String SEARCH_BTN = "Button_Search";
        private static final String SEARCH_FILTER_BTN = "Button_Search_Filter";
        private static final String SEARCH_PAGE = "Page_Search";
        /**
         * This constant's value is "Page_Proceedings", without the "Search" in its name.
         */
        private static final String SEARCH_PROCEEDINGS = "Page_Proceedings";
        
        private static final String DOWNLOADED_FILE_OPEN = "Button_Open_File";

        private static final String MY_DOWNLOADS = "Page_My_Downloads";
        private static final String MY_DOWNLOADS_DELETE = "Button_Download_File_Delete";
        private static final String SIGN_OUT = "Button_Sign_Out";

        private static final String LOGIN_FORGOT_PASSWORD = "Button_Forgot_Password";
        private static final String LOGIN_REGISTER = "Button_Register";
        private static final String LOGIN_SUBSCRIPTION_INFORMATION = "Button_Subscription_Information";
        private static final String BINDERS_PAGE = "Page_Binders";
        private static final String BINDERS_ADD_BINDER_BTN = "Button_Binders_Add";
        private static final String BINDERS_ADD_SAVE_BINDER_BTN = "Button_Binders_Add_Save";
        private static final String BINDERS_ADD_CANCEL_BTN = "Button_Binders_Add_Cancel";
        private static final String BINDERS_EDIT_BTN = "Button_Binder_Edit";
        private static final String BINDERS_EDIT_CANCEL_BTN = "Button_Binder_Edit_Cancel";
        private static final String BINDERS_EDIT_SAVE_BTN = "Button_Binder_Edit_Save";
        private static final String BINDER_DELETE_BTN = "Button_Binder_Delete";
        private static final String BINDER_DELETE_YES_BTN = "Button_Binder_Delete_Yes";
        private static final String BINDER_DELETE_NO_BTN = "Button_Binder_Delete_No";
        private static final String BINDERS_REFRESH = "Button_Binders_Refresh";

		/**
		 * Event names for a binder's contents screen, used by onBinderDlNodesScreen and its
		 * refresh and delete buttons.
		 */
		private static final String BINDERS_DLNODES_PAGE = "Page_Binder_DlNodes";
		private static final String BINDERS_DLNODES_REFRESH = "Button_Binder_DlNodes_Refresh";
		private static final String BINDERS_DLNODES_DELETE = "Button_Binder_DlNodes_Delete";
        

    }
}
