/*
 * Computes an MD5 digest of a stream as 32 lowercase hex digits, zero-padded, then rewinds the
 * stream so its bytes can be read again.
 */
package com.lc.ibps.base.core.encrypt;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class EncryptUtil {

	public static String encryptFileMd5(InputStream is) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		// The stream must support mark, or the reset below throws IOException; the read limit lets
		// the whole content be rewound.
		is.mark(Integer.MAX_VALUE);
		byte[] buffer = new byte[8192];
		for (int read; (read = is.read(buffer)) != -1;) {
			md.update(buffer, 0, read);
		}
		is.reset();
		return String.format("%032x", new BigInteger(1, md.digest()));
	}

}
