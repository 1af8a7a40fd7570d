/*
 * Produces a zipped FAF export for the context company and a given month. The CSV is written
 * first: for each configured export entry, in list order, the matching table's export query is
 * streamed into the same file through CSVWriter. Constants for the period, creation date and
 * application version are passed along with each entry. The finished CSV is then added to a new
 * ZIP temporary file as "faf.csv" through TemporaryFile.consume.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.models.ExportConfig;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.FAFExportConfig;
import com.rennero.connectplus.gst.taxpayerapp.parsers.QueryMeta;
import com.rennero.connectplus.gst.taxpayerapp.utils.CSVWriter;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.TableZipEntrySource;
import com.rennero.connectplus.gst.taxpayerapp.utils.TemporaryFile;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.hibernate.ScrollableResults;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.zeroturnaround.zip.ZipEntrySource;
import org.zeroturnaround.zip.ZipUtil;

@Service
public class ExportService {

  @Autowired private FAFExportConfig fafExportConfig;

  @Autowired private CSVWriter csvWriter;

  @Autowired ExportQueryService exportQueryService;

  @Autowired private QueryMeta queryMeta;

  @Autowired private VersionService versionService;

  public TemporaryFile exportFaf(HttpServletResponse response, Integer year, Integer month) {
    TemporaryFile csvFile =
        writeToCsvFile(
            fafExportConfig.getFafExportConfigs(), year, month, ContextHolder.getCompanyId());
    // The CSV must be fully written before the archive is built, since the ZIP entry reads from
    // csvFile; consume receives that file in a list alongside the step that adds it to the
    // archive.
    return new TemporaryFile(TemporaryFile.FileType.ZIP)
        .operate(
            archive ->
                TemporaryFile.consume(
                    Collections.singletonList(csvFile),
                    () ->
                        ZipUtil.addOrReplaceEntries(
                            archive,
                            new ZipEntrySource[] {new TableZipEntrySource(csvFile, "faf.csv")})));
  }

  private TemporaryFile writeToCsvFile(
      List<ExportConfig> configs, Integer year, Integer month, Long companyId) {
    return new TemporaryFile()
        .operate(
            file ->
                csvWriter.withCsvWriter(
                    file.toPath(),
                    writer ->
                        configs.forEach(
                            exportConfig -> {
                              // The table comes from the config's entity id, so each config can
                              // pull from a different table while all of them write into the one
                              // CSV.
                              ScrollableResults result =
                                  exportQueryService.getResult(
                                      queryMeta.getTable(exportConfig.getEntityId()),
                                      year,
                                      month,
                                      companyId);
                              // The constants map is rebuilt for every config, which also repeats
                              // the version lookup each time.
                              csvWriter.writeWithConfig(
                                  writer,
                                  result,
                                  exportConfig,
                                  getPreComputedConstants(year, month));
                            })));
  }

  /**
   * PERIOD_START and PERIOD_END bound the requested month in the given year, and FAF_CREATION_DATE
   * is the date of the export run.
   */
  private Map<String, Object> getPreComputedConstants(Integer year, Integer month) {
    return new HashMap<String, Object>() {
      {
        put("PERIOD_START", DateUtils.firstDayOfMonth(month, year));
        put("PERIOD_END", DateUtils.lastDayOfMonth(month, year));
        put("FAF_CREATION_DATE", DateUtils.getTodaysDate());
        put("PRODUCT_VERSION", versionService.getVersion().getAppVersion());
      }
    };
  }
}
