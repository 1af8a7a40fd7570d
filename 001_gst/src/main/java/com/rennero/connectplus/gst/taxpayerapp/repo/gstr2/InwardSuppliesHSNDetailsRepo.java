/*
 * Aggregates inward HSN detail rows for one company and invoice month and year, adding to the
 * generic queries inherited from HSNDetailsRepo.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr2;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.InwardSuppliesHSNDetails;
import com.rennero.connectplus.gst.taxpayerapp.models.HSNSummary;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.HSNDetailsRepo;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface InwardSuppliesHSNDetailsRepo extends HSNDetailsRepo<InwardSuppliesHSNDetails> {
    /**
     * Returns one entity built from column sums. For a month with no rows, each sum is passed to
     * the constructor as null.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.InwardSuppliesHSNDetails(sum(totalQuantity), sum(totalValue), sum(taxableValue), sum(nilOrExemptedAmount), sum(igstAmount), sum(cgstAmount), sum(sgstAmount), sum(cessAmount)) from InwardSuppliesHSNDetails where companyId = :company_id and invoiceMonth = :invoice_month and invoiceYear = :invoice_year")
    InwardSuppliesHSNDetails total(@Param("company_id") Long companyId, @Param("invoice_month") Integer invoiceMonth, @Param("invoice_year") Integer invoiceYear);

    /**
     * Without a group by, the list holds one HSNSummary with taxable value net of nil or exempted
     * amount and the total of the four taxes. A null sum makes the figure it feeds null.
     */
    @Query("select new com.rennero.connectplus.gst.taxpayerapp.models.HSNSummary(sum(taxableValue) - sum(nilOrExemptedAmount), (sum(cgstAmount) + sum(sgstAmount) + sum(igstAmount) + sum(cessAmount))) from InwardSuppliesHSNDetails where companyId = :company_id and invoiceMonth = :invoice_month and invoiceYear = :invoice_year")
    List<HSNSummary> hsnSummary(@Param("company_id") Long companyId, @Param("invoice_month") Integer invoiceMonth, @Param("invoice_year") Integer invoiceYear);
}
