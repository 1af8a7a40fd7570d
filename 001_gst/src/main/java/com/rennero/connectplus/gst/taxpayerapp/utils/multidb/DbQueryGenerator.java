/*
 * Defines the SQL-text builder that each database dialect implements, plus shared default helpers
 * that turn column lists and maps into comma- or "and"-joined fragments. Dialect classes combine
 * these fragments into full statements such as temp-table setup, merge, update-exists and
 * delete-exists queries. Every method returns plain strings, and names and values go in through
 * String.format without quoting, so callers must pass valid table and column names.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.multidb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public interface DbQueryGenerator {

  String tempTableCreationSql(String tempTableName, String tableName);

  String dropBeforeTempTableCreationSql(String tempTableName);

  String tempTableName(String tempTableName);

  boolean shouldDropBeforeCreatingTempTable();

  boolean shouldCreateTempTable();

  List<String> mergeQueries(String tableName, String tempTableName, List<String> columnNames, List<String> uniqueColumns, Map<String, List<String>> conditionalUpdateColumns, Long companyId, Integer filingMonth, Integer filingYear);

  /**
   * Unlike the withDot-based helpers, the prefix is always followed by a dot, e.g. prefix "t" and
   * [a, b] give "t.a, t.b".
   */
  default String commaSeparatedColumns(String prefix, List<String> columns) {
    return String.join(", ", columns.stream().map(column -> String.format("%s.%s", prefix, column)).collect(Collectors.toList()));
  }

  /**
   * Copies same-named columns, e.g. ("tab", "temp", [a, b]) gives "tab.a = temp.a, tab.b =
   * temp.b".
   */
  default String setColumns(String prefixOne, String prefixTwo, List<String> columns) {
    return String.join(", ", columns.stream().map(column -> String.format("%s%s = %s%s", withDot(prefixOne), column, withDot(prefixTwo), column)).collect(Collectors.toList()));
  }

  /**
   * An empty alias yields no prefix at all, so callers can pass "" to get bare column names.
   */
  default String withDot(String alias) {
    return (alias.isEmpty()) ? "" : String.format("%s.", alias);
  }

  /**
   * Builds the same pairs as setColumns but joined with " and " for ON or WHERE clauses; an empty
   * list yields "".
   */
  default String columnsEquals(String prefixOne, String prefixTwo, List<String> columns) {
    return String.join(" and ", columns.stream().map(column -> String.format("%s%s = %s%s", withDot(prefixOne), column, withDot(prefixTwo), column)).collect(Collectors.toList()));
  }

  default List<String> columnsLeaving(List<String> columns, List<String> columnsToLeave) {
    return columns.stream().filter(column -> !columnsToLeave.contains(column)).collect(Collectors.toList());
  }

  default String columnsIsNull(String prefix, List<String> columns) {
    return String.join(" and ", columns.stream().map(column -> String.format("%s%s is null", withDot(prefix), column)).collect(Collectors.toList()));
  }

  default String commaSeparatedColumns(List<String> columnNames) {
    return String.join(", ", columnNames);
  }

  /**
   * Entries come out in the HashMap's unspecified iteration order, and values are inserted
   * verbatim as SQL expressions.
   */
  default String setColumns(HashMap<String, String> setters) {
    return String.join(", ", setters.entrySet().stream().map(
            entry -> String.format("%s = %s", entry.getKey(), entry.getValue())).collect(Collectors.toList()));
  }

  default String setColumnsWithPrefix(HashMap<String, String> setters, String prefix) {
    return String.join(", ", setters.entrySet().stream().map(
            entry -> String.format("%s.%s = %s", prefix, entry.getKey(), entry.getValue())).collect(Collectors.toList()));
  }

  default List<String> columnEquals(String prefixOne, String prefixTwo, List<String> columns){
    return columns.stream().map(column -> String.format("%s%s = %s%s", withDot(prefixOne), column, withDot(prefixTwo), column)).collect(Collectors.toList());
  }

  /**
   * Matches columns to literals: prefix "two" with {a=5, b=null} gives "two.a = 5" and "two.b is
   * null".
   */
  default List<String> columnEquals(String prefixOne, HashMap<String, Object> columnsWithValues){
    return columnsWithValues.entrySet().stream().map(entry -> {
      final String name = entry.getKey();
      final Object value = entry.getValue();
      if (value == null) return String.format("%s%s is null", withDot(prefixOne), name);
      // only numeric values are inlined into the generated SQL
      if (!(value instanceof Long) && !(value instanceof Integer)) {
        throw new RuntimeException(String.format("Unable to generate column assignment for name %s and value %s", name, value));
      }
      return String.format("%s%s = %s", withDot(prefixOne), name, value);
    }).collect(Collectors.toList());
  }

  String updateExistsQuery(String tableName, String subqueryTableName, HashMap<String, String> setters, List<String> columnsToMatch, HashMap<String, Object> columnsWithValuesToMatch);

  String deleteExistsQuery(String tableName, String subqueryTableName, List<String> columnsToMatch, HashMap<String, Object> columnsWithValuesToMatch);

  /**
   * The drop statement, when present, precedes the create so rerunning setup does not hit an
   * existing table; the dialect's tempTableName gives the name used in both.
   */
  default List<String> tempTableCreationQueries(String tempTableName, String tableName) {
    List<String> queries = new ArrayList<>();
    final var computedTempTableName = tempTableName(tempTableName);
    if (shouldDropBeforeCreatingTempTable()) queries.add(dropBeforeTempTableCreationSql(computedTempTableName));
    if (shouldCreateTempTable()) queries.add(tempTableCreationSql(computedTempTableName, tableName));
    return queries;
  }

  String updateJoinedSubQuery(String tableName, String alias, String joinTable, String setters, String where, String whereButAlsoInSetter);

  String conditionalInsertFromClauseForInsertedValues();

  default String fullJoinQuery(String selectClause, String left, String right, String onClause, String whereClause) {
    return String.format("SELECT %s FROM (%s FULL JOIN %s ON %s)%s", selectClause, left, right, onClause, safeWhereClause(whereClause));
  }

  /**
   * Every "<<WITH_CLAUSE_REF>>" in selectQuery becomes the alias; replaceAll treats "$" and "\" in
   * the alias as replacement syntax.
   */
  default String withClauseQuery(String withClauseQuery, String withClauseAlias, String selectQuery) {
    selectQuery = selectQuery.replaceAll("<<WITH_CLAUSE_REF>>", withClauseAlias);
    return String.format("WITH %s AS (%s) %s", withClauseAlias, withClauseQuery, selectQuery);
  }

  /**
   * Returns the clause with a leading space so it can be appended directly; null, empty or
   * whitespace-only input gives "".
   */
  default String safeWhereClause(String whereClause) {
    return (StringUtils.isNotBlank(whereClause)) ? String.format(" WHERE %s", whereClause) : "";
  }
}
