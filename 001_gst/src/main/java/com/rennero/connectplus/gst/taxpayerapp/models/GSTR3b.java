/*
 * Holds the six lists that make up a GSTR3b return: outward supplies, inter-state outward
 * supplies, inward taxables, inward exempted entries, tax payments and TCS/TDS credits. Lombok
 * generates only getters, so the lists can be set only through the constructor.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bInterStateOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bInwardExempted;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bInwardTaxables;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bPaymentOfTax;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bTcsTdsCredit;

import lombok.Getter;

import java.beans.ConstructorProperties;
import java.util.List;

@Getter
public class GSTR3b {

	private List<GSTR3bOutwardSupplies> outwardSupplies;

	private List<GSTR3bInterStateOutwardSupplies> interStateOutwardSupplies;

	private List<GSTR3bInwardTaxables> inwardTaxables;

	private List<GSTR3bInwardExempted> inwardExempteds;

	private List<GSTR3bPaymentOfTax> paymentOfTaxes;

	private List<GSTR3bTcsTdsCredit> tcsTdsCredits;

	/**
	 * ConstructorProperties names each parameter so that Jackson or java.beans tooling can bind
	 * properties to this constructor by name. The lists are stored by reference, not copied.
	 */
	@ConstructorProperties(value = { "outwardSupplies", "interStateOutwardSupplies", "inwardTaxables",
			"inwardExempteds", "paymentOfTaxes", "tcsTdsCredits" })
	public GSTR3b(List<GSTR3bOutwardSupplies> outwardSupplies,
			List<GSTR3bInterStateOutwardSupplies> interStateOutwardSupplies, List<GSTR3bInwardTaxables> inwardTaxables,
			List<GSTR3bInwardExempted> inwardExempteds, List<GSTR3bPaymentOfTax> paymentOfTaxes,
			List<GSTR3bTcsTdsCredit> tcsTdsCredits) {
		this.outwardSupplies = outwardSupplies;
		this.interStateOutwardSupplies = interStateOutwardSupplies;
		this.inwardTaxables = inwardTaxables;
		this.inwardExempteds = inwardExempteds;
		this.paymentOfTaxes = paymentOfTaxes;
		this.tcsTdsCredits = tcsTdsCredits;
	}

	/**
	 * The no-argument constructor leaves every list null.
	 */
	public GSTR3b() {
	}
}
