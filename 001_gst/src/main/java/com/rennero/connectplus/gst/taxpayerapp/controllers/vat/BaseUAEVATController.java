/*
 * Base for the UAE VAT controllers. Subclasses inherit the /api/uae-vat path prefix and everything
 * in BaseController.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers.vat;

import com.rennero.connectplus.gst.taxpayerapp.controllers.BaseController;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/uae-vat")
public class BaseUAEVATController extends BaseController {
}
