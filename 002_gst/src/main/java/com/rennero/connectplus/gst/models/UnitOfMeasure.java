/*
 * Enumerates unit-of-measure codes, each paired with a description, and renders them as
 * code-description text such as KGS-KILOGRAMS, either from a constant or from its name given as a
 * string.
 */
package com.rennero.connectplus.gst.models;

public enum UnitOfMeasure {
    BAG("BAGS"),
    BAL("BALE"),
    BDL("BUNDLES"),
    BKL("BUCKLES"),
    BOU("BILLION OF UNITS"),
    BOX("BOX"),
    BTL("BOTTLES"),
    BUN("BUNCHES"),
    CAN("CANS"),
    CBM("CUBIC METERS"),
    CCM("CUBIC CENTIMETERS"),
    CMS("CENTIMETERS"),
    CTN("CARTONS"),
    DOZ("DOZENS"),
    DRM("DRUMS"),
    GGK("GREAT GROSS"),
    GMS("GRAMMES"),
    GRS("GROSS"),
    GYD("GROSS YARDS"),
    KGS("KILOGRAMS"),
    KLR("KILOLITRE"),
    KME("KILOMETRE"),
    MLT("MILILITRE"),
    MTR("METERS"),
    MTS("METRIC TON"),
    NOS("NUMBERS"),
    PAC("PACKS"),
    PCS("PIECES"),
    PRS("PAIRS"),
    QTL("QUINTAL"),
    ROL("ROLLS"),
    SET("SETS"),
    SQF("SQUARE FEET"),
    SQM("SQUARE METERS"),
    SQY("SQUARE YARDS"),
    TBS("TABLETS"),
    TGM("TEN GROSS"),
    THD("THOUSANDS"),
    TON("TONNES"),
    TUB("TUBES"),
    UGS("US GALLONS"),
    UNT("UNITS"),
    YDS("YARDS"),
    OTH("OTHERS");

    private final String description;

    public String formatForGST() {
        // name() gives the constant identifier, so MTS yields MTS-METRIC TON.
        return String.format("%s-%s", this.name(), this.description);
    }

    /**
     * Looks the unit up by its exact constant name through valueOf, so lowercase or unknown input
     * such as "kgs" throws IllegalArgumentException and null throws NullPointerException; the
     * output matches formatForGST.
     */
    public static String parseAndFormatForGST(String value) {
        UnitOfMeasure unitOfMeasure = UnitOfMeasure.valueOf(value);
        return String.format("%s-%s", unitOfMeasure.name(), unitOfMeasure.description);
    }

    public String getDescription() {
        return description;
    }

    UnitOfMeasure(String description) {
        this.description = description;
    }
}
