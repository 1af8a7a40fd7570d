/*
 * JPA attribute converter that stores an InwardTransactionType in an integer column and rebuilds
 * the type when the entity is loaded.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.types;

import com.rennero.connectplus.gst.taxpayerapp.models.InwardTransactionType;

import javax.persistence.AttributeConverter;

public class InwardTransactionTypeConverter implements AttributeConverter<InwardTransactionType, Integer> {
    @Override
    public Integer convertToDatabaseColumn(InwardTransactionType attribute) {
        // The value written here has to be one that from maps back to the same type on read.
        return attribute.getValue();
    }

    @Override
    public InwardTransactionType convertToEntityAttribute(Integer dbData) {
        return InwardTransactionType.from(dbData);
    }
}
