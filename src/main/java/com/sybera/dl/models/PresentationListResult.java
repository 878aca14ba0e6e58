/*
 * Concrete presentation list result; everything is inherited from its base.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsPresentationListResult;

public class PresentationListResult extends AbsPresentationListResult {

	public static class Fields extends AbsPresentationListResult.Fields {

	}

}
