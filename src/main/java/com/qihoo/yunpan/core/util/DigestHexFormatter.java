/*
 * Hashes a slice of a byte array with a MessageDigest the caller supplies and returns the digest
 * as lowercase hex, two characters per byte, built in a StringBuilder the caller also supplies and
 * whose earlier contents are cleared.
 */
package com.qihoo.yunpan.core.util;

import java.security.MessageDigest;

public class DigestHexFormatter {

    public static String digestToHex(byte[] block, int start, int length, StringBuilder strBuilder, MessageDigest digestAlg) 
    {
        byte[] output;
        
        // Reset discards any state left on a digest object that is reused, so that only this slice
        // goes into the hash.
        digestAlg.reset();
        
        digestAlg.update(block, start, length);
        
        output = digestAlg.digest();
        
        strBuilder.setLength(0);
        
        int len = output.length;
        for (int i = 0; i < len; ++i) {
            // Negative bytes are shifted by 256, so -1 becomes 255; a zero byte also takes this
            // branch and becomes 256.
            int value = output[i] > 0 ? output[i] : output[i] + 256;
            // Brings the 256 that a zero byte produces back to 0.
            if(value == 256)
            {
                //find the problem!!!
                value = 0;
            }
            String hexString = Integer.toHexString(value);
            if(value < 0)
            {
                //find the problem!!!
                strBuilder.append("_" + value + "_" + output[i] + "_" + hexString + "_");
            }
            // Integer.toHexString gives one digit below 16, so 10 gives "a", which is padded to
            // "0a".
            if (hexString.length() == 1) {
                strBuilder.append("0");
            }
            strBuilder.append(hexString);
        }
        
        return strBuilder.toString();
    }
}
