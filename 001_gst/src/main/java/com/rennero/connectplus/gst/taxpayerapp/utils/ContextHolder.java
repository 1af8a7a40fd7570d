/*
 * Holds the current ClientContext in a ThreadLocal, so code on the same thread can read it without
 * passing it along. Callers set it, read it, and clear it when done so that a reused thread does
 * not keep a stale context.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils;

import com.rennero.connectplus.gst.taxpayerapp.domains.GSTSettingsView;

public class ContextHolder {
    private static ThreadLocal<ClientContext> clientContextThreadLocal = new ThreadLocal<>();

    public static void setClientContext(ClientContext clientContext) {
        clientContextThreadLocal.set(clientContext);
    }

    public static void clearClientContext() {
        clientContextThreadLocal.remove();
    }

    public static ClientContext getClientContext() {
        return clientContextThreadLocal.get();
    }

    public static boolean hasClientContext() {
        return clientContextThreadLocal.get()!=null;
    }

    public static boolean hasNoClientContext() {
        return !hasClientContext();
    }

    public static long getCompanyId() {
        // Needs a context whose companyId is numeric; without a context this throws
        // NullPointerException, and a null or non-numeric id throws NumberFormatException.
        return Long.parseLong(getClientContext().getCompanyId());
    }

    public static GSTSettingsView getGstSettingsView() {
        return getClientContext().getGstSettingsView();
    }
}
