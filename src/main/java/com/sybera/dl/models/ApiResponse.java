/*
 * Concrete model that takes every field and key constant from its abstract base.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsApiResponse;

public class ApiResponse extends AbsApiResponse {

	public static class Fields extends AbsApiResponse.Fields {

	}

}
