/*
 * Holds shared static progress counters that archive workers write and dialogs poll from other
 * threads; volatile makes each write visible to the poller. A job calls reset, may set its own
 * totals, and then the workers fill in the rest through setTotalIfUnset and advance both families
 * with addDone.
 */
package com.evvimex.util;

/**
 * Progress of the running file or archive job. Two families of fields are polled by two progress
 * dialogs: totalBytes / stepSize / doneBytes / progress (ProgressHandler) and totalSize /
 * bytesPerPercent / bytesDone / percent (EncryptionProgressHandler). The workers advance both.
 */
public class ProgressTracker {

	public static volatile long totalBytes;
	public static volatile long stepSize;
	public static volatile long doneBytes;
	public static volatile int progress;

	public static volatile long totalSize;
	public static volatile long bytesPerPercent;
	public static volatile long bytesDone;
	public static volatile int percent;

	public static void reset() {
		totalBytes = 0;
		stepSize = 0;
		doneBytes = 0;
		progress = 0;
		totalSize = 0;
		bytesPerPercent = 0;
		bytesDone = 0;
		percent = 0;
	}

	/** Fills in the totals of both families that the caller left at zero. */
	static void setTotalIfUnset(long total) {
		// A total the caller already set wins. For example, total 5000 with nothing set gives
		// totalBytes 5000 and stepSize 50, so the first dialog moves one step per 50 bytes.
		if (totalBytes <= 0) {
			totalBytes = total;
		}
		if (stepSize <= 0) {
			stepSize = totalBytes / 100;
		}
		if (totalSize <= 0) {
			totalSize = total;
		}
		if (bytesPerPercent <= 0) {
			bytesPerPercent = totalSize / 100;
		}
	}

	/**
	 * Both families grow by the same count. The += on a volatile is not atomic, so only one worker
	 * should add at a time.
	 */
	static void addDone(long n) {
		doneBytes += n;
		bytesDone += n;
	}
}
