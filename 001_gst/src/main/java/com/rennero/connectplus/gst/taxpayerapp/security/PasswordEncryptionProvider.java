/*
 * Picks which of the two injected password encoders to use, based on the encoder class that the
 * statically discovered Product declares.
 */
package com.rennero.connectplus.gst.taxpayerapp.security;

import com.rennero.connectplus.gst.taxpayerapp.domains.Product;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PasswordEncryptionProvider {
    @Autowired
    private Md5PasswordEncoder md5PasswordEncoder;
    @Autowired
    private Sha512PasswordEncoder sha512PasswordEncoder;


    /**
     * Declared to return Object, so callers have to cast the encoder they get back.
     */
    public Object passwordEncoder() {
        Class<?> passwordEncoderType = Product.discoveredProduct.getPasswordEncoderType();

        // Matching uses exact class equality, so a subclass of either encoder class does not count
        // as a match.
        if (passwordEncoderType.equals(Md5PasswordEncoder.class)) {
            return md5PasswordEncoder;
        } else if (passwordEncoderType.equals(Sha512PasswordEncoder.class)) {
            return sha512PasswordEncoder;
        }

        // Any product whose encoder type is neither of the two classes makes this method throw
        // instead of returning an encoder.
        throw new RuntimeException(String.format("Unable to locate password encoder for product %s", Product.discoveredProduct.name()));
    }
}
