package com.valdelix.subscription;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signed data against the store's Base64 RSA public key.
 */
public class Security {

    /**
     * True only when signature is a valid SHA1withRSA signature of signedData under the key. A key
     * or signature that cannot be decoded makes every purchase invalid.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        // An empty key, data or signature can never verify, so it fails before any decoding.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which is caught
            // below as an invalid purchase.
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            // The key must be an X.509 SubjectPublicKeyInfo encoding; any other encoding throws
            // and the purchase is invalid.
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            // The signed bytes are the UTF-8 of signedData, so the string must be passed exactly
            // as received.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return false;
        }
    }
}
