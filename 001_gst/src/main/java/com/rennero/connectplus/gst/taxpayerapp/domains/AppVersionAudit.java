/*
 * Records one change of the app from one version string to another, with the time of the change
 * and whether the record has been synced.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains;

import java.beans.ConstructorProperties;
import java.sql.Timestamp;
import java.util.Calendar;

import lombok.Getter;
import lombok.ToString;

@ToString
public class AppVersionAudit {
    @Getter private Long id;
    @Getter private String fromVersion;
    @Getter private String toVersion;
    @Getter private Timestamp timestamp;
    @Getter private boolean synced;

    /**
     * Creates a new entry. The id stays null and the timestamp is the current time in
     * milliseconds, taken when the object is built.
     */
    public AppVersionAudit(String fromVersion, String toVersion, boolean synced) {
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
        this.synced = synced;
        this.timestamp = new Timestamp(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Rebuilds an existing entry with every field passed in, so id and timestamp are kept as
     * given. The property names let bean-aware tools map values to these parameters.
     */
    @ConstructorProperties({"id", "fromVersion", "toVersion", "timestamp", "synced"})
    public AppVersionAudit(Long id, String fromVersion, String toVersion, Timestamp timestamp, boolean synced){
        this.id = id;
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
        this.timestamp = timestamp;
        this.synced = synced;
    }

    public AppVersionAudit(){}
}
