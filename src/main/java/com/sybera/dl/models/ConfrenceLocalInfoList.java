/*
 * Concrete local info list model; its fields and key names are all inherited.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsConfrenceLocalInfoList;

public class ConfrenceLocalInfoList extends AbsConfrenceLocalInfoList {
    public static class Fields extends AbsConfrenceLocalInfoList.Fields {

    }
}
