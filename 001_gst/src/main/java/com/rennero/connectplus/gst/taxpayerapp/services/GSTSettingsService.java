/*
 * Looks up the single GST settings view row for a company, given either an explicit company id or
 * the id held in the client context.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.domains.GSTSettingsView;
import com.rennero.connectplus.gst.taxpayerapp.exceptions.IncorrectSettingException;
import com.rennero.connectplus.gst.taxpayerapp.exceptions.MissingSettingException;
import com.rennero.connectplus.gst.taxpayerapp.repo.GSTSettingsViewRepo;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GSTSettingsService {

    @Autowired
    private GSTSettingsViewRepo gstSettingsViewRepo;

    /**
     * Exactly one row must exist: none raises MissingSettingException and two or more raise
     * IncorrectSettingException, so a returned value is the company's only settings row.
     */
    public GSTSettingsView getGSTSettings(Long companyId) {
        List<GSTSettingsView> companySetting = gstSettingsViewRepo.findByCompanyId(companyId);
        if (companySetting.isEmpty()) {
            throw new MissingSettingException();
        }
        if (companySetting.size() > 1) {
            throw new IncorrectSettingException();
        }
        return companySetting.get(0);
    }

    public GSTSettingsView getCurrentCompanyGSTSettings() {
        // The context id is parsed with Long.parseLong, which throws NumberFormatException on a
        // null or non-numeric value.
        return getGSTSettings(Long.parseLong(ContextHolder.getClientContext().getCompanyId()));
    }
}
