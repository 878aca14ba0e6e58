package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;

import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.utils.ParameterUtils;
import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class EventListValidator implements DatasetValidator {

	@Override
	public ContentState getContentState(Uri uri, Cursor cursor) {
		// A verdict from the shared expiry check wins. Otherwise an empty cursor is INVALID, which
		// makes the loader fetch.
		ContentState state = ValidatorUtils.isDataExpired(uri, cursor);
		
		if (state == null) {
			// The home tile's few rows and the list's pages share the dataset: a page that asks
			// for more rows than are cached, while the server has more, is fetched.
			if (ValidatorUtils.needToRequestMore(cursor.getCount(),
					AcmPreferenceManager.getInstance().getEventListCount(), ParameterUtils.getTotalLimit(uri))) {
				state = ContentState.EXPIRED;
			} else if (cursor.getCount() > 0) {
				state = ContentState.VALID;
			} else {
				state = ContentState.INVALID;
			}
		}
		
		return state;
	}

	@Override
	public Operation getOperationForUri(Uri uri, Cursor cursor) {
		return new EventListOperation(uri);
	}

}
