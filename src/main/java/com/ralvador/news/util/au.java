package com.ralvador.news.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The stream-source decrypt of the match live sources (MatchLiveModel.getResource): the server
 * encrypts the source with its private key; the app decrypts it with the RSA public key the caller
 * gives (X.509, Base64). The value is Base64; each key-sized block is decrypted on its own.
 */
public class au {

    /** Returns the decrypted text, or null when the value or key is empty or the value does not decrypt. */
    public static String a(String value, String publicKey) {
        if (value == null || value.isEmpty() || publicKey == null || publicKey.isEmpty()) {
            return null;
        }
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(keyBytes));
            byte[] data = Base64.decode(value, Base64.DEFAULT);
            int block = (key.getModulus().bitLength() + 7) / 8;
            if (data.length == 0 || data.length % block != 0) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += block) {
                out.write(cipher.doFinal(data, i, block));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
