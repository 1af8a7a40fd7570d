/*
 * Builds SQL Server statements for the shared query-generator contract. A merge uses a
 * "#"-prefixed local temporary table cloned from the target, then runs three statements in order:
 * update matched rows, insert unmatched temp rows, and delete target rows of the same company and
 * filing period that the temp table no longer holds. Rows are matched on the given unique columns.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.multidb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MSSqlQueryGenerator implements DbQueryGenerator {

  @Override
  public String tempTableCreationSql(String tempTableName, String tableName) {
    // "top 0 ... into" creates the temp table with the target's columns but no rows.
    return String.format("select top 0 * into %s from %s", tempTableName, tableName);
  }

  @Override
  public String dropBeforeTempTableCreationSql(String tempTableName) {
    // Local temp tables live in tempdb, so existence is checked there before dropping.
    return String.format("if OBJECT_ID('tempdb..%s') is not null drop table %s", tempTableName, tempTableName);
  }

  @Override
  public String tempTableName(String tempTableName) {
    return String.format("#%s", tempTableName);
  }

  @Override
  public boolean shouldDropBeforeCreatingTempTable() {
    return true;
  }

  @Override
  public boolean shouldCreateTempTable() {
    return true;
  }

  @Override
  public List<String> mergeQueries(String tableName, String tempTableName, List<String> columnNames, List<String> uniqueColumns, Map<String, List<String>> conditionalUpdateColumns, Long companyId, Integer filingMonth, Integer filingYear) {
    // The delete runs last and is limited to one company, month and year, so rows of other periods
    // are not removed.
    return Arrays.asList(
            upsertUpdateQuery(tableName, tempTableName, columnNames, uniqueColumns, conditionalUpdateColumns, companyId, filingMonth, filingYear),
            upsertInsertQuery(tableName, tempTableName, columnNames, uniqueColumns),
            upsertDeleteQuery(tableName, tempTableName, uniqueColumns, companyId, filingMonth, filingYear));
  }

  @Override
  public String updateExistsQuery(String tableName, String subqueryTableName, HashMap<String, String> setters, List<String> columnsToMatch, HashMap<String, Object> columnsWithValuesToMatch) {
    // Setter keys are written unprefixed and apply to alias "one"; the exists subquery ties each
    // target row to a subquery row through the literal matches and the shared columns.
    return "update one set " + setColumns(setters)
            + " from " + tableName + " one"
            + " where exists ( select 1 from " + subqueryTableName + " two where "
            + String.join(" and ", Stream.concat(
            columnEquals("two", columnsWithValuesToMatch).stream(),
            columnEquals("one", "two", columnsToMatch).stream()
    ).collect(Collectors.toList())) + ")";
  }

  @Override
  public String deleteExistsQuery(String tableName, String subqueryTableName, List<String> columnsToMatch, HashMap<String, Object> columnsWithValuesToMatch) {
    return "delete one from " + tableName + " one"
            + " where exists ( select 1 from " + subqueryTableName + " two where "
            + String.join(" and ", Stream.concat(
            columnEquals("two", columnsWithValuesToMatch).stream(),
            columnEquals("one", "two", columnsToMatch).stream()
    ).collect(Collectors.toList())) + ")";
  }

  @Override
  public String updateJoinedSubQuery(String tableName, String alias, String joinTable, String setters, String where, String whereButAlsoInSetter) {
    // The tables are comma-joined, and both where and whereButAlsoInSetter must hold for a row to
    // be updated.
    return "update " + alias + " set "
            + setters + " from "
            + tableName + " " + alias + ", " + joinTable
            + " where " + where + " and " + whereButAlsoInSetter;
  }

  @Override
  public String conditionalInsertFromClauseForInsertedValues() {
    // SQL Server accepts SELECT without FROM, so no extra clause is needed.
    return "";
  }

  private String upsertUpdateQuery(String tableName, String tempTableName, List<String> columnNames, List<String> uniqueColumns, Map<String, List<String>> conditionalUpdateColumns, Long companyId, Integer filingMonth, Integer filingYear) {
    // Each conditional column is cleared when any listed column differs; {status: [amount, rate]}
    // gives "tab.status = case when tab.amount <> temp.amount or tab.rate <> temp.rate then null
    // else tab.status end".
    Stream<String> conditionalColumnUpdates = conditionalUpdateColumns.entrySet().stream().map(entry -> {
      String column = entry.getKey();
      List<String> conditionalColumns = entry.getValue();
      return String.format("tab.%s = %s", column, String.format("case when %s then null else tab.%s end", String.join(" or ", conditionalColumns.stream().map(
              condColumn -> String.format("tab.%s <> temp.%s", condColumn, condColumn)
      ).collect(Collectors.toList())), column));
    });
    // Conditionally handled columns are left out here so each column is assigned only once.
    String setColumns = setColumns("tab", "temp", columnsLeaving(columnNames, new ArrayList<String>(conditionalUpdateColumns.keySet())));
    return "update tab set " + String.join(", ", Stream.concat(conditionalColumnUpdates, Stream.of(setColumns)).collect(Collectors.toList())) + " from " + tableName + " tab inner join " + tempTableName + " temp on " + columnsEquals("tab", "temp", uniqueColumns) + String.format(" where tab.filing_month = %d and tab.filing_year = %d and tab.company_id = %d", filingMonth, filingYear, companyId);
  }

  private String upsertInsertQuery(String tableName, String tempTableName, List<String> columnNames, List<String> uniqueColumns) {
    String commaSeparatedColumns = commaSeparatedColumns(columnNames);
    // Inserts only temp rows whose unique-column values have no match in the target.
    return "insert into " + tableName + String.format(" (%s) ", commaSeparatedColumns) + "select " + commaSeparatedColumns + " from " + tempTableName + " temp where not exists ( select 1 from " + tableName + " tab where " + columnsEquals("tab", "temp", uniqueColumns) + " )";
  }

  private String upsertDeleteQuery(String tableName, String tempTableName, List<String> uniqueColumns, Long companyId, Integer filingMonth, Integer filingYear) {
    // After the left join, null unique columns on the temp side mean the target row has no
    // counterpart, so it is deleted.
    return "delete tab from " + tableName + " tab left join " + tempTableName + " temp  on (" + columnsEquals("tab", "temp", uniqueColumns) + ")  where " + String.format("tab.filing_month = %d and tab.filing_year = %s and tab.company_id = %d and %s", filingMonth, filingYear, companyId, columnsIsNull("temp", uniqueColumns));
  }

}
