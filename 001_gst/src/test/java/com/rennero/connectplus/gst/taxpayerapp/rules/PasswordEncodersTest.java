/*
 * Checks the two password encoders against fixed hex digests. The MD5 encoder hashes the password
 * alone; the SHA-512 encoder hashes the password followed by an optional salt. matches compares
 * the hex digest without regard to its letter case.
 */
package com.rennero.connectplus.gst.taxpayerapp.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennero.connectplus.gst.taxpayerapp.security.Md5PasswordEncoder;
import com.rennero.connectplus.gst.taxpayerapp.security.Sha512PasswordEncoder;

import org.junit.jupiter.api.Test;

/** Stored hashes as the host products write them: MD5 of the password, SHA-512 of password + salt. */
class PasswordEncodersTest {

    /**
     * Expected MD5 hex of "secret", in the lowercase that encode writes.
     */
    private static final String MD5_SECRET = "5eb65d433a752f20d1da4eb86c784c8a";
    /**
     * Expected SHA-512 hex of "secret" with no salt.
     */
    private static final String SHA512_SECRET = "bd240e83675c0917b5bf735a1decb4333b8c7168bbdf47789678b402a0e5902f"
            + "2ce56b4d64a9ef097761ced99e0f67265b5f76085e5b0ee7ca4696b2ad6fe2b2";
    /**
     * Expected SHA-512 hex of "secret" followed by the salt "NaCl".
     */
    private static final String SHA512_SECRET_NACL = "89190bd2692dfef710c4114f47de71b42780cc9aa32d4c2c21098ef38f3f7879"
            + "9bde8b3a161fc397c58d379606adce27edf481856721d48a1888b044ba41cd00";

    @Test
    void md5MatchesTheHexHashInEitherCase() {
        Md5PasswordEncoder encoder = new Md5PasswordEncoder();
        assertEquals(MD5_SECRET, encoder.encode("secret"));
        assertTrue(encoder.matches("secret", MD5_SECRET));
        assertTrue(encoder.matches("secret", MD5_SECRET.toUpperCase()));
        assertFalse(encoder.matches("Secret", MD5_SECRET));
    }

    @Test
    void sha512HashesThePasswordFollowedByTheSalt() {
        Sha512PasswordEncoder encoder = new Sha512PasswordEncoder();
        assertEquals(SHA512_SECRET_NACL, encoder.encode("secret", "NaCl"));
        assertTrue(encoder.matches("secret", SHA512_SECRET_NACL, "NaCl"));
        assertTrue(encoder.matches("secret", SHA512_SECRET_NACL.toUpperCase(), "NaCl"));
        // The salt is case-sensitive ("nacl" fails), unlike the comparison of the digest itself.
        assertFalse(encoder.matches("secret", SHA512_SECRET_NACL, "nacl"));
        assertFalse(encoder.matches("secreT", SHA512_SECRET_NACL, "NaCl"));
        // The two-argument matches behaves as an unsalted check: the salted digest fails, and the
        // unsalted digest matches both with a null salt and with no salt argument.
        assertFalse(encoder.matches("secret", SHA512_SECRET_NACL));
        assertTrue(encoder.matches("secret", SHA512_SECRET, null));
        assertTrue(encoder.matches("secret", SHA512_SECRET));
    }
}
