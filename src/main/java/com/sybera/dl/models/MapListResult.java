/*
 * Concrete map list result; the base supplies all fields.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsMapListResult;

public class MapListResult extends AbsMapListResult {

	public static class Fields extends AbsMapListResult.Fields {

	}

}
