/*
 * Pairs each report template with its file path, its template name and a formatter that turns
 * values into text. Paths.get joins the path parts, so the separator follows the host file system.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.rennero.connectplus.gst.taxpayerapp.utils.NumberUtils;

import lombok.Getter;

import java.math.BigDecimal;
import java.nio.file.Paths;
import java.util.function.Function;

public enum HtmlTemplate {
	GSTR3B(Paths.get("templates", "gstr3b.template").toString(), "gstr3b", String::valueOf),
	/**
	 * BigDecimal values go through NumberUtils.formatAsTwoDecimalPlaces. Any other value,
	 * including null, goes to String.valueOf, which returns "null" for null.
	 */
	VATRETURN(Paths.get("templates", "uae-vatreturn.template").toString(), "uae-vatreturn", value -> {
		if (value instanceof BigDecimal) {
			return NumberUtils.formatAsTwoDecimalPlaces((BigDecimal) value);
		} else {
			return String.valueOf(value);
		}
	});

	@Getter
	private String templateFileName;
	@Getter
	private String templateName;
	@Getter
	private Function<Object, String> formatter;

	HtmlTemplate(String templateFileName, String templateName, Function<Object, String> formatter) {
		this.templateFileName = templateFileName;
		this.templateName = templateName;
		this.formatter = formatter;
	}
}
