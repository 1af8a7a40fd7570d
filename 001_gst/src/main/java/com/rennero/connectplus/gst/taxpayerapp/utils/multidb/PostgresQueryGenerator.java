/*
 * Builds PostgreSQL SQL text for the same operations as the Oracle generator, but it does use a
 * staging table. tempTableCreationSql makes a session-local temporary table with the target's
 * columns and no rows. mergeQueries returns three statements to run in order. The first is a
 * DELETE of the company's period rows missing from staging. The second is an INSERT ... ON
 * CONFLICT upsert from staging. The third is a TRUNCATE, so the next batch starts from an empty
 * staging table.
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

public class PostgresQueryGenerator implements DbQueryGenerator {

  /**
   * limit 0 copies the column layout without rows. if not exists lets repeated calls in one
   * session reuse the table, and on commit delete rows empties it at each commit.
   */
  public String tempTableCreationSql(String tempTableName, String tableName) {
    return String.format(
        "create local temporary table if not exists %s on commit delete rows as select * from %s limit 0",
        tempTableName, tableName);
  }

  public String dropBeforeTempTableCreationSql(String tempTableName) {
    return null;
  }

  public String tempTableName(String tempTableName) {
    return tempTableName;
  }

  public boolean shouldDropBeforeCreatingTempTable() {
    return false;
  }

  /**
   * Returns true, to pair with the creation SQL above. The drop flag stays false because if not
   * exists already copes with a table left from earlier in the session.
   */
  public boolean shouldCreateTempTable() {
    return true;
  }

  public List<String> mergeQueries(String tableName, String tempTableName,
      List<String> columnNames, List<String> uniqueColumns,
      Map<String, List<String>> conditionalUpdateColumns, Long companyId,
      Integer filingMonth, Integer filingYear) {
    // The delete runs while staging still holds the batch, since it finds missing rows by joining
    // to staging. The truncate must come last.
    return asList(
        upsertDeleteQuery(tableName, tempTableName, uniqueColumns, companyId,
            filingMonth,
            filingYear),
        upsertQuery(tableName, tempTableName, columnNames, uniqueColumns,
            conditionalUpdateColumns),
        truncateTempTable(tempTableName)
    );
  }

  private String truncateTempTable(String tempTableName) {
    return String.format("truncate %s", tempTableName);
  }

  public String updateExistsQuery(String tableName,
      String subqueryTableName,
      HashMap<String, String> setters,
      List<String> columnsToMatch,
      HashMap<String, Object> columnsWithValuesToMatch) {
    // Same as the Oracle form, except that Postgres takes the as keyword before the target alias.
    return "update " + tableName + " as one set " + setColumns(setters)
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
    return "delete from " + tableName + " as one where exists ( select 1 from "
        + subqueryTableName + " two where "
        + String
        .join(" and ",
            concat(columnEquals("two", columnsWithValuesToMatch).stream(),
                columnEquals("one", "two", columnsToMatch).stream())
                .collect(toList())) + ")";
  }

  public String updateJoinedSubQuery(String tableName, String alias, String joinTable,
      String setters, String where, String whereButAlsoInSetter) {
    // Uses Postgres UPDATE ... FROM. Both conditions are joined with and in the WHERE clause,
    // since Postgres lets a statement set columns that its join condition uses.
    return "update " + tableName + " as " +
        alias + " set " + setters +
        " from " + joinTable +
        " where " + where + " and " + whereButAlsoInSetter;
  }

  public String conditionalInsertFromClauseForInsertedValues() {
    // Postgres allows selecting literals without a FROM clause, so nothing is appended.
    return "";
  }

  private String upsertQuery(String tableName, String tempTableName,
      List<String> columnNames, List<String> uniqueColumns,
      Map<String, List<String>> conditionalUpdateColumns) {
    String commaSeparatedColumns = commaSeparatedColumns(columnNames);
    // The stored row is referenced by table name and the incoming row by EXCLUDED, which is the
    // row ON CONFLICT tried to insert. Example: {hsn: [rate]} on table items gives hsn = case when
    // items.rate <> EXCLUDED.rate then null else items.hsn end.
    Stream<String> conditionalColumnUpdates = conditionalUpdateColumns.entrySet().stream()
        .map(entry -> {
          String column = entry.getKey();
          List<String> conditionalColumns = entry.getValue();
          return String.format("%s = %s", column, String.format(
              "case when %s then null else %s.%s end",
              String.join(" or ", conditionalColumns.stream().map(condColumn -> String.format(
                  "%s.%s <> EXCLUDED.%s", tableName, condColumn, condColumn))
                  .collect(toList())), tableName, column));
        });
    // The first alias is empty because ON CONFLICT SET targets take bare column names. Unlike the
    // Oracle form, unique and period columns are not left out, so they are reassigned their
    // incoming values.
    String setColumns = setColumns("", "EXCLUDED",
        columnsLeaving(columnNames,
            new ArrayList<>(conditionalUpdateColumns.keySet())));

    // The conflict target is the unique columns. Postgres rejects the statement unless a unique
    // index or constraint covers exactly those columns.
    return "insert into " + tableName + String.format(" (%s) ", commaSeparatedColumns) + "select " + commaSeparatedColumns + " from " + tempTableName +
        String.format(" on conflict (%s) do update set ", commaSeparatedColumns(uniqueColumns)) +
        String.join(", ", concat(conditionalColumnUpdates, Stream.of(setColumns)).collect(toList()));
  }

  private String upsertDeleteQuery(String tableName, String tempTableName,
      List<String> uniqueColumns, Long companyId, Integer filingMonth, Integer filingYear) {
    // DELETE ... USING joins the table to itself: tab2 is left-joined to staging. A tab1 row is
    // deleted when it shares unique values with a tab2 row of this company and period that has no
    // staging match.
    return "delete from " + tableName + " tab1  using " + tableName + " tab2 " +
        " left outer join " + tempTableName + " temp  on (" + columnsEquals("tab2", "temp",
        uniqueColumns) + ") " +
        " where " + columnsEquals("tab1", "tab2", uniqueColumns) + String
        .format(" and tab2.filing_month = %d and tab2.filing_year = %s and tab2.company_id = %d and %s",
            filingMonth, filingYear, companyId, columnsIsNull("temp", uniqueColumns));
  }
}
