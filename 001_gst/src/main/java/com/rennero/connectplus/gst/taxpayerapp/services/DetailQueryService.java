/*
 * Runs a table's default-tag query with the table's default year, month and company parameters and
 * returns the rows as a list, either whole or as one page.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.models.hbm.Table;
import com.rennero.connectplus.gst.taxpayerapp.repo.QueryExecutor;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DetailQueryService extends AbstractQueryService {

  @Autowired private QueryExecutor queryExecutor;

  public List<Object> getResult(Table table, Integer year, Integer month, long companyId) {
    return queryExecutor.parameterizedQueryExecutor(
        getQuery(table.getDefaultTag(), table), table.getDefaultParam(year, month, companyId));
  }

  /**
   * Runs the same query as the overload above, and also passes page and size to the executor,
   * which applies the paging.
   */
  public List<Object> getResult(
      Table table, Integer year, Integer month, long companyId, Integer page, Integer size) {
    return queryExecutor.parameterizedQueryExecutor(
        getQuery(table.getDefaultTag(), table),
        table.getDefaultParam(year, month, companyId),
        page,
        size);
  }
}
