/*
 * Contract for signing content and checking a signature against content in string (optionally with
 * a charset), byte-array and stream forms; check returns whether they match and sign returns the
 * signature string.
 */
package com.pelvino.recruit.utils.safe;

import java.io.InputStream;

public interface Signaturer
{
  boolean check(String content, String signature, String charset);

  boolean check(String content, String signature);

  boolean check(byte[] content, String signature);

  boolean check(InputStream is, String signature);

  String sign(String content);

  String sign(String content, String charset);

  String sign(byte[] content);

  String sign(InputStream is);

  /**
   * Signs with an explicitly given key instead of a key held by the implementation.
   */
  String sign(byte[] key, String content);
}
