/*
 * Generic interval over Comparable values used as a ValuePredicate: contains and test check the
 * same bounds, each exclusive unless its inclusive flag is set. A null bound makes every value
 * fail rather than leaving that side open. copy assumes Date bounds and converts them to epoch
 * milliseconds.
 */
package com.renvavex.hydrocarbon.bond.range;

import java.util.Date;

/**
 * 范围限制 适用于: 数字,日期.
 * </p>
 */
public class Range<T extends Comparable> implements ValuePredicate<T> {
		/**
		 *  下限
		 */
		private T lower;
		/**
		 *  上限
		 */
		private T upper;
		/**
		 *  下限包含当前值
		 */
		private boolean lowerInclusive;
		/**
		 * 上限包含当前值
		 */
		private boolean upperInclusive;

		/**
		 * @param lower 下限
		 * @param upper 上限
		 */
		public Range(T lower, T upper) {
			// Both bounds start exclusive; call the inclusive setters before testing if an
			// endpoint itself should match.
			this.lowerInclusive = false;
			this.upperInclusive = false;
			this.lower = lower;
			this.upper = upper;
		}

		public final T getLower() {
			return lower;
		}

		public final void setLower(T lower) {
			this.lower = lower;
		}

		public final T getUpper() {
			return upper;
		}

		public final void setUpper(T upper) {
			this.upper = upper;
		}

		public final boolean contains(T val) {
			if (val == null) {
				throw new IllegalArgumentException("参数不能为NULL");
			}
			// Example: range 1..5 exclusive, val 5 gives upperNot true and so false overall; with
			// upperInclusive set, 5 passes.
			boolean lowerNot =
					lower == null || val.compareTo(lower) < 0 || (!lowerInclusive && val.compareTo(lower) == 0);
			boolean upperNot =
					upper == null || val.compareTo(upper) > 0 || (!upperInclusive && val.compareTo(upper) == 0);
			return !lowerNot && !upperNot;
		}

		public final boolean isLowerInclusive() {
			return lowerInclusive;
		}

		public final void setLowerInclusive(boolean lowerInclusive) {
			this.lowerInclusive = lowerInclusive;
		}

		public final boolean isUpperInclusive() {
			return upperInclusive;
		}

		public final void setUpperInclusive(boolean upperInclusive) {
			this.upperInclusive = upperInclusive;
		}

		@Override
		public final boolean test(T val) {
			if (val == null) {
				throw new IllegalArgumentException("参数不能为NULL");
			}
			boolean lowerNot =
					lower == null || val.compareTo(lower) < 0 || (!lowerInclusive && val.compareTo(lower) == 0);
			boolean upperNot =
					upper == null || val.compareTo(upper) > 0 || (!upperInclusive && val.compareTo(upper) == 0);
			return !lowerNot && !upperNot;
		}

		/**
		 * @param lower 下限
		 * @param upper 上限
		 */
		protected Range(Date lower, Date upper) {
			// Unchecked casts let a Date pair reach the generic constructor; DateRange's
			// constructor resolves to this one.
			this((T) lower, (T) upper);
		}

		/**
		 * 转换为毫秒值表示的范围
		 *
		 * @return 新对象
		 */
		@SuppressWarnings("all")
		public Range<Long> copy() {
			// Null bounds stay null in the result, and the new range has both inclusive flags
			// false, not copied from this one.
			Date l = (Date) lower;
			Date u = (Date) upper;
			return new Range<>(
					l == null ? null : l.getTime(),
					u == null ? null : u.getTime()
			);
		}
}
