package com.rennero.connectplus.gst.taxpayerapp.repo.types;

import java.sql.Types;

/**
 * A null place of supply reads as -1, the own-state code that PlaceOfSupply shows as blank.
 */
public class NullableIntegerType extends NullableType<Integer> {
    public NullableIntegerType() {
        // Writes pass -1 through as -1; only reads turn NULL into -1.
        super(Types.INTEGER, Integer.class, -1);
    }
}
