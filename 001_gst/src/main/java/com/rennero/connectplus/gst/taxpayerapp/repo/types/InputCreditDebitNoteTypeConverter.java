/*
 * JPA attribute converter that stores an InwardCreditDebitNoteType in an integer column and
 * rebuilds the type when the entity is loaded.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.types;

import com.rennero.connectplus.gst.taxpayerapp.models.InwardCreditDebitNoteType;

import javax.persistence.AttributeConverter;

public class InputCreditDebitNoteTypeConverter implements AttributeConverter<InwardCreditDebitNoteType, Integer> {
    @Override
    public Integer convertToDatabaseColumn(InwardCreditDebitNoteType attribute) {
        // The code from getCode is what lands in the column, so from must map every stored code
        // back to its type.
        return attribute.getCode();
    }

    @Override
    public InwardCreditDebitNoteType convertToEntityAttribute(Integer dbData) {
        return InwardCreditDebitNoteType.from(dbData);
    }
}
