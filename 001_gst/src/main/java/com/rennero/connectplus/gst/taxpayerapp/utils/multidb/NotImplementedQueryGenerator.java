/*
 * Query generator whose declared methods, plus the overridden fullJoinQuery and withClauseQuery
 * defaults, all throw NotImplementedException. The interface's other default helpers still work,
 * but tempTableCreationQueries fails at once because it calls tempTableName first.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.multidb;

import com.rennero.connectplus.gst.taxpayerapp.exceptions.NotImplementedException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotImplementedQueryGenerator implements DbQueryGenerator {

  @Override
  public String tempTableCreationSql(String tempTableName, String tableName) {
    throw new NotImplementedException();
  }

  @Override
  public String dropBeforeTempTableCreationSql(String tempTableName) {
    throw new NotImplementedException();
  }

  @Override
  public String tempTableName(String tempTableName) {
    throw new NotImplementedException();
  }

  @Override
  public boolean shouldDropBeforeCreatingTempTable() {
    throw new NotImplementedException();
  }

  @Override
  public boolean shouldCreateTempTable() {
    throw new NotImplementedException();
  }

  /**
   * A merge request with this generator raises the exception before any SQL is built.
   */
  @Override
  public List<String> mergeQueries(String tableName, String tempTableName, List<String> columnNames, List<String> uniqueColumns, Map<String, List<String>> conditionalUpdateColumns, Long companyId, Integer filingMonth, Integer filingYear) {
    throw new NotImplementedException();
  }

  @Override
  public String updateExistsQuery(String tableName, String subqueryTableName, HashMap<String, String> setters, List<String> columnsToMatch, HashMap<String, Object> columnsWithValuesToMatch) {
    throw new NotImplementedException();
  }

  @Override
  public String deleteExistsQuery(String tableName, String subqueryTableName, List<String> columnsToMatch, HashMap<String, Object> columnsWithValuesToMatch) {
    throw new NotImplementedException();
  }

  @Override
  public String updateJoinedSubQuery(String tableName, String alias, String joinTable, String setters, String where, String whereButAlsoInSetter) {
    throw new NotImplementedException();
  }

  @Override
  public String conditionalInsertFromClauseForInsertedValues() {
    throw new NotImplementedException();
  }

  /**
   * Without this override the interface default would return a FULL JOIN string; here it throws
   * like the rest.
   */
  @Override
  public String fullJoinQuery(String selectClause, String left, String right, String onClause, String whereClause) {
    throw new NotImplementedException();
  }

  /**
   * Likewise overridden, so no WITH statement is built from the default.
   */
  @Override
  public String withClauseQuery(String withClauseQuery, String withClauseAlias, String selectQuery) {
    throw new NotImplementedException();
  }

}
