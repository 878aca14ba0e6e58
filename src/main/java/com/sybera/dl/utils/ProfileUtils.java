/*
 * Stores profiles, with their affiliations and institutions, and colleague lists by queuing
 * ContentProviderOperation inserts and applying them in one applyBatch call on the com.sybera.cp
 * authority. insertProfile is the shared builder: it queues the profile row, then for each
 * affiliation the affiliation row followed by its institution row. insertColleaguesTransaction
 * adds a colleague link for each profile and then a total count row. insertProfileTransaction
 * stores a single profile. Both entry points do nothing when given null.
 */
package com.sybera.dl.utils;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.sybera.dl.datasets.InstitutionTable;
import com.sybera.dl.datasets.ProfileAffiliationTable;
import com.sybera.dl.datasets.ProfileColleagueCountTable;
import com.sybera.dl.datasets.ProfileColleagueTable;
import com.sybera.dl.datasets.ProfileTable;
import com.sybera.dl.models.Institution;
import com.sybera.dl.models.Profile;
import com.sybera.dl.models.ProfileAffiliation;
import com.sybera.dl.models.ProfileListResult;
import com.sybera.dl.providers.ACMContentProvider;

import java.util.ArrayList;
import java.util.List;

public class ProfileUtils {

	public static void insertColleaguesTransaction(Context context,
			ProfileListResult profileResult, String profileId)
			throws RemoteException, OperationApplicationException {
		// A null result writes nothing, not even the count row.
		if(profileResult != null){
			ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<ContentProviderOperation>();
			List<Profile> profiles = profileResult.getData();
			if (!profiles.isEmpty()) {
				for (Profile profile : profiles) {
					// Null entries are skipped and get neither a profile row nor a colleague link.
					if(profile != null){
						insertProfile(profile, contentProviderOperations);
						final String colleagueId = profile.getProfileId();
						// The link pairs the outer profileId, the profile whose colleagues these
						// are, with this profile's id as colleagueId.
						insertRelations(colleagueId, profileId, contentProviderOperations);
					}
				}	
			}
			int totalRecords = profileResult.getTotalRecords();
			// The count comes from getTotalRecords and is queued after all profiles, including
			// when the list is empty.
			insertTotalRecords(profileId, totalRecords, contentProviderOperations);
			context.getContentResolver().applyBatch(
					"com.sybera.cp", contentProviderOperations);
		}
	}

	private static void insertTotalRecords(String profileId, int totalRecords,
			ArrayList<ContentProviderOperation> contentProviderOperations) {
		// Queues one count row per profileId.
		ContentValues totalcv = ProfileColleagueCountTable.getInstance().toContentValues(profileId, totalRecords);
		ContentProviderOperation inserProfileColleagueCountOperation =ContentProviderOperation.newInsert(ACMContentProvider.Uris.PROFILE_COLLEAGUE_COUNT_URI)
				.withValues(totalcv).build();
		contentProviderOperations.add(inserProfileColleagueCountOperation);
	}

	private static void insertRelations(String colleagueId, String profileId,
			ArrayList<ContentProviderOperation> contentProviderOperations) {
		ContentValues colleaguecv = ProfileColleagueTable.getInstance().toContentValues(profileId, colleagueId);
		ContentProviderOperation insertRelationOperation = ContentProviderOperation.newInsert(ACMContentProvider.Uris.PROFILE_COLLEAGUE_URI)
				.withValues(colleaguecv).build();
		contentProviderOperations.add(insertRelationOperation);
	}

	public static void insertProfileTransaction(Context context,
			Profile profile) throws RemoteException,
			OperationApplicationException {
		if(profile !=null){
			ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<ContentProviderOperation>();
			insertProfile(profile, contentProviderOperations);
			context.getContentResolver().applyBatch("com.sybera.cp", contentProviderOperations);
		}
	}

	public static void insertProfile(Profile profile,
			List<ContentProviderOperation> contentProviderOperations){
		// Public and taking a plain List, so callers can add a profile to their own batch; nothing
		// is applied here.
		ContentValues profileContentValues = ProfileTable.getInstance().getContentValues(profile);
		ContentProviderOperation insertProfileOperation =  ContentProviderOperation.newInsert(ACMContentProvider.Uris.PROFILE_URI)
				.withValues(profileContentValues).build();
		contentProviderOperations.add(insertProfileOperation);
		
		List<ProfileAffiliation> profileAffiliations = profile.getProfileAffiliations();
		// A null or empty affiliation list queues only the profile row.
		if(profileAffiliations != null && !profileAffiliations.isEmpty()){
			for (ProfileAffiliation profileAffiliation : profileAffiliations) {
				insertProfileAffliation(profileAffiliation, contentProviderOperations);
			}
		}
	}

	public static void insertProfileAffliation(
			ProfileAffiliation profileAffiliation, List<ContentProviderOperation> contentProviderOperations) {
		ContentValues profileAffiliationContentValues = ProfileAffiliationTable.getInstance().getContentValues(profileAffiliation);
		ContentProviderOperation insertProfileAffiliationOperation =  ContentProviderOperation.newInsert(ACMContentProvider.Uris.PROFILE_AFFILIATION_URI)
				.withValues(profileAffiliationContentValues).build();
		contentProviderOperations.add(insertProfileAffiliationOperation);
		
		// Every affiliation is followed by its institution row, so an institution shared by
		// several affiliations is queued once for each of them.
		final Institution institution = profileAffiliation.getInstitution();
		insertInstitution(institution, contentProviderOperations);
	}
	
	private static void insertInstitution(Institution institution,List<ContentProviderOperation> contentProviderOperations) {
		ContentValues institutionContentValues = InstitutionTable.getInstance().getContentValues(institution);
		ContentProviderOperation insertInstitutionOperation =  ContentProviderOperation.newInsert(ACMContentProvider.Uris.INSTITUTION_URI)
				.withValues(institutionContentValues).build();
		contentProviderOperations.add(insertInstitutionOperation);
	}
}
