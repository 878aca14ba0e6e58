/*
 * Concrete comment list result with no additions to its base.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsCommentListResult;

public class CommentListResult extends AbsCommentListResult {

	public static class Fields extends AbsCommentListResult.Fields {

	}

}
