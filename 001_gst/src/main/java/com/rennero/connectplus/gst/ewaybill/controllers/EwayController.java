/*
 * Exposes one POST endpoint that hands the posted e-way request body to EwayService and returns
 * the converted EwayFormat as JSON. The result is wrapped in MappingJacksonValue so that the
 * serialization view can follow the outcome. A result with errors is written with the error view
 * and status 422, and any other result with the normal view and status 200. Spring rejects the
 * request before this method runs when the financialYear query parameter is missing, because the
 * parameter is required.
 */
package com.rennero.connectplus.gst.ewaybill.controllers;

import com.rennero.connectplus.gst.ewaybill.dto.EwayFormat;
import com.rennero.connectplus.gst.ewaybill.models.EwayRequestBody;
import com.rennero.connectplus.gst.ewaybill.services.EwayService;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.MappingJacksonValue;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/eway")
public class EwayController {

    @Autowired
    private EwayService ewayService;

    @RequestMapping(value = "/company/{companyId}/ewayBill", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity convertEwayBillsToJson(@RequestParam("financialYear") String financialYear, @RequestBody EwayRequestBody ewayBody){
        EwayFormat result =  ewayService.convertEwayBillsToJson(ewayBody);
        MappingJacksonValue response = new MappingJacksonValue(result);
        response.setSerializationView(result.hasErrors() ? Views.EwayErrorView.class : Views.EwayView.class);
        // The chosen view controls which fields Jackson writes; for example, EwayDetail fields
        // tagged with EwayView appear in the success body.
        if(result.hasErrors()){
            response.setSerializationView(Views.EwayErrorView.class);
            // 422 Unprocessable Entity signals that the body parsed but failed conversion, and the
            // client receives the error details in the body.
            return ResponseEntity.unprocessableEntity().body(response);
        }else{
            response.setSerializationView(Views.EwayView.class);
            // This branch is reached only when hasErrors returned false.
            return ResponseEntity.ok(response);
        }
    }
}
