/*
 * Verifies a purchase by decoding the Base64 public key into an RSA key and checking the Base64
 * signature over signedData with SHA1withRSA. Empty input and signature mismatches give false,
 * while a key or encoding that can't be parsed raises IOException.
 */
package com.garvavo.modernage2.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signature against the store's public key (Base64, X.509). A purchase with a
 * missing key, data or signature, or a signature that doesn't match, is not valid.
 */
public class InAppShopSecurity {

    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        // TextUtils.isEmpty is true for null as well as "", so null input returns false before any
        // decoding.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (IllegalArgumentException | InvalidKeySpecException e) {
            throw new IOException("Invalid key: " + e);
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
            // A missing algorithm, an unusable key or a failing verifier gives false rather than
            // an exception.
            return false;
        }
    }
}
