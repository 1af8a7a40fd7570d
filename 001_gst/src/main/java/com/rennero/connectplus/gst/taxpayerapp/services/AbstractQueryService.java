package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.models.QueryParam;
import com.rennero.connectplus.gst.taxpayerapp.models.QueryParamOperator;
import com.rennero.connectplus.gst.taxpayerapp.models.hbm.Column;
import com.rennero.connectplus.gst.taxpayerapp.models.hbm.Table;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds HQL over the views/*.yml tables. The entity name doubles as its alias, a tag picks the
 * selected columns, and the table's company, month, year and date columns become a where clause
 * whose named parameters are the keys of Table.getDefaultParam.
 */
public abstract class AbstractQueryService {

  /**
   * Tag whose columns are summed over the filtered rows instead of listed row by row.
   */
  static final String TOTAL_SUM_TAG = "totalSum";

  /**
   * Each row is one map from property name to value, e.g. for tag "export":
   * select new map(v.a as a, v.b as b) from v v where v.cmp = :cmp order by v.id. For the
   * totalSum tag it is one row of sums: select new map(sum(v.a) as a) from v v where ...
   */
  String getQuery(String fetchTag, Table table) {
    // Compared as an exact string, so "TotalSum" is treated as an ordinary tag.
    boolean totalSum = TOTAL_SUM_TAG.equals(fetchTag);
    // Columns come in table order; a tag no column carries gives an empty selection.
    String selection = table.getColumns().stream()
        .filter(column -> column.getTags().contains(fetchTag))
        .map(column -> String.format(totalSum ? "sum(%s.%s) as %s" : "%s.%s as %s",
            table.getName(), column.getName(), column.getName()))
        .collect(Collectors.joining(", "));
    // Key columns give a stable row order; a table without any gets no order by.
    String orderBy = table.getColumns().stream().filter(Column::isKey)
        .map(column -> table.getName() + "." + column.getName())
        .collect(Collectors.joining(", "));
    // A total over a view with no summed column is an empty map; the row count only sizes it, so
    // the query still answers one row.
    String select = totalSum && selection.isEmpty()
        ? "java.util.HashMap(cast(count(*) as integer))" : "map(" + selection + ")";
    // The entity name is also its alias, which is why every column reference is prefixed with it.
    // Totals get no order by, as they aggregate to one row.
    return String.format("select new %s from %s %s %s%s", select, table.getName(),
        table.getName(), getParamsAsString(getParams(table)),
        totalSum || orderBy.isEmpty() ? "" : " order by " + orderBy);
  }

  /**
   * Filter per set column of the table, keyed by the aliased property. Placeholders are the names
   * Table.getDefaultParam gives the values: the column setting itself, or filingStartDate and
   * filingEndDate for the date column.
   */
  Map<String, QueryParam> getParams(Table table) {
    Map<String, QueryParam> params = new LinkedHashMap<>();
    // Company, month and year come first, then the date, and the LinkedHashMap keeps this as the
    // where-clause order.
    for (String column : new String[]{table.getCompanyId(), table.getInvoiceMonth(), table.getInvoiceYear()}) {
      if (StringUtils.isNotBlank(column)) {
        // The placeholder keeps the setting as written while the key uses the resolved property,
        // e.g. setting company_id gives v.companyId = :company_id.
        params.put(property(table, column), new QueryParam(QueryParamOperator.EQUALS, ":" + column));
      }
    }
    if (StringUtils.isNotBlank(table.getInvoiceDate())) {
      params.put(property(table, table.getInvoiceDate()),
          new QueryParam(QueryParamOperator.BETWEEN, ":filingStartDate and :filingEndDate"));
    }
    return params;
  }

  /**
   * "where a = :a and b BETWEEN :x and :y", or empty when there is no filter.
   */
  String getParamsAsString(Map<String, QueryParam> params) {
    // Key and value are joined with no space, so QueryParam's string form must bring its own
    // operator and spacing.
    return params.isEmpty() ? "" : params.entrySet().stream()
        .map(param -> param.getKey() + param.getValue())
        .collect(Collectors.joining(" and ", "where ", ""));
  }

  /**
   * Aliased entity property for a column setting, which may name the property or the database
   * column.
   */
  private String property(Table table, String column) {
    // A setting matching no columnName is used unchanged as the property name.
    return table.getName() + "." + table.getColumns().stream()
        .filter(tableColumn -> column.equals(tableColumn.getColumnName()))
        .map(Column::getName)
        .findFirst()
        .orElse(column);
  }
}
