/*
 * Builds MySQL statements for the shared query-generator contract. Temp tables keep their given
 * name and are created empty from the target table. A merge first deletes target rows of the
 * company and filing period that the temp table lacks, then upserts every temp row with INSERT ...
 * ON DUPLICATE KEY UPDATE, and finally truncates the temp table so it can be refilled. FULL JOIN
 * and WITH queries are rewritten in overridden defaults.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.multidb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MysqlQueryGenerator implements DbQueryGenerator {

  @Override
  public String tempTableCreationSql(String tempTableName, String tableName) {
    // "LIMIT 0" copies the column layout without any rows.
    return String.format("CREATE TEMPORARY TABLE %s SELECT * FROM %s LIMIT 0", tempTableName, tableName);
  }

  private String tempTableFromQuery(String tempTableName, String query) {
    return String.format("CREATE TEMPORARY TABLE %s AS %s", tempTableName, query);
  }

  @Override
  public String dropBeforeTempTableCreationSql(String tempTableName) {
    return String.format("DROP TABLE IF EXISTS %s", tempTableName);
  }

  @Override
  public String tempTableName(String tempTableName) {
    return tempTableName;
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
    // The upsert finds existing rows only through a unique or primary key on the target table, not
    // through uniqueColumns, which only the delete uses.
    return Arrays.asList(
            upsertDeleteQuery(tableName, tempTableName, uniqueColumns, companyId, filingMonth, filingYear),
            upsertQuery(tableName, tempTableName, columnNames, uniqueColumns, conditionalUpdateColumns),
            truncateTempTable(tempTableName));
  }

  private String truncateTempTable(String tempTableName) {
    return String.format("TRUNCATE TABLE %s", tempTableName);
  }

  @Override
  public String updateExistsQuery(String tableName, String subqueryTableName, HashMap<String, String> setters, List<String> columnsToMatch, HashMap<String, Object> columnsWithValuesToMatch) {
    String whereClause = String.join(" AND ",
            Stream.concat(
                    columnEquals("two", columnsWithValuesToMatch).stream(),
                    columnEquals("one", "two", columnsToMatch).stream()
            ).collect(Collectors.toList()));
    // The match conditions form the JOIN's ON clause, and each setter key is prefixed with "one".
    return String.format("UPDATE %s AS one JOIN %s AS two ON %s SET %s ",
            tableName, subqueryTableName, whereClause, setColumnsWithPrefix(setters, "one"));
  }

  @Override
  public String deleteExistsQuery(String tableName, String subqueryTableName, List<String> columnsToMatch, HashMap<String, Object> columnsWithValuesToMatch) {
    String whereClause = String.join(" AND ",
            Stream.concat(
                    columnEquals("two", columnsWithValuesToMatch).stream(),
                    columnEquals("one", "two", columnsToMatch).stream()
            ).collect(Collectors.toList()));
    return String.format("DELETE one FROM %s AS one WHERE EXISTS(SELECT 1 FROM %s two WHERE %s)",
            tableName, subqueryTableName, whereClause);
  }

  @Override
  public String updateJoinedSubQuery(String tableName, String alias, String joinTable, String setters, String where, String whereButAlsoInSetter) {
    // The alias is prepended to the setters string as written, e.g. alias "t" and setters "x = 1"
    // give "SET t.x = 1".
    return String.format("Update %s AS %s JOIN %s ON %s AND %s SET %s.%s ",
            tableName, alias, joinTable, where, whereButAlsoInSetter, alias, setters);
  }

  @Override
  public String conditionalInsertFromClauseForInsertedValues() {
    // "from dual" gives a SELECT of literal values a FROM clause.
    return "from dual";
  }

  @Override
  public String fullJoinQuery(String selectClause, String left, String right, String onClause, String whereClause) {
    // Emulates a full join as a left join UNION a right join; UNION also drops duplicate rows, and
    // the where clause applies to each half.
    return String.format("SELECT %s FROM %s LEFT JOIN %s ON %s%s ", selectClause, left, right, onClause, safeWhereClause(whereClause)) +
            "UNION " +
            String.format("SELECT %s FROM %s RIGHT JOIN %s ON %s%s ", selectClause, left, right, onClause, safeWhereClause(whereClause));
  }

  @Override
  public String withClauseQuery(String withClauseQuery, String withClauseAlias, String selectQuery) {
    // Inlines the subquery as a derived table: query "select 1 x" and alias "w" turn
    // "<<WITH_CLAUSE_REF>>" into "(select 1 x) w".
    String withClauseRef = String.format("(%s) %s", withClauseQuery, withClauseAlias);
    return selectQuery.replaceAll("<<WITH_CLAUSE_REF>>", withClauseRef);
  }

  private String upsertQuery(String tableName, String tempTableName, List<String> columnNames, List<String> uniqueColumns, Map<String, List<String>> conditionalUpdateColumns) {
    String commaSeparatedColumns = commaSeparatedColumns(columnNames);
    // {status: [amount]} gives "status = CASE WHEN tbl.amount <> VALUES(amount) THEN null ELSE
    // tbl.status END"; VALUES reads the incoming value, the qualified column the stored one.
    Stream<String> conditionalColumnUpdates = conditionalUpdateColumns.entrySet().stream().map(entry -> {
      String column = entry.getKey();
      List<String> conditionalColumns = entry.getValue();
      return String.format("%s = %s", column, String.format("CASE WHEN %s THEN null ELSE %s.%s END", String.join(" OR ", conditionalColumns.stream().map(
              condColumn -> String.format("%s.%s <> VALUES(%s)", tableName, condColumn, condColumn)
      ).collect(Collectors.toList())), tableName, column));
    });
    // Remaining columns take the incoming value; conditional assignments come first because MySQL
    // applies these assignments left to right, so their comparisons still see stored values.
    String setColumns = columnsLeaving(columnNames, new ArrayList<String>(conditionalUpdateColumns.keySet())).stream()
            .map(column -> String.format("%s = VALUES(%s)", column, column)).collect(Collectors.joining(", "));
    return String.format("INSERT INTO %s (%s) SELECT %s FROM %s ON DUPLICATE KEY UPDATE %s", tableName, commaSeparatedColumns, commaSeparatedColumns, tempTableName, String.join(", ", Stream.concat(conditionalColumnUpdates, Stream.of(setColumns)).collect(Collectors.toList())));
  }

  private String upsertDeleteQuery(String tableName, String tempTableName, List<String> uniqueColumns, Long companyId, Integer filingMonth, Integer filingYear) {
    // Both tables are named as delete targets, but only rows with a null temp side pass the WHERE,
    // so only unmatched target rows of the company and period are removed.
    return String.format("DELETE %s, %s FROM %s tab1 LEFT OUTER JOIN %s temp on (%s) where %s", "tab1", "temp", tableName, tempTableName, columnsEquals("tab1", "temp", uniqueColumns), String.format(" tab1.filing_month = %d and tab1.filing_year = %s and tab1.company_id = %d and %s", filingMonth, filingYear, companyId, columnsIsNull("temp", uniqueColumns)));
  }

}
