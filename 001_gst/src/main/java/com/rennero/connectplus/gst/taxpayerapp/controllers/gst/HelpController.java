/*
 * Exposes a /help endpoint that returns the Help object for the product held in
 * Product.discoveredProduct. It is written through HelpView, so only properties in that view
 * appear.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers.gst;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.domains.Product;
import com.rennero.connectplus.gst.taxpayerapp.models.Help;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class HelpController extends BaseGSTController {

    @RequestMapping("/help")
    @ResponseBody
    @JsonView(Views.HelpView.class)
    public Help getHelp() {
        return Help.getInstance(Product.discoveredProduct);
    }

}
