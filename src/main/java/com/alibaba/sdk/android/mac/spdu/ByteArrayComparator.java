/*
 * Compares by length alone, so arrays of equal length tie. The subtraction cannot overflow because
 * lengths are non-negative, e.g. 10 against 4096 gives -4086.
 */
package com.alibaba.sdk.android.mac.spdu;

import java.util.Comparator;

/**
 * Orders byte arrays by length, shortest first, so ByteArrayPool can find the best fit.
 */
class ByteArrayComparator implements Comparator<byte[]> {
    @Override
    public int compare(byte[] a, byte[] b) {
        return a.length - b.length;
    }
}
