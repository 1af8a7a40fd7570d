/*
 * Shared lookup contract for users found by name regardless of letter case.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo;

import com.rennero.connectplus.gst.taxpayerapp.domains.AuthenticatableUser;

public interface AuthenticatableUserRepo {
    AuthenticatableUser findByNameIgnoreCase(String userName);
}
