/*
 * Turns downloaded DlNode results into one list of ContentProviderOperation inserts and applies it
 * through applyBatch on the "com.sybera.cp" authority. The list holds, per node, its publisher,
 * attribs, persons with their relation rows and profiles, tags with relation rows, and then the
 * node row. After the nodes come optional count rows and relation rows, chosen by a
 * DlNodeRelationship. The list is the only state, and it is passed from method to method. The
 * remaining helpers sort node type strings into view kinds, build display titles from stored rows,
 * and open the activity that matches a node's type.
 */
package com.sybera.dl.utils;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.sybera.dl.activities.ArticleActivity;
import com.sybera.dl.activities.PublicationActivity;
import com.sybera.dl.datasets.ArticlePersonTable;
import com.sybera.dl.datasets.AttribTable;
import com.sybera.dl.datasets.DlNodeCountTable;
import com.sybera.dl.datasets.DlNodeTable;
import com.sybera.dl.datasets.DlNodeTagTable;
import com.sybera.dl.datasets.MeetingProceedingCountTable;
import com.sybera.dl.datasets.MeetingProceedingTable;
import com.sybera.dl.datasets.PersonTable;
import com.sybera.dl.datasets.ProfileArticleCountTable;
import com.sybera.dl.datasets.ProfileArticleTable;
import com.sybera.dl.datasets.PublicationChildrenCountTable;
import com.sybera.dl.datasets.PublicationIssueTable;
import com.sybera.dl.datasets.PublisherTable;
import com.sybera.dl.datasets.TagTable;
import com.sybera.dl.models.Attrib;
import com.sybera.dl.models.DlNode;
import com.sybera.dl.models.DlNodeListResult;
import com.sybera.dl.models.DlNodeParameters;
import com.sybera.dl.models.EventParameters;
import com.sybera.dl.models.Person;
import com.sybera.dl.models.Profile;
import com.sybera.dl.models.Publisher;
import com.sybera.dl.models.Tag;
import com.sybera.dl.operations.IssueArticleTable;
import com.sybera.dl.providers.ACMContentProvider;
import com.telrelor.commons.Logger;

import java.util.ArrayList;
import java.util.List;

public class DlNodeUtils {

  /**
   * Marker passed as totalRecords when the caller has no server total; every count method writes
   * only when totalRecords > -1, so this value skips all count rows.
   */
  private static final int NO_TOTAL_RECORDS = -1;

  /**
   * Selects which count row and which relation rows insertDlNodeRelationship adds after the node
   * rows; NONE adds none, so only the nodes and their content objects are stored.
   */
  public enum DlNodeRelationship {
    PUBLICATION_CHILDREN,
    ISSUE_CHILDREN,
    ISSUE_PARENTS,
    ARTICLE_PARENTS,
    PROFILE_ARTICLE,
    MEETING_PROCEEDING,
    NONE
  }

  /**
   * Builds one batch from a server list result and applies it. Node rows come first, then relation
   * and count rows for the relation id in the parameters. A null result or null data list applies
   * nothing. Only the first min(totalRecords, data size) nodes get node rows, while the relation
   * methods loop over the whole data list. An IllegalArgumentException raised while building
   * leaves the provider untouched, because applyBatch has not run yet.
   */
  public static void insertDlNodeListResultTransaction(Context context,
                                                       DlNodeListResult dlNodeListResult,
                                                       DlNodeParameters dlNodeParameters,
                                                       DlNodeRelationship relType) throws RemoteException,
                                               OperationApplicationException {
    DlNodeListResult res = dlNodeListResult;
    if(res != null) {
      int totalRecords = res.getTotalRecords();
      List<DlNode> dlnodes = res.getData();
      if(isNotNull(dlnodes)) {
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<ContentProviderOperation>();
        insertDlNodesList(dlnodes, contentProviderOperations, totalRecords);
        insertDlNodeRelationship(dlnodes, totalRecords, dlNodeParameters, relType, contentProviderOperations);
        context.getContentResolver().applyBatch("com.sybera.cp", contentProviderOperations);
      }
    }
    
  }
  
  /**
   * Same flow as the DlNodeParameters variant, but the event id comes from the EventParameters.
   * That id is what lets MEETING_PROCEEDING write rows; through the other variant that case adds
   * nothing.
   */
  public static void insertDlNodeListResultTransaction(Context context,
      DlNodeListResult dlNodeListResult,
      EventParameters eventParameters,
      DlNodeRelationship relType) throws RemoteException,
                                           OperationApplicationException {
    DlNodeListResult res = dlNodeListResult;
    if(res != null) {
      int totalRecords = res.getTotalRecords();
      List<DlNode> dlnodes = res.getData();
      if(isNotNull(dlnodes)) {
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<ContentProviderOperation>();
        insertDlNodesList(dlnodes, contentProviderOperations, totalRecords);
        insertDlNodeRelationship(dlnodes, totalRecords, eventParameters, relType, contentProviderOperations);
        context.getContentResolver().applyBatch("com.sybera.cp", contentProviderOperations);
      }
    }
    
  }
  
  /**
   * Stores a plain list that has no server total. Every node gets a row, relations point at
   * relationObjectId, and no count rows are written.
   */
  public static void insertDlNodeListTransaction(Context context, List<DlNode> dlnodes, 
      String relationObjectId,
      DlNodeRelationship dlNodeRelationship) throws RemoteException,
                                               OperationApplicationException {
    if(isNotNull(dlnodes)) {
      ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<ContentProviderOperation>();
      DlNodeParameters dlNodeParams = new DlNodeParameters(relationObjectId);
      // Passing the list size as the total makes insertDlNodesList insert every node instead of
      // truncating.
      insertDlNodesList(dlnodes, contentProviderOperations, dlnodes.size());
      // NO_TOTAL_RECORDS here makes each update...Count method skip its count row.
      insertDlNodeRelationship(dlnodes, NO_TOTAL_RECORDS, dlNodeParams, dlNodeRelationship, contentProviderOperations);
      context.getContentResolver().applyBatch("com.sybera.cp", contentProviderOperations);
    }
    
  }

  /**
   * Stores one node with its publisher, attribs, persons, profiles and tags, but adds no relation
   * or count rows.
   */
  public static void insertDlNodeTransaction(Context context, DlNode dlnode) throws RemoteException, OperationApplicationException {
    DlNode node = dlnode;
    if(node != null) {
      ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<ContentProviderOperation>();
      insertDlNode(node, contentProviderOperations);
      context.getContentResolver().applyBatch("com.sybera.cp", contentProviderOperations);
    }
  }

  /**
   * Only tests for null. An empty list passes, so a batch can still carry count rows, for example
   * a children count of 0, while holding no node rows.
   */
  private static boolean isNotNull(List<?> list) {
    return list != null;
  }

  /**
   * Appends node operations for at most totalRecords entries of the list, in list order.
   */
  private static void insertDlNodesList(List<DlNode> list, List<ContentProviderOperation> ops, int totalRecords) {
    if(isNotNull(list)) {
      int records = list.size();
      // Caps the loop at the server total. With totalRecords 3 and 5 nodes, only nodes 0..2 are
      // inserted; with totalRecords 20 and 5 nodes, all 5 are. A negative total such as -1 gives a
      // bound below zero, so no node is inserted.
      if(totalRecords < list.size()) {
        records = totalRecords;
      }
      for (int i = 0; i < records; i++) {
        insertDlNode(list.get(i), ops);
      }
    }
  }

  /**
   * Appends the node's content-object inserts before its own row. The download count is set on the
   * node before getContentValues, and insertDlNodeContentObjects has already set authorsDsp, so
   * both values reach the node row. A null node adds nothing.
   */
  public static void insertDlNode(DlNode dlnode,
                                        List<ContentProviderOperation> ops) {
    if (dlnode != null) {
      insertDlNodeContentObjects(dlnode, ops);
      dlnode.setDownloadTextCount(getDownloadTextCount(dlnode));
      ContentValues dlnodeContentValues = DlNodeTable.getInstance().getContentValues(dlnode);
      ContentProviderOperation insertDlNode = ContentProviderOperation
          .newInsert(ACMContentProvider.Uris.DLNODES_URI)
          .withValues(dlnodeContentValues)
          .build();
      ops.add(insertDlNode);
    }
  }

  /**
   * Counts the attribs whose type marks downloadable content; a null attrib list gives 0. Attribs
   * of types A=FULLTEXT, B=SUPPLEMENT and C=other give 2.
   */
  private static int getDownloadTextCount(DlNode dlnode) {
    int downloadCount = 0;
    List<Attrib> attribs = dlnode.getAttribs();
    if (attribs == null) {
      return downloadCount;
    }
    for(Attrib attrib: attribs) {
      if(isDownloadableContent(attrib)) {
        downloadCount++;
      }
    }
    return downloadCount;
  }

  /**
   * Compares the type ignoring case against five attrib types; null or empty types never match.
   * FULLTEXT, ABSTRACT_VIDEO and SUPPLEMENT compare against getValue(), while BACKMATTER and
   * FRONTMATTER compare against the enum constant name().
   */
  private static boolean isDownloadableContent(Attrib attrib) {
    String type = attrib.getType();
    return !TextUtils.isEmpty(type) && 
        (
            type.equalsIgnoreCase(Attrib.AttribTypes.FULLTEXT.getValue()) ||
            type.equalsIgnoreCase(Attrib.AttribTypes.BACKMATTER.name()) ||
            type.equalsIgnoreCase(Attrib.AttribTypes.FRONTMATTER.name()) ||
            type.equalsIgnoreCase(Attrib.AttribTypes.ABSTRACT_VIDEO.getValue()) ||
            type.equalsIgnoreCase(Attrib.AttribTypes.SUPPLEMENT.getValue())
        );
  }

  /**
   * Takes the event id from the parameters so the shared dispatcher can handle MEETING_PROCEEDING.
   * EventParameters is handed on as DlNodeParameters.
   */
  private static void insertDlNodeRelationship(List<DlNode> list, int totalRecords,
                                               EventParameters eventParameters,
                                               DlNodeRelationship relType,
                                               ArrayList<ContentProviderOperation> ops) {
    String eventId = eventParameters.getEventId();
    insertDlNodeRelationship(list, totalRecords, eventId, eventParameters, relType, ops);
  }
  
  /**
   * Passes a null event id, so MEETING_PROCEEDING adds nothing when called through this overload.
   */
  private static void insertDlNodeRelationship(List<DlNode> list, int totalRecords,
                                               DlNodeParameters dlNodeParameters,
                                               DlNodeRelationship relType,
                                               ArrayList<ContentProviderOperation> ops) {
    insertDlNodeRelationship(list, totalRecords, null, dlNodeParameters, relType, ops);
  }
  
  /**
   * Adds the count row and relation rows for relType, after the node rows the caller has already
   * added. Nothing is added when the relation id is null or empty or the list is null. A null
   * dlNodeParameters fails on the first line with a NullPointerException.
   */
  private static void insertDlNodeRelationship(List<DlNode> list, int totalRecords, String eventId,
                                               DlNodeParameters dlNodeParameters,
                                               DlNodeRelationship relType,
                                               ArrayList<ContentProviderOperation> ops) {
    String relationObjectId = dlNodeParameters.getRelationId();
    if(!TextUtils.isEmpty(relationObjectId) && isNotNull(list)) {
      int pubYear = dlNodeParameters.getPubYear();
      switch (relType) {
      case PUBLICATION_CHILDREN:
        // Publication children are counted per year, so a negative pubYear is rejected instead of
        // writing a count row with no year.
        if(pubYear > -1) {
          updatePublicationChildrenCount(relationObjectId, pubYear, totalRecords, ops);
          insertPublicationIssuesRelations(list, relationObjectId, ops);
        } else {
          // The exception propagates out of the public transaction methods before applyBatch runs.
          throw new IllegalArgumentException("PubYear for a PublicationIssue has to be set");
        }
        break;
      case ISSUE_CHILDREN:
        // The count is stored against the issue as a CHILDREN count, and each list node is linked
        // as an article of that issue.
        updateDlNodeChildrenCount(relationObjectId, totalRecords, ops);
        insertIssueArticlesRelations(list, relationObjectId, ops);
        break;
      case ISSUE_PARENTS:
        // Here the relation id is the child issue; the count is stored as a PARENT count, and each
        // list node is linked as a publication of that issue.
        updateDlNodeParentCount(relationObjectId, totalRecords, ops);
        insertIssuePublicationsRelations(list, relationObjectId, ops);
        break;
      case ARTICLE_PARENTS:
        // The relation id is the article; each list node is treated as an issue containing it.
        updateDlNodeParentCount(relationObjectId, totalRecords, ops);
        insertArticleIssuesRelations(list, relationObjectId, ops);
        break;
      case NONE:
        break;
      case PROFILE_ARTICLE:
        // The relation id is a profile id, and pubYear is passed as it is with no check, unlike
        // PUBLICATION_CHILDREN.
        updateProfileArticleCount(relationObjectId, pubYear, totalRecords, ops);
        insertProfileArticleRelations(list, relationObjectId, ops);
        break;
      case MEETING_PROCEEDING:
        // Without an event id this case silently adds nothing, neither a count nor relations.
        if(!TextUtils.isEmpty(eventId)) {
          updateMeetingProceedingCount(eventId, relationObjectId, pubYear, totalRecords, ops);
          insertMeetingProceedingRelations(eventId, list, relationObjectId, ops);
        } 
        break;
      // Reached only by an enum constant that has no case above.
      default:
        throw new IllegalArgumentException("DlNodeRelationship is not one of the known types: "
            + relType.toString());
      }
    }
  }

  /**
   * One count row keyed by event, proceeding id and year; skipped when totalRecords is -1, but a
   * total of 0 is still written.
   */
  private static void updateMeetingProceedingCount(String eventId, String relationObjectId, int pubYear, 
      int totalRecords, ArrayList<ContentProviderOperation> ops) {
    if(totalRecords > -1) {
      ContentValues meetingProceedingCountValues = 
          MeetingProceedingCountTable.getInstance().toContentValues(eventId, relationObjectId, pubYear, totalRecords);
      ContentProviderOperation insertMeetingProceedingCountOperation = ContentProviderOperation
          .newInsert(ACMContentProvider.Uris.MEETING_PROCEEDING_COUNT_URI)
          .withValues(meetingProceedingCountValues)
          .build();
      ops.add(insertMeetingProceedingCountOperation);
    }
  }

  /**
   * One meeting-proceeding row per list node, linking the event, the relation id and that node's
   * objectId.
   */
  private static void insertMeetingProceedingRelations(String eventId, List<DlNode> list,
      String relationObjectId, ArrayList<ContentProviderOperation> ops) {
    MeetingProceedingTable meetingProceedingTable = MeetingProceedingTable.getInstance();
    for (DlNode dlNode : list) {
      ContentValues meetingProceedingRelationsValues = 
          meetingProceedingTable.toContentValues(eventId, relationObjectId, dlNode.getObjectId());
      ContentProviderOperation insertMeetingProceedingRelationsCount = ContentProviderOperation
          .newInsert(ACMContentProvider.Uris.MEETING_PROCEEDING_URI)
          .withValues(meetingProceedingRelationsValues)
          .build();
      ops.add(insertMeetingProceedingRelationsCount);
    }
  }

  /**
   * Writes the total number of issues of publication parent for pubYear, through the table's
   * content values.
   */
  private static void updatePublicationChildrenCount(String parent, int pubYear, int totalRecords, 
      ArrayList<ContentProviderOperation> ops) {
    if(totalRecords > -1) {
      ContentValues uptProfileArticleCntValues = 
          PublicationChildrenCountTable.getInstance().toContentValues(parent, pubYear, totalRecords);
      ContentProviderOperation insertPublicationChildrenOperation = ContentProviderOperation
          .newInsert(ACMContentProvider.Uris.PUBLICATION_ISSUE_CHILDREN_COUNT_URI)
          .withValues(uptProfileArticleCntValues)
          .build();
      ops.add(insertPublicationChildrenOperation);
    }
  }

  /**
   * Writes a CHILDREN row in the dlnode count table for parent; a total of 0 is written, -1 is
   * not.
   */
  private static void updateDlNodeChildrenCount(String parent, int totalRecords, 
      ArrayList<ContentProviderOperation> ops) {
    if(totalRecords > -1) {
      ContentValues dlnodeChildrenValues = 
          DlNodeCountTable.getInstance().toContentValues(parent, DlNodeCountTable.CountType.CHILDREN, totalRecords);
      ContentProviderOperation insertChildrenCountOperation = ContentProviderOperation
          .newInsert(ACMContentProvider.Uris.DLNODES_COUNT)
          .withValues(dlnodeChildrenValues)
          .build();
      ops.add(insertChildrenCountOperation);
    }
  }

  /**
   * Same table as the children count, but with CountType.PARENT, keyed by the child id.
   */
  private static void updateDlNodeParentCount(String child, int totalRecords, 
      ArrayList<ContentProviderOperation> ops) {
    Logger.d("child - parent: " + totalRecords);
    if(totalRecords > -1) {
      ContentValues dlnodeParentValues = 
          DlNodeCountTable.getInstance().toContentValues(child, DlNodeCountTable.CountType.PARENT, totalRecords);
      ContentProviderOperation insertParentCountOperation = ContentProviderOperation
          .newInsert(ACMContentProvider.Uris.DLNODES_COUNT)
          .withValues(dlnodeParentValues)
          .build();
      ops.add(insertParentCountOperation);
    }
  }
  
  /**
   * Stores the total of a profile's articles for pubYear; skipped when totalRecords is -1.
   */
  private static void updateProfileArticleCount(String profileId, int pubYear, int totalRecords,
      ArrayList<ContentProviderOperation> ops) {
    if(totalRecords > -1) {
      ContentValues uptProfileArticleCntValues = 
          ProfileArticleCountTable.getInstance().toContentValues(profileId, pubYear, totalRecords);
      ContentProviderOperation insertProfileArticleCountOperation = ContentProviderOperation
          .newInsert(ACMContentProvider.Uris.PROFILE_ARTICLE_COUNT_URI)
          .withValues(uptProfileArticleCntValues)
          .build();
      ops.add(insertProfileArticleCountOperation);
    }
  }

  /**
   * Each list node is a publication; rows take the publication id first and the issue id second,
   * the same order insertPublicationIssuesRelations uses.
   */
  private static void insertIssuePublicationsRelations(List<DlNode> list,
                                                       String childId,
                                                       ArrayList<ContentProviderOperation> ops) {
    PublicationIssueTable publicationIssueTable = PublicationIssueTable.getInstance();
    for(DlNode publication: list) {
      ContentValues issuePubValues = publicationIssueTable.toContentValues(publication.getObjectId(), childId);
      ContentProviderOperation insertPublicationIssueRelationOperation = ContentProviderOperation
          .newInsert(ACMContentProvider.Uris.PUBLICATION_ISSUES_URI)
          .withValues(issuePubValues)
          .build();
      ops.add(insertPublicationIssueRelationOperation);
    }
  }

  /**
   * The only relation method that checks stored rows first. For each issue it queries
   * issue_article by issue and article id, then queues an update when a row exists and an insert
   * otherwise. The query runs while the batch is being built, so it sees only rows already stored,
   * not inserts queued earlier in this batch. These values carry only the two ids, with no sort
   * key or pages.
   */
  private static void insertArticleIssuesRelations(List<DlNode> list,
                                                   String articleId,
                                                   ArrayList<ContentProviderOperation> ops) {
    IssueArticleTable issueArticleTable = IssueArticleTable.getInstance();
    for(DlNode issue: list) {
      String issueId = issue.getObjectId();
      ContentValues issueArticlesValues = issueArticleTable.toContentValues(issueId, articleId);
      // Update the relation if it is already stored, otherwise insert it
      Uri.Builder builder = ContentRequestGenerator.generateCoreUriBuilder();
      // path() replaces any path from the core builder, so the query targets issue_article.
      builder.path("issue_article");
      builder.appendQueryParameter("issue_id", issueId);
      builder.appendQueryParameter("article_id", articleId);
      Cursor cursor = DatasetUtils.getCursor(builder.build());
      ContentProviderOperation articleIssuesRelationsOperation;
      // getCount is called without a null check, so DatasetUtils.getCursor is expected to return a
      // cursor.
      if(cursor.getCount() > 0) {
        articleIssuesRelationsOperation = ContentProviderOperation
            .newUpdate(ACMContentProvider.Uris.ISSUE_ARTICLE_URI)
            .withValues(issueArticlesValues)
            .withSelection("issue_id =? AND article_id=?", new String[] {issueId, articleId})
            .build();
      } else {
        articleIssuesRelationsOperation = ContentProviderOperation
            .newInsert(ACMContentProvider.Uris.ISSUE_ARTICLE_URI)
            .withValues(issueArticlesValues)
            .build();
      }
      ops.add(articleIssuesRelationsOperation);
      // Closes the cursor once its count has been read and the operation queued; it is opened
      // again for each issue.
      cursor.close();
    }
  }

  /**
   * The relation id is the publication; each list node becomes one of its issues.
   */
  private static void insertPublicationIssuesRelations(List<DlNode> list, String parent,
                                                       ArrayList<ContentProviderOperation> ops) {
    for(DlNode issue: list) {
      ContentValues publicationIssuesValues = PublicationIssueTable.getInstance().toContentValues(parent, issue.getObjectId());
      ContentProviderOperation insertPublicationIssuesRelationsOperation = ContentProviderOperation
          .newInsert(ACMContentProvider.Uris.PUBLICATION_ISSUES_URI)
          .withValues(publicationIssuesValues)
          .build();
      ops.add(insertPublicationIssuesRelationsOperation);
    }
  }

  /**
   * Links every list node as an article of the profile; no existing rows are checked, so rows
   * already stored are inserted again.
   */
  private static void insertProfileArticleRelations(List<DlNode> list, String profileId,
                                                    ArrayList<ContentProviderOperation> ops) {
    ProfileArticleTable profileArticleTable = ProfileArticleTable.getInstance();
    for(DlNode article: list) {
      ContentValues profileArticlesValues = profileArticleTable.toContentValues(profileId, article.getObjectId());
      ContentProviderOperation insertProfileArticleOperation = ContentProviderOperation
          .newInsert(ACMContentProvider.Uris.PROFILE_ARTICLE_URI)
          .withValues(profileArticlesValues)
          .build();
      ops.add(insertProfileArticleOperation);
    }
  }

  /**
   * Unlike insertArticleIssuesRelations, these rows also carry each article's sort key and pages,
   * which order the articles within the issue.
   */
  private static void insertIssueArticlesRelations(List<DlNode> list, String parent,
                                                   ArrayList<ContentProviderOperation> ops) {
    IssueArticleTable issueArticleTable = IssueArticleTable.getInstance();
    for(DlNode article: list) {
      ContentValues issueArticlesValues = 
          issueArticleTable.toContentValues(parent, article.getObjectId(), article.getSortKey(), article.getPages());
      ContentProviderOperation insertIssueArticleOperation = ContentProviderOperation
          .newInsert(ACMContentProvider.Uris.ISSUE_ARTICLE_URI)
          .withValues(issueArticlesValues)
          .build();
      ops.add(insertIssueArticleOperation);
    }
  }

  /**
   * Appends inserts in this order: publisher, attribs, persons, then tags. For each person it adds
   * the person row, the node-person link and the profile when present. authorsDsp is set only when
   * the person list is non-empty, so a node without persons keeps its current value.
   */
  private static void insertDlNodeContentObjects(DlNode dlNode, List<ContentProviderOperation> operations) {
    if (dlNode != null) {
      Publisher publisher = dlNode.getPublisher();
      if (publisher != null) {
        DlNodeUtils.insertPublisher(publisher, operations);
      }
      List<Attrib> attribs = dlNode.getAttribs();
      if (attribs != null && !attribs.isEmpty()) {
        for (Attrib attrib : attribs) {
          insertAttrib(attrib, operations);
        }
      }
      List<Person> persons = dlNode.getPersons();
      if (persons != null && !persons.isEmpty()) {
        for (Person person : persons) {
          insertPerson(person, operations);
          // The link uses the node's objectId, whatever the node type, for the ARTICLE_PERSON
          // table.
          insertDlnodePersonRelations(dlNode.getObjectId(), person, operations);
          Profile profile = person.getProfile();
          if(profile != null) {
            ProfileUtils.insertProfile(profile, operations);
          }
        }
        // Runs only inside the non-empty check, so getAuthorDsp always has an element at index 0.
        dlNode.setAuthorsDsp(getAuthorDsp(persons));
      }
      List<Tag> tags = dlNode.getTags();
      if (tags != null && !tags.isEmpty()) {
        for (Tag tag : tags) {
          insertTags(tag, operations);
          insertDlNodeTagRelations(dlNode.getObjectId(), tag, operations);
        }
      }
    }
  }

  private static void insertAttrib(Attrib attrib, List<ContentProviderOperation> operations) {
    AttribTable attribTable = AttribTable.getInstance();
    ContentValues values = attribTable.getContentValues(attrib);
    ContentProviderOperation insertAttribOperation = ContentProviderOperation
        .newInsert(ACMContentProvider.Uris.ATTRIB_URI)
        .withValues(values)
        .build();
    operations.add(insertAttribOperation);
  }

  private static void insertDlNodeTagRelations(String dlnodeId, Tag tag, List<ContentProviderOperation> operations) {
    DlNodeTagTable dlnodeTagTable = DlNodeTagTable.getInstance();
    ContentValues values = dlnodeTagTable.toContentValues(dlnodeId, tag.getTag());
    ContentProviderOperation insertDlNodeTagRelationsOperation = ContentProviderOperation
        .newInsert(ACMContentProvider.Uris.DLNODE_TAG_URI)
        .withValues(values)
        .build();
    operations.add(insertDlNodeTagRelationsOperation);
  }

  private static void insertTags(Tag tag, List<ContentProviderOperation> operations) {
    ContentValues tagValues = TagTable.getInstance().getContentValues(tag);
    ContentProviderOperation insertTagOperations = ContentProviderOperation
        .newInsert(ACMContentProvider.Uris.TAG_URI)
        .withValues(tagValues)
        .build();
    operations.add(insertTagOperations);
  }

  /**
   * Joins display names with ", " in list order: A, B and C give "A, B, C". By Java string
   * concatenation, a null name appears as "null". An empty list throws, because index 0 is read
   * first.
   */
  private static String getAuthorDsp(List<Person> authors) {
    String authorsDsp = authors.get(0).getDisplayName();
    for (int i = 1; i < authors.size(); i++) {
      authorsDsp += ", " + authors.get(i).getDisplayName();
    }
    return authorsDsp;
  }

  private static void insertPublisher(Publisher publisher, List<ContentProviderOperation> operations) {
    ContentValues publisherContentValues = PublisherTable.getInstance().getContentValues(publisher);
    ContentProviderOperation insertPublisher = ContentProviderOperation
        .newInsert(ACMContentProvider.Uris.PUBLISHERS_URI)
        .withValues(publisherContentValues)
        .build();
    operations.add(insertPublisher);
  }

  /**
   * Adds an insert operation for a {@link com.sybera.dl.models.Person} object to the given list
   * 
   * @param person
   * @param operations
   */
  public static void insertPerson(Person person, List<ContentProviderOperation> operations) {
    ContentValues personContentValues = PersonTable.getInstance().getContentValues(person);
    ContentProviderOperation insertPersonsOperation = ContentProviderOperation
        .newInsert(ACMContentProvider.Uris.PEOPLE_URI)
        .withValues(personContentValues)
        .build();
    operations.add(insertPersonsOperation);
  }

  /**
   * Links the node id to the person id; one row per person, with no duplicate check.
   */
  private static void insertDlnodePersonRelations(String articleId, Person person, List<ContentProviderOperation> operations) {
    ContentValues values = ArticlePersonTable.getInstance().toContentValues(articleId, person.getPersonId());
    ContentProviderOperation insertDlNodePersonRelationsOperation = ContentProviderOperation
        .newInsert(ACMContentProvider.Uris.ARTICLE_PERSON_URI)
        .withValues(values)
        .build();
    operations.add(insertDlNodePersonRelationsOperation);
  }
  
  /**
   * Matches, ignoring case, the node types shown in ArticleActivity; null or empty gives false.
   */
  public static boolean isArticleViewType(String type) {
    return !TextUtils.isEmpty(type) && (type.equalsIgnoreCase("article") ||
        type.equalsIgnoreCase("tech_report") ||
        type.equalsIgnoreCase("d_thesis") ||
        type.equalsIgnoreCase("encyclopedia") ||
        type.equalsIgnoreCase("div_book") ||
        type.equalsIgnoreCase("nondiv_book") ||
        type.equalsIgnoreCase("rfc") ||
        type.equalsIgnoreCase("m_thesis") ||
        type.equalsIgnoreCase("bibliography") ||
        type.equalsIgnoreCase("play_drama"));
  }
  
  /**
   * Only "periodical" counts as a publication; issues are matched separately by isIssueViewType.
   */
  public static boolean isPublicationViewType(String type) {
    return !TextUtils.isEmpty(type) && type.equalsIgnoreCase("periodical");
  }
  
  /**
   * Both "issue" and "eissue" open as an issue inside their parent publication.
   */
  public static boolean isIssueViewType(String type) {
    return !TextUtils.isEmpty(type) && (type.equalsIgnoreCase("issue") ||
        type.equalsIgnoreCase("eissue"));
  }

  /**
   * "proceeding" opens as a table-of-contents view through newTocInstance.
   */
  public static boolean isTocOnlyViewType(String type) {
    return !TextUtils.isEmpty(type) && type.equalsIgnoreCase("proceeding");
  }

  /**
   * Joins with ": " only when there is an issue title: "Journal" and "Vol 2" give "Journal: Vol
   * 2", and "Journal" with an empty issue title stays "Journal".
   */
  public static String getArticleTitle(String pubTitle, String issueTitle) {
    String title = pubTitle;
    if (!TextUtils.isEmpty(issueTitle)) {
      title += ": " + issueTitle;
    }
    return title;
  }

  /**
   * Same as getArticleTitle but with " - ": "Journal" and "Vol 2" give "Journal - Vol 2".
   */
  public static String getParentTitle(String pubTitle, String issueTitle) {
    String title = pubTitle;
    if (!TextUtils.isEmpty(issueTitle)) {
      title += " - " + issueTitle;
    }
    return title;
  }

  /**
   * Reads the stored node by objectId and builds a title from its type. Articles get title plus
   * subtitle, periodicals get title plus issueDsp, and every other type gets the bare title. The
   * empty string is returned when no row matches, and only the first row is read.
   */
  public static String getTitle(Context context, String id) {
    ContentResolver cr = context.getContentResolver();
    Cursor cursor = cr.query(ACMContentProvider.Uris.DLNODES_URI,
        new String[] {"type", "title", "subtitle", "issueDsp"},
        "objectId=?", new String[] {id}, null);
    String title = "";
    if (cursor.moveToFirst()) {
      // Column indexes follow the projection above: 0 type, 1 title, 2 subtitle, 3 issueDsp.
      String pubTitle = cursor.getString(1);
      String viewType = cursor.getString(0);
      if (isArticleViewType(viewType)) {
        String subtitle = cursor.getString(2);
        title = getArticleTitle(pubTitle, subtitle);
      } else if (isPublicationViewType(viewType)) {
        String issueTitle = cursor.getString(3);
        title = getParentTitle(pubTitle, issueTitle);
      } else {
        title = pubTitle;
      }
    }
    cursor.close();
    return title;
  }

  /**
   * Opens the screen for a node, checking article types first, then issue, table of contents,
   * publication, and finally showing a toast for anything else. The title gets the subtitle
   * appended with ": " when one is present. The year comes from the publication date and is passed
   * to articles and issues.
   */
  public static void startDlNodeActivity(Context context, DlNode node) {
    String objectId = node.getObjectId();
    String viewType = node.getType();
    String viewTypeDsp = node.getTypeDsp();
    String title = node.getTitle();
    String subtitle = node.getSubtitle();
    if(!TextUtils.isEmpty(subtitle)) {
      title += ": " + subtitle;
    }
    String pubDate = node.getPubDate();
    int issueYear = DateUtils.getYear(pubDate);
    String parentId = node.getParentId();
    String parentTitle = node.getParentTitle();
    String parentType = node.getParentType();
    String parentTypeDsp = node.getParentTypeDsp();
    String acronym = node.getAcronym();
    

    if (isArticleViewType(viewType)) {

      ArticleActivity.newInstance(context, objectId, viewTypeDsp, 
              parentId, issueYear, parentTitle, title, parentType, parentTypeDsp);

    } else if(isIssueViewType(viewType)) {
      
      Bundle extras = new Bundle();
      extras.putString("issue_id", objectId);
      extras.putInt("issue_year", issueYear);
      // An issue is shown inside its parent publication: the parent id is opened, and the issue id
      // and year travel in the extras.
      PublicationActivity.newInstance(context, parentId, title, viewType, viewTypeDsp, extras);
      
    } else if (isTocOnlyViewType(viewType)) {
      
      PublicationActivity.newTocInstance(context, objectId, acronym, title, viewType, viewTypeDsp);
      
    } else if (isPublicationViewType(viewType)) {
      
      // A publication opens with its own id and null extras, so no issue is preselected.
      PublicationActivity.newInstance(context, objectId, title, viewType, viewTypeDsp, null);
      
    } else {
      // Shows the raw type in the message; no activity is started.
      Toast.makeText(context, "Unsupported type:" + viewType, Toast.LENGTH_LONG)
           .show();
    }

  }

}
