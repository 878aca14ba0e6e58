/*
 * Builds the full request URLs for a REST API by joining a changeable base URL with path templates
 * filled in through String.format. The host and base URL are static state shared by every builder.
 * setHost, setToDefaultValues and resetHostToProduction always rewrite both fields together, so
 * they stay in step. Most builders put BASE_URL in front of a template. getLoginUrlString rebuilds
 * the same prefix from HOST, and getDownloadSegment returns a relative segment with no host. A
 * host change affects only URLs built after it; strings already returned keep the old prefix.
 */
package com.sybera.dl.networkrequests;

import android.text.TextUtils;

import com.sybera.dl.activities.EventActivity;
import com.sybera.dl.fragments.BrowseFragment;
import com.telrelor.commons.Logger;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * All members are static, so any host change made through setHost is seen by every caller in the
 * process.
 */
public class ApiEndpoints {
    private static final String HTTP = "http://";
    private static final String SECURE_HTTP = "https://";
    private static final String DEFAULT_PING_HOST = "https://api.acm.org";
    private static final String ACM_HOST = "api.acm.org/dl/v1/";

    private static final String BASE_ACM_HOST = SECURE_HTTP + ACM_HOST;

    /**
     * Holds host plus path prefix with no scheme. Templates are appended straight after it, so the
     * value must end with "/". Without it, "host/v1" + "binders" would become "host/v1binders".
     */
    private static String HOST = ACM_HOST;
    /**
     * Always equals SECURE_HTTP + HOST. Any code that changes one of the two must change the other
     * in the same step.
     */
    private static String BASE_URL = SECURE_HTTP + HOST;

    public static void setHost(String host) {
        // TextUtils.isEmpty is true for both null and "", so a null host never reaches startsWith.
        if (TextUtils.isEmpty(host) || host.startsWith(HTTP) || host.startsWith(SECURE_HTTP)) {
            setToDefaultValues();
        } else {
            HOST = host;
            // The scheme is always https, whatever the caller meant.
            BASE_URL = SECURE_HTTP + HOST;
            Logger.d("new host:" + BASE_URL);
        }
    }

    /**
     * Does the same as resetHostToProduction but also logs the resulting URL.
     */
    private static void setToDefaultValues() {
        BASE_URL = BASE_ACM_HOST;
        HOST = ACM_HOST;
        Logger.d("SET TO default url:" + BASE_URL);
    }

    public static String getCurrentHost() {
        return HOST;
    }

    /**
     * Returns the constant, so the result does not change after setHost.
     */
    public static String getProductionHost() {
        return ACM_HOST;
    }

    public static void resetHostToProduction() {
        BASE_URL = BASE_ACM_HOST;
        HOST = ACM_HOST;
    }

    public static String getPingableHost() {
        String retval;
        try {
            URL url = new URL(BASE_URL);
            retval = url.getProtocol() + "://" + url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            retval = DEFAULT_PING_HOST;
        }
        return retval;
    }

    /**
     * Path templates relative to BASE_URL. Each %s takes a String and each %d takes an int.
     * Callers must pass arguments in the order the placeholders appear, or String.format throws
     * IllegalFormatConversionException. String.format does no URL encoding, so spaces, '&' or '?'
     * in the arguments go into the URL as they are.
     */
    private static class Paths {
        static final String DLNODES = "dlnodes?type=%s&offset=%d&limit=%d";
        static final String DLNODE_FROM_ID = "dlnodes/%s";
        static final String SEARCH = "searchDlNodes?q=%s&hasFullText=%s&offset=%d&limit=%d&includeTotal=yes";
        static final String SEARCH_DL_FOR_CONFERENCE = "searchDlNodes?q=%s&hasFullText=%s&offset=%d&limit=%d&includeTotal=yes&conferenceID=%s";
        static final String BIBLIOMETRIC = "dlnodes/%s/stat";
        static final String REVIEWS = "dlnodes/%s/reviews?includeTotal=yes";
        static final String BINDERS = "binders";
        static final String BINDERS_FROM_ID = "binders/%s";
        static final String BINDERS_LIST = "binders?offset=%d&limit=%d&includeTotal=yes&orderBy=name,ASC";
        static final String BINDER_DLNODES = "binders/%s/dlnodes";
        static final String BINDER_DLNODE_FROM_ID = "binders/%s/dlnodes/%s";
        static final String BINDER_DLNODES_LIST = "binders/%s/dlnodes?offset=%d&limit=%d&orderBy=title,ASC";
        static final String LOGIN = "login";
        static final String LOGOUT = "logout";
        static final String PUBLICATION = "publications?type=%s&offset=%d&limit=%d&includeTotal=yes&defunct=NO";
        static final String PUBLICATION_FROM_ID = "publications/%s";
        static final String PUBLICATION_BIBLIOMETRICS = "publications/%s/stat";
        static final String PUB_YEAR_RANGE = "dlnodes/%s/pubyearrange";
        static final String SPONSORS_FROM_ID = "dlnodes/%s/sponsors";
        static final String PROFILE = "profiles/%s";
        static final String COLLEAGUES = "profiles/%s/colleagues?offset=%d&limit=%d&includeTotal=yes&orderBy=lastName,ASC,firstName,ASC";
        static final String PROFILE_YEAR_RANGE = "profiles/%s/pubYearRange";
        static final String PROFILE_ARTICLE = "profiles/%s/dlnodes?includeTotal=yes&pubYear=%d&offset=%d&limit=%d";
        static final String PROFILE_BIBLIOMETRIC = "profiles/%s/stat";
        static final String ARTICLE_REFERENCES = "dlnodes/%s/references?offset=%d&limit=%d&includeTotal=yes";
        static final String COMMENTS = "dlnodes/%s/comments";
        static final String COMMENTS_LIST = "dlnodes/%s/comments?offset=%d&limit=%d&includeTotal=yes";
        static final String LATEST_ISSUE = "periodicals/%s/latestIssue";
        static final String CITATIONS = "dlnodes/%s/referencedBy?offset=%d&limit=%d&includeTotal=yes";
        static final String SUBSCRIBE = "subscribe";
        static final String DL_CHILDREN = "dlnodes/%s/children?offset=%d&limit=%d&includeTotal=yes";
        /**
         * pubYear is the last placeholder here, after offset and limit, even though
         * getChildrenWithYear takes it before them.
         */
        static final String DL_CHILDREN_YEAR = "dlnodes/%s/children?offset=%d&limit=%d&includeTotal=yes&pubYear=%d";
        static final String DOWNLOAD = "download";
        static final String DL_PARENT = "dlnodes/%s/parents?includeTotal=yes";
        static final String DOWNLOAD_ITEM = "download?type=%s&url=%s";
        static final String EVENTS = "events";
        static final String EVENTS_LIST = "events?offset=%d&limit=%d&includeTotal=yes";
        static final String EVENTS_FROM_ID = "events/%s";
        static final String EVENT_MEETINGS = "events/%s/meetings?offset=%d&limit=%d&includeTotal=yes";
        static final String EVENT_MEETING_FROM_ID = "events/%s/meetings/%s";
        static final String RECURRING_EVENT_MEETINGS = "recurringEvents/%s/meetings";
        static final String RECURRING_EVENT_MEETINGS_FROM_ID = "recurringEvents/%s/meetings/%s";
        static final String RECURRING_EVENT = "recurringEvents?offset=%d&limit=%d&includeTotal=yes";
        static final String EVENT_MEETING_PRESENTATION_FROM_ID = "events/%s/meetings/%s/presentations/%s";
        static final String EVENT_MEETING_PRESENTATIONS_FROM_ID = "events/%s/meetings/%s/presentations?offset=%d&limit=%d&includeTotal=yes";
        static final String SEARCH_EVENTS = "events/upcoming?q=%s&offset=%d&limit=%d&includeTotal=yes";
        static final String UPCOMING_CONFERENCES = "events/upcoming?offset=%d&limit=%d&includeTotal=yes";
        /**
         * The leading "/" supplies the separator, because this template and the next two are
         * appended after "events/<id>" rather than straight after BASE_URL.
         */
        static final String LOCAL_INFO_CONFERENCES = "/listingsType/hotel?offset=%d&limit=%d&includeTotal=yes";
        static final String MAPLIST_CONFERENCES = "/maps?offset=%d&limit=%d&includeTotal=yes";
        static final String EXHIBITOR_LIST = "/listingsType/Exhibitor?offset=%d&limit=%d&includeTotal=yes";
        /**
         * Placeholder order is recurring event id, meeting id, pubYear, offset, limit.
         */
        static final String MEETING_PROCEEDINGS = "recurringEvents/%s/meetings/%s/proceedings?pubYear=%d&offset=%d&limit=%d&includeTotal=yes";
    }

    public static String getSubscribeUrlString() {
        return BASE_URL + Paths.SUBSCRIBE;
    }


    public static String getApiVersionUrlString() {
        return BASE_URL;
    }

    public static String getBinderUrlStringFromId(String binderId) {
        return BASE_URL + String.format(Paths.BINDERS_FROM_ID, binderId);
    }

    public static String getBinderUrlString() {
        return BASE_URL + Paths.BINDERS;
    }

    public static String getBindersListUrlString(int offset, int count) {
        return BASE_URL + String.format(Paths.BINDERS_LIST, offset, count);
    }

    public static String getPublications(BrowseFragment.PublicationType publicationType, int offset, int count) {
        // The enum's getValue string fills the type parameter. The query always adds defunct=NO
        // and asks for the total count.
        return BASE_URL + String.format(Paths.PUBLICATION, publicationType.getValue(), offset, count);
    }

    public static String getRecurringEventListUrlString(int offset, int count) {
        return BASE_URL + String.format(Paths.RECURRING_EVENT, offset, count);
    }

    public static String getDlnodeUrlString(String dlId) {
        return BASE_URL + String.format(Paths.DLNODE_FROM_ID, dlId);
    }

    public static String getChildren(String type, int offset, int count) {
        // The first argument is placed in the node-id position of the path, not in a query
        // parameter.
        return BASE_URL + String.format(Paths.DL_CHILDREN, type, offset, count);
    }

    public static String getChildrenWithYear(String type, int pubYear, int offset, int count) {
        // The arguments are reordered to match the template. For example, ("123", 2015, 0, 20)
        // gives ".../dlnodes/123/children?offset=0&limit=20&includeTotal=yes&pubYear=2015".
        return BASE_URL + String.format(Paths.DL_CHILDREN_YEAR, type, offset, count, pubYear);
    }

    public static String getParents(String id) {
        return BASE_URL + String.format(Paths.DL_PARENT, id);
    }

    public static String getBibliometricForDlnodesUrlString(String dlId) {
        return BASE_URL + String.format(Paths.BIBLIOMETRIC, dlId);
    }

    public static String getPublicationBibliometricUrlString(String publicationId) {
        return BASE_URL + String.format(Paths.PUBLICATION_BIBLIOMETRICS, publicationId);
    }

    public static String getProfileBibliometricUrlString(String profileId) {
        return BASE_URL + String.format(Paths.PROFILE_BIBLIOMETRIC, profileId);
    }

    public static String getCitationsUrlString(String dlManageId, int offset, int count) {
        return BASE_URL + String.format(Paths.CITATIONS, dlManageId, offset, count);
    }

    public static String getUpcomingConferencesListUrlString(int offest, int count) {
        return BASE_URL + String.format(Paths.UPCOMING_CONFERENCES, offest, count);
    }

    public static String getMapListUrlString(String mId, int offest, int count) {
        // Joins "events", "/", the id and the "/maps..." template. For example, id "E1" with
        // offset 0 and count 10 gives BASE_URL +
        // "events/E1/maps?offset=0&limit=10&includeTotal=yes".
        return BASE_URL + Paths.EVENTS + "/" + mId + String.format(Paths.MAPLIST_CONFERENCES, offest, count);
    }

    public static String getConfrenceLocalInfoListUrlString(String mId, int offest, int count) {
        return BASE_URL + Paths.EVENTS + "/" + mId + String.format(Paths.LOCAL_INFO_CONFERENCES, offest, count);
    }

    public static String getExhibitorListUrlString(String mId, int offest, int count) {
        return BASE_URL + Paths.EVENTS + "/" + mId + String.format(Paths.EXHIBITOR_LIST, offest, count);
    }

    public static String getRecurringEventMeeting(String recurringEventId) {
        return BASE_URL + String.format(Paths.RECURRING_EVENT_MEETINGS, recurringEventId);
    }

    public static String getEventUrlString(String eventId) {
        return BASE_URL + String.format(Paths.EVENTS_FROM_ID, eventId);
    }

    public static String getEventListUrlString(int offset, int count) {
        return BASE_URL + String.format(Paths.EVENTS_LIST, offset, count);
    }

    public static String getMeetingsUrlString(String eventId, int offset, int count) {
        return BASE_URL + String.format(Paths.EVENT_MEETINGS, eventId, offset, count);
    }

    public static String getEventSearchUrlString(String query, int offset, int count) {
        // Uses the upcoming-events path with a q parameter. The query text is placed exactly as
        // given.
        return BASE_URL + String.format(Paths.SEARCH_EVENTS, query, offset, count);
    }

    public static String getEventMeetingUrlString(String eventId, String meetingId) {
        return BASE_URL + String.format(Paths.EVENT_MEETING_FROM_ID, eventId, meetingId);
    }

    public static String getEventMeetingPresentationsUrlString(String eventId, String meetingId, int offset, int count) {
        return BASE_URL + String.format(Paths.EVENT_MEETING_PRESENTATIONS_FROM_ID, eventId, meetingId, offset, count);
    }

    public static String getEventMeetingPresentationUrlString(String eventId, String meetingId, String presentationId) {
        return BASE_URL + String.format(Paths.EVENT_MEETING_PRESENTATION_FROM_ID, eventId, meetingId, presentationId);
    }

    public static String getReviewsUrlString(String docManageId) {
        return BASE_URL + String.format(Paths.REVIEWS, docManageId);
    }

    public static String getSearchUrlString(String queryText, String searchIn, int offset, int count) {
        // searchIn fills hasFullText, and offset and count fill offset and limit.
        return BASE_URL + String.format(Paths.SEARCH, queryText, searchIn, offset, count);
    }

    /**
     * Picks the search URL from the shared static conference id in EventActivity, not from the
     * conferenceId argument. When that static id is set, the search is scoped to it; otherwise
     * this call is the same as getSearchUrlString.
     */
    public static String getcommonSearch(String queryText, String searchIn, int offset, int count, String conferenceId) {

        String url;
        if (!TextUtils.isEmpty(EventActivity.STATIC_CONFERENCE_ID))
        {
            // String.replace strips every occurrence of the id from the query, and queryText must
            // be non-null here. For example, with id "C7", "cloud C7" becomes "cloud ", and the id
            // is then sent separately as conferenceID=C7.
            queryText = queryText.replace(EventActivity.STATIC_CONFERENCE_ID, "");
            url = BASE_URL + String.format(Paths.SEARCH_DL_FOR_CONFERENCE, queryText, searchIn, offset, count, EventActivity.STATIC_CONFERENCE_ID);
        }
        else
        {
            url = getSearchUrlString(queryText, searchIn, offset, count);
        }
        return url;
    }

    public static String getBinderDlNodesUrlString(String binderId) {
        return BASE_URL + String.format(Paths.BINDER_DLNODES, binderId);
    }

    /**
     * The paginated overload always sorts by title ascending, while the one-argument form returns
     * the bare collection path.
     */
    public static String getBinderDlNodesUrlString(String binderId, int offset, int count) {
        return BASE_URL + String.format(Paths.BINDER_DLNODES_LIST, binderId, offset, count);
    }

    public static String getBinderDlNodeUrlString(String binderId, String dlNodeId) {
        return BASE_URL + String.format(Paths.BINDER_DLNODE_FROM_ID, binderId, dlNodeId);
    }

    public static String getLoginUrlString() {
        // Builds the same prefix BASE_URL holds, because both fields are always updated together.
        return SECURE_HTTP + HOST + Paths.LOGIN;
    }

    public static String getPublicationUrlString(String publicationId) {
        return BASE_URL + String.format(Paths.PUBLICATION_FROM_ID, publicationId);
    }

    public static String getPublicationYearRangeUrlString(String publicationId) {
        return BASE_URL + String.format(Paths.PUB_YEAR_RANGE, publicationId);
    }


    public static String getSponsorsUrlString(String publicationId) {
        return BASE_URL + String.format(Paths.SPONSORS_FROM_ID, publicationId);
    }

    public static String getProfileItem(String profileId) {
        return BASE_URL + String.format(Paths.PROFILE, profileId);
    }

    public static String getColleagues(String profileId, int offset, int count) {
        return BASE_URL + String.format(Paths.COLLEAGUES, profileId, offset, count);
    }

    public static String getProfileYearRange(String profileManageId) {
        return BASE_URL + String.format(Paths.PROFILE_YEAR_RANGE, profileManageId);
    }

    public static String getProfileArticles(String profileId, int year, int offset, int count) {
        return BASE_URL + String.format(Paths.PROFILE_ARTICLE, profileId, year, offset, count);
    }

    public static String getReferenceList(String articleId, int offset, int count) {
        return BASE_URL + String.format(Paths.ARTICLE_REFERENCES, articleId, offset, count);
    }

    public static String getCommentListUrlString(String articleId, int offset, int count) {
        // The listing form has paging and a total. getPostCommentsUrl uses the same path without a
        // query string.
        return BASE_URL + String.format(Paths.COMMENTS_LIST, articleId, offset, count);
    }

    public static String getPostCommentsUrl(String articleId) {
        return BASE_URL + String.format(Paths.COMMENTS, articleId);
    }

    public static String getAttribDownloadUrlString(String attribname, String attribUrl) {
        // Both values go into the type and url query parameters exactly as given. Any encoding
        // attribUrl needs must already be done by the caller.
        return BASE_URL + String.format(Paths.DOWNLOAD_ITEM, attribname, attribUrl);
    }

    public static String getDownloadSegment() {
        // The only builder with no scheme or host. It returns just "/download".
        return "/" + Paths.DOWNLOAD;
    }

    public static String getMeetingProceedingsListUrlString(String recrringEventId, String meetingId, int pubYear, int offset, int count) {
        // The arguments line up one to one with MEETING_PROCEEDINGS: ids first, then pubYear,
        // offset and count.
        return BASE_URL + String.format(Paths.MEETING_PROCEEDINGS, recrringEventId, meetingId, pubYear, offset, count);
    }

    public static String getLatestIssueUrlString(String id) {
        // The id fills the periodicals path segment before "/latestIssue".
        return BASE_URL + String.format(Paths.LATEST_ISSUE, id);
    }
}
