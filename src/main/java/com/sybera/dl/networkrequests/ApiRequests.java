/*
 * Wraps the app's REST reads as static methods that each wait for their response: every method
 * builds a URL through ApiEndpoints, attaches headers, runs the request through the
 * NetworkRequestLauncher singleton and parses the response stream with Gson into a model object or
 * list. Catalog, search and conference reads go through getNetworkResponse, which sends only the
 * api_key header. Binder and event-meeting reads build their own NetworkRequest with
 * addAuthHeader, which adds the stored auth token, and then call executeSynchronousNetworkRequest.
 * Transport failures come back as a RestException with the NETWORK_ERROR code, nothing is cached,
 * and each call creates a fresh Gson and holds its calling thread until the body is parsed.
 */
package com.sybera.dl.networkrequests;

import com.sybera.dl.fragments.BrowseFragment;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.models.Bibliometric;
import com.sybera.dl.models.Binder;
import com.sybera.dl.models.BinderDlNode;
import com.sybera.dl.models.BinderListResult;
import com.sybera.dl.models.CitationListResult;
import com.sybera.dl.models.CommentListResult;
import com.sybera.dl.models.ConfrenceLocalInfoList;
import com.sybera.dl.models.ConfrenceLocalInfoListResult;
import com.sybera.dl.models.DlNode;
import com.sybera.dl.models.DlNodeListResult;
import com.sybera.dl.models.Event;
import com.sybera.dl.models.EventListResult;
import com.sybera.dl.models.EventMeeting;
import com.sybera.dl.models.EventMeetingListResult;
import com.sybera.dl.models.ExhibitorListResult;
import com.sybera.dl.models.MapListResult;
import com.sybera.dl.models.Meeting;
import com.sybera.dl.models.Presentation;
import com.sybera.dl.models.PresentationListResult;
import com.sybera.dl.models.Profile;
import com.sybera.dl.models.ProfileBibliometric;
import com.sybera.dl.models.ProfileListResult;
import com.sybera.dl.models.Publication;
import com.sybera.dl.models.PublicationBibliometric;
import com.sybera.dl.models.PublicationListResult;
import com.sybera.dl.models.RecurringEventListResult;
import com.sybera.dl.models.ReferenceListResult;
import com.sybera.dl.models.ReviewListResult;
import com.sybera.dl.models.Search;
import com.sybera.dl.models.SearchEventParameter;
import com.sybera.dl.models.SearchParameters;
import com.sybera.dl.models.Sponsor;
import com.sybera.dl.utils.AcmRestError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrelor.network.NetworkRequest;
import com.telrelor.network.NetworkRequestLauncher;
import com.telrelor.network.NetworkResponse;
import com.telrelor.rest.service.RestException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Holds no instance state; every member is static, so the header constants and the token lookup
 * are shared by all callers.
 */
public class ApiRequests {
    /**
     * Sent under the api_key header by both addApiKeyHeader and addAuthHeader, so every request
     * built in this class carries it; it is public, so code outside the class can read the same
     * value.
     */
    public static final String API_KEY_VALUE = "YOUR_API_KEY";

    /**
     * Header names used as request keys; they are private, so only the helper methods below write
     * these headers.
     */
    private static class Keys {
        private static final String API_KEY = "api_key";
        private static final String AUTH_TOKEN = "auth_token";
    }

    /**
     * Shared path for key-only reads: it builds a request for the URL, adds just the api_key
     * header and runs it. No auth token is sent, which is why the binder and event methods further
     * down build their own request instead of calling this.
     */
    private static NetworkResponse getNetworkResponse(String url)
            throws RestException {
        NetworkRequest networkRequest = new NetworkRequest(url);
        addApiKeyHeader(networkRequest);
        return executeSynchronousNetworkRequest(networkRequest);
    }

    /**
     * Hands the request to the launcher singleton and returns once a response is available. Both
     * I/O failure types become one RestException with the NETWORK_ERROR code, so callers handle a
     * single checked exception; the underlying exception is only printed, not attached to what is
     * thrown.
     */
    private static NetworkResponse executeSynchronousNetworkRequest(
            NetworkRequest networkRequest) throws RestException {
        try {
            return NetworkRequestLauncher.getInstance()
                    .executeRequestSynchronously(networkRequest);
        } catch (ClientProtocolException e) {
            // ClientProtocolException is a subclass of IOException, so this clause has to come
            // before the IOException one or it would be unreachable; both branches produce the
            // same NETWORK_ERROR error.
            e.printStackTrace();
            throw new RestException(new AcmRestError(AcmRestError.Codes.NETWORK_ERROR));
        } catch (IOException e) {
            e.printStackTrace();
            throw new RestException(new AcmRestError(AcmRestError.Codes.NETWORK_ERROR));
        }
    }

    /**
     * Adds only the api_key header; getNetworkResponse calls this for every key-only read.
     */
    public static void addApiKeyHeader(NetworkRequest request) {
        request.addHeaderParam(Keys.API_KEY, API_KEY_VALUE);
    }

    /**
     * The token is read from the preference manager on each call, so a token stored after sign-in
     * is used by the very next request. The api_key header is added here as well, so a request
     * prepared this way needs no separate addApiKeyHeader call.
     */
    public static void addAuthHeader(NetworkRequest request) {
        String tokenString = AcmPreferenceManager.getInstance().getAuthToken();
        request.addHeaderParam(Keys.AUTH_TOKEN, tokenString);
        request.addHeaderParam(Keys.API_KEY, API_KEY_VALUE);
    }

    /**
     * Sets the same token and api_key pair on an Apache HttpUriRequest, for code that builds its
     * request with that client directly rather than through NetworkRequest.
     */
    public static void addAuthHeader(HttpUriRequest request) {
        String tokenString = AcmPreferenceManager.getInstance().getAuthToken();
        request.addHeader(Keys.AUTH_TOKEN, tokenString);
        request.addHeader(Keys.API_KEY, API_KEY_VALUE);
    }

    /**
     * Fetches one node by id and parses the whole body as a single DlNode. Gson reads straight
     * from the response stream here, as in every method below, rather than from a buffered string.
     */
    public static DlNode getDlNode(String objectId) throws RestException {
        String url = ApiEndpoints.getDlnodeUrlString(objectId);
        NetworkResponse response = getNetworkResponse(url);
        DlNode retval = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()), DlNode.class);
        return retval;
    }

    /**
     * The publication type, offset and limit go unchanged into ApiEndpoints.getPublications, which
     * puts them in the URL; working out the next offset is left to the caller.
     */
    public static PublicationListResult getPublications(BrowseFragment.PublicationType type,
                                                        int offset, int limit) throws RestException {
        String url = ApiEndpoints.getPublications(type, offset, limit);
        NetworkResponse response = getNetworkResponse(url);
        PublicationListResult retval = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()),
                PublicationListResult.class);
        return retval;
    }

    /**
     * Lists the publication's child nodes restricted to pubYear through getChildrenWithYear, one
     * page of offset and limit per call, parsed into a DlNodeListResult.
     */
    public static DlNodeListResult getPublicationIssues(String publicationId,
                                                        int pubYear, int offset, int limit) throws RestException {
        String url = ApiEndpoints.getChildrenWithYear(publicationId, pubYear,
                offset, limit);
        NetworkResponse response = getNetworkResponse(url);
        DlNodeListResult retval = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()),
                DlNodeListResult.class);
        return retval;
    }

    /**
     * Returns the same DlNodeListResult type as getPublicationIssues, filtered by pubYear and
     * paged by offset and limit, but taken from the profile articles endpoint.
     */
    public static DlNodeListResult getProfileArticles(String profileId,
                                                      int pubYear, int offset, int limit) throws RestException {
        String url = ApiEndpoints.getProfileArticles(profileId, pubYear,
                offset, limit);
        NetworkResponse response = getNetworkResponse(url);
        DlNodeListResult retval = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()),
                DlNodeListResult.class);
        return retval;
    }

    /**
     * Unlike getPublicationIssues there is no year filter: the issue's children are paged only by
     * offset and limit.
     */
    public static DlNodeListResult getIssueArticles(String issueId, int offset,
                                                    int limit) throws RestException {
        String url = ApiEndpoints.getChildren(issueId, offset, limit);
        NetworkResponse response = getNetworkResponse(url);
        DlNodeListResult retval = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()),
                DlNodeListResult.class);
        return retval;

    }

    /**
     * The three bibliometric fetchers differ only in endpoint and result class: this one targets
     * DL nodes, and the next two target publications and profiles.
     */
    public static Bibliometric getBibliometrics(String id) throws RestException {

        String url = ApiEndpoints.getBibliometricForDlnodesUrlString(id);
        NetworkResponse response = getNetworkResponse(url);
        Bibliometric retval = new Gson().fromJson(new InputStreamReader(response.getInputStream()), Bibliometric.class);
        return retval;
    }

    /**
     * Publication counterpart of getBibliometrics, parsed into PublicationBibliometric.
     */
    public static PublicationBibliometric getPublicationBibliometrics(String id) throws RestException {

        String url = ApiEndpoints.getPublicationBibliometricUrlString(id);
        NetworkResponse response = getNetworkResponse(url);
        PublicationBibliometric retval = new Gson().fromJson(new InputStreamReader(response.getInputStream()), PublicationBibliometric.class);
        return retval;
    }

    /**
     * Profile counterpart of getBibliometrics, parsed into ProfileBibliometric;
     * getProfileYearRange below reuses the same result class.
     */
    public static ProfileBibliometric getProfileBibliometrics(String id)
            throws RestException {

        String url = ApiEndpoints.getProfileBibliometricUrlString(id);
        NetworkResponse response = getNetworkResponse(url);
        ProfileBibliometric retval = new Gson().fromJson(new InputStreamReader(
                response.getInputStream()), ProfileBibliometric.class);
        return retval;
    }

    /**
     * Fetches one profile by id as a single Profile object.
     */
    public static Profile getProfileItem(String id) throws RestException {
        String url = ApiEndpoints.getProfileItem(id);
        NetworkResponse response = getNetworkResponse(url);
        Profile retval = new Gson().fromJson(new InputStreamReader(response.getInputStream()), Profile.class);

        return retval;
    }

    /**
     * Fetches one publication by id as a single Publication object.
     */
    public static Publication getPublication(String id) throws RestException {

        String url = ApiEndpoints.getPublicationUrlString(id);
        NetworkResponse response = getNetworkResponse(url);
        Publication retval = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()),
                Publication.class);
        return retval;
    }

    /**
     * The body is a bare JSON array, so a TypeToken captures List<Meeting> at runtime. With
     * List.class alone Gson would not know the element type and would fill the list with generic
     * maps instead of Meeting objects.
     */
    public static List<Meeting> getMeetings(String eventId) throws RestException {
        String url = ApiEndpoints.getRecurringEventMeeting(eventId);
        Type listType = new TypeToken<List<Meeting>>() {
        }.getType();
        NetworkResponse response = getNetworkResponse(url);
        List<Meeting> retVal1 = new Gson().fromJson(new InputStreamReader(response.getInputStream()), listType);
        return retVal1;
    }

    /**
     * Uses the same URL builder as getEventMeeting, but this method sends only the api_key header
     * and parses a Meeting, while getEventMeeting sends the auth token and parses an EventMeeting.
     */
    public static Meeting getMeetingItem(String eventId, String meetingId) throws RestException {
        String url = ApiEndpoints.getEventMeetingUrlString(eventId, meetingId);
        NetworkResponse response = getNetworkResponse(url);
        Meeting retVal = new Gson().fromJson(new InputStreamReader(response.getInputStream()), Meeting.class);
        return retVal;
    }

    /**
     * Pages the citations of id by offset and limit into a CitationListResult.
     */
    public static CitationListResult getCitations(String id, int offset,
                                                  int limit) throws RestException {
        String url = ApiEndpoints.getCitationsUrlString(id, offset, limit);
        NetworkResponse response = getNetworkResponse(url);
        CitationListResult result = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()),
                CitationListResult.class);
        return result;
    }

    /**
     * Takes no offset or limit, so whatever the parents endpoint returns for objectId arrives in
     * one response.
     */
    public static DlNodeListResult getParents(String objectId)
            throws RestException {
        String url = ApiEndpoints.getParents(objectId);
        NetworkResponse response = getNetworkResponse(url);
        DlNodeListResult result = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()),
                DlNodeListResult.class);
        return result;

    }

    public static List<Sponsor> getSponsors(String objectId)
            throws RestException {

        String url = ApiEndpoints.getSponsorsUrlString(objectId);
        NetworkResponse response = getNetworkResponse(url);

        // The sponsors body is a bare array, so the element type has to be captured with a
        // TypeToken, as in getMeetings.
        Type listType = new TypeToken<List<Sponsor>>() {}.getType();
        List<Sponsor> retval = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()),
                listType);
        return retval;
    }

    /**
     * Offset, page size, the full-text flag and the conference id all come from the
     * SearchParameters object, so a caller changes pages by updating that object rather than
     * passing arguments.
     */
    public static Search getSearch(SearchParameters searchParameters)
            throws RestException {
        int offset = searchParameters.getOffset();
        int limit = searchParameters.getRequestLimit();
        String url = ApiEndpoints.getcommonSearch(
                searchParameters.getSearchString(),
                searchParameters.getHasFullText(), offset, limit, searchParameters.getConferenceID());
        NetworkResponse response = getNetworkResponse(url);
        Search result = new Gson().fromJson(new InputStreamReader(
                response.getInputStream()), Search.class);
        // Overwrites any search string parsed from the body with the one that was sent, so the
        // returned Search reports the query text that produced it.
        result.setSearchString(searchParameters.getSearchString());
        return result;
    }

    /**
     * Same as getSearch except that the conference id slot gets an empty string instead of
     * searchParameters.getConferenceID().
     */
    public static Search getSearchConference(SearchParameters searchParameters)
            throws RestException {
        int offset = searchParameters.getOffset();
        int limit = searchParameters.getRequestLimit();
        String url = ApiEndpoints.getcommonSearch(
                searchParameters.getSearchString(),
                searchParameters.getHasFullText(), offset, limit, "");
        NetworkResponse response = getNetworkResponse(url);
        Search result = new Gson().fromJson(new InputStreamReader(
                response.getInputStream()), Search.class);
        result.setSearchString(searchParameters.getSearchString());
        return result;
    }

    public static ProfileListResult getColleagues(String profileId, int offset,
                                                  int limit) throws RestException {
        String url = ApiEndpoints.getColleagues(profileId, offset, limit);
        NetworkResponse response = getNetworkResponse(url);
        // A TypeToken of a non-generic class yields the same Type as ProfileListResult.class, so
        // this parses exactly like the class-literal calls elsewhere.
        Type type = new TypeToken<ProfileListResult>() {
        }.getType();
        ProfileListResult result = new Gson().fromJson(new InputStreamReader(
                response.getInputStream()), type);
        return result;
    }

    /**
     * Reuses ProfileBibliometric as the result type but reads the year-range endpoint; which
     * fields are filled depends on that endpoint's body.
     */
    public static ProfileBibliometric getProfileYearRange(String profileId)
            throws RestException {
        String url = ApiEndpoints.getProfileYearRange(profileId);
        NetworkResponse response = getNetworkResponse(url);
        ProfileBibliometric result = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()),
                ProfileBibliometric.class);
        return result;
    }

    /**
     * Pages the references of one article by offset and limit into a ReferenceListResult.
     */
    public static ReferenceListResult getReferences(String articleId, int offset,
                                                    int limit) throws RestException {
        String url = ApiEndpoints.getReferenceList(articleId, offset, limit);
        NetworkResponse response = getNetworkResponse(url);
        ReferenceListResult result = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()),
                ReferenceListResult.class);
        return result;
    }

    /**
     * No paging arguments: one call returns the whole reviews response for mId.
     */
    public static ReviewListResult getReviews(String mId) throws RestException {
        String url = ApiEndpoints.getReviewsUrlString(mId);
        NetworkResponse response = getNetworkResponse(url);
        ReviewListResult result = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()),
                ReviewListResult.class);
        return result;
    }

    /**
     * Pages an article's comments by offset and limit into a CommentListResult.
     */
    public static CommentListResult getCommentList(String articleId, int offset, int limit) throws RestException {
        String url = ApiEndpoints.getCommentListUrlString(articleId, offset, limit);
        NetworkResponse response = getNetworkResponse(url);
        CommentListResult result = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()),
                CommentListResult.class);
        return result;
    }

    /**
     * Pages recurring events by offset and limit; no id is needed, since the list is not scoped to
     * a parent.
     */
    public static RecurringEventListResult getRecurringEvents(int offset, int limit) throws RestException {
        String url = ApiEndpoints.getRecurringEventListUrlString(offset, limit);
        NetworkResponse response = getNetworkResponse(url);
        RecurringEventListResult result = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()),
                RecurringEventListResult.class);
        return result;
    }

    /**
     * Reads upcoming conferences through getNetworkResponse, which builds and sends its own
     * key-only request for the URL, and parses them into EventListResult.
     */
    public static EventListResult getEvents(int offset, int limit) throws RestException {
        String url = ApiEndpoints.getUpcomingConferencesListUrlString(offset, limit);
        NetworkRequest networkRequest = new NetworkRequest(url);
        addApiKeyHeader(networkRequest);
        NetworkResponse response = getNetworkResponse(url);
        EventListResult result = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()),
                EventListResult.class);
        return result;
    }

    /**
     * Scopes the listing to one meeting of a recurring event and one pubYear, then pages it with
     * offset and requestLimit.
     */
    public static DlNodeListResult getMeetingProceedingsList(String recurringEventId, String meetingId, int pubYear,
                                                             int offset, int requestLimit) throws RestException {
        String url = ApiEndpoints.getMeetingProceedingsListUrlString(recurringEventId, meetingId,
                pubYear, offset, requestLimit);
        NetworkResponse response = getNetworkResponse(url);
        DlNodeListResult result = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()),
                DlNodeListResult.class);
        return result;
    }

    /**
     * Returns a single DlNode for the publication's latest issue rather than a list.
     */
    public static DlNode getLatestIssue(String pubId) throws RestException {
        String url = ApiEndpoints.getLatestIssueUrlString(pubId);
        NetworkResponse response = getNetworkResponse(url);
        DlNode result = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()),
                DlNode.class);
        return result;
    }

    /**
     * Binder reads carry the user's token, so they build the request here with addAuthHeader and
     * an explicit GET before calling executeSynchronousNetworkRequest. This overload takes no
     * paging and expects a bare JSON array, hence the TypeToken.
     */
    public static List<Binder> getBinderList() throws RestException {
        String url = ApiEndpoints.getBinderUrlString();

        NetworkRequest netRequest = new NetworkRequest(url);
        addAuthHeader(netRequest);
        netRequest.setRequestType(NetworkRequest.RequestType.GET);
        NetworkResponse response = executeSynchronousNetworkRequest(netRequest);

        Type listType = new TypeToken<List<Binder>>() {
        }.getType();
        List<Binder> binderList = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()), listType);

        return binderList;
    }

    /**
     * Paged overload: its body is an object wrapper, so it parses into BinderListResult rather
     * than List<Binder>.
     */
    public static BinderListResult getBinderList(int offset, int limit) throws RestException {
        String url = ApiEndpoints.getBindersListUrlString(offset, limit);

        NetworkRequest netRequest = new NetworkRequest(url);
        addAuthHeader(netRequest);
        netRequest.setRequestType(NetworkRequest.RequestType.GET);
        NetworkResponse response = executeSynchronousNetworkRequest(netRequest);

        BinderListResult binderList = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()), BinderListResult.class);

        return binderList;
    }

    /**
     * Lists every node in one binder as a bare array, with no paging; it sends the same auth
     * headers and GET as the binder list.
     */
    public static List<BinderDlNode> getBinderDlNodeList(String binderId) throws RestException {
        String url = ApiEndpoints.getBinderDlNodesUrlString(binderId);

        NetworkRequest netRequest = new NetworkRequest(url);
        addAuthHeader(netRequest);
        netRequest.setRequestType(NetworkRequest.RequestType.GET);
        NetworkResponse response = executeSynchronousNetworkRequest(netRequest);

        Type listType = new TypeToken<List<BinderDlNode>>() {
        }.getType();
        List<BinderDlNode> binderList = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()), listType);

        return binderList;
    }

    /**
     * Paged form of the call above; even with offset and limit the body is still parsed as a bare
     * array of BinderDlNode, not as a wrapper object.
     */
    public static List<BinderDlNode> getBinderDlNodeList(String binderId, int offset, int limit) throws RestException {
        String url = ApiEndpoints.getBinderDlNodesUrlString(binderId, offset, limit);

        NetworkRequest netRequest = new NetworkRequest(url);
        addAuthHeader(netRequest);
        netRequest.setRequestType(NetworkRequest.RequestType.GET);
        NetworkResponse response = executeSynchronousNetworkRequest(netRequest);

        Type listType = new TypeToken<List<BinderDlNode>>() {
        }.getType();
        List<BinderDlNode> binderList = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()), listType);

        return binderList;
    }

    /**
     * TypeToken<Binder> gives the same Type as Binder.class, so a single Binder object is parsed,
     * not a list.
     */
    public static Binder getBinderItem(String binderId) throws RestException {
        String url = ApiEndpoints.getBinderUrlStringFromId(binderId);

        NetworkRequest netRequest = new NetworkRequest(url);
        addAuthHeader(netRequest);
        netRequest.setRequestType(NetworkRequest.RequestType.GET);
        NetworkResponse response = executeSynchronousNetworkRequest(netRequest);

        Type listType = new TypeToken<Binder>() {
        }.getType();
        Binder binder = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()), listType);

        return binder;
    }

    /**
     * Pages the meetings of one event by offset and __REQUEST_LIMIT, with auth headers and an
     * explicit GET.
     */
    public static EventMeetingListResult getEventMeetingList(
            String eventId, int offset, int __REQUEST_LIMIT) throws RestException {

        String url = ApiEndpoints.getMeetingsUrlString(eventId, offset, __REQUEST_LIMIT);
        NetworkRequest netRequest = new NetworkRequest(url);
        addAuthHeader(netRequest);
        netRequest.setRequestType(NetworkRequest.RequestType.GET);
        NetworkResponse response = executeSynchronousNetworkRequest(netRequest);
        EventMeetingListResult meetingList = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()), EventMeetingListResult.class);

        return meetingList;
    }

    /**
     * Query, offset and limit all come from the SearchEventParameter. Unlike getEvents, this sends
     * the auth token and uses the event search URL, but it parses into the same EventListResult.
     */
    public static EventListResult getSearchEventList(SearchEventParameter searchParameters) throws RestException {
        String url = ApiEndpoints.getEventSearchUrlString(searchParameters.getQuery(), searchParameters.getOffset(),
                searchParameters.getLimit());

        NetworkRequest netRequest = new NetworkRequest(url);
        addAuthHeader(netRequest);
        netRequest.setRequestType(NetworkRequest.RequestType.GET);
        NetworkResponse response = executeSynchronousNetworkRequest(netRequest);
        EventListResult eventList = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()), EventListResult.class);

        return eventList;
    }

    /**
     * Same URL as getMeetingItem, but sent with the auth token and parsed into EventMeeting.
     */
    public static EventMeeting getEventMeeting(String eventId, String meetingId) throws RestException {
        String url = ApiEndpoints.getEventMeetingUrlString(eventId, meetingId);

        NetworkRequest netRequest = new NetworkRequest(url);
        addAuthHeader(netRequest);
        netRequest.setRequestType(NetworkRequest.RequestType.GET);
        NetworkResponse response = executeSynchronousNetworkRequest(netRequest);

        EventMeeting eventMeeting = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()), EventMeeting.class);

        return eventMeeting;
    }

    /**
     * Pages a meeting's presentations; both the event id and the meeting id are needed to build
     * the path.
     */
    public static PresentationListResult getEventMeetingPresentationList(
            String eventId, String meetingId, int offset, int __REQUEST_LIMIT) throws RestException {

        String url = ApiEndpoints.getEventMeetingPresentationsUrlString(eventId, meetingId, offset, __REQUEST_LIMIT);
        NetworkRequest netRequest = new NetworkRequest(url);
        addAuthHeader(netRequest);
        netRequest.setRequestType(NetworkRequest.RequestType.GET);
        NetworkResponse response = executeSynchronousNetworkRequest(netRequest);
        PresentationListResult presentationList = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()), PresentationListResult.class);

        return presentationList;
    }

    /**
     * Addresses one presentation through the full event, meeting and presentation id path and
     * sends the auth headers.
     */
    public static Presentation getEventMeetingPresentation(
            String eventId, String meetingId, String presentationId) throws RestException {

        String url = ApiEndpoints.getEventMeetingPresentationUrlString(eventId, meetingId, presentationId);
        NetworkRequest netRequest = new NetworkRequest(url);
        addAuthHeader(netRequest);
        NetworkResponse response = executeSynchronousNetworkRequest(netRequest);
        Presentation presentation = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()), Presentation.class);

        return presentation;
    }

    /**
     * Fetches one event by id with the auth headers and parses it into Event.
     */
    public static Event getEvent(String eventId) throws RestException {

        String url = ApiEndpoints.getEventUrlString(eventId);
        NetworkRequest netRequest = new NetworkRequest(url);
        addAuthHeader(netRequest);
        NetworkResponse response = executeSynchronousNetworkRequest(netRequest);
        Event result = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()), Event.class);

        return result;
    }

    /**
     * Paged per mId. The response comes from getNetworkResponse, so the request that reaches the
     * server carries only the api_key header.
     */
    public static MapListResult getMapLists(String mId, int offset, int limit) throws RestException {
        String url = ApiEndpoints.getMapListUrlString(mId, offset, limit);
        NetworkRequest netRequest = new NetworkRequest(url);
        addApiKeyHeader(netRequest);
        NetworkResponse response = getNetworkResponse(url);
        MapListResult result = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()),
                MapListResult.class);
        return result;
    }

    /**
     * Same request path as getMapLists, parsed into the ConfrenceLocalInfoListResult wrapper.
     */
    public static ConfrenceLocalInfoListResult getConfrenceLocalInfoLists(String mId, int offset, int limit) throws RestException {
        String url = ApiEndpoints.getConfrenceLocalInfoListUrlString(mId, offset, limit);
        NetworkRequest netRequest = new NetworkRequest(url);
        addApiKeyHeader(netRequest);
        NetworkResponse response = getNetworkResponse(url);
        ConfrenceLocalInfoListResult result = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()),
                ConfrenceLocalInfoListResult.class);
        return result;
    }

    /**
     * Same request path as getMapLists, parsed into ExhibitorListResult.
     */
    public static ExhibitorListResult getExhibitorLists(String mId, int offset, int limit) throws RestException {
        String url = ApiEndpoints.getExhibitorListUrlString(mId, offset, limit);
        NetworkRequest netRequest = new NetworkRequest(url);
        addApiKeyHeader(netRequest);
        NetworkResponse response = getNetworkResponse(url);
        ExhibitorListResult result = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()),
                ExhibitorListResult.class);
        return result;
    }

    /**
     * Same URL as getConfrenceLocalInfoLists but parsed into ConfrenceLocalInfoList instead of the
     * ListResult wrapper. The response also comes from getNetworkResponse, so the request actually
     * sent carries only the api_key header.
     */
    public static ConfrenceLocalInfoList getConfrenceLocalInfoLists1(String mId, int offset, int limit) throws RestException {
        String url = ApiEndpoints.getConfrenceLocalInfoListUrlString(mId, offset, limit);
        NetworkRequest netRequest = new NetworkRequest(url);
        addAuthHeader(netRequest);
        NetworkResponse response = getNetworkResponse(url);
        ConfrenceLocalInfoList result = new Gson().fromJson(
                new InputStreamReader(response.getInputStream()),
                ConfrenceLocalInfoList.class);
        return result;
    }
}
