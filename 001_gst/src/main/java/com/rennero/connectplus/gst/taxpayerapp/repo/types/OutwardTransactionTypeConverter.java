/*
 * JPA attribute converter that stores an OutwardTransactionType in an integer column and rebuilds
 * the type when the entity is loaded.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.types;

import com.rennero.connectplus.gst.taxpayerapp.models.OutwardTransactionType;

import javax.persistence.AttributeConverter;

public class OutwardTransactionTypeConverter implements AttributeConverter<OutwardTransactionType, Integer> {
    @Override
    public Integer convertToDatabaseColumn(OutwardTransactionType attribute) {
        // The value written here has to be one that from maps back to the same type on read.
        return attribute.getValue();
    }

    @Override
    public OutwardTransactionType convertToEntityAttribute(Integer dbData) {
        return OutwardTransactionType.from(dbData);
    }
}
