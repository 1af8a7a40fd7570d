/*
 * Generic base for HSN detail repositories. Concrete repository interfaces bind T to a subtype of
 * HSNDetails and inherit these lookups. @NoRepositoryBean stops Spring Data from creating a bean
 * for this generic interface itself. Queries come in single-month and month-list forms, each with
 * a matching count for paging.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr1;

import com.rennero.connectplus.gst.taxpayerapp.domains.HSNDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.HSNDetailsPk;

import java.util.List;
import java.util.stream.Stream;

import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface HSNDetailsRepo<T extends HSNDetails> extends CrudRepository<T, HSNDetailsPk> {

    /**
     * Paged lookup for exactly one month. Pair it with the single-month count below.
     */
    List<T> findByCompanyIdAndInvoiceMonthAndInvoiceYear(Long companyId, Integer invoiceMonth,
                                                         Integer invoiceYear, Pageable pageable);

    /**
     * Multi-month paged lookup. Pair it with countByCompanyIdAndInvoiceMonthInAndInvoiceYear so
     * the page math uses the same filter.
     */
    List<T> findByCompanyIdAndInvoiceMonthInAndInvoiceYear(Long companyId, List<Integer> invoiceMonths,
                                                           Integer invoiceYear, Pageable pageable);

    /**
     * The Stream must be consumed in a transaction and closed after use.
     */
    Stream<T> findByCompanyIdAndInvoiceMonthInAndInvoiceYear(Long companyId, List<Integer> invoiceMonths,
                                                               Integer invoiceYear);

    /**
     * Counts a single month.
     */
    Long countByCompanyIdAndInvoiceMonthAndInvoiceYear(Long companyId, Integer invoiceMonth,
                                                       Integer invoiceYear);

    /**
     * Counts every row whose month is in the list for that year. For example, months [4, 5, 6]
     * cover a quarter.
     */
    Long countByCompanyIdAndInvoiceMonthInAndInvoiceYear(Long companyId, List<Integer> invoiceMonths, Integer invoiceYear);

}
