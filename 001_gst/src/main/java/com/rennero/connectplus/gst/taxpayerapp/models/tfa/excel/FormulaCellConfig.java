/*
 * Pairs an output cell position with a FormulaCellEvaluator; Lombok generates the getters and an
 * all-arguments constructor.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel;

import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.evaluators.FormulaCellEvaluator;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class FormulaCellConfig {
    private CellPosition outputCellPosition;
    private FormulaCellEvaluator formulaCellEvaluator;
}
