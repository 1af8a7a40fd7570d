/*
 * Lists the GST return kinds, each with a display code, an entity list, a filter key and a
 * CSV-export flag. An Entity pairs a file name and entity type with a temporary data file,
 * attached by copying a template entity through the two-argument constructor.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.rennero.connectplus.gst.taxpayerapp.utils.TemporaryFile;

import java.beans.ConstructorProperties;
import java.util.Collections;
import java.util.List;

public enum GSTR {

    /**
     * Every constant passes Collections.emptyList(), which is immutable, so getEntities() returns
     * a list that rejects add or remove for all three.
     */
    ALL("all", Collections.emptyList(), "GSTReturn.ALL", true),
    GSTR1(
        "GSTR-1",
        Collections.emptyList(), "GSTReturn.GSTR1", true),
    GSTR3b(
        "GSTR-3b", Collections.emptyList(),
        "GSTReturn.GSTR3B", false
    );

    private String code;
    private List<Entity> entities;
    private String filterKey;
    private boolean exportToCSV;

    GSTR(
        String code, List<Entity> entities, String filterKey, boolean exportToCSV
    ) {
        this.code = code;
        this.entities = entities;
        this.filterKey = filterKey;
        this.exportToCSV = exportToCSV;
    }

    public String getCode() {
        return code;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public boolean isExportToCSV() {
        return exportToCSV;
    }
		
    public static class Entity {
        private String fileName;
        private GSTREntityType entityType;
        private TemporaryFile dataFile;

        /**
         * Package-private, so only this package can build an entity without a data file;
         * getDataFile() then returns null.
         */
        Entity(String fileName, GSTREntityType entityType) {
            this.fileName = fileName;
            this.entityType = entityType;
        }

        /**
         * Copies the file name and entity type from uploadData and attaches dataFile; a null
         * uploadData throws NullPointerException on the field access.
         */
        public Entity(Entity uploadData, TemporaryFile dataFile) {
            this(uploadData.fileName, uploadData.entityType);
            this.dataFile = dataFile;
        }

        public String getFileName() {
            return fileName;
        }

        public GSTREntityType getEntityType() {
            return entityType;
        }

        public TemporaryFile getDataFile() {
            return dataFile;
        }

        @ConstructorProperties({"fileName", "entityType", "dataFile"})
        public Entity(String fileName, GSTREntityType entityType, TemporaryFile dataFile) {
            this.fileName = fileName;
            this.entityType = entityType;
            this.dataFile = dataFile;
        }
    }
}
