/*
 * Concrete exhibitor list result with only inherited fields.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsExhibitorListResult;

public class ExhibitorListResult extends AbsExhibitorListResult {

	public static class Fields extends AbsExhibitorListResult.Fields {

	}
}
