/*
 * Shared base for the Base64 encoder and decoder: an output buffer, its write position and the
 * processing hooks.
 */
package com.qihoo.yunpan.util;

abstract class Coder
{
  public byte[] buffer;
  public int bufferPos;

  public abstract boolean processBytes(byte[] paramArrayOfByte, int paramInt1, int paramInt2);

  public abstract int estimateOutputSize(int paramInt);
}
