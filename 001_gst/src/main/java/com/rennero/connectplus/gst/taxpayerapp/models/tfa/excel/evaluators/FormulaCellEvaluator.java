/*
 * Contract for computing one result of type R from a whole sheet.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.evaluators;

import org.apache.poi.ss.usermodel.Sheet;

@FunctionalInterface
public interface FormulaCellEvaluator<R> {
    R compute(Sheet sheet);
}
