/*
 * Two Generator instances, each locked on itself, pack the time elapsed since EPOCH, a masked work
 * id and a per-millisecond sequence into one long. getLongUID and getLongUID16 differ only in bit
 * widths and in the work id they read from CarbonConfig. isGood checks only that an id is
 * positive.
 */
package com.renvavex.carbon.util;

import com.renvavex.carboncore.config.CarbonConfig;

/**
 * Generates unique long ids from the time, the work id of this node and a per-millisecond
 * sequence, so that nodes with different work ids never collide.
 * <ul>
 * <li>getLongUID: milliseconds since 2020-01-01 (41 bits), work_id_20 (15 bits), sequence (7
 * bits); at most 19 digits.</li>
 * <li>getLongUID16: milliseconds since 2020-01-01 (41 bits), work_id_16 - 100 (6 bits), sequence
 * (6 bits); below 2^53, at most 16 digits.</li>
 * </ul>
 * When a millisecond's sequence is used up, or the clock goes back, the generator moves on to
 * the next millisecond after the last one it used, so ids keep increasing.
 */
public class LongUidManager {

	/** 2020-01-01T00:00:00Z. */
	private static final long EPOCH = 1577836800000L;

	private static final Generator GENERATOR_20 = new Generator(7, 15);
	private static final Generator GENERATOR_16 = new Generator(6, 6);

	public static Long getLongUID() {
		return GENERATOR_20.next(CarbonConfig.getWorkId20());
	}

	public static Long getLongUID16() {
		return GENERATOR_16.next(CarbonConfig.getWorkId16() - 100);
	}

	/**
	 * True for a positive id; false for null, zero and negative values.
	 */
	public static boolean isGood(Long uid) {
		return uid != null && uid.longValue() > 0;
	}

	private static final class Generator {
		private final int sequenceBits;
		private final int workBits;
		private final long sequenceMask;
		private final long workMask;
		private long lastTime = -1L;
		private long sequence = 0L;

		Generator(int sequenceBits, int workBits) {
			this.sequenceBits = sequenceBits;
			this.workBits = workBits;
			this.sequenceMask = (1L << sequenceBits) - 1;
			this.workMask = (1L << workBits) - 1;
		}

		/**
		 * synchronized keeps the read and update of lastTime and sequence together, so two threads
		 * cannot get the same time and sequence from one generator.
		 */
		synchronized long next(int workId) {
			long now = System.currentTimeMillis() - EPOCH;
			if (now > lastTime) {
				lastTime = now;
				sequence = 0L;
			} else {
				// Same or earlier millisecond: the sequence counts on. The mask wraps it to 0
				// after 127 for 7 bits, or after 63 for 6, and lastTime then moves one millisecond
				// past the last one used, which can be ahead of the clock.
				sequence = (sequence + 1) & sequenceMask;
				if (sequence == 0L) {
					lastTime++;
				}
			}
			// For GENERATOR_20 with lastTime 1000, work id 3 and sequence 5, the result is
			// 1000<<22 | 3<<7 | 5 = 4194304000 + 384 + 5 = 4194304389. The work id is masked to
			// its bit width, so it cannot spill into the time bits.
			return (lastTime << (workBits + sequenceBits)) | ((workId & workMask) << sequenceBits) | sequence;
		}
	}
}
