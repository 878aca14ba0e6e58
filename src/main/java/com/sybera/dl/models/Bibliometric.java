/*
 * Concrete bibliometric model; all fields and key names come from its base.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsBibliometric;

public class Bibliometric extends AbsBibliometric {

    public static class Fields extends AbsBibliometric.Fields {
    }

}
