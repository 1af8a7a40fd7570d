/*
 * Groups document-issued records of one issue type for GSTR-1 JSON. The first record sets the type
 * number and alias. Each record, first or added later, becomes a GSTR1DocumentIssuedDoc whose
 * serial number is its position in the list, counted from 1.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.DocumentIssued;
import com.rennero.connectplus.gst.taxpayerapp.models.DocIssueType;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.List;

public class GSTR1DocumentIssuedDetail {

    /**
     * Taken from the issue type's number, and written as "doc_num".
     */
    @JsonProperty("doc_num")
    private Integer docNum;

    @JsonProperty("doc_typ")
    private String docType;

    /**
     * Initialized empty so that the DocumentIssued constructor and addDocs can append to it
     * straight away.
     */
    @JsonProperty("docs")
    private List<GSTR1DocumentIssuedDoc> gstr1DocumentIssuedDocs = new ArrayList<>();

    /**
     * The first record gets serial 1, because size() is 0 before the add.
     */
    public GSTR1DocumentIssuedDetail(DocumentIssued doc) {
        DocIssueType docIssueType = doc.getDocIssueType();
        this.docNum = docIssueType.getDocIssueTypeNo();
        this.docType = docIssueType.getDocIssueTypeAlias();
        this.gstr1DocumentIssuedDocs.add(new GSTR1DocumentIssuedDoc(gstr1DocumentIssuedDocs.size()+1, doc));
    }

    /**
     * Example: after the constructor, one doc exists, so the next call gives serial 2 and the one
     * after gives serial 3. The issue type of the added record is not checked.
     */
    public void addDocs(DocumentIssued doc) {
        this.gstr1DocumentIssuedDocs.add(new GSTR1DocumentIssuedDoc(gstr1DocumentIssuedDocs.size()+1, doc));
    }

    /**
     * Replaces the initial empty list with the caller's list. A null list here would make a later
     * addDocs call throw.
     */
    @ConstructorProperties({"docNum", "docType", "gstr1DocumentIssuedDocs"})
    public GSTR1DocumentIssuedDetail(Integer docNum, String docType, List<GSTR1DocumentIssuedDoc> gstr1DocumentIssuedDocs) {
        this.docNum = docNum;
        this.docType = docType;
        this.gstr1DocumentIssuedDocs = gstr1DocumentIssuedDocs;
    }

    /**
     * The docs list starts empty from its field initializer, while docNum and docType stay null.
     */
    public GSTR1DocumentIssuedDetail() {
    }
}
