/*
 * Builds Oracle SQL text for bulk loads from a staging table, correlated update and delete, and
 * joined updates. mergeQueries returns two statements to run in order. The first is a MERGE keyed
 * on the unique columns plus filing month, filing year and company id; it updates matched rows and
 * inserts new ones. The second is a DELETE of that company's rows for the period whose unique
 * columns find no staging match. Temp table creation is switched off: both creation SQL methods
 * return null and both should-flags are false, so the staging table name is used as passed.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.multidb;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static java.util.stream.Stream.concat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class OracleQueryGenerator implements DbQueryGenerator {

  public String tempTableCreationSql(String tempTableName, String tableName) {
    return null;
  }

  public String dropBeforeTempTableCreationSql(String tempTableName) {
    return null;
  }

  /**
   * Returns the name unchanged; nothing is added to it for Oracle.
   */
  public String tempTableName(String tempTableName) {
    return tempTableName;
  }

  public boolean shouldDropBeforeCreatingTempTable() {
    return false;
  }

  public boolean shouldCreateTempTable() {
    return false;
  }

  public List<String> mergeQueries(String tableName, String tempTableName,
      List<String> columnNames, List<String> uniqueColumns,
      Map<String, List<String>> conditionalUpdateColumns, Long companyId,
      Integer filingMonth, Integer filingYear) {
    // The MERGE runs before the DELETE. Rows it inserts or updates match staging on the unique
    // columns, so the DELETE leaves them alone and removes only rows absent from the upload.
    return asList(
        upsertQuery(tableName, tempTableName, columnNames, uniqueColumns, conditionalUpdateColumns,
            companyId,
            filingMonth, filingYear),
        upsertDeleteQuery(tableName, tempTableName, uniqueColumns, companyId,
            filingMonth,
            filingYear)
    );
  }

  public String updateExistsQuery(String tableName,
      String subqueryTableName,
      HashMap<String, String> setters,
      List<String> columnsToMatch,
      HashMap<String, Object> columnsWithValuesToMatch) {
    // The target is aliased one and the subquery table two. Fixed-value conditions on two come
    // first, then the conditions matching one to two on columnsToMatch, all joined with and.
    return "update " + tableName + " one set " + setColumns(setters)
        + " where exists ( select 1 from " + subqueryTableName + " two where "
        + String
        .join(" and ",
            concat(columnEquals("two", columnsWithValuesToMatch).stream(),
                columnEquals("one", "two", columnsToMatch).stream())
                .collect(toList())) + ")";
  }

  public String deleteExistsQuery(String tableName, String subqueryTableName,
      List<String> columnsToMatch,
      HashMap<String, Object> columnsWithValuesToMatch) {
    // Builds the same correlated condition as updateExistsQuery, but removes the target rows
    // instead of updating them.
    return "delete from " + tableName + " one where exists ( select 1 from "
        + subqueryTableName + " two where "
        + String
        .join(" and ",
            concat(columnEquals("two", columnsWithValuesToMatch).stream(),
                columnEquals("one", "two", columnsToMatch).stream())
                .collect(toList())) + ")";
  }

  public String updateJoinedSubQuery(String tableName, String alias, String joinTable,
      String setters, String where, String whereButAlsoInSetter) {
    // Oracle has no UPDATE ... FROM, so a MERGE with only a matched branch is used. Oracle rejects
    // updating a column that the ON clause references, so conditions on columns that are also set
    // go in the trailing WHERE instead.
    return "merge into " + tableName + " " +
        alias + " using " + joinTable + " on (" + where + ") " +
        "when matched then update set " + setters +
        " where " + whereButAlsoInSetter;
  }

  public String conditionalInsertFromClauseForInsertedValues() {
    // Oracle needs a FROM when selecting literal values, and dual is its one-row table.
    return "from dual";
  }

  private String upsertQuery(String tableName, String tempTableName, List<String> columnNames,
      List<String> uniqueColumns,
      Map<String, List<String>> conditionalUpdateColumns, Long companyId, Integer filingMonth,
      Integer filingYear) {
    String commaSeparatedColumns = commaSeparatedColumns(columnNames);
    // For each key column, the column is set to null when any listed column differs between the
    // stored and staging rows; otherwise it keeps its value. Example: {hsn: [rate, qty]} gives
    // tab.hsn = case when tab.rate <> temp.rate or tab.qty <> temp.qty then null else tab.hsn end.
    Stream<String> conditionalColumnUpdates = conditionalUpdateColumns.entrySet().stream()
        .map(entry -> {
          String column = entry.getKey();
          List<String> conditionalColumns = entry.getValue();
          return String.format("tab.%s = %s", column, String.format(
              "case when %s then null else tab.%s end",
              String.join(" or ", conditionalColumns.stream().map(condColumn -> String.format(
                  "tab.%s <> temp.%s", condColumn, condColumn)).collect(toList())), column));
        });
    // Plain assignments copy temp values for columnNames, leaving out the conditional keys, the
    // unique columns and the three period and company columns. Oracle forbids updating columns
    // used in the ON clause, so the unique and period columns must stay out.
    String setColumns = setColumns("tab",
        "temp",
        columnsLeaving(
            columnsLeaving(
                columnsLeaving(columnNames, new ArrayList<>(conditionalUpdateColumns.keySet())),
                uniqueColumns
            ), asList("filing_month", "filing_year", "company_id")
        )
    );
    // The period and company are formatted in with %d, so rows of other filings never match.
    // Unmatched staging rows insert every column in columnNames, taken from temp.
    return "merge into " + tableName + " tab " +
        "using " + tempTableName + " temp " +
        "on ( " + columnsEquals("tab", "temp", uniqueColumns) + String
        .format(" and tab.filing_month = %d and tab.filing_year = %d and tab.company_id = %d",
            filingMonth,
            filingYear,
            companyId) + " ) " +
        "when matched then update set " +
        String.join(", ", concat(conditionalColumnUpdates, Stream.of(setColumns)).collect(toList())) +
        " when not matched then insert ( " + commaSeparatedColumns + " ) values ( " +
        commaSeparatedColumns("temp", columnNames) + " )";
  }

  private String upsertDeleteQuery(String tableName, String tempTableName,
      List<String> uniqueColumns, Long companyId, Integer filingMonth, Integer filingYear) {
    // Deletes by rowid. The inner select left-joins the table to staging on the unique columns and
    // keeps this company's period rows whose staging side is null.
    return "delete from " + tableName + " where rowid in ( select tab.rowid from "
        + tableName + " tab " +
        "left outer join " + tempTableName + " temp  on (" + columnsEquals("tab", "temp",
        uniqueColumns) + ") " +
        " where " + String
        .format("tab.filing_month = %d and tab.filing_year = %d and tab.company_id = %d and %s",
            filingMonth, filingYear, companyId, columnsIsNull("temp", uniqueColumns)) + " )";
  }

}
