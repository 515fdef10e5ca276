/*
 * Pools byte arrays under a cap on total bytes. Each pooled buffer sits in two lists: buffers
 * keeps insertion order so trimming evicts the oldest first, and sortedBuffers keeps COMPARATOR
 * order so get can take the first one large enough. currentSize is the byte total of the pooled
 * buffers.
 */
package com.alibaba.sdk.android.mac.spdu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ByteArrayPool {

	protected static final Comparator COMPARATOR = new ByteArrayComparator();
	private List buffers;
	private List sortedBuffers;
	private int currentSize;
	private final int maxSize;
	
	
	public ByteArrayPool(int maxSize, int populateSize, int bufferSize) {

		buffers = new ArrayList();
		sortedBuffers = new ArrayList(64);
		currentSize = 0;
		this.maxSize = maxSize;
		
		for (int i = 0; i < populateSize; i++) {
			// Pre-filled buffers count toward maxSize, so pre-filling more bytes than the cap
			// evicts the earliest ones.
			this.put(new byte[bufferSize]);
		}
	}
	
	private synchronized void trimToSize() {
		while (currentSize > maxSize) {
			byte[] removedBuf = (byte[]) buffers.remove(0);
			// Arrays compare by identity, so this removes exactly the evicted array.
			sortedBuffers.remove(removedBuf);
			currentSize -= removedBuf.length;
		}
	}
	
	public synchronized void put(byte[] buf){
		if (buf == null || buf.length > maxSize){
			return;
		}
		
		buffers.add(buf);
		int pos = Collections.binarySearch(sortedBuffers, buf, COMPARATOR);
		// A miss returns minus the insertion point minus one, which is turned back into the
		// insertion point.
		if (pos < 0) {
			pos = -pos - 1;
		}
		sortedBuffers.add(pos, buf);
		currentSize += buf.length;
		trimToSize();
	}
	
	public synchronized byte[] get(int size){
		for (int i = 0; i < sortedBuffers.size(); i++){
			byte[] buffer = (byte[]) sortedBuffers.get(i);
			if (buffer.length >= size){
				currentSize -= buffer.length;
				sortedBuffers.remove(i);
				buffers.remove(buffer);
				return buffer;
			}
		}
		// When nothing fits, a new array is returned and the pool is left unchanged.
		return new byte[size];
	}
}
