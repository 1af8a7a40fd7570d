/*
 * Answers count requests for query metadata entries of the table kind. It looks up the table
 * definition by id and runs two single-result queries on it: one counts rows through this class's
 * own query override, and the other uses the parent's "totalSum" query. Both use the table's
 * default parameters for the year, month and context company.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.exceptions.NotImplementedException;
import com.rennero.connectplus.gst.taxpayerapp.models.QueryParam;
import com.rennero.connectplus.gst.taxpayerapp.models.hbm.Table;
import com.rennero.connectplus.gst.taxpayerapp.parsers.QueryMeta;
import com.rennero.connectplus.gst.taxpayerapp.repo.QueryExecutor;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CountQueryService extends AbstractQueryService {

  @Autowired private QueryExecutor queryExecutor;

  @Autowired QueryMeta queryMeta;

  /**
   * Selects which of the two queries executeQuery builds.
   */
  enum queryType {
    COUNT,
    TOTAL
  }

  public Map<String, Object> getResult(String id, Integer year, Integer month) {
    QueryMeta.ModelType modelType = queryMeta.getModelType(id);
    if (modelType == QueryMeta.ModelType.TABLE) {
      return getTableResult(id, year, month);
    }
    // Any model type other than TABLE ends here, so callers must expect NotImplementedException.
    throw new NotImplementedException();
  }

  private Map<String, Object> getTableResult(String singleViewId, Integer year, Integer month) {
    Table table = queryMeta.getTable(singleViewId);
    // The map holds the row count under "totalCount" and the sum query's result under "total", and
    // each entry reads the company id from ContextHolder separately.
    return new HashMap<String, Object>() {
      {
        put(
            "totalCount",
            executeQuery(
                CountQueryService.queryType.COUNT, table, year, month, ContextHolder.getCompanyId()));
        put(
            "total",
            executeQuery(
                CountQueryService.queryType.TOTAL, table, year, month, ContextHolder.getCompanyId()));
      }
    };
  }

  private Object executeQuery(
      queryType type, Table table, Integer year, Integer month, Long companyId) {
    String query = null;
    switch (type) {
      case COUNT:
        // This calls the override below, which ignores the tag passed in, so the default tag has
        // no effect on the count query.
        query = getQuery(table.getDefaultTag(), table);
        break;
      case TOTAL:
        // super is needed here, because an unqualified getQuery would reach the override below and
        // return a count instead of the sum query.
        query = super.getQuery("totalSum", table);
        break;
      default:
        break;
    }
    return queryExecutor.singleResultExecutor(query, table.getDefaultParam(year, month, companyId));
  }

  /**
   * The table name is written twice, as table and as alias, followed by the parent's parameter
   * clause; for a table named inv this gives "select count(*) from inv inv" plus that clause.
   */
  @Override
  String getQuery(String fetchTag, Table table) {
    Map<String, QueryParam> params = getParams(table);
    return String.format(
        "select count(*) from %s %s %s",
        table.getName(), table.getName(), getParamsAsString(params));
  }
}
