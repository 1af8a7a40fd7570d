/*
 * Carries a taxable value and a tax amount as BigDecimal, set through the constructor and read
 * through Lombok getters.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;

import lombok.Getter;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;

@Getter
public class HSNSummary {
	/**
	 * Jackson writes both amounts through BigDecimalTwoRupeesSerializer instead of its default
	 * BigDecimal output.
	 */
	@JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
	private BigDecimal taxableValue;

	@JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
	private BigDecimal taxAmount;

	@ConstructorProperties(value = { "taxableValue", "taxAmount" })
	public HSNSummary(BigDecimal taxableValue, BigDecimal taxAmount) {
		this.taxableValue = taxableValue;
		this.taxAmount = taxAmount;
	}

	/**
	 * The no-argument constructor leaves both amounts null.
	 */
	public HSNSummary() {
	}
}
