package com.sybera.dl.providers;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybera.dl.datasets.ArticlePersonTable;
import com.sybera.dl.datasets.ArticlePersonView;
import com.sybera.dl.datasets.ArticleReferenceTable;
import com.sybera.dl.datasets.AttribTable;
import com.sybera.dl.datasets.BibliometricTable;
import com.sybera.dl.datasets.BinderDlNodeTable;
import com.sybera.dl.datasets.BinderDlNodeView;
import com.sybera.dl.datasets.BinderTable;
import com.sybera.dl.datasets.BrowseCountTable;
import com.sybera.dl.datasets.CitationTable;
import com.sybera.dl.datasets.CommentTable;
import com.sybera.dl.datasets.ConfrenceLocalInfoListTable;
import com.sybera.dl.datasets.DlNodeCountTable;
import com.sybera.dl.datasets.DlNodeSponsorTable;
import com.sybera.dl.datasets.DlNodeSponsorView;
import com.sybera.dl.datasets.DlNodeTable;
import com.sybera.dl.datasets.DlNodeTagTable;
import com.sybera.dl.datasets.DlNodeTagView;
import com.sybera.dl.datasets.DownloadedFilesTable;
import com.sybera.dl.datasets.EventMeetingPersonTable;
import com.sybera.dl.datasets.EventMeetingPersonView;
import com.sybera.dl.datasets.EventMeetingPresentationView;
import com.sybera.dl.datasets.EventMeetingTable;
import com.sybera.dl.datasets.EventMeetingTimeslotView;
import com.sybera.dl.datasets.EventMeetingTimestampTable;
import com.sybera.dl.datasets.EventTable;
import com.sybera.dl.datasets.ExhibitorListTable;
import com.sybera.dl.datasets.HomescreenFavouritePublicationTable;
import com.sybera.dl.datasets.InstitutionTable;
import com.sybera.dl.datasets.MapListTable;
import com.sybera.dl.datasets.MeetingProceedingCountTable;
import com.sybera.dl.datasets.MeetingProceedingTable;
import com.sybera.dl.datasets.MeetingProceedingView;
import com.sybera.dl.datasets.MeetingTable;
import com.sybera.dl.datasets.PersonTable;
import com.sybera.dl.datasets.PresentationCountTable;
import com.sybera.dl.datasets.PresentationDlNodeTable;
import com.sybera.dl.datasets.PresentationDlNodeView;
import com.sybera.dl.datasets.PresentationPersonTable;
import com.sybera.dl.datasets.PresentationPersonView;
import com.sybera.dl.datasets.PresentationTable;
import com.sybera.dl.datasets.ProfileAffiliationInstitutionView;
import com.sybera.dl.datasets.ProfileAffiliationTable;
import com.sybera.dl.datasets.ProfileArticleCountTable;
import com.sybera.dl.datasets.ProfileArticleTable;
import com.sybera.dl.datasets.ProfileArticleView;
import com.sybera.dl.datasets.ProfileBibliometricTable;
import com.sybera.dl.datasets.ProfileColleagueCountTable;
import com.sybera.dl.datasets.ProfileColleagueTable;
import com.sybera.dl.datasets.ProfileColleagueView;
import com.sybera.dl.datasets.ProfileTable;
import com.sybera.dl.datasets.PublicationBibliometricTable;
import com.sybera.dl.datasets.PublicationChildrenCountTable;
import com.sybera.dl.datasets.PublicationDlNodeBibliometricView;
import com.sybera.dl.datasets.PublicationDlNodeView;
import com.sybera.dl.datasets.PublicationFavouriteView;
import com.sybera.dl.datasets.PublicationIssueTable;
import com.sybera.dl.datasets.PublicationIssueView;
import com.sybera.dl.datasets.PublicationTable;
import com.sybera.dl.datasets.PublisherTable;
import com.sybera.dl.datasets.PublisherView;
import com.sybera.dl.datasets.RecurringEventTable;
import com.sybera.dl.datasets.ReviewDlNodeTable;
import com.sybera.dl.datasets.ReviewDlNodeView;
import com.sybera.dl.datasets.ReviewPersonTable;
import com.sybera.dl.datasets.ReviewTable;
import com.sybera.dl.datasets.SearchDlNodeView;
import com.sybera.dl.datasets.SearchDlnodesTable;
import com.sybera.dl.datasets.SearchEventTable;
import com.sybera.dl.datasets.SearchEventView;
import com.sybera.dl.datasets.SearchTable;
import com.sybera.dl.datasets.SearchUpcomingConferencesTable;
import com.sybera.dl.datasets.SponsorTable;
import com.sybera.dl.datasets.TagTable;
import com.sybera.dl.datasets.TimeslotTable;
import com.sybera.dl.datasets.abs.AbsEventTagTable;
import com.sybera.dl.operations.ArticlePersonValidator;
import com.sybera.dl.operations.ArticleReferenceListValidator;
import com.sybera.dl.operations.AttribValidator;
import com.sybera.dl.operations.BibliometricValidator;
import com.sybera.dl.operations.BinderDlNodeListValidator;
import com.sybera.dl.operations.BinderListValidator;
import com.sybera.dl.operations.CitationListValidator;
import com.sybera.dl.operations.CommentListValidator;
import com.sybera.dl.operations.ConfrenceLocalInfoListValidator;
import com.sybera.dl.operations.DlNodeSponsorValidator;
import com.sybera.dl.operations.DlNodeTagValidator;
import com.sybera.dl.operations.DlNodeValidator;
import com.sybera.dl.operations.EventListValidator;
import com.sybera.dl.operations.EventMeetingListValidator;
import com.sybera.dl.operations.EventValidator;
import com.sybera.dl.operations.ExhibitorListValidator;
import com.sybera.dl.operations.FavouritePublicationValidator;
import com.sybera.dl.operations.IssueArticleTable;
import com.sybera.dl.operations.IssueArticleValidator;
import com.sybera.dl.operations.IssueArticleView;
import com.sybera.dl.operations.MapListValidator;
import com.sybera.dl.operations.MeetingListValidator;
import com.sybera.dl.operations.MeetingProceedingValidator;
import com.sybera.dl.operations.MeetingValidator;
import com.sybera.dl.operations.PresentationListValidator;
import com.sybera.dl.operations.ProfileArticleValidator;
import com.sybera.dl.operations.ProfileBibliometricValidator;
import com.sybera.dl.operations.ProfileColleagueValidator;
import com.sybera.dl.operations.ProfileValidator;
import com.sybera.dl.operations.PublicationBibliometricValidator;
import com.sybera.dl.operations.PublicationIssueValidator;
import com.sybera.dl.operations.PublicationListValidator;
import com.sybera.dl.operations.PublicationValidator;
import com.sybera.dl.operations.RecurringEventListValidator;
import com.sybera.dl.operations.RecurringEventValidator;
import com.sybera.dl.operations.ReviewListValidator;
import com.sybera.dl.operations.SearchEventValidator;
import com.sybera.dl.operations.SearchValidator;
import com.telrelor.rest.providers.RestContentProvider;

public class ACMContentProvider extends RestContentProvider {
	/**
	 * Static, so every instance of this provider in the process shares it. It is written only
	 * inside getDatabase and read only by getSQLiteDatabase.
	 */
	private static SQLiteDatabase sDatabase;
	
	/**
	 * Passed to every registerDataset call in onCreate and used to build AUTHORITY_URI, so the
	 * registrations and the Uris below line up only because both read this one constant. By
	 * Android's rules it must also match the authority the provider is declared under, or resolver
	 * requests for these Uris never reach this class.
	 */
	public static final String AUTHORITY = "com.sybera.cp";
	public static final String SCHEME = "content";
	
	/**
	 * Path segments under AUTHORITY, one for each table, view or count dataset. onCreate registers
	 * most of them as literals, not through these constants. If a value here changes without the
	 * matching literal in onCreate, the Uri built from it points at a path that was never
	 * registered.
	 */
	public static final class Paths {
		/**
		 * Three datasets for meeting proceedings: the table, the view and a count table. Only the
		 * view is registered with a validator.
		 */
		public static final String MEETING_PROCEEDINGS_TABLE    = "meeting_proceeding";
	    public static final String MEETING_PROCEEDINGS_VIEW     = "meeting_proceeding_view";
	    public static final String MEETING_PROCEEDINGS_COUNT_TABLE = "meeting_proceeding_count";
	    /**
	     * The sponsor link table and its view. As with the other table/view pairs, onCreate gives
	     * the validator to the view and registers the table with null.
	     */
	    public static final String DLNODE_SPONSOR_TABLE	= "dlnode_sponsor";
	    public static final String DLNODE_SPONSOR_VIEW   = "dlnode_sponsor_view";
		public static final String PUBLICATIONS                 = "publications";
		public static final String PUBLICATION_DLNODE_VIEW = "publication_dlnode_view";
		public static final String PUBLICATION_ISSUE_TABLE = "publication_issue";
		public static final String PUBLICATION_ISSUE_VIEW = "publication_issue_view";
		/**
		 * Registered with PublicationChildrenCountTable, not with one of the PublicationIssue
		 * classes.
		 */
		public static final String PUBLICATION_ISSUE_CHILDREN_COUNT = "publication_issue_children_count";
		/**
		 * The classes behind this path and the next, IssueArticleTable and IssueArticleView, are
		 * imported from the operations package, not from datasets.
		 */
		public static final String ISSUE_ARTICLE_TABLE = "issue_article";
		public static final String ISSUE_ARTICLE_VIEW = "issue_article_view";
		public static final String HOMESCREEN_FAVOURITE_PUBLICATIONS = "homescreen_favourite_publication";
		public static final String PUBLICATION_FAVORITE_VIEW = "publication_favourite_view";
		public static final String PUBLICATION_DLNODE_BIBLIOMETRIC_VIEW = "publication_dlnode_bibliometric_view";
		public static final String TIMESLOTS = "timeslots";
		public static final String BROWSE_COUNT = "browse_count";
		public static final String DLNODES 						= "dl_nodes";
		public static final String DLNODES_COUNT					= "dlnodes_count";
		public static final String CITATIONS                    = "citations";
		public static final String PUBLISHERS                   = "publishers";
		public static final String PUBLISHERS_VIEW      		= "publisher_view";
		/**
		 * The table path is plural ("search_dlnodes") and the view path is singular
		 * ("search_dlnode_view"). Only the view has a validator (SearchValidator).
		 */
		public static final String SEARCH_DLNODE_TABLE			= "search_dlnodes";
		public static final String SEARCH_DLNODE_VIEW = "search_dlnode_view";
		public static final String SEARCH						= "searches";
		public static final String PEOPLE                       = "people";
		public static final String SPONSOR                       = "sponsors";
		public static final String BINDERS                       = "binders";
		public static final String COMMENTS						 = "comments";
		public static final String ARTICLE_PERSON_TABLE			= "article_person";
		public static final String ARTICLE_PERSON_VIEW			= "article_person_view";
		public static final String ATTRIB                       = "attribs";
		public static final String BINDER_DLNODES               = "binder_dl_nodes";
		public static final String BINDER_DLNODES_VIEW          = "binder_dlnode_view";
		public static final String BIBLIOMETRICS                = "bibliometrics";
		public static final String MEETINGS                     = "meetings";
		public static final String RECURRINGEVENTS              ="recurring_events";
		public static final String REFERENCES					= "article_references";
		public static final String REVIEWS						= "reviews";
		public static final String REVIEWS_DLNODE_TABLE		 = "review_dlnode";
		public static final String REVIEWS_DLNODE_VIEW	  = "review_dlnode_view";
		public static final String REVIEWS_PERSON_TABLE	  = "review_person";
		public static final String TAG								= "tags";
		public static final String DLNODE_TAG						= "dlnode_tag";
	    public static final String DLNODE_TAG_VIEW				=  "dlnode_tag_view";
		public static final String PROFILES						= "profiles";
		public static final String PROFILES_AFFILIATION            = "profile_affiliations" ;
		public static final String INSTITUTION						= "institutions";
		public static final String PROFILE_COLLEAGUE_TABLE		= "profile_colleague";
		public static final String PROFILE_COLLEAGUE_VIEW		= "profile_colleague_view";
		public static final String PROFILE_ARTICLE_TABLE		= "profile_article";
		public static final String PROFILE_ARTICLE_VIEW		= "profile_article_view";
		public static final String PROFILE_ARTICLE_COUNT		= "profile_article_counts";
		public static final String PROFILES_AFFILIATION_INSTITUTION_VIEW="profile_affiliation_institution_view";
		  /**
		   * Takes its value from ProfileColleagueCountTable.TABLE_NAME. onCreate registers this
		   * constant, not a literal, so the path, its Uri and both registrations follow that table
		   * name together.
		   */
		  public static final String PROFILE_COLLEAGUE_COUNT = ProfileColleagueCountTable.TABLE_NAME;
		public static final String PROFILE_BIBLIOMETRICS        = "profile_bibliometrics";
		public static final String PUBLICATION_BIBLIOMETRICS     = "publication_bibliometrics";
		/**
		 * Registered with AbsEventTagTable from the datasets.abs package and with no validator.
		 */
		public static final String EVENT_TAG						= "eventtag";
		public static final String EVENT_MEETING				= "event_meetings";
		/**
		 * Set from EventMeetingTimestampTable.TABLE_NAME. onCreate also registers it through this
		 * constant, so the three stay in step.
		 */
		public static final String EVENT_MEETING_TIMESTAMP				= EventMeetingTimestampTable.TABLE_NAME;
		public static final String EVENT_MEETING_TIMESLOT_VIEW				= "event_meeting_timeslot_view";
		public static final String EVENT_MEETING_PRESENTATION_VIEW			= "event_meeting_presentations_view";
		public static final String EVENTS                       = "events";
		public static final String MAP_LIST                       = "maplist";
		/**
		 * The "confrence" spelling is part of the path itself. The literal in onCreate uses the
		 * same spelling, and both must keep it for lookups to match.
		 */
		public static final String CONFRENCE_LOCAL_INFO_LIST                       = "confrencelocalinfolist";
		public static final String EXHIBITOR_LIST                       = "exhibitorlist";
		public static final String DOWNLOADED_FILES_TABLE		= "downloaded_files";
		/**
		 * Registered with PresentationListValidator. The presentations view below reuses that same
		 * validator.
		 */
		public static final String PRESENTATION		    = "presentations";
		public static final String PRESENTATION_DLNODE		    = "presentation_dlnode";
		public static final String PRESENTATION_DLNODE_VIEW		    = "presentation_dlnode_view";
		public static final String PRESENTATION_PERSON_VIEW = "presentation_person_view";
		public static final String PRESENTATION_PERSON = "presentation_person";
		/**
		 * Tied to PresentationCountTable.TABLE_NAME in the same way as PROFILE_COLLEAGUE_COUNT,
		 * and registered through this constant.
		 */
		public static final String PRESENTATION_COUNT		     = PresentationCountTable.TABLE_NAME;
		public static final String SEARCH_UPCOMING_CONFERENCES = "search_upcoming_conferences";
		/**
		 * The value is "search_event_table" even though the constant has no _TABLE suffix. The
		 * registration uses the same literal.
		 */
		public static final String SEARCH_EVENT = "search_event_table";
		public static final String SEARCH_EVENT_VIEW = "search_event_view";
		public static final String EVENT_MEETING_PERSON = "event_meeting_person";
		public static final String EVENT_MEETING_PERSON_VIEW = "event_meeting_person_view";
		
	}
	public static final class Uris {
		/**
		 * Every other Uri here extends this one. Java runs static initialisers in textual order,
		 * so this field must stay declared before them.
		 */
		public static final Uri AUTHORITY_URI                 =
			Uri.parse(SCHEME + "://" + AUTHORITY);
		
		public static final Uri MEETING_PROCEEDING_URI          =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.MEETING_PROCEEDINGS_TABLE);
		public static final Uri DLNODE_SPONSOR_URI  =
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.DLNODE_SPONSOR_TABLE);
		public static final Uri MEETING_PROCEEDING_VIEW_URI     =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.MEETING_PROCEEDINGS_VIEW);
		public static final Uri MEETING_PROCEEDING_COUNT_URI     =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.MEETING_PROCEEDINGS_COUNT_TABLE);
		public static final Uri PUBLICATIONS_URI                =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.PUBLICATIONS);
		/**
		 * Despite its name, this Uri points at the view path "publication_dlnode_view", not at a
		 * table.
		 */
		public static final Uri PUBLICATION_DLNODE_URI                =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.PUBLICATION_DLNODE_VIEW);
		/**
		 * Points at the issue view, which is registered with PublicationIssueValidator.
		 */
		public static final Uri PUBLICATION_ISSUE_VIEW_URI = 
			Uri.withAppendedPath(AUTHORITY_URI, Paths.PUBLICATION_ISSUE_VIEW);
		/**
		 * Points at the issue/article view, which is registered with IssueArticleValidator.
		 * ISSUE_ARTICLE_URI below points at the table, which has no validator.
		 */
		public static final Uri ISSUE_ARTICLE_VIEW_URI =
			Uri.withAppendedPath(AUTHORITY_URI, Paths.ISSUE_ARTICLE_VIEW );
		public static final Uri PUBLISHERS_URI                  =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.PUBLISHERS);
		public static final Uri PUBLISHERS_VIEW_URI                    =
		        Uri.withAppendedPath(AUTHORITY_URI,Paths.PUBLISHERS_VIEW);
		public static final Uri CITATIONS_URI                   =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.CITATIONS);
		/**
		 * The path is "searches" (Paths.SEARCH). It is registered with SearchTable and no
		 * validator.
		 */
		public static final Uri SEARCHES_URI                    =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.SEARCH);
		public static final Uri DLNODES_URI                            =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.DLNODES);
		public static final Uri SEARCH_DLNODE_URI            =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.SEARCH_DLNODE_TABLE);	
		public static final Uri SEARCH_DLNODE_VIEW_URI            =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.SEARCH_DLNODE_VIEW);	
		public static final Uri SPONSOR_URI                            =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.SPONSOR);
		public static final Uri PUBLICATION_ISSUE_CHILDREN_COUNT_URI = 
			Uri.withAppendedPath(AUTHORITY_URI, Paths.PUBLICATION_ISSUE_CHILDREN_COUNT);
		public static final Uri PUBLICATION_DLNODE_BIBLIOMETRIC_VIEW_URI = 
			Uri.withAppendedPath(AUTHORITY_URI, Paths.PUBLICATION_DLNODE_BIBLIOMETRIC_VIEW);
		public static final Uri DLNODES_COUNT					   =
				Uri.withAppendedPath(AUTHORITY_URI, Paths.DLNODES_COUNT);
		public static final Uri PROFILES_AFFILIATION_INSTITUTION_VIEW_URI     =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.PROFILES_AFFILIATION_INSTITUTION_VIEW);
		public static final Uri ARTICLE_PERSON_VIEW_URI                =
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.ARTICLE_PERSON_VIEW);
		public static final Uri PROFILE_AFFILIATION_URI =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.PROFILES_AFFILIATION);
		public static final Uri INSTITUTION_URI								=
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.INSTITUTION);
		public static final Uri PUBLICATION_ISSUES_URI								=
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.PUBLICATION_ISSUE_TABLE);	
		public static final Uri ISSUE_ARTICLE_URI								=
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.ISSUE_ARTICLE_TABLE);
		public static final Uri ARTICLE_PERSON_URI                =
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.ARTICLE_PERSON_TABLE);
		public static final Uri PROFILE_COLLEAGUE_URI							=
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.PROFILE_COLLEAGUE_TABLE);
		public static final Uri PROFILE_COLLEAGUE_VIEW_URI							=
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.PROFILE_COLLEAGUE_VIEW);
		public static final Uri PROFILE_ARTICLE_URI							=
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.PROFILE_ARTICLE_TABLE);
		public static final Uri PROFILE_ARTICLE_VIEW_URI							=
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.PROFILE_ARTICLE_VIEW);
		public static final Uri PROFILE_ARTICLE_COUNT_URI							=
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.PROFILE_ARTICLE_COUNT);
		public static final Uri TAG_URI								=
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.TAG);
		public static final Uri DLNODE_TAG_URI							=
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.DLNODE_TAG);
		public static final Uri DLNODE_TAG_VIEW_URI							=
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.DLNODE_TAG_VIEW);
		  /**
		   * Its path comes from ProfileColleagueCountTable.TABLE_NAME through Paths, so it moves
		   * with that table name.
		   */
		  public static final Uri PROFILE_COLLEAGUE_COUNT_URI							=
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.PROFILE_COLLEAGUE_COUNT);
		public static final Uri BROWSE_COUNT_URI							=
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.BROWSE_COUNT);
		public static final Uri REFERENCES_URI                =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.REFERENCES);
		public static final Uri COMMENTS_URI                =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.COMMENTS);
		/**
		 * Points at the favourites table, which is registered with FavouritePublicationValidator.
		 */
		public static final Uri HOMESCREEN_FAVORITE_PUBLICATIONS_URI                =
			        Uri.withAppendedPath(AUTHORITY_URI, Paths.HOMESCREEN_FAVOURITE_PUBLICATIONS);
		/**
		 * Points at the favourites view, which is registered with the same
		 * PublicationListValidator as the bare "publications" path.
		 */
		public static final Uri PUBLICATION_FAVOURITE_VIEW_URI                =
			        Uri.withAppendedPath(AUTHORITY_URI, Paths.PUBLICATION_FAVORITE_VIEW);
		public static final Uri TIMESLOTS_URI                     =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.TIMESLOTS);
		public static final Uri EVENT_TAG_URI                        =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.EVENT_TAG);
		public static final Uri EVENT_MEETING_URI					 =
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.EVENT_MEETING);
		public static final Uri EVENT_MEETING_TIMESLOT_URI	 =
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.EVENT_MEETING_TIMESLOT_VIEW);
		/**
		 * Its path comes from EventMeetingTimestampTable.TABLE_NAME through Paths.
		 */
		public static final Uri EVENT_MEETING_TIMESTAMP_URI	 =
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.EVENT_MEETING_TIMESTAMP);
		public static final Uri PRESENTATION_URI	 =
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.PRESENTATION);
		public static final Uri EVENT_MEETING_PRESENTATION_URI	 =
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.EVENT_MEETING_PRESENTATION_VIEW);
		/**
		 * Its path comes from PresentationCountTable.TABLE_NAME through Paths.
		 */
		public static final Uri PRESENTATION_COUNT_URI     =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.PRESENTATION_COUNT);
		public static final Uri PRESENTATION_PERSON_VIEW_URI     =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.PRESENTATION_PERSON_VIEW);
		public static final Uri PRESENTATION_PERSON_URI     =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.PRESENTATION_PERSON);
		public static final Uri SEARCH_UPCOMING_CONFERENCES_URI					 =
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.SEARCH_UPCOMING_CONFERENCES);
		public static final Uri SEARCH_EVENT_URI					 =
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.SEARCH_EVENT);
		public static final Uri SEARCH_EVENT_VIEW_URI					 =
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.SEARCH_EVENT_VIEW);
		public static final Uri EVENT_MEETING_PERSON_URI					 =
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.EVENT_MEETING_PERSON);
		public static final Uri EVENT_MEETING_PERSON_VIEW_URI					 =
				 Uri.withAppendedPath(AUTHORITY_URI, Paths.EVENT_MEETING_PERSON_VIEW);
		/**
		 * The presentation link table and its view are both registered with null validators.
		 */
		public static final Uri PRESENTATION_DLNODE_URI     =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.PRESENTATION_DLNODE);
		public static final Uri PRESENTATION_DLNODE_VIEW_URI     =
		        Uri.withAppendedPath(AUTHORITY_URI, Paths.PRESENTATION_DLNODE_VIEW);
		
		/**
		 * Points at "people", registered with PersonTable and no validator.
		 */
		public static final Uri PEOPLE_URI = 
			Uri.withAppendedPath(AUTHORITY_URI, Paths.PEOPLE);
		
		public static final Uri ATTRIB_URI =
			Uri.withAppendedPath(AUTHORITY_URI, Paths.ATTRIB);
		
		public static final Uri BINDERS_URI =
			Uri.withAppendedPath(AUTHORITY_URI, Paths.BINDERS);
		
		public static final Uri BINDER_DLNODES_URI =
			Uri.withAppendedPath(AUTHORITY_URI, Paths.BINDER_DLNODES);

		public static final Uri BINDER_DLNODES_VIEW_URI =
			Uri.withAppendedPath(AUTHORITY_URI, Paths.BINDER_DLNODES_VIEW);

		public static final Uri BIBLIOMETRICS_URI =
			Uri.withAppendedPath(AUTHORITY_URI, Paths.BIBLIOMETRICS);

		public static final Uri PUBLICATION_BIBLIOMETRICS_URI =
			Uri.withAppendedPath(AUTHORITY_URI, Paths.PUBLICATION_BIBLIOMETRICS);

		public static final Uri MEETINGS_URI =
			Uri.withAppendedPath(AUTHORITY_URI, Paths.MEETINGS);

		public static final Uri EVENTS_URI =
			Uri.withAppendedPath(AUTHORITY_URI, Paths.EVENTS);

		public static final Uri MAP_LIST_URI =
			Uri.withAppendedPath(AUTHORITY_URI, Paths.MAP_LIST);

		public static final Uri EXHIBITOR_LIST_URI =
			Uri.withAppendedPath(AUTHORITY_URI, Paths.EXHIBITOR_LIST);
		
		public static final Uri CONFRENCE_LOCAL_INFO_LIST_URI =
			Uri.withAppendedPath(AUTHORITY_URI, Paths.CONFRENCE_LOCAL_INFO_LIST);

		public static final Uri RECURRINGEVENTS_URI =
			Uri.withAppendedPath(AUTHORITY_URI, Paths.RECURRINGEVENTS);

		public static final Uri PROFILE_URI =
			Uri.withAppendedPath(AUTHORITY_URI, Paths.PROFILES);

		public static final Uri PROFILE_BIBLIOMETRICS_URI =
			Uri.withAppendedPath(AUTHORITY_URI, Paths.PROFILE_BIBLIOMETRICS);

		public static final Uri REVIEWS_URI =
			Uri.withAppendedPath(AUTHORITY_URI, Paths.REVIEWS);

		public static final Uri REVIEWS_DLNODES_URI =
			Uri.withAppendedPath(AUTHORITY_URI, Paths.REVIEWS_DLNODE_TABLE);

		public static final Uri REVIEWS_DLNODES_VIEW_URI =
			Uri.withAppendedPath(AUTHORITY_URI, Paths.REVIEWS_DLNODE_VIEW);

		public static final Uri REVIEWS_PERSON_URI =
			Uri.withAppendedPath(AUTHORITY_URI, Paths.REVIEWS_PERSON_TABLE);
		/**
		 * Points at "downloaded_files", registered with DownloadedFilesTable and no validator.
		 */
		public static final Uri DOWNLOADED_FILES_URI = 
			Uri.withAppendedPath(AUTHORITY_URI, Paths.DOWNLOADED_FILES_TABLE);
	}	
	
    @Override
    public boolean onCreate() {
        registerDataset(AUTHORITY, "recurring_events", RecurringEventTable.class, RecurringEventListValidator.class);
        registerDataset(AUTHORITY, "recurring_events/*", RecurringEventTable.class, RecurringEventValidator.class);
        // Of the three meeting proceeding datasets, only the view has a validator.
        registerDataset(AUTHORITY, "meeting_proceeding", MeetingProceedingTable.class, null);
        registerDataset(AUTHORITY, "meeting_proceeding_view", MeetingProceedingView.class, MeetingProceedingValidator.class);
        registerDataset(AUTHORITY, "meeting_proceeding_count", MeetingProceedingCountTable.class, null);
        registerDataset(AUTHORITY, "publications/*", PublicationTable.class, PublicationValidator.class);
        registerDataset(AUTHORITY, "publications", PublicationTable.class, PublicationListValidator.class);
        // The only call here that uses the three-argument registerDataset, with no validator
        // argument at all.
        registerDataset(AUTHORITY, "browse_count", BrowseCountTable.class);   
        registerDataset(AUTHORITY, "publication_dlnode_view", PublicationDlNodeView.class, null);
        registerDataset(AUTHORITY, "publication_dlnode_view/*", PublicationDlNodeView.class, PublicationValidator.class);
        registerDataset(AUTHORITY, "dl_nodes", DlNodeTable.class, null);
        registerDataset(AUTHORITY, "dl_nodes/*", DlNodeTable.class, DlNodeValidator.class);
	    registerDataset(AUTHORITY, "dlnodes_count", DlNodeCountTable.class, null);
        registerDataset(AUTHORITY, "dlnodes_count/*", DlNodeCountTable.class, null);
        // Registered only as a bare path, but with a validator. This contrasts with most single
        // registrations, which pass null.
        registerDataset(AUTHORITY, "attribs", AttribTable.class, AttribValidator.class);
        registerDataset(AUTHORITY, "publishers", PublisherTable.class, null);
        registerDataset(AUTHORITY, "publisher_view", PublisherView.class, null);
        registerDataset(AUTHORITY, "tags", TagTable.class, null);
        // A table/view pattern repeats through this method: the link table goes in with null and
        // its view with a validator. It holds for dlnode_tag, publication_issue, issue_article,
        // article_person, dlnode_sponsor, search_dlnodes, profile_colleague, profile_article and
        // review_dlnode.
        registerDataset(AUTHORITY, "dlnode_tag", DlNodeTagTable.class, null);
        registerDataset(AUTHORITY, "dlnode_tag_view", DlNodeTagView.class, DlNodeTagValidator.class);
        registerDataset(AUTHORITY, "publication_issue", PublicationIssueTable.class, null);
        registerDataset(AUTHORITY, "publication_issue_view", PublicationIssueView.class, PublicationIssueValidator.class);
        registerDataset(AUTHORITY, "publication_issue_children_count", PublicationChildrenCountTable.class, null);
        registerDataset(AUTHORITY, "issue_article", IssueArticleTable.class, null);
        registerDataset(AUTHORITY, "issue_article_view", IssueArticleView.class, IssueArticleValidator.class);
        // One of the few plain tables registered with a validator.
        registerDataset(AUTHORITY, "homescreen_favourite_publication", HomescreenFavouritePublicationTable.class, FavouritePublicationValidator.class);
        registerDataset(AUTHORITY, "publication_favourite_view", PublicationFavouriteView.class, PublicationListValidator.class);
        registerDataset(AUTHORITY, "bibliometrics", BibliometricTable.class, null);
        registerDataset(AUTHORITY, "bibliometrics/*", BibliometricTable.class, BibliometricValidator.class);
        registerDataset(AUTHORITY, "publication_bibliometrics", PublicationBibliometricTable.class, null);
        registerDataset(AUTHORITY, "publication_bibliometrics/*", PublicationBibliometricTable.class, PublicationBibliometricValidator.class);
        registerDataset(AUTHORITY, "publication_dlnode_bibliometric_view", PublicationDlNodeBibliometricView.class, null);
        registerDataset(AUTHORITY, "publication_dlnode_bibliometric_view/*", PublicationDlNodeBibliometricView.class, PublicationBibliometricValidator.class);
        // Same list and single-item split as recurring_events.
        registerDataset(AUTHORITY, "meetings", MeetingTable.class, MeetingListValidator.class);
        registerDataset(AUTHORITY, "meetings/*", MeetingTable.class, MeetingValidator.class);
        registerDataset(AUTHORITY, "citations", CitationTable.class, null);
        registerDataset(AUTHORITY, "citations/*", CitationTable.class, CitationListValidator.class);
        // Registered only as a bare path, with ArticleReferenceListValidator.
        registerDataset(AUTHORITY, "article_references", ArticleReferenceTable.class, ArticleReferenceListValidator.class);
        registerDataset(AUTHORITY, "people", PersonTable.class, null);
        registerDataset(AUTHORITY, "article_person", ArticlePersonTable.class, null);    
        registerDataset(AUTHORITY, "article_person_view", ArticlePersonView.class, ArticlePersonValidator.class);    
        registerDataset(AUTHORITY, "sponsors", SponsorTable.class, null);
        registerDataset(AUTHORITY, "dlnode_sponsor", DlNodeSponsorTable.class, null);
        registerDataset(AUTHORITY, "dlnode_sponsor_view", DlNodeSponsorView.class, DlNodeSponsorValidator.class);        
        registerDataset(AUTHORITY, "searches", SearchTable.class, null);
        registerDataset(AUTHORITY, "search_dlnodes", SearchDlnodesTable.class, null);
        registerDataset(AUTHORITY, "search_dlnode_view", SearchDlNodeView.class, SearchValidator.class);
        registerDataset(AUTHORITY, "profiles", ProfileTable.class, null);
        registerDataset(AUTHORITY, "profiles/*", ProfileTable.class, ProfileValidator.class);
        registerDataset(AUTHORITY, "profile_bibliometrics", ProfileBibliometricTable.class, null);
        registerDataset(AUTHORITY, "profile_bibliometrics/*", ProfileBibliometricTable.class, ProfileBibliometricValidator.class);
        // Neither institutions, affiliations nor their joined view has a validator.
        registerDataset(AUTHORITY, "institutions", InstitutionTable.class, null);    
        registerDataset(AUTHORITY, "profile_affiliations", ProfileAffiliationTable.class, null);   
        registerDataset(AUTHORITY, "profile_affiliation_institution_view", ProfileAffiliationInstitutionView.class, null);
        registerDataset(AUTHORITY, "profile_colleague", ProfileColleagueTable.class, null);
        registerDataset(AUTHORITY, "profile_colleague_view", ProfileColleagueView.class, ProfileColleagueValidator.class);
        registerDataset(AUTHORITY, "profile_article", ProfileArticleTable.class, null);
        registerDataset(AUTHORITY, "profile_article_view", ProfileArticleView.class, ProfileArticleValidator.class);
        registerDataset(AUTHORITY, "profile_article_counts", ProfileArticleCountTable.class, null);
        registerDataset(AUTHORITY, Paths.PROFILE_COLLEAGUE_COUNT, ProfileColleagueCountTable.class, null);
        registerDataset(AUTHORITY, Paths.PROFILE_COLLEAGUE_COUNT+"/*", ProfileColleagueCountTable.class, null);
        // Of the review datasets, only the view is registered with ReviewListValidator.
        registerDataset(AUTHORITY, "reviews", ReviewTable.class, null);
        registerDataset(AUTHORITY, "review_dlnode", ReviewDlNodeTable.class, null);
        registerDataset(AUTHORITY,"review_dlnode_view",ReviewDlNodeView.class,ReviewListValidator.class);
        registerDataset(AUTHORITY, "review_person", ReviewPersonTable.class, null);
        // Comments go in as a bare path only, with CommentListValidator.
        registerDataset(AUTHORITY, "comments", CommentTable.class, CommentListValidator.class);
        registerDataset(AUTHORITY, "binders", BinderTable.class, BinderListValidator.class);
        registerDataset(AUTHORITY, "binders/*", BinderTable.class, null);
        registerDataset(AUTHORITY, "binder_dl_nodes", BinderDlNodeTable.class, null);
        registerDataset(AUTHORITY, "binder_dlnode_view", BinderDlNodeView.class, null);
        registerDataset(AUTHORITY, "binder_dlnode_view/*", BinderDlNodeView.class, BinderDlNodeListValidator.class);
        registerDataset(AUTHORITY, "downloaded_files", DownloadedFilesTable.class, null);
        // Timeslots and event tags have no validators. Event tags use the abstract-package class
        // AbsEventTagTable.
        registerDataset(AUTHORITY,"timeslots",TimeslotTable.class,null);
        registerDataset(AUTHORITY,"eventtag",AbsEventTagTable.class,null);
        // EventMeetingListValidator serves both the event meeting table and its timeslot view.
        registerDataset(AUTHORITY,"event_meetings",EventMeetingTable.class,EventMeetingListValidator.class);
    	registerDataset(AUTHORITY, "event_meeting_timeslot_view", EventMeetingTimeslotView.class,EventMeetingListValidator.class);
        // Registered through the Paths constant, so it follows
        // EventMeetingTimestampTable.TABLE_NAME.
        registerDataset(AUTHORITY,Paths.EVENT_MEETING_TIMESTAMP,EventMeetingTimestampTable.class,null);
        // PresentationListValidator serves both the presentations table and the event-meeting
        // presentations view.
        registerDataset(AUTHORITY,"presentations",PresentationTable.class,PresentationListValidator.class);
    	registerDataset(AUTHORITY, "event_meeting_presentations_view", EventMeetingPresentationView.class,PresentationListValidator.class);
    	// Registered through the Paths constant derived from PresentationCountTable.TABLE_NAME.
    	registerDataset(AUTHORITY, Paths.PRESENTATION_COUNT, PresentationCountTable.class,null);
    	registerDataset(AUTHORITY, "presentation_person", PresentationPersonTable.class,null);
    	registerDataset(AUTHORITY, "presentation_person_view", PresentationPersonView.class,null);
    	// Of the three event search datasets, only the view has a validator
    	// (SearchEventValidator).
    	registerDataset(AUTHORITY, "search_upcoming_conferences", SearchUpcomingConferencesTable.class,null);
    	registerDataset(AUTHORITY, "search_event_table", SearchEventTable.class,null);
    	registerDataset(AUTHORITY, "search_event_view", SearchEventView.class,SearchEventValidator.class);
    	// The people-per-meeting table and view, and the presentation/node link table and view,
    	// are all registered with null validators.
    	registerDataset(AUTHORITY, "event_meeting_person", EventMeetingPersonTable.class,null);
    	registerDataset(AUTHORITY, "event_meeting_person_view",EventMeetingPersonView.class,null);
    	registerDataset(AUTHORITY,"presentation_dlnode",PresentationDlNodeTable.class,null);
    	registerDataset(AUTHORITY,"presentation_dlnode_view",PresentationDlNodeView.class,null);
    	// Same list and single-item split as meetings and recurring_events.
    	registerDataset(AUTHORITY, "events", EventTable.class, EventListValidator.class);
   		registerDataset(AUTHORITY, "events/*", EventTable.class, EventValidator.class);
   		registerDataset(AUTHORITY, "maplist",  MapListTable.class, null);
   		registerDataset(AUTHORITY, "maplist/*", MapListTable.class, MapListValidator.class);   		
   		registerDataset(AUTHORITY, "confrencelocalinfolist", ConfrenceLocalInfoListTable.class, null);
   		registerDataset(AUTHORITY, "confrencelocalinfolist/*", ConfrenceLocalInfoListTable.class, ConfrenceLocalInfoListValidator.class);
   		registerDataset(AUTHORITY, "exhibitorlist", ExhibitorListTable.class, null);
   		registerDataset(AUTHORITY, "exhibitorlist/*", ExhibitorListTable.class, ExhibitorListValidator.class);   
   			
        // Always true; no registration outcome is checked.
        return true;
    }
    
    // Keeps the first database instance so that getSQLiteDatabase() can hand it out statically.
    @Override
    protected synchronized SQLiteDatabase getDatabase()
	{
		// The method is synchronized on this provider instance, so the null check and the store do
		// not interleave between two threads calling the same instance. Only the first call stores
		// a database.
		if (sDatabase == null) 
		{
			// Stores the database from the first call. Later calls never overwrite it.
			sDatabase = super.getDatabase();
		}
		
		// Returns the result of a fresh superclass call, not sDatabase. The caller and
		// getSQLiteDatabase see the same object only while super.getDatabase() keeps returning the
		// instance it returned the first time.
		return super.getDatabase();
	}
	
	/**
	 * Static access for code that has no provider reference. It returns null until getDatabase has
	 * run at least once, so callers that may run before that point must handle null.
	 */
	public static SQLiteDatabase getSQLiteDatabase()
	{
		return sDatabase;
	}
	
}
