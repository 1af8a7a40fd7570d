/*
 * JPA attribute converter that persists a DocIssueType as its integer number and rebuilds the
 * DocIssueType from a stored number via fromDocIssueTypeNo.
 */
package com.rennero.connectplus.gst.taxpayerapp.converters;

import com.rennero.connectplus.gst.taxpayerapp.models.DocIssueType;

import javax.persistence.AttributeConverter;

public class DocIssueTypeConverter implements AttributeConverter<DocIssueType, Integer> {
    @Override
    public Integer convertToDatabaseColumn(DocIssueType attribute) {
        return attribute.getDocIssueTypeNo();
    }

    @Override
    public DocIssueType convertToEntityAttribute(Integer dbData) {
        return DocIssueType.fromDocIssueTypeNo(dbData);
    }
}
