/*
 * Checks au.a with RSA keys: a fresh 2048-bit pair encrypts text with its private key, and the
 * Base64 ciphertext is passed together with the Base64 public key. The second test passes values
 * not made that way and expects null from each. It also checks that a MatchLiveModel keeps a plain
 * resource address as it was set.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.ralvador.news.model.MatchLiveModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

/** The live sources' stream address: sent encrypted with the server's private key, read with the public key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StreamSourceDecryptTest {

    /** Encrypts as the server does: PKCS#1 blocks of at most key size - 11 bytes, Base64. */
    private static String serverEncrypt(KeyPair keys, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 2048-bit key gives 256-byte blocks, and PKCS#1 padding takes 11 bytes, which leaves
        // 245 bytes of text per block. The 256-byte output of each block is appended in order.
        for (int i = 0; i < data.length; i += 245) {
            out.write(cipher.doFinal(data, i, Math.min(245, data.length - i)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void decryptsOneAndSeveralBlocksWithThePublicKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);

        // 30 bytes, so one block and 256 bytes of ciphertext.
        String shortUrl = "rtmp://live.example/match/1001";
        assertEquals(shortUrl, au.a(serverEncrypt(keys, shortUrl), publicKey));
        StringBuilder longUrl = new StringBuilder("https://live.example/match/1001.m3u8?token=");
        // The 43-byte prefix plus 40 x 8 = 320 bytes makes 363 bytes. That is split 245 + 118 into
        // two blocks, or 512 bytes of ciphertext.
        for (int i = 0; i < 40; i++) {
            longUrl.append("abcdefgh");
        }
        assertEquals(longUrl.toString(), au.a(serverEncrypt(keys, longUrl.toString()), publicKey));
    }

    @Test
    public void aValueThatDoesNotDecryptGivesNothingAndTheSourceKeepsItsStoredAddress() {
        String key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsmAfm+rJmiuvaR04aLgyeGEMjAU3Ei+u1tq+sgY4S8Te+uojItE1VRq+kUMf83ehERY9FzDafRrkIe2wIL1G97dvb1UMDlkRggxP3aetZFSuPDLBK5GSVUAOTluNgKRTurxoOQKhLrU14Y/W1chXSuFC6EqlqfZRpTlxE/N1r0zUYg+mDRDnACyEvw0ucm79y2oNxzldnP5a+d5RbyfLtvN2i49MXxuXf+uTGDI+gtQXTvr/qF69SAuHAJIGd1EeQjwUGEQtgo8dTguUKvN/nqMzaUw9L6zTgCZBM2dYRnxoyMt+58MGsNnzd4j/BnYiUogsOSGjA1FzKMhh5hFn/QIDAQAB";
        // Plain text that is not ciphertext, a null value, and 256 zero bytes sized like one block
        // are each expected to give null.
        assertNull(au.a("http://live.example/plain.m3u8", key));
        assertNull(au.a(null, key));
        assertNull(au.a(Base64.encodeToString(new byte[256], Base64.NO_WRAP), key));

        MatchLiveModel live = new MatchLiveModel();
        // A resource set as a plain address is read back unchanged.
        live.setResource("http://live.example/plain.m3u8");
        assertEquals("http://live.example/plain.m3u8", live.getResource());
    }
}
