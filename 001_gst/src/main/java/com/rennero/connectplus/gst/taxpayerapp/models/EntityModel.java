package com.rennero.connectplus.gst.taxpayerapp.models;

import lombok.Getter;
import lombok.Setter;

/**
 * One entity of a summary model: the view table to query, the tag choosing its columns, the key
 * its result is put under, and whether only the first row is wanted.
 */
@Getter
@Setter
public class EntityModel {
    private String viewId;
    private String fetchTag;
    private String label;
    /**
     * When set, only the first row is put under the label, not a list.
     */
    private boolean singleResult;
}
