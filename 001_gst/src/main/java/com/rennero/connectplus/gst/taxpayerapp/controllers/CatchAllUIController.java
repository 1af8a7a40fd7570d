/*
 * Forwards browser requests for dashboard, about and help routes to the root path, so each of
 * these client-side routes is answered by whatever the root path serves.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class CatchAllUIController {

  @RequestMapping({
      "/**/dashboard",
      "/**/dashboard/gstr-1",
      "/**/dashboard/gstr-2",
      "/**/dashboard/gstr-2a",
      "/**/dashboard/gstr-2a-reconcile",
      // GSTR 1
      "/**/dashboard/gstr-1/hsn-summary",
      "/**/dashboard/gstr-2/hsn-summary",
      "/**/dashboard/gstr-1/b2b-outward-supplies",
      // GSTR 2
      "/**/dashboard/gstr-2/b2b-inward-supplies",
      // GSTR 2a
      "/**/dashboard/gstr-2a/b2b-inward-supplies",
      "/**/dashboard/gstr-2a/returns",
      // GSTR 2a Reconcile
      "/**/dashboard/gstr-2a-reconcile/b2b-inward-supplies/missing-in-my-ledger",
      "/**/dashboard/gstr-2a-reconcile/b2b-inward-supplies/missing-in-suppliers-ledger",
      "/**/dashboard/gstr-2a-reconcile/b2b-inward-supplies/matches",
      "/**/dashboard/gstr-2a-reconcile/b2b-inward-supplies/mis-matches",
      "/**/dashboard/gstr-2a-reconcile/returns/missing-in-my-ledger",
      "/**/dashboard/gstr-2a-reconcile/returns/missing-in-suppliers-ledger",
      "/**/dashboard/gstr-2a-reconcile/returns/matches",
      "/**/dashboard/gstr-2a-reconcile/returns/mis-matches",
      // Continuing GSTR 2
      "/**/dashboard/gstr-2/unreg-inward-supplies",
      // Continuing GSTR 1
      "/**/dashboard/gstr-1/b2cl-outward-supplies",
      "/**/dashboard/gstr-1/b2cs-outward-supplies",
      "/**/dashboard/gstr-1/exported-supplies",
      "/**/dashboard/gstr-1/reg-outward-credit-debit-notes",
      "/**/dashboard/gstr-1/unreg-outward-credit-debit-notes",
      // Continuing GSTR 2
      "/**/dashboard/gstr-2/reg-inward-credit-debit-notes",
      "/**/dashboard/gstr-2/unreg-inward-credit-debit-notes",
      // Continuing GSTR 1
      "/**/dashboard/gstr-1/nil-rated-outward-supplies",
      // Continuing GSTR 2
      "/**/dashboard/gstr-2/nil-rated-inward-supplies",
      // Continuing GSTR 1
      "/**/dashboard/gstr-1/advance-received",
      "/**/dashboard/gstr-1/advance-adjusted",
      // GSTR 3B
      "/**/dashboard/gstr-3b",
      // GSTR 4
      "/**/dashboard/gstr-4",
      "/**/dashboard/gstr-4/outward-supplies",
      "/**/dashboard/gstr-4/reg-inward-supplies",
      "/**/dashboard/gstr-4/unreg-inward-supplies",
      "/**/dashboard/gstr-4/reg-credit-debit-notes",
      "/**/dashboard/gstr-4/unreg-credit-debit-notes",
      // UAE
      "/**/dashboard/vat-returns",
      // FAF
      "/**/dashboard/faf",
      "/**/dashboard/faf/faf-purchase-details",
      "/**/dashboard/faf/faf-sales-details",
      "/**/dashboard/faf/faf-ledger-details",
      // About
      "/**/about",
      // Help
      "/**/help"
  })
  public String index() {
    // A server-side forward keeps the browser's address unchanged while the request is handled
    // again at /.
    return "forward:/";
  }
}
