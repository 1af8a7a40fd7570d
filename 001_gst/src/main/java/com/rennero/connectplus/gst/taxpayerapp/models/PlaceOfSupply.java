/*
 * Maps numeric state codes to named places of supply and formats them for GST output.
 * parseFromCode finds the constant with an equal code. formatForGST turns a numeric string into a
 * zero-padded "code-name" label, and formatePlaceOfSupplyCode zero-pads a bare code. OWN_STATE and
 * OWN_STATE_2 (codes -1 and 0) have empty names and format to an empty string.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import java.util.Arrays;
import java.util.Optional;

public enum PlaceOfSupply {
    OWN_STATE("", -1),
    OWN_STATE_2("", 0),
    JAMMU_KASHMIR("Jammu & Kashmir", 1),
    HIMACHAL_PRADESH("Himachal Pradesh", 2),
    PUNJAB("Punjab", 3),
    CHANDIGARH("Chandigarh", 4),
    UTTARAKHAND("Uttarakhand", 5),
    HARYANA("Haryana", 6),
    DELHI("Delhi", 7),
    RAJASTHAN("Rajasthan", 8),
    UTTAR_PRADESH("Uttar Pradesh", 9),
    BIHAR("Bihar", 10),
    SIKKIM("Sikkim", 11),
    ARUNACHAL_PRADESH("Arunachal Pradesh", 12),
    NAGALAND("Nagaland", 13),
    MANIPUR("Manipur", 14),
    MIZORAM("Mizoram", 15),
    TRIPURA("Tripura", 16),
    MEGHALAYA("Meghalaya", 17),
    ASSAM("Assam", 18),
    WEST_BENGAL("West Bengal", 19),
    JHARKHAND("Jharkhand", 20),
    ODISHA("Odisha", 21),
    CHHATTISGARH("Chhattisgarh", 22),
    MADHYA_PRADESH("Madhya Pradesh", 23),
    GUJARAT("Gujarat", 24),
    DAMAN_DIU("Daman & Diu", 25),
    DADRA_NAGAR_HAVELI("Dadra & Nagar Haveli", 26),
    MAHARASHTRA("Maharashtra", 27),
    ANDHRA_PRADESH("Andhra Pradesh", 28),
    KARNATAKA("Karnataka", 29),
    GOA("Goa", 30),
    LAKSHDWEEP("Lakshdweep", 31),
    KERALA("Kerala", 32),
    TAMIL_NADU("Tamil Nadu", 33),
    PONDICHERRY("Pondicherry", 34),
    ANDAMAN_NICOBAR_ISLANDS("Andaman & Nicobar Islands", 35),
    TELENGANA("Telengana", 36),
    /**
     * Has the same name as ANDHRA_PRADESH, so codes 28 and 37 both format with "Andhra Pradesh".
     */
    ANDHRA_PRADESH_NEW("Andhra Pradesh", 37),
    OTHER_TERRITORY("Other Territory", 97);

    private String name;
    private Integer code;

    /**
     * Scans the constants linearly using Integer.equals, so a null code matches nothing and throws
     * the RuntimeException, as does an unlisted code such as 38.
     */
    public static PlaceOfSupply parseFromCode(Integer code) {
        Optional<PlaceOfSupply> placeOfSupplyOptional = Arrays.stream(PlaceOfSupply.values())
                .filter(placeOfSupply -> placeOfSupply.code.equals(code))
                .findFirst();
        if (placeOfSupplyOptional.isPresent()) {
            return placeOfSupplyOptional.get();
        }
        throw new RuntimeException(
                String.format("%s : Unable to find place of supply for code %s", "[TFA]", code));
    }

    public static String formatForGST(String code) {
        // Integer.parseInt throws NumberFormatException for non-numeric input such as "07a"; "07"
        // parses to 7 and finds DELHI.
        PlaceOfSupply placeOfSupply = PlaceOfSupply.parseFromCode(Integer.parseInt(code));
        // For example, "7" gives DELHI and then "07-Delhi", and "29" gives "29-Karnataka". "0" and
        // "-1" give an empty string because both own-state constants are excluded.
        return !placeOfSupply.equals(PlaceOfSupply.OWN_STATE) && !placeOfSupply.equals(PlaceOfSupply.OWN_STATE_2)
                ? String.format("%s-%s", String.format("%02d", placeOfSupply.code), placeOfSupply.name)
                : "";
    }

    public static String formatePlaceOfSupplyCode(Integer placeOfSupply) {
        // Only 0 to 9 get a leading zero: 7 becomes "07", 27 stays "27", and -1 stays "-1" because
        // negatives fall to the else branch. A null argument throws a NullPointerException on
        // unboxing.
        if (placeOfSupply < 10 && placeOfSupply >= 0) {
            return String.format("%s%s", "0", placeOfSupply.toString());
        } else {
            return placeOfSupply.toString();
        }
    }

    PlaceOfSupply(String name, Integer code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public Integer getCode() {
        return code;
    }
}
