/*
 * Produces and checks MD5-based signatures with a key held in the key field, delegating the digest
 * itself to Md5Encrypt.md5. Each check overload computes an expected signature from its input and
 * compares it with the given one through matches. The stream overloads first read the whole stream
 * into memory. The key is null until setKey is called.
 */
package com.pelvino.recruit.utils.safe;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Date;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class MD5Signaturer implements Signaturer {
	private byte[] key;

	public boolean check(String content, String signature, String charset) {
		return matches(signature,
				Md5Encrypt.md5(this.key, content, charset));
	}

	public boolean check(String content, String signature) {
		return check(content, signature, null);
	}

	public boolean check(byte[] content, String signature) {
		return matches(signature, Md5Encrypt.md5(this.key, content));
	}

	/**
	 * A failed read is swallowed and the method returns false, the same result as a mismatch; the
	 * stream is read to its end but not closed here.
	 */
	public boolean check(InputStream is, String signature) {
		boolean res = false;
		try {
			res = matches(signature,
					Md5Encrypt.md5(this.key, IOUtils.toByteArray(is)));
		} catch (IOException ignore) {
		}
		return res;
	}

	public String sign(String content) {
		return Md5Encrypt.md5(this.key, content);
	}

	public String sign(String content, String charset) {
		return Md5Encrypt.md5(this.key, content, charset);
	}

	public String sign(byte[] content) {
		return Md5Encrypt.md5(this.key, content);
	}

	/**
	 * Returns null when reading the stream throws an IOException.
	 */
	public String sign(InputStream is) {
		String sign = null;
		try {
			sign = Md5Encrypt.md5(this.key, IOUtils.toByteArray(is));
		} catch (IOException ignore) {
		}
		return sign;
	}

	/**
	 * Uses the key passed in instead of the key field, so it does not depend on setKey.
	 */
	public String sign(byte[] key, String content) {
		return Md5Encrypt.md5(key, content);
	}

	public byte[] getKey() {
		return this.key;
	}

	/**
	 * Stores the caller's array itself, and getKey hands back that same array, so later changes to
	 * it change the signing key.
	 */
	public void setKey(byte[] key) {
		this.key = key;
	}

	/**
	 * If either side is null, the result is true only when both are null; otherwise both strings
	 * are encoded as UTF-8 and compared with MessageDigest.isEqual, which also returns false when
	 * the lengths differ.
	 */
	private static boolean matches(String signature, String expected) {
		if (signature == null || expected == null) {
			return StringUtils.equals(signature, expected);
		}
		Charset utf8 = Charset.forName("UTF-8");
		return MessageDigest.isEqual(signature.getBytes(utf8),
				expected.getBytes(utf8));
	}

	/**
	 * Prints the current time in milliseconds, then a signature of that time's decimal string made
	 * with the key never set; the two getTime calls may differ by a millisecond.
	 */
	public static void main(String[] args) {
		MD5Signaturer ss = new MD5Signaturer();
		System.out.println(new Date().getTime());
		System.out.println(ss.sign("" + new Date().getTime()));
	}
}
