/*
 * Signs a small purchase JSON with a freshly generated RSA key using SHA1withRSA. It then checks
 * that Security.verifyPurchase accepts the signature under the Base64 public key and rejects it
 * once the data changes.
 */
package com.valdelix.subscription;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Test
    public void acceptsOnlyTheSignedDataUnderItsKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keyPair = generator.generateKeyPair();
        String data = "{\"orderId\":\"GPA.1\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keyPair.getPrivate());
        signer.update(data.getBytes("UTF-8"));
        // NO_WRAP keeps the Base64 on a single line, with no line breaks.
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        String key = Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP);

        assertTrue(Security.verifyPurchase(key, data, signature));
        // Replacing '1' with '2' changes the order id, so the signature no longer matches.
        assertFalse(Security.verifyPurchase(key, data.replace('1', '2'), signature));
    }
}
