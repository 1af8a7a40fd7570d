/*
 * Carries a return name and CSV-export flag; the no-argument constructor leaves name null and the
 * flag false, while the annotated one names its parameters for bean-aware mappers.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import java.beans.ConstructorProperties;

public class GSTRModel {
    private String name;
    private boolean exportToCSV;

    @ConstructorProperties({"name", "exportToCSV"})
    public GSTRModel(String name, boolean exportToCSV) {
        this.name = name;
        this.exportToCSV = exportToCSV;
    }

    public GSTRModel() {}

    public String getName() {
        return name;
    }

    public boolean isExportToCSV() {
        return exportToCSV;
    }
}
