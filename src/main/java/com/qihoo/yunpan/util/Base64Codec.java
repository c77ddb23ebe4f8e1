/*
 * Converts between bytes and Base64 text by sizing an output array and then passing the input to a
 * Base64Encoder or Base64Decoder, whose processBytes fills buffer and advances bufferPos. Encoding
 * computes the exact output length in advance from the encoder's pad, wrapLines and useCrlf
 * settings. Decoding allocates an upper bound and trims it afterward. The FLAG_ constants are bit
 * values for the flags argument. Rejected input becomes IllegalArgumentException.
 */
package com.qihoo.yunpan.util;

import java.io.UnsupportedEncodingException;

public class Base64Codec
{
  public static final int FLAG_DECODE = 0;
  public static final int FLAG_ENCODE = 1;
  public static final int FLAG_GZIP = 2;
  public static final int FLAG_CRLF = 4;
  public static final int FLAG_NO_WRAP = 8;
  public static final int FLAG_URL_SAFE = 16;

  private Base64Codec()
  {
  }

  public static String encodeToString(byte[] paramArrayOfByte, int paramInt)
  {
    try {
      // US-ASCII is a charset every Java platform must support, so the catch only turns a checked
      // exception into an AssertionError.
      return new String(encodeBytes(paramArrayOfByte, 0, paramArrayOfByte.length, paramInt), "US-ASCII");
    } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
      throw new AssertionError(localUnsupportedEncodingException);
    }
  }

  private static String encodeRangeToString(byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3)
  {
    try {
      return new String(encodeBytes(paramArrayOfByte, paramInt1, paramInt2, paramInt3), "US-ASCII");
    } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
      throw new AssertionError(localUnsupportedEncodingException);
    }
  }

  public static byte[] decodeString(String paramString)
  {
    // Uses the platform default charset and flags 0, so only the standard settings of the decoder
    // apply.
    byte[] arrayOfByte1 = paramString.getBytes();
    int i = arrayOfByte1.length;
    // Four Base64 characters give at most three bytes, so length*3/4 is an upper bound; for 8
    // input bytes the buffer holds 6.
    Base64Decoder localBase64Decoder = new Base64Decoder(0, new byte[i * 3 / 4]);
    if (!localBase64Decoder.processBytes(arrayOfByte1, 0, i))
      throw new IllegalArgumentException("bad base-64");
    byte[] arrayOfByte2;
    // A buffer that was exactly filled is returned as is; otherwise only the first bufferPos bytes
    // are copied out, for example 5 of 6.
    if (localBase64Decoder.bufferPos == localBase64Decoder.buffer.length)
      arrayOfByte2 = localBase64Decoder.buffer;
    else {
      arrayOfByte2 = new byte[localBase64Decoder.bufferPos];
      System.arraycopy(localBase64Decoder.buffer, 0, arrayOfByte2, 0, localBase64Decoder.bufferPos);
    }
    return arrayOfByte2;
  }

  private static byte[] decodeRange(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
  {
    // Here paramInt1 is the count of bytes read from index 0 and paramInt2 is the flags; the
    // result is sized and trimmed as in decodeString.
    Base64Decoder localBase64Decoder = new Base64Decoder(paramInt2, new byte[paramInt1 * 3 / 4]);
    if (!localBase64Decoder.processBytes(paramArrayOfByte, 0, paramInt1))
      throw new IllegalArgumentException("bad base-64");
    byte[] arrayOfByte;
    if (localBase64Decoder.bufferPos == localBase64Decoder.buffer.length)
      arrayOfByte = localBase64Decoder.buffer;
    else {
      arrayOfByte = new byte[localBase64Decoder.bufferPos];
      System.arraycopy(localBase64Decoder.buffer, 0, arrayOfByte, 0, localBase64Decoder.bufferPos);
    }
    return arrayOfByte;
  }

  private static byte[] decodeBytes(byte[] paramArrayOfByte, int paramInt)
  {
    int i = paramArrayOfByte.length;
    // Same steps as decodeString, but the caller supplies raw bytes and the flags.
    Base64Decoder localBase64Decoder = new Base64Decoder(paramInt, new byte[i * 3 / 4]);
    if (!localBase64Decoder.processBytes(paramArrayOfByte, 0, i))
      throw new IllegalArgumentException("bad base-64");
    byte[] arrayOfByte;
    if (localBase64Decoder.bufferPos == localBase64Decoder.buffer.length)
      arrayOfByte = localBase64Decoder.buffer;
    else {
      arrayOfByte = new byte[localBase64Decoder.bufferPos];
      System.arraycopy(localBase64Decoder.buffer, 0, arrayOfByte, 0, localBase64Decoder.bufferPos);
    }
    return arrayOfByte;
  }

  private static byte[] encodeBytes(byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3)
  {
    Base64Encoder localBase64Encoder = new Base64Encoder(paramInt3);
    // Exact output length: 4 chars per 3 input bytes, plus the tail
    int i = paramInt2 / 3 * 4;
    // With padding, any remainder costs a whole 4-character group; without padding, 1 leftover
    // byte adds 2 characters and 2 add 3. Example with 10 bytes: 12 + 4 = 16 padded, 12 + 2 = 14
    // unpadded.
    if (localBase64Encoder.pad) {
      if (paramInt2 % 3 > 0)
        i += 4;
    }
    else
    switch (paramInt2 % 3) {
    case 0:
      break;
    case 1:
      i += 2; break;
    case 2:
      i += 3; break;
    }

    // One line break (1 or 2 chars) per 57 input bytes
    if ((localBase64Encoder.wrapLines) && (paramInt2 > 0)) {
      // j is the ceiling of length/57, so 57 bytes count 1 break and 58 count 2; the last line's
      // break is included, and CRLF doubles each.
      int j = (paramInt2 - 1) / 57 + 1;
      int k = localBase64Encoder.useCrlf ? 2 : 1;
      i += j * k;
    }

    localBase64Encoder.buffer = new byte[i];
    localBase64Encoder.processBytes(paramArrayOfByte, paramInt1, paramInt2);
    // Checked only when assertions are enabled; the encoder's own array is returned without
    // trimming, so the size computed above must match what processBytes writes.
    assert (localBase64Encoder.bufferPos == i);
    return localBase64Encoder.buffer;
  }

  private static byte[] encodeBytesAll(byte[] paramArrayOfByte, int paramInt)
  {
    return encodeBytes(paramArrayOfByte, 0, paramArrayOfByte.length, paramInt);
  }
}
