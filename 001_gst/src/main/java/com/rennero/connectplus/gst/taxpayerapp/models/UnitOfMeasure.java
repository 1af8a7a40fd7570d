/*
 * Lists the units of measure, each with a description, and renders a unit as its constant name and
 * description joined by a hyphen. formatForGST works on a constant already in hand, while
 * parseAndFormatForGST resolves one from text first.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum UnitOfMeasure {
    BAG("BAG"),
    BGS("BAGS"),
    BKL("BUCKLES"),
    BOU("BOU"),
    BOX("BOX"),
    BTL("BOTTLES"),
    BUN("BUNCHES"),
    CBM("CUBIC METER"),
    CCM("CUBIC CENTIMETER"),
    CIN("CUBIC INCHES"),
    CMS("CENTIMETER"),
    CQM("CUBIC METERS"),
    CTN("CARTON"),
    DOZ("DOZEN"),
    DRM("DRUM"),
    FTS("FEET"),
    GGR("GREAT GROSS"),
    GMS("GRAMS"),
    GRS("GROSS"),
    GYD("GROSS YARDS"),
    HKS("HANKS"),
    INC("INCHES"),
    KGS("Kilograms"),
    KLR("KILOLITER"),
    KME("KILOMETERS"),
    LBS("POUNDS"),
    LOT("LOTS"),
    LTR("LITERS"),
    MGS("MILLI GRAMS"),
    MTR("METER"),
    MTS("METRIC TON"),
    NOS("Numbers"),
    ODD("ODDS"),
    PAC("PACKS"),
    PCS("Pieces"),
    PRS("PAIRS"),
    QTL("QUINTAL"),
    ROL("ROLLS"),
    SDM("DECAMETER SQUARE"),
    SET("SETS"),
    SHT("SHEETS"),
    SQF("SQUARE FEET"),
    SQI("SQUARE INCHES"),
    SQM("SQUARE METER"),
    SQY("SQUARE YARDS"),
    TBS("TABLETS"),
    THD("THOUSANDS"),
    TOL("TOLA"),
    TON("GREAT BRITAIN TON"),
    TUB("TUBES"),
    UGS("US GALLONS"),
    UNT("UNITS"),
    VLS("Vials"),
    YDS("YARDS");

    /**
     * Emitted exactly as stored, so mixed-case entries stay mixed: KGS renders as "KGS-Kilograms",
     * while BAG renders as "BAG-BAG".
     */
    private String description;

    public String formatForGST() {
        return String.format("%s-%s", name(), description);
    }

    /**
     * valueOf matches the exact constant name, so "BTL" yields "BTL-BOTTLES", but "btl" or an
     * unknown name throws IllegalArgumentException and null throws NullPointerException.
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
