package com.pelvino.recruit.utils.safe;

import java.io.InputStream;

public abstract interface Signaturer
{
  public abstract boolean check(String content, String signature, String charset);

  public abstract boolean check(String content, String signature);

  public abstract boolean check(byte[] content, String signature);

  public abstract boolean check(InputStream is, String signature);

  public abstract String sign(String content);

  public abstract String sign(String content, String charset);

  public abstract String sign(byte[] content);

  public abstract String sign(InputStream is);

  public abstract String sign(byte[] key, String content);
}
