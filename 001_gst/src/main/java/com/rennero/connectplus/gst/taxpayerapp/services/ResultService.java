/*
 * Sends a view id to a query service depending on the model type QueryMeta reports for it. Model
 * types go to SummaryQueryService with a QueryModel, and table types go to DetailQueryService with
 * a Table and paging. Both use the company id from ContextHolder, and any other type throws
 * NotImplementedException.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.exceptions.NotImplementedException;
import com.rennero.connectplus.gst.taxpayerapp.models.QueryModel;
import com.rennero.connectplus.gst.taxpayerapp.models.hbm.Table;
import com.rennero.connectplus.gst.taxpayerapp.parsers.QueryMeta;
import com.rennero.connectplus.gst.taxpayerapp.repo.QueryExecutor;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ResultService {

    @Autowired
    private QueryMeta queryMeta;

    @Autowired
    QueryExecutor queryExecutor;

    @Autowired
    SummaryQueryService summaryQueryService;

    @Autowired
    DetailQueryService detailQueryService;

    /**
     * Only model types are served by this overload; a table id throws NotImplementedException.
     */
    public Map<String, Object> getResult(String multiViewId, Integer year, Integer month) {
        QueryMeta.ModelType modelType = queryMeta.getModelType(multiViewId);
        if (modelType == QueryMeta.ModelType.MODEL) {
            return getModelResult(multiViewId, year, month);
        }
        throw new NotImplementedException();
    }

    /**
     * Table ids get paged detail rows; model ids get the summary result, and page and size are not
     * used.
     */
    public Map<String, Object> getResult(String detailId, Integer year, Integer month, Integer page, Integer size) {
        QueryMeta.ModelType modelType = queryMeta.getModelType(detailId);
        if(modelType == QueryMeta.ModelType.TABLE) {
            return getTableResult(detailId, year, month, page, size);
        } else if (modelType == QueryMeta.ModelType.MODEL) {
            return getModelResult(detailId, year, month);
        }
        throw new NotImplementedException();
    }

    private Map<String, Object> getTableResult(String singleViewId, Integer year, Integer month, Integer page, Integer size) {
        Table table = queryMeta.getTable(singleViewId);
        // The detail rows are wrapped under the single key items, while the model path returns the
        // summary service's map as it is.
        return new HashMap<String, Object>() {{
            put("items", detailQueryService.getResult(table, year, month, ContextHolder.getCompanyId(), page, size));
        }};
    }

    private Map<String, Object> getModelResult(String multiViewId, Integer year, Integer month) {
        QueryModel queryModel = queryMeta.getQueryModel(multiViewId);
        return summaryQueryService.getResult(queryModel, year, month, ContextHolder.getCompanyId());
    }

}
