package com.qihoo.yunpan.util;

/**
 * Decoder side of Base64Codec, with the android.util.Base64 flag values (8 = URL-safe alphabet).
 * Line breaks and other whitespace in the input are skipped; padding may be left off.
 */
class Base64Decoder extends Coder
{
  private final boolean urlSafe;

  Base64Decoder(int flags, byte[] output)
  {
    urlSafe = (flags & 8) != 0;
    buffer = output;
  }

  @Override
  public boolean processBytes(byte[] input, int offset, int length)
  {
    StringBuilder text = new StringBuilder(length);
    for (int i = offset; i < offset + length; i++) {
      char c = (char) (input[i] & 0xff);
      if (!Character.isWhitespace(c))
        text.append(c);
    }
    byte[] decoded;
    try {
      decoded = (urlSafe ? java.util.Base64.getUrlDecoder() : java.util.Base64.getDecoder()).decode(text.toString());
    } catch (IllegalArgumentException e) {
      return false;
    }
    if (buffer == null || buffer.length < decoded.length)
      buffer = new byte[decoded.length];
    System.arraycopy(decoded, 0, buffer, 0, decoded.length);
    bufferPos = decoded.length;
    return true;
  }

  @Override
  public int estimateOutputSize(int length)
  {
    return length * 3 / 4 + 10;
  }
}
