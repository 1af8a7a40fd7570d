/*
 * Supplies Spring Security with the user record for a login name, read from one of two user
 * repositories depending on which Product was discovered at startup. getUserRepo makes that choice
 * on every call, and loadUserByUsername then looks the name up case-insensitively.
 */
package com.rennero.connectplus.gst.taxpayerapp.security;

import com.rennero.connectplus.gst.taxpayerapp.domains.AuthenticatableUser;
import com.rennero.connectplus.gst.taxpayerapp.domains.Product;
import com.rennero.connectplus.gst.taxpayerapp.repo.AuthenticatableUserRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.CloudUserRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.UserRepo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

@Service
public class UserDetailsService implements org.springframework.security.core.userdetails.UserDetailsService {
    @Autowired
    private UserRepo userRepo;
    @Autowired
    private CloudUserRepo cloudUserRepo;

    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        // Because the name is matched ignoring case, "Admin" and "admin" find the same record.
        AuthenticatableUser user = getUserRepo().findByNameIgnoreCase(username);

        // Throwing here rather than returning null is what the UserDetailsService contract
        // expects, and it reports the failure as a UsernameNotFoundException.
        if (user == null) {
            throw new UsernameNotFoundException("Invalid credenticals");
        }

        // AuthenticatableUser is returned directly as the UserDetails, with no copy made.
        return user;
    }

    private AuthenticatableUserRepo getUserRepo() {
        // TRUE_POS and SERVQUICK both read from cloudUserRepo, and every other product reads from
        // userRepo.
        switch (Product.discoveredProduct) {
            case TRUE_POS:
                return cloudUserRepo;
            case SERVQUICK:
                return cloudUserRepo;
            default:
                return userRepo;
        }
    }
}
