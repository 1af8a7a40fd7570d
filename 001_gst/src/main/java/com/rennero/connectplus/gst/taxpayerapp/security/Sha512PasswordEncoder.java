package com.rennero.connectplus.gst.taxpayerapp.security;

import java.util.Objects;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Component;

/**
 * SHA-512 of the password followed by the user's salt, stored as hex; the stored hash is compared
 * ignoring case. PasswordEncoder's own methods carry no salt, so the sign-in check calls the salted
 * forms with the user's salt; a null salt counts as none.
 */
@Component
public class Sha512PasswordEncoder implements PasswordEncoder {

    public String encode(CharSequence rawPassword, String salt) {
        // The salt is appended with no separator, e.g. "secret" with salt "x1" hashes "secretx1";
        // a null raw password becomes the text "null".
        return DigestUtils.sha512Hex(rawPassword + Objects.toString(salt, ""));
    }

    public boolean matches(CharSequence rawPassword, String encodedPassword, String salt) {
        return encode(rawPassword, salt).equalsIgnoreCase(encodedPassword);
    }

    @Override
    public String encode(CharSequence rawPassword) {
        // Same result as an empty salt.
        return encode(rawPassword, null);
    }

    @Override
    public boolean matches(CharSequence rawPassword, String encodedPassword) {
        // Matches only hashes stored without a salt.
        return matches(rawPassword, encodedPassword, null);
    }
}
