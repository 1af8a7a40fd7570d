package com.rennero.connectplus.gst.taxpayerapp.models.hbm;

import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;

/**
 * Meta information about GST database tables
 */
@Getter
@Setter
@ToString
public class Table {

  /**
   * Entity name of the model.
   */
  private String name;

  /**
   * Table name in database
   */
  private String tableName;

  /**
   * Default tag name
   */
  private String defaultTag;

  /**
   * Column metadata for the table
   */
  private List<Column> columns;

  /**
   * Company id column of the table
   */
  private String companyId;

  /**
   * Year column of the table
   */
  private String invoiceYear;

  /**
   * Month column of the table
   */
  private String invoiceMonth;

  /**
   * Date column of the table
   */
  private String invoiceDate;

  /**
   * Key columns go to the composite-id and the rest go to properties, so each column appears once.
   * Throws if columns is null.
   */
  public HibernateMapping getHibernateMapping() {
    return new HibernateMapping(
        new HBMClass(name,
            tableName, CompositeId.from(columns), columns.stream().filter(column -> !column.isKey())
            .map(Column::getProperty).collect(Collectors.toList())));
  }

  /**
   * Keys are this table's column names, not fixed names. A blank column setting leaves that filter
   * out. Example: companyId "cmp_id" gives {cmp_id=companyId}.
   */
  public Map<String, Object> getDefaultParam(Integer year, Integer month, Long companyId) {
    Map<String, Object> defaultParam = new HashMap<>();

    if (StringUtils.isNotBlank(this.companyId)) {
      defaultParam.put(this.companyId, companyId);
    }

    if (StringUtils.isNotBlank(invoiceMonth)) {
      defaultParam.put(invoiceMonth, month);
    }

    if (StringUtils.isNotBlank(invoiceYear)) {
      defaultParam.put(invoiceYear, year);
    }

    // A date column adds fixed range keys for the whole month instead of a key named after the
    // column.
    if (StringUtils.isNotBlank(invoiceDate)) {
      defaultParam.put("filingStartDate", DateUtils.firstDayOfMonth(month, year));
      defaultParam.put("filingEndDate", DateUtils.lastDayOfMonth(month, year));
    }

    return defaultParam;
  }
}
