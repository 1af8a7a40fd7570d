package com.rennero.connectplus.gst.taxpayerapp.repo.types;

import java.sql.Types;

/**
 * A null text key, such as an unregistered supplier's GSTIN, reads as an empty string.
 */
public class NullableStringType extends NullableType<String> {
    public NullableStringType() {
        // Writes pass values through; an empty string is stored as empty, not NULL.
        super(Types.VARCHAR, String.class, "");
    }
}
