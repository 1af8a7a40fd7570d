/*
 * Paths of spreadsheet templates, relative to a templates directory and joined with the platform
 * separator. As interface fields they are implicitly public static final.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils;

import java.io.File;

public interface TemplateConstants {
    /**
     * On Unix this is "templates/GSTR_4_Offline_Utility.xls"; on Windows the separator is a
     * backslash.
     */
    String GSTR4_XLS_FILE = "templates" + File.separator +"GSTR_4_Offline_Utility.xls";
    String GSTR1_XLS_FILE = "templates" + File.separator +"GSTR1_Excel_Workbook_Template_V1.5.xlsx";
    String GSTR2_XLS_FILE = "templates" + File.separator +"GSTR2_Excel_Workbook_TemplateNew_V1.1.xlsx";
    String GSTR2A_XLS_FILE = "templates" + File.separator +"GSTR2A.xlsx";
    String GSTR2A_B2B_XLSX_FILE = "templates" + File.separator +"GSTR2A-B2B.xlsx";
    String GSTR2A_RETURN_XLSX_FILE = "templates" + File.separator +"GSTR2A-RETURN.xlsx";
}
