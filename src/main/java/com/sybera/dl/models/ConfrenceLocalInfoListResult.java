/*
 * Concrete local info list result; the abstract base supplies every field and key constant.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsConfrenceLocalInfoListResult;

public class ConfrenceLocalInfoListResult extends AbsConfrenceLocalInfoListResult {

    public static class Fields extends AbsConfrenceLocalInfoListResult.Fields {
    }
}
