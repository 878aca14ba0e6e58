/*
 * Builds ContentRequest objects that address the app's content provider (scheme content, authority
 * com.sybera.cp); no query runs here, and callers hand the result to a loader. Each public static
 * method takes a fresh builder from generateCoreUriBuilder, sets a table or view path, adds ids as
 * path segments or query parameters and optional offset/limit parameters, then wraps the Uri and
 * sets projection, selection and sort order on the request. The class holds no state of its own.
 * Many generators first pass their ids through checkIsValidId, so a null or empty id throws before
 * any Uri exists. The comment list and the paged binder generators also clear stored rows when
 * asked for offset 0, so calling them has effects beyond building a request.
 */
package com.sybera.dl.utils;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sybera.dl.datasets.DlNodeCountTable;
import com.sybera.dl.fragments.BrowseFragment;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.models.Attrib;
import com.sybera.dl.models.SearchEventParameter;
import com.sybera.dl.models.SearchParameters;
import com.sybera.dl.providers.ACMContentProvider;
import com.telrelor.rest.loader.ContentRequest;

public class ContentRequestGenerator
{
    /**
     * Appended after a column name in a sort order; SQLite's NOCASE collation compares ASCII
     * letters without regard to case, so "smith" and "Smith" sort together. Only
     * generateProfileColleagues uses the constant; the binder and meeting sorts write the same
     * text inline.
     */
    private static final String COLLATE_NOCASE = " COLLATE NOCASE";


    /**
     * Every request URI uses scheme content and authority com.sybera.cp. A fresh builder is returned
     * on each call, so callers can set the path and parameters without affecting one another. For
     * example, generateDlNodeRequest("42") gives path dl_nodes followed by the segment 42.
     */
    public static Uri.Builder generateCoreUriBuilder()
    {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority("com.sybera.cp");

        return builder;
    }

    /**
     * Guard called at the top of the id-based generators. TextUtils.isEmpty is true for both null
     * and "", so either input throws IllegalArgumentException and no request is built. A string of
     * spaces is not empty and passes.
     */
    private static void checkIsValidId(String id)
    {
        if (TextUtils.isEmpty(id))
        {
            throw new IllegalArgumentException("id cannot be either null or empty string");
        }
    }


    /**
     * The filters come entirely from params, which appends its own query parameters to the
     * builder. generateSearchResultRequest feeds the same params to search_dlnode_view, so the two
     * Uris carry identical query strings and differ only in path.
     */
    public static ContentRequest generateSearchQueryRequest(SearchParameters params)
    {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("searches");
        params.appendQueryParameters(builder);

        Uri uri = builder.build();
        return new ContentRequest(uri);

    }


    public static ContentRequest generateSearchResultRequest(SearchParameters params)
    {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("search_dlnode_view");
        params.appendQueryParameters(builder);

        Uri uri = builder.build();
        return new ContentRequest(uri);
    }

    /**
     * The username is read from the AcmPreferenceManager singleton when the request is built, so a
     * request kept after the stored user changes still carries the earlier name.
     */
    public static ContentRequest generateHomeScreenFavouritePublicationRequest()
    {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("homescreen_favourite_publication");
        builder.appendQueryParameter("user", AcmPreferenceManager.getInstance().getUsername());

        ContentRequest request = new ContentRequest(builder.build());
        return request;
    }

    /**
     * The page is fixed at offset 0 and limit 50, so favourites past the fiftieth are not
     * addressed by this request. The type and defunct values match those in
     * generatePublicationListRequest; the user parameter is added on top.
     */
    public static ContentRequest generatePublicationFavouriteListRequest(BrowseFragment.PublicationType pubType)
    {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("publication_favourite_view");
        builder.appendQueryParameter("type", pubType.name());
        builder.appendQueryParameter("defunct", "NO");
        builder.appendQueryParameter("user", AcmPreferenceManager.getInstance().getUsername());
        ParameterUtils.appendOffsetLimitParameters(builder, 0, 50);

        ContentRequest request = new ContentRequest(builder.build());
        return request;
    }

    /**
     * The type value is the enum constant's name(), so renaming a PublicationType constant changes
     * the query value the provider receives. defunct=NO is always sent; callers cannot request
     * defunct publications here.
     */
    public static ContentRequest generatePublicationListRequest(BrowseFragment.PublicationType type, int offset, int limit)
    {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("publications");
        builder.appendQueryParameter("type", type.name());
        builder.appendQueryParameter("defunct", "NO");

        ParameterUtils.appendOffsetLimitParameters(builder, offset, limit);

        return new ContentRequest(builder.build());
    }

    /**
     * The id is used twice: as the last path segment and as the bound argument of the objectId
     * selection. For "123" the Uri ends in publication_dlnode_view/123 and the where clause is
     * "objectId = ? " with arguments ["123"]. Binding through ? keeps the id out of the SQL text.
     */
    public static ContentRequest generatePublicationItemRequest(String publicationId, String[] projection)
    {
        checkIsValidId(publicationId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("publication_dlnode_view");
        builder.appendPath(publicationId);

        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        request.setWhere("objectId = ? ", new String[]{ publicationId });
        request.setProjection(projection);
        return request;
    }

    /**
     * Shares publication_issue_view with generatePublicationIssuesListRequest; this one filters by
     * issue_id, the other by publication_id and year.
     */
    public static ContentRequest generatePublicationForIssueRequest(String issueId)
    {
        checkIsValidId(issueId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("publication_issue_view");
        builder.appendQueryParameter("issue_id", issueId);

        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        return request;
    }

    /**
     * year is a boxed Integer that Integer.toString unboxes, so passing null throws
     * NullPointerException. Results are sorted newest first by pubDate, and only an offset is
     * passed to ParameterUtils.
     */
    public static ContentRequest generatePublicationIssuesListRequest(String id, Integer year, int offset)
    {
        checkIsValidId(id);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("publication_issue_view");
        builder.appendQueryParameter("publication_id", id);
        builder.appendQueryParameter("pubYear", Integer.toString(year));
        ParameterUtils.appendOffsetLimitParameters(builder, offset);

        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        request.setSortOrder("pubDate DESC");
        return request;
    }


    /**
     * Filters issue_article_view by article_id, while generateIssueArticleListRequest filters the
     * same view by issue_id.
     */
    public static ContentRequest generateIssueForArticleRequest(String articleId, String[] projection)
    {
        checkIsValidId(articleId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("issue_article_view");
        builder.appendQueryParameter("article_id", articleId);

        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        request.setProjection(projection);
        return request;
    }

    public static ContentRequest generateIssueArticleListRequest(String issueId, int offset)
    {
        checkIsValidId(issueId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("issue_article_view");
        builder.appendQueryParameter("issue_id", issueId);
        ParameterUtils.appendOffsetLimitParameters(builder, offset);

        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        // Drops rows whose sortKey equals -1. The value is bound as the string "-1", so the
        // comparison relies on SQLite's type affinity for the sortKey column.
        request.setWhere("sortKey != ?", new String[] { Integer.toString(-1) });
        return request;
    }


    /**
     * Produces dl_nodes/<objectId>, the same Uri as generatePubYearsRequest; the two differ only
     * in projection.
     */
    public static ContentRequest generateDlNodeRequest(String objectId, String[] projection)
    {
        checkIsValidId(objectId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("dl_nodes");
        builder.appendPath(objectId);
        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        request.setProjection(projection);
        return request;
    }

    /**
     * The id travels as the objectId query parameter rather than a path segment, so the provider
     * has to read it from the query string.
     */
    public static ContentRequest generateDlNodeTagsRequest(String objectId, String[] projection)
    {
        checkIsValidId(objectId);
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("dlnode_tag_view");
        builder.appendQueryParameter("objectId", objectId);
        Uri uri = builder.build();

        ContentRequest request = new ContentRequest(uri);
        request.setProjection(projection);
        return request;
    }

    /**
     * Puts the id into the path of bibliometrics; generatePublicationBibliometricsRequest builds
     * the same shape against a publication view.
     */
    public static ContentRequest  generateBibliometricsRequest(String id, String[] bibliometricsProjection)
    {
        checkIsValidId(id);
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("bibliometrics");
        builder.appendPath(id);
        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        request.setProjection(bibliometricsProjection);
        return request;
    }

    public static ContentRequest  generatePublicationBibliometricsRequest(String id, String[] bibliometricsProjection)
    {
        checkIsValidId(id);
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("publication_dlnode_bibliometric_view");
        builder.appendPath(id);
        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        request.setProjection(bibliometricsProjection);
        return request;
    }

    /**
     * publicationId is sent under the key objectId, the name the publisher view filters on.
     */
    public static ContentRequest generatePublisherRequest(String publicationId, String[] projection)
    {
        checkIsValidId(publicationId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("publisher_view");
        builder.appendQueryParameter("objectId", publicationId);
        Uri uri = builder.build();

        ContentRequest request = new ContentRequest(uri);
        request.setProjection(projection);
        return request;
    }

    /**
     * Unfiltered, paged list: only offset and limit distinguish one request from another.
     */
    public static ContentRequest generateRecurringEventListRequest(int offset, int limit)
    {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("recurring_events");
        ParameterUtils.appendOffsetLimitParameters(builder, offset, limit);

        return new ContentRequest(builder.build());
    }

    /**
     * Lists meetings for one event through the eventId query parameter; generateMeetingItemRequest
     * adds meetingId to the same path to narrow the result to one meeting.
     */
    public static ContentRequest generateRecurringEventMeetingsRequest(String eventId, String[] projection)
    {
        checkIsValidId(eventId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("meetings");
        builder.appendQueryParameter("eventId", eventId);
        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        request.setProjection(projection);
        return request;
    }


    public static ContentRequest generateMeetingItemRequest(String eventId, String meetingId, String[] projection)
    {
        // Only meetingId goes through checkIsValidId; eventId is appended exactly as given.
        checkIsValidId(meetingId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("meetings");
        builder.appendQueryParameter("eventId", eventId);
        builder.appendQueryParameter("meetingId", meetingId);

        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        request.setProjection(projection);
        return request;
    }


    /**
     * Both ids are validated before the builder is created. year is a boxed Integer, so null
     * throws NullPointerException when Integer.toString unboxes it.
     */
    public static ContentRequest generateMeetingsProceedingsListRequest(String eventId, String meetingId,
                                                                        Integer year, int offset)
    {
        checkIsValidId(eventId);
        checkIsValidId(meetingId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("meeting_proceeding_view");
        builder.appendQueryParameter("event_id", eventId);
        builder.appendQueryParameter("meeting_id", meetingId);
        builder.appendQueryParameter("pubYear", Integer.toString(year));

        ParameterUtils.appendOffsetLimitParameters(builder, offset);
        Uri uri = builder.build();
        return new ContentRequest(uri);
    }


    /**
     * Sends the same event_id, meeting_id and pubYear parameters as
     * generateMeetingsProceedingsListRequest, to a count path and without offset or limit. year is
     * a primitive int, so no null case exists.
     */
    public static ContentRequest generateMeetingChildrenCount(String recurringEventId, String meetingId, int year)
    {
        checkIsValidId(recurringEventId);
        checkIsValidId(meetingId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("meeting_proceeding_count");
        builder.appendQueryParameter("event_id", recurringEventId);
        builder.appendQueryParameter("meeting_id", meetingId);
        builder.appendQueryParameter("pubYear", Integer.toString(year));


        Uri uri = builder.build();
        return new ContentRequest(uri);
    }

    /**
     * Reads the same dl_nodes/<id> row as generateDlNodeRequest but fixes the projection to the
     * allYears and timestamp columns.
     */
    public static ContentRequest generatePubYearsRequest(String objectId)
    {
        checkIsValidId(objectId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("dl_nodes");
        builder.appendPath(objectId);


        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        request.setProjection(new String [] {"allYears",
                                            "timestamp"});
        return request;
    }

    /**
     * The article id is a path segment and the paging parameters go in the query string, e.g.
     * citations/<id> followed by the offset and limit keys from ParameterUtils.
     */
    public static ContentRequest generateCitationsRequest(String articleId, int offset, int limit, String[]
            citationColumnNames) {
        checkIsValidId(articleId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("citations");
        builder.appendPath(articleId);

        ParameterUtils.appendOffsetLimitParameters(builder, offset, limit);
        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        request.setProjection(citationColumnNames);
        return request;
    }

    /**
     * The query key here is article_id with an underscore, while other views use objectId or
     * object_id; each key has to match what its path's provider code reads.
     */
    public static ContentRequest generatePersonListRequest(String articleId, String[] authorProjection) {
        checkIsValidId(articleId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("article_person_view");
        builder.appendQueryParameter("article_id", articleId);

        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        request.setProjection(authorProjection);
        return request;
    }


    /**
     * Uses the key object_id, not objectId, for dlnode_sponsor_view.
     */
    public static ContentRequest generateSponsorListRequest(String objectId, String[] sponsorProjection) {
        checkIsValidId(objectId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("dlnode_sponsor_view");
        builder.appendQueryParameter("object_id", objectId);

        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        request.setProjection(sponsorProjection);
        return request;
    }


    /**
     * The count is scoped to one publication and one year; year is a primitive int and is sent as
     * its decimal text.
     */
    public static ContentRequest generatePublicationChildrenCount(String objectId, int year)
    {
        checkIsValidId(objectId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("publication_issue_children_count");
        builder.appendQueryParameter("objectId", objectId);
        builder.appendQueryParameter("pubYear", Integer.toString(year));

        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        return request;
    }

    /**
     * Uses the shared dlnodes_count path; the count_type value CHILDREN is what separates this
     * from generateArticleBibliometricsCount, which sends CITATION to the same path.
     */
    public static ContentRequest generateIssueChildrenCount(String issueId)
    {
        checkIsValidId(issueId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("dlnodes_count");
        builder.appendQueryParameter("objectId", issueId);
        builder.appendQueryParameter("count_type", DlNodeCountTable.CountType.CHILDREN.name());

        Uri uri = builder.build();
        return new ContentRequest(uri);
    }

    /**
     * The path comes from the ACMContentProvider.Paths constant rather than a literal, so this Uri
     * follows any change to that constant.
     */
    public static ContentRequest generateProfileColleagueCount(String profileId)
    {
        checkIsValidId(profileId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path(ACMContentProvider.Paths.PROFILE_COLLEAGUE_COUNT);
        builder.appendPath(profileId);

        return new ContentRequest(builder.build());
    }

    /**
     * The profile id is sent under the key profileId, while generateProfileArticleList uses
     * profile_id for its view.
     */
    public static ContentRequest generateProfileArticleCount(String prolfileId, int year)
    {
        checkIsValidId(prolfileId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("profile_article_counts");
        builder.appendQueryParameter("profileId", prolfileId);
        builder.appendQueryParameter("pubYear", Integer.toString(year));

        Uri uri = builder.build();
        return new ContentRequest(uri);
    }

    /**
     * profiles/<id> with no projection set, so the request carries no column list.
     */
    public static ContentRequest generateProfileItem(String profileId)
    {
        checkIsValidId(profileId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("profiles");
        builder.appendPath(profileId);

        Uri uri = builder.build();
        return new ContentRequest(uri);
    }

    public static ContentRequest generateProfileBibliometric(String profileId, String[]
            profileBibliometricsProjection) {
        checkIsValidId(profileId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("profile_bibliometrics");
        builder.appendPath(profileId);

        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        request.setProjection(profileBibliometricsProjection);
        return request;
    }

    /**
     * Sorted by endYear ascending, so entries come out in order of their end year, smallest first.
     */
    public static ContentRequest generateProfileAffiliationInstitution(String profileId, String[]
            affiliationsProjection) {
        checkIsValidId(profileId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("profile_affiliation_institution_view");
        builder.appendQueryParameter("profileId", profileId);

        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        request.setProjection(affiliationsProjection);
        request.setSortOrder("endYear ASC");
        return request;
    }

    /**
     * The sort order string becomes "last_name_sort COLLATE NOCASE,first_name_sort COLLATE
     * NOCASE": colleagues are ordered by last name, and ties are broken by first name, both
     * without regard to case.
     */
    public static ContentRequest generateProfileColleagues(String profileId, int offset, String[]
            colleagueProjection) {
        checkIsValidId(profileId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("profile_colleague_view");
        builder.appendQueryParameter("profile_id", profileId);
        ParameterUtils.appendOffsetLimitParameters(builder, offset);

        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        request.setProjection(colleagueProjection);
        request.setSortOrder("last_name_sort" + COLLATE_NOCASE + "," +
                "first_name_sort" + COLLATE_NOCASE);

        return request;
    }

    /**
     * Offset-only paging through ParameterUtils; the year filters which articles the view returns.
     */
    public static ContentRequest generateProfileArticleList(String profileId, int year, int offset)
    {
        checkIsValidId(profileId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("profile_article_view");
        builder.appendQueryParameter("profile_id", profileId);
        builder.appendQueryParameter("pubYear", Integer.toString(year));
        ParameterUtils.appendOffsetLimitParameters(builder, offset);

        Uri uri = builder.build();
        return new ContentRequest(uri);
    }

    /**
     * The browse type is sent as the enum constant's name() under browse_type.
     */
    public static ContentRequest generateBrowseCount(BrowseFragment.PublicationType pubType)
    {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("browse_count");
        builder.appendQueryParameter("browse_type", pubType.name());

        Uri uri = builder.build();
        return new ContentRequest(uri);
    }

    /**
     * The id goes into the objectId query parameter; it is not passed through checkIsValidId.
     */
    public static ContentRequest generateArticleReferenceListRequest(String articleId, int offset, int limit)
    {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("article_references");
        builder.appendQueryParameter("objectId", articleId);
        ParameterUtils.appendOffsetLimitParameters(builder, offset, limit);

        Uri uri = builder.build();
        return new ContentRequest(uri);
    }

    /**
     * Filters the review view by object_id; no paging parameters are added, so a single request
     * covers every matching row.
     */
    public static ContentRequest generateArticleReviewListRequest(String articleId)
    {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("review_dlnode_view");
        builder.appendQueryParameter("object_id", articleId);

        Uri uri = builder.build();
        return new ContentRequest(uri);
    }

    /**
     * A call with offset 0 runs DatasetUtils.resetCommentWithNotify(articleId) at once, during
     * building, not when the request is later executed. Building a first-page request therefore
     * has that effect even if the request is never used. Every page, first or not, is marked with
     * setForceUpdate(true).
     */
    public static ContentRequest generateCommentList(String articleId, int offset, int limit)
    {
        if (offset == 0)
        {
            DatasetUtils.resetCommentWithNotify(articleId);
        }

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("comments");
        builder.appendQueryParameter("objectId", articleId);
        ParameterUtils.appendOffsetLimitParameters(builder, offset, limit);

        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        request.setForceUpdate(true);
        return request;
    }


    public static ContentRequest generateMediaAttribRequest(String articleId)
    {
        // Bound to the placeholders in order: the first two fill "type = ? AND format = ?", the
        // last three fill the IN list. Reordering or adding values requires matching the
        // placeholder count and order in the selection on the next line.
        String[] selectionArgs = new String[]{
                Attrib.AttribTypes.ABSTRACT_VIDEO.getValue(),
                Attrib.AttribFormats.YOUTUBE.getValue(),
                Attrib.AttribFormats.JPG.getValue(),
                Attrib.AttribFormats.GIF.getValue(),
                Attrib.AttribFormats.PNG.getValue(),
        };
        // A row matches if it is an ABSTRACT_VIDEO of format YOUTUBE, or has any of the three
        // image formats whatever its type.
        return generateAttribRequest(articleId, "((type = ? AND format = ?) OR (format IN (?, ?, ?)))", selectionArgs);
    }

    public static ContentRequest generateDownloadAttribRequest(String articleId)
    {
        // Built with a null selection and then given its where clause by the setWhere call below,
        // which replaces the empty one.
        ContentRequest request = generateAttribRequest(articleId, null, null);

        String[] selectionArgs = {
                Attrib.AttribTypes.FRONTMATTER.getValue(),
                Attrib.AttribTypes.BACKMATTER.getValue(),
                Attrib.AttribTypes.FULLTEXT.getValue(),
                Attrib.AttribTypes.ABSTRACT_VIDEO.getValue(),
                Attrib.AttribTypes.SUPPLEMENT.getValue()
        };
        // Five placeholders for the five types above; the counts must stay equal, or the bind
        // fails.
        String whereClause = "type IN ( ?, ?, ?, ?, ?)";
        request.setWhere(whereClause, selectionArgs);

        return request;
    }

    /**
     * Shared by the media and download generators: both target attribs with an objectId query
     * parameter and differ only in the selection passed in or set afterwards.
     */
    private static ContentRequest generateAttribRequest(String articleId, String selection, String[] selectionArgs)
    {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("attribs");
        builder.appendQueryParameter("objectId", articleId);

        ContentRequest request = new ContentRequest(builder.build());
        request.setWhere(selection, selectionArgs);
        return request;
    }
    /**
     * Unpaged variant: every binder, ordered by name without regard to case.
     */
    public static ContentRequest generateBinderList()
    {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("binders");

        ContentRequest request = new ContentRequest(builder.build());
        request.setSortOrder("name COLLATE NOCASE");
        return request;
    }

    public static ContentRequest generateBinderList(int offset, int limit)
    {
        // The last refresh time is kept in preferences. Only a request for the first page (offset
        // 0) can trigger the reset, and only when GeneralUtils.refreshNeeded reports that the
        // minimum refresh time has passed. The reset then sets the stored binder count to -1 and
        // deletes all binders without notifying observers. Later pages never reset.
        long timestamp = AcmPreferenceManager.getInstance().getBinderListTimestamp();
        if (offset == 0 && GeneralUtils.refreshNeeded(timestamp, BinderUtils.BINDER_LIST_MINIMUM_REFRESH_TIME))
        {
            AcmPreferenceManager.getInstance().setBinderListCount(-1);
            BinderUtils.deleteAllBindersWithoutNotify();
        }


        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("binders");
        ParameterUtils.appendOffsetLimitParameters(builder, offset, limit);
        ContentRequest request = new ContentRequest(builder.build());
        request.setSortOrder("name COLLATE NOCASE");
        return request;
    }

    /**
     * Unpaged variant: the binder id is a path segment and no stored rows are touched.
     */
    public static ContentRequest generateBinderDlNodeList(String binderId)
    {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("binder_dlnode_view");
        builder.appendPath(binderId);

        return new ContentRequest(builder.build());
    }

    public static ContentRequest generateBinderDlNodeList(String binderId, int offset, int limit)
    {
        // The refresh time comes from this binder's own row. If the cursor is empty, moveToFirst
        // returns false and nothing is deleted.
        Cursor binderCursor = BinderUtils.getBinderCursor(binderId);
        if (binderCursor.moveToFirst())
        {
            long timestamp = binderCursor.getLong(binderCursor.getColumnIndex("timestamp"));
            // Deletion happens only for offset 0 and only when the binder's timestamp is older
            // than the minimum refresh time, so paging deeper never drops data loaded by earlier
            // pages.
            if (offset == 0 && GeneralUtils.refreshNeeded(timestamp, BinderUtils.BINDER_DLNODE_LIST_MINIMUM_REFRESH_TIME))
            {
                BinderUtils.deleteBinderWithoutNotify(binderId);
            }
        }
        // Closed after the check whether or not a row was found, before the request is built.
        binderCursor.close();

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("binder_dlnode_view");
        builder.appendPath(binderId);
        ParameterUtils.appendOffsetLimitParameters(builder, offset, limit);

        return new ContentRequest(builder.build());

    }
    /**
     * The username is taken from the caller here, unlike the preference lookup in the
     * favourite-publication generators.
     */
    public static ContentRequest generateDownloadedFilesList(String username)
    {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("downloaded_files");
        builder.appendQueryParameter("username", username);

        return new ContentRequest(builder.build());
    }


    /**
     * Paged list of the events path with no filter; generateEventItemRequest addresses one row of
     * the same path by id.
     */
    public static ContentRequest generateUpcomingConferenceList(int offset, int limit)
    {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("events");
        ParameterUtils.appendOffsetLimitParameters(builder, offset, limit);

        return new ContentRequest(builder.build());
    }

    /**
     * Like the search generators, the query string comes entirely from the parameter object, which
     * appends to the builder itself.
     */
    public static ContentRequest generateSearchEventsList(SearchEventParameter parameters)
    {

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("search_event_view");
        parameters.appendQueryParametersToBuilder(builder);

        ContentRequest request = new ContentRequest(builder.build());

        return request;
    }



    public static ContentRequest generateEventItemRequest(String eventId)
    {

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("events");
        builder.appendPath(eventId);
        // builder.build() is called once for the log line and again for the request; nothing
        // changes in between, so both Uris are equal.
        Log.e(" acm loging mesage : ", builder.build().toString());
        return new ContentRequest (builder.build());
    }


    public static ContentRequest generateEventMapsRequest(String eventId, int offset, int limit, String []
            mapColumnNames) {
        checkIsValidId(eventId);

        // The event id is a path segment, the paging values are query parameters, and the caller
        // supplies the column list.
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("maplist");
        builder.appendPath(eventId);
        ParameterUtils.appendOffsetLimitParameters(builder, offset, limit);
        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        request.setProjection(mapColumnNames);
        Log.e(" maps list : ", builder.build().toString());
        return request;
    }

    public static ContentRequest generateEventOrganizersRequest(String eventId)
    {

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("people");
        builder.appendQueryParameter("eventId", eventId);

        ContentRequest request = new ContentRequest(builder.build());
        // Organizers come back in ascending sortKey order.
        request.setSortOrder("sortKey ASC");


        return request;
    }

    public static ContentRequest generateEventMeetingsRequest(String eventId, int offset, int limit)
    {

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("event_meeting_timeslot_view");
        builder.appendQueryParameter("eventId", eventId);
        ParameterUtils.appendOffsetLimitParameters(builder, offset,  limit);

        ContentRequest request = new ContentRequest(builder.build());
        // Besides every column ("*"), two computed columns are added: SQLite time() with the
        // 'localtime' modifier turns the stored start and end values into local HH:MM:SS text
        // under the aliases start_time_dsp and end_time_dsp.
        request.setProjection(new String[] {

                "*",
                "time(startTime, 'localtime') AS start_time_dsp",

                "time(endTime, 'localtime') AS end_time_dsp",
        });

        return request;
    }

    public static ContentRequest generateEventMeetingItemRequest(String eventId, String meetingId)
    {

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("event_meeting_timeslot_view");
        builder.appendQueryParameter("eventId", eventId);
        builder.appendQueryParameter("meetingId", meetingId);


        ContentRequest request = new ContentRequest(builder.build());
        // Unlike the list request, datetime() is used here without 'localtime', so start_time_dsp
        // and end_time_dsp keep the stored time zone. start_date holds just the date part of
        // startTime.
        request.setProjection(new String[] {

                "*",
                "datetime(startTime) AS start_time_dsp",
                "datetime(endTime) AS end_time_dsp",
                "date(startTime) AS start_date",

        });

        return request;
    }

    public static ContentRequest generatePresentationsListRequest(String event_id, String meeting_id, int offset,
                                                                  int limit) {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("event_meeting_presentations_view");
        builder.appendQueryParameter("event_id", event_id);
        builder.appendQueryParameter("meeting_id", meeting_id);
        ParameterUtils.appendOffsetLimitParameters(builder, offset, limit);
        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        // This view's columns are startDate and endDate, not startTime and endTime, so the
        // computed columns read those names.
        request.setProjection(new String[]{


                "*",
                "datetime(startDate) AS start_time_dsp",
                "datetime(endDate) AS end_time_dsp",
        });

        return request;

    }

    /**
     * Same path and first two parameters as the presentation list; presentationId narrows the
     * result to one presentation, and no projection is set.
     */
    public static ContentRequest generatePresentationRequest(String event_id, String meeting_id, String
            presentation_id) {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("event_meeting_presentations_view");
        builder.appendQueryParameter("event_id", event_id);
        builder.appendQueryParameter("meeting_id", meeting_id);
        builder.appendQueryParameter("presentationId", presentation_id);
        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        return request;

    }

    /**
     * Uses the same three identifiers as generatePresentationRequest, against the person view of a
     * presentation.
     */
    public static ContentRequest generatePresentationPersonsRequest(String event_id, String meeting_id, String
            presentation_id) {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("presentation_person_view");
        builder.appendQueryParameter("event_id", event_id);
        builder.appendQueryParameter("meeting_id", meeting_id);
        builder.appendQueryParameter("presentationId", presentation_id);
        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        return request;

    }

    public static ContentRequest generateEventMeetingsDatesRequest(String eventId, int offset, int limit)
    {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("event_meeting_timeslot_view");
        builder.appendQueryParameter("eventId", eventId);
        // distinct=true is passed to the provider as a query parameter. The projection then keeps
        // only the derived start_date and timestamp, so duplicates are judged on those columns.
        builder.appendQueryParameter("distinct", "true");
        ParameterUtils.appendOffsetLimitParameters(builder, offset, limit);


        ContentRequest request = new ContentRequest(builder.build());
        request.setProjection(new String []{"date(startTime) AS start_date", "timestamp"});

        return request;
    }

    public static ContentRequest generateEventMeetingsForDateRequest(String eventId, String date,int offset, int limit)
    {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("event_meeting_timeslot_view");
        builder.appendQueryParameter("eventId", eventId);


        // A null date leaves the startTime filter out, so every meeting of the event is listed.
        // Results are ordered by start time, then by title without regard to case.
        if(date != null) {
            builder.appendQueryParameter("startTime", date);
        }
        ParameterUtils.appendOffsetLimitParameters(builder, offset, limit);

        ContentRequest request = new ContentRequest(builder.build());
        request.setProjection(new String []{"*", "time(startTime) AS start_time_dsp",
                "time(endTime) AS end_time_dsp",
                "date(startTime) AS start_date"});
        request.setSortOrder("startTime ASC, title COLLATE NOCASE");

        return request;
    }


    public static ContentRequest generateEventMeetingsForDateTag(String TAG, String eventId, String date)
    {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("event_meeting_timeslot_view");

        // Both filters are optional and each is added only when non-null; eventId is always sent.
        // No offset or limit is added, so one request covers every match.
        if(TAG != null) {
            builder.appendQueryParameter("tags", TAG);
        }

        if(date != null) {
            builder.appendQueryParameter("startTime", date);
        }
        builder.appendQueryParameter("eventId", eventId);
        ContentRequest request = new ContentRequest(builder.build());
        request.setProjection(new String []{"*", "time(startTime) AS start_time_dsp",
                "time(endTime) AS end_time_dsp",
                "date(startTime) AS start_date"});
        request.setSortOrder("startTime ASC, title COLLATE NOCASE");
        return request;
    }



    public static ContentRequest generateEventMeetingsTags(String eventId)
    {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("eventtag");
        builder.appendQueryParameter("eventId", eventId);

        ContentRequest request = new ContentRequest(builder.build());
        // Only the tags column is requested.
        request.setProjection(new String []{ "tags"});

        return request;
    }


    /**
     * No projection or sort order is set, so columns and order depend on the provider's defaults.
     */
    public static ContentRequest generateEventMeetingPersonsRequest(String eventId, String meetingId)
    {

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("event_meeting_person_view");
        builder.appendQueryParameter("eventId", eventId);
        builder.appendQueryParameter("meetingId", meetingId);

        ContentRequest request = new ContentRequest(builder.build());


        return request;
    }

    /**
     * Same three identifiers as the other presentation generators, sent to the
     * presentation-to-node view.
     */
    public static ContentRequest generatePresentationDlNodesRequest(String event_id, String meeting_id, String
            presentation_id) {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("presentation_dlnode_view");
        builder.appendQueryParameter("event_id", event_id);
        builder.appendQueryParameter("meeting_id", meeting_id);
        builder.appendQueryParameter("presentationId", presentation_id);
        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        return request;

    }

    public static ContentRequest generateArticleBibliometricsCount(String articleId)
    {
        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("dlnodes_count");
        builder.appendQueryParameter("objectId", articleId);
        // CITATION is the count_type that sets this apart from generateIssueChildrenCount on the
        // same dlnodes_count path.
        builder.appendQueryParameter("count_type", DlNodeCountTable.CountType.CITATION.name());

        Uri uri = builder.build();
        return new ContentRequest(uri);
    }

    /**
     * Same shape as generateEventMapsRequest: validated event id as a path segment, then paging,
     * then the caller's projection.
     */
    public static ContentRequest generateEventLocalInfo(String eventId, int offset, int limit, String []
            mapColumnNames) {
        checkIsValidId(eventId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("confrencelocalinfolist");
        builder.appendPath(eventId);
        ParameterUtils.appendOffsetLimitParameters(builder, offset, limit);
        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        request.setProjection(mapColumnNames);
        Log.e(" local info list : ", builder.build().toString());
        return request;
    }

    /**
     * Same shape again for the exhibitor list: event id in the path, paging in the query string,
     * caller-supplied columns.
     */
    public static ContentRequest generateExhibitorList(String eventId, int offset, int limit, String []
            mapColumnNames) {
        checkIsValidId(eventId);

        Uri.Builder builder = generateCoreUriBuilder();
        builder.path("exhibitorlist");
        builder.appendPath(eventId);
        ParameterUtils.appendOffsetLimitParameters(builder, offset, limit);
        Uri uri = builder.build();
        ContentRequest request = new ContentRequest(uri);
        request.setProjection(mapColumnNames);
        Log.e(" ExhibitoList : ", builder.build().toString());
        return request;
    }


}
