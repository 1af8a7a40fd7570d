/*
 * A mutable holder for a query: an id, the entity models it covers and a list of summary strings,
 * each set and read through plain accessors.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import java.util.List;

public class QueryModel {
    private String id;
    /**
     * Package-private, like summaries, so classes in this package can reach both lists without the
     * setters.
     */
    List<EntityModel> entities;
    List<String> summaries;


    public String getId() {
        return id;
    }

    public List<EntityModel> getEntities() {
        return entities;
    }

    public List<String> getSummaries() {
        return summaries;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEntities(List<EntityModel> entities) {
        this.entities = entities;
    }

    public void setSummaries(List<String> summaries) {
        this.summaries = summaries;
    }
}
