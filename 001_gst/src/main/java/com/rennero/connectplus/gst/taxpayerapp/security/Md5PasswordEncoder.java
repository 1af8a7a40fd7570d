/*
 * Spring password encoder that hashes with MD5 to hex. Matching re-encodes the raw password and
 * compares ignoring case, so uppercase stored hashes also match.
 */
package com.rennero.connectplus.gst.taxpayerapp.security;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Component;

/**
 * Unsalted MD5, stored as hex; the stored hash is compared ignoring case.
 */
@Component
public class Md5PasswordEncoder implements PasswordEncoder {

    @Override
    public String encode(CharSequence rawPassword) {
        return DigestUtils.md5Hex(rawPassword.toString());
    }

    @Override
    public boolean matches(CharSequence rawPassword, String encodedPassword) {
        // A null encodedPassword gives false, since equalsIgnoreCase returns false for null.
        return encode(rawPassword).equalsIgnoreCase(encodedPassword);
    }
}
