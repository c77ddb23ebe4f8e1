/*
 * Each processBytes call encodes its whole input at once and leaves the result in buffer, with
 * bufferPos as its length.
 */
package com.qihoo.yunpan.util;

/**
 * Encoder side of Base64Codec, with the android.util.Base64 flag values: 1 no padding, 2 no line
 * breaks, 4 CRLF line breaks, 8 URL-safe alphabet. Wrapped output breaks every 76 characters and
 * after the last line.
 */
class Base64Encoder extends Coder
{
  public final boolean pad;
  public final boolean wrapLines;
  public final boolean useCrlf;
  private final boolean urlSafe;

  Base64Encoder(int flags)
  {
    // Padding and wrapping are on when their bits are clear, so flags 0 gives padded output with
    // LF breaks.
    pad = (flags & 1) == 0;
    wrapLines = (flags & 2) == 0;
    useCrlf = (flags & 4) != 0;
    urlSafe = (flags & 8) != 0;
  }

  @Override
  public boolean processBytes(byte[] input, int offset, int length)
  {
    byte[] part = new byte[length];
    System.arraycopy(input, offset, part, 0, length);
    java.util.Base64.Encoder encoder = urlSafe ? java.util.Base64.getUrlEncoder() : java.util.Base64.getEncoder();
    if (!pad)
      encoder = encoder.withoutPadding();
    String text = encoder.encodeToString(part);
    // Room for one break per 76 characters; dividing by 38 leaves space for the two-byte CRLF.
    StringBuilder out = new StringBuilder(text.length() + text.length() / 38 + 2);
    // Empty input yields empty output, with no lone line break. For 100 bytes: 136 characters,
    // split into lines of 76 and 60, each followed by a break, so 138 bytes with LF.
    if (wrapLines && length > 0) {
      for (int i = 0; i < text.length(); i += 76) {
        out.append(text, i, Math.min(text.length(), i + 76));
        out.append(useCrlf ? "\r\n" : "\n");
      }
    } else {
      out.append(text);
    }
    byte[] bytes = out.toString().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    // A buffer that is large enough is reused; bytes past bufferPos are left over from earlier
    // calls.
    if (buffer == null || buffer.length < bytes.length)
      buffer = new byte[bytes.length];
    System.arraycopy(bytes, 0, buffer, 0, bytes.length);
    bufferPos = bytes.length;
    return true;
  }

  @Override
  public int estimateOutputSize(int length)
  {
    // For 100 input bytes this gives 170, above the 138 actually written.
    return length * 8 / 5 + 10;
  }
}
