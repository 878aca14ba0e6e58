/*
 * Concrete map list model with no members of its own.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsMapList;

public class MapList extends AbsMapList {

	public static class Fields extends AbsMapList.Fields {

	}

}
