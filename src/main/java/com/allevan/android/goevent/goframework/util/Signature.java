package com.allevan.android.goevent.goframework.util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the requests of the ordering backend.
 */
public final class Signature {

	private Signature() {
	}

	/**
	 * The Authorization header: "HMAC package:seconds:" followed by the Base64 HmacSHA256 of
	 * "package:seconds" under hmacKey, where seconds is the current Unix time.
	 */
	public static String authenticationKey(final Context context, final String hmacKey) {
		String message = context.getPackageName() + ":" + System.currentTimeMillis() / 1000;
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(hmacKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			byte[] digest = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
			return "HMAC " + message + ":" + Base64.encodeToString(digest, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// HmacSHA256 is always present, so only a key the Mac refuses gets here.
			throw new IllegalStateException(e);
		}
	}
}
