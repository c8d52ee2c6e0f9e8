/*
 * Signs text with HMAC-SHA1 under a secret through the JDK's Mac and returns the digest
 * Base64-encoded.
 */
package com.elrilix.oss.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HmacSHA1签名
 */
public final class HMAC_SHA1 {

	private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

	/**
	 * Base64 of the HMAC-SHA1 of the string to sign (UTF-8) under the secret: 28 characters.
	 */
	public static String getSignature(String secret, String stringToSign) {
		try {
			Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
			// Key and message both become UTF-8 bytes, so the signature never depends on the
			// platform's default charset.
			mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), HMAC_SHA1_ALGORITHM));
			return Base64.getEncoder().encodeToString(mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			// Checked security failures are rethrown unchecked, so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}
}
