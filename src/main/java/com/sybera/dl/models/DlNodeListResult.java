package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsDlNodeListResult;

/**
 * Concrete model over AbsDlNodeListResult; its Fields adds no keys.
 */
public class DlNodeListResult extends AbsDlNodeListResult {

	public static class Fields extends AbsDlNodeListResult.Fields {

	}

}
