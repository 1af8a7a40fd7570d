/*
 * Runs a table's "export" query with its default year, month and company parameters and hands back
 * a scrollable cursor, so the caller can read rows one at a time instead of receiving a whole
 * list.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.models.hbm.Table;
import com.rennero.connectplus.gst.taxpayerapp.repo.QueryExecutor;

import org.hibernate.ScrollableResults;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExportQueryService extends AbstractQueryService {

  @Autowired private QueryExecutor queryExecutor;

  public ScrollableResults getResult(Table table, Integer year, Integer month, Long companyId) {
    return queryExecutor.parameterizedScrollableQueryExecutor(
        getQuery("export", table), table.getDefaultParam(year, month, companyId));
  }
}
