/*
 * Concrete review list-result type, adding nothing to its abstract base or keys.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsReviewListResult;

public class ReviewListResult extends AbsReviewListResult{
	public static class Fields extends AbsReviewListResult.Fields {

	}
}
