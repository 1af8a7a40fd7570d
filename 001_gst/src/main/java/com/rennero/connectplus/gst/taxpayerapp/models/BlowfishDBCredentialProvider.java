/*
 * Supplies database credentials stored as Base64-encoded Blowfish ciphertext and decrypts them
 * with the stored key on every getter call.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.rennero.connectplus.encryption.Blowfish;

import java.beans.ConstructorProperties;
import java.util.Base64;

import lombok.AllArgsConstructor;

@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"userName", "password", "decryptionKey"})))
public class BlowfishDBCredentialProvider implements DBCredentialProvider {
    private final String userName;
    private final String password;
    private final String decryptionKey;

    @Override
    public String getUserName() {
        return blowFishDecryption(userName);
    }

    @Override
    public String getPassword() {
        return blowFishDecryption(password);
    }

    // The value is Base64-decoded before decryption. A failure in either step becomes a
    // RuntimeException that carries only the original message, not the cause.
    private String blowFishDecryption(String encryptedData) {
        try {
            return Blowfish.blowfishDecryption(Base64.getDecoder().decode(encryptedData), decryptionKey);
        } catch (Exception ex) {
            throw new RuntimeException(
                String.format(
                    "Unable to get datasource with the given db config. Error message: %s",
                    ex.getMessage()
                )
            );
        }
    }
}
