/*
 * Turns a QueryModel into nested result maps for a given year, month and company. A model that
 * lists summaries is resolved recursively: each summary name is looked up in queryMeta as another
 * model, and the result is stored under that name. A model that lists entities runs one query per
 * entity against its table. Each result is stored under the entity's label, either as a single
 * first row or as an iterator over all rows.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.exceptions.NotImplementedException;
import com.rennero.connectplus.gst.taxpayerapp.models.QueryModel;
import com.rennero.connectplus.gst.taxpayerapp.models.hbm.Table;
import com.rennero.connectplus.gst.taxpayerapp.parsers.QueryMeta;
import com.rennero.connectplus.gst.taxpayerapp.repo.QueryExecutor;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SummaryQueryService extends AbstractQueryService {

  @Autowired private QueryExecutor queryExecutor;

  @Autowired private QueryMeta queryMeta;

  public Map<String, Object> getResult(
      QueryModel queryModel, Integer year, Integer month, long companyId) {
    return parseQueryModelAndGetResult(queryModel, year, month, companyId);
  }

  // Summaries are resolved recursively; otherwise the model's entities are queried directly.
  private Map<String, Object> parseQueryModelAndGetResult(
      QueryModel queryModel, Integer year, Integer month, long companyId) {
    // Summaries win when a model has both; a model with neither throws NotImplementedException.
    if (CollectionUtils.isNotEmpty(queryModel.getSummaries())) {
      return getSummaryQueryResult(queryModel, year, month, companyId);
    } else if (CollectionUtils.isNotEmpty(queryModel.getEntities())) {
      return getQueryResult(queryModel, year, month, companyId);
    }
    throw new NotImplementedException();
  }

  private Map<String, Object> getSummaryQueryResult(
      QueryModel summaryQueryModel, Integer year, Integer month, Long companyId) {
    Map<String, Object> results = new HashMap<>();
    summaryQueryModel
        .getSummaries()
        .forEach(
            summary -> {
              // Each lookup recurses, so the summaries must not refer back to a model already on
              // the path, or the recursion never ends.
              QueryModel queryModel = queryMeta.getQueryModel(summary);
              Map<String, Object> nestedResults =
                  parseQueryModelAndGetResult(queryModel, year, month, companyId);
              // The map is a HashMap, so key order is not kept and a repeated summary name
              // overwrites the earlier result.
              results.put(summary, nestedResults);
            });
    return results;
  }

  private Map<String, Object> getQueryResult(
      QueryModel queryModel, Integer year, Integer month, Long companyId) {
    Map<String, Object> results = new HashMap<>();
    queryModel
        .getEntities()
        .forEach(
            entity -> {
              // The table decides the default query parameters for the year, month and company,
              // and getQuery from the parent class builds the query text from the entity's fetch
              // tag.
              Table table = queryMeta.getTableFromName(entity);
              // Entities that share a label overwrite each other, and the last one wins.
              results.put(
                  entity.getLabel(),
                  fetchResultSet(
                      entity.isSingleResult(),
                      getQuery(entity.getFetchTag(), table),
                      table.getDefaultParam(year, month, companyId)));
            });
    return results;
  }

  /**
   * Unboxing isSingleResult throws NullPointerException if it is null. The multi-row branch
   * returns the iterator itself, so consumers can walk it only once.
   */
  private Object fetchResultSet(
      Boolean isSingleResult, String query, Map<String, Object> queryParams) {
    return isSingleResult
        ? CommonUtils.safeGetFirst(
            queryExecutor.parameterizedQueryExecutor(query, queryParams).iterator())
        : queryExecutor.parameterizedQueryExecutor(query, queryParams).iterator();
  }
}
