/*
 * Stores presentation data by queuing ContentProviderOperation inserts in one list and applying
 * them in a single applyBatch call on the com.sybera.cp authority. The two public entry points
 * share private builders, each of which only appends inserts. These cover the presentation row,
 * its DL nodes, each node's links to the presentation and to its persons, the persons, the
 * person-to-presentation links, and a total count per event and meeting. Nothing is written until
 * applyBatch runs, and its RemoteException or OperationApplicationException passes straight to the
 * caller.
 */
package com.sybera.dl.utils;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.sybera.dl.datasets.ArticlePersonTable;
import com.sybera.dl.datasets.PersonTable;
import com.sybera.dl.datasets.PresentationCountTable;
import com.sybera.dl.datasets.PresentationDlNodeTable;
import com.sybera.dl.datasets.PresentationPersonTable;
import com.sybera.dl.datasets.PresentationTable;
import com.sybera.dl.models.DlNode;
import com.sybera.dl.models.Person;
import com.sybera.dl.models.Presentation;
import com.sybera.dl.models.PresentationListResult;
import com.sybera.dl.providers.ACMContentProvider;

import java.util.ArrayList;
import java.util.List;

public class PresentationUtils {

	public static void insertPresentationWithRelations(Context context,
			Presentation data, String eventId, String presentationId,
			String meetingId) throws RemoteException,
			OperationApplicationException {
		// Queues only the presentation row and its person links; no person rows and no DL nodes
		// are queued on this path.
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		insertPresentation(data, operations);
		List<Person> persons = data.getPersons();
		insertPresentationPersonsRelations(persons, eventId, presentationId,
				meetingId, operations);
		context.getContentResolver().applyBatch(
				"com.sybera.cp", operations);
	}

	public static void insertPresentationsTransaction(Context context,
			PresentationListResult data, String eventId, String meetingId)
			throws RemoteException, OperationApplicationException {
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// The count row is queued first, even for an empty page, and its value comes from
		// data.getTotalRecords() rather than the number of rows received.
		insertTotalRecords(eventId, meetingId, data.getTotalRecords(),
				operations);

		List<Presentation> presentations = data.getData();
		if (!presentations.isEmpty()) {
			for (Presentation presentation : presentations) {
				// The event and meeting ids are written into each model before insertPresentation
				// reads it, so every presentation row carries the ids of this request.
				presentation.setEventId(eventId);
				presentation.setMeetingId(meetingId);
				insertPresentation(presentation, operations);
				// For each presentation the inserts follow this order: presentation row, DL node
				// rows, node-presentation links, node persons, node-person links, presentation
				// persons, presentation-person links.
				insertPresentationDlNodes(presentation.getDlNodes(), operations);
				insertPresentationDlNodesRelations(presentation.getDlNodes(),
						eventId, meetingId, presentation.getPresentationId(),
						operations);
				insertPresentationDlNodesPersons(presentation.getDlNodes(),
						operations);
				insertPresentationDlNodesPersonsRelations(
						presentation.getDlNodes(), operations);
				EventUtils.insertPersons(presentation.getPersons(), operations);
				insertPresentationPersonsRelations(presentation.getPersons(),
						eventId, presentation.getPresentationId(), meetingId,
						operations);
			}
		}
		context.getContentResolver().applyBatch(
				"com.sybera.cp", operations);
	}

	private static void insertPresentationDlNodesPersons(List<DlNode> dlNodes,
			ArrayList<ContentProviderOperation> operations) {
		for (DlNode dlNode : dlNodes) {
			// A person attached to several nodes is queued once per node.
			for (Person person : dlNode.getPersons()) {
				insertPresentationDlNodesPerson(person, operations);
			}
		}
	}

	private static void insertPresentationDlNodesPerson(Person author,
			ArrayList<ContentProviderOperation> operations) {
		ContentValues acv = PersonTable.getInstance().getContentValues(author);
		ContentProviderOperation insertAuthor = ContentProviderOperation
				.newInsert(ACMContentProvider.Uris.PEOPLE_URI).withValues(acv)
				.build();
		operations.add(insertAuthor);
	}

	private static void insertPresentationDlNodesPersonsRelations(
			List<DlNode> dlNodes, ArrayList<ContentProviderOperation> operations) {
		for (DlNode dlNode : dlNodes) {
			for (Person person : dlNode.getPersons()) {
				insertPresentationDlNodesPersonRelations(person, dlNode,
						operations);
			}
		}
	}

	private static void insertPresentationDlNodesPersonRelations(
			Person person, DlNode dlNode,
			ArrayList<ContentProviderOperation> operations) {
		// Links the person to the node through the article-person table, keyed by the node's
		// objectId and the person's personId.
		ContentValues acv = ArticlePersonTable.getInstance().toContentValues(
				dlNode.getObjectId(), person.getPersonId());
		ContentProviderOperation insertArticleAuthor = ContentProviderOperation
				.newInsert(ACMContentProvider.Uris.ARTICLE_PERSON_URI)
				.withValues(acv).build();
		operations.add(insertArticleAuthor);
	}

	private static void insertPresentationDlNodesRelations(
			final List<DlNode> dlNodes, String eventId, String meetingId,
			String presentationId, ArrayList<ContentProviderOperation> operations) {
		if (!dlNodes.isEmpty()) {
			for (DlNode dlNode : dlNodes) {
				insertPresentationDlNodeRelations(dlNode, eventId, meetingId,
						presentationId, operations);
			}
		}
	}

	private static void insertPresentationDlNodeRelations(DlNode node,
			String eventId, String meetingId, String presentationId,
			ArrayList<ContentProviderOperation> operations) {
		// Queues one presentation-to-node link per node, keyed by event, meeting, presentation and
		// the node's objectId.
		ContentValues pdcv = PresentationDlNodeTable.getInstance()
				.toContentValues(eventId, meetingId, presentationId,
						node.getObjectId());
		ContentProviderOperation insertPd = ContentProviderOperation
				.newInsert(ACMContentProvider.Uris.PRESENTATION_DLNODE_URI)
				.withValues(pdcv).build();
		operations.add(insertPd);
	}

	private static void insertPresentationPersonsRelations(
			final List<Person> persons, String eventId, String presentationId,
			String meetingId, ArrayList<ContentProviderOperation> operations) {
		// This method takes presentationId before meetingId, while
		// insertPresentationPersonRelations takes meetingId first, so each call must follow its
		// own signature.
		if (!persons.isEmpty()) {
			for (Person person : persons) {
				insertPresentationPersonRelations(person, eventId, meetingId,
						presentationId, person.getPersonId(), operations);
			}
		}
	}

	private static void insertPresentationPersonRelations(Person person,
			String eventId, String meetingId, String presentationId,
			String authorId, ArrayList<ContentProviderOperation> operations) {
		ContentValues pdcv = PresentationPersonTable.getInstance()
				.toContentValues(eventId, meetingId, presentationId, authorId);
		ContentProviderOperation insertPd = ContentProviderOperation
				.newInsert(ACMContentProvider.Uris.PRESENTATION_PERSON_URI)
				.withValues(pdcv).build();
		operations.add(insertPd);
	}

	private static void insertTotalRecords(String eventId, String meetingId,
			int totalRecords, ArrayList<ContentProviderOperation> operations) {
		// The count row is keyed by event and meeting.
		ContentValues totalcv = PresentationCountTable.getInstance()
				.toContentValues(eventId, meetingId, totalRecords);
		ContentProviderOperation insertTotalCount = ContentProviderOperation
				.newInsert(ACMContentProvider.Uris.PRESENTATION_COUNT_URI)
				.withValues(totalcv).build();
		operations.add(insertTotalCount);
	}

	private static void insertPresentation(Presentation presentation,
			ArrayList<ContentProviderOperation> operations) {
		// Add the metadata
		presentation.setPersonCount(presentation.getPersons().size());
		presentation.setDlNodeCount(presentation.getDlNodes().size());

		ContentValues pvalues = PresentationTable.getInstance()
				.getContentValues(presentation);
		// insert presentation
		ContentProviderOperation insertPresentation = ContentProviderOperation
				.newInsert(ACMContentProvider.Uris.PRESENTATION_URI)
				.withValues(pvalues).build();
		operations.add(insertPresentation);
	}

	private static void insertPresentationDlNodes(
			final List<DlNode> dlNodes,
			ArrayList<ContentProviderOperation> operations) {
		if (!dlNodes.isEmpty()) {
			for (DlNode dlNode : dlNodes) {
				// DlNodeUtils builds the node rows into this same operation list.
				DlNodeUtils.insertDlNode(dlNode, operations);
			}
		}
	}
}
