/*
 * Concrete exhibitor list model; all fields come from the base.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsExhibitorList;

public class ExhibitorList extends AbsExhibitorList {

	public static class Fields extends AbsExhibitorList.Fields {

	}

}
