package com.renvavex.hydrocarbon.bond.range;

import java.util.Date;

/**
 * 范围限制 适用于: 数字,日期.
 * </p>
 */
public final class DateRange extends Range {
//-------------------------------------------------------- Constructor methods

		/**
		 * @param lowerDate 下限
		 * @param upperDate 上限
		 */
		private DateRange(Date lowerDate, Date upperDate) {
				// Private, so only code in this class creates a DateRange.
				super(lowerDate, upperDate);
		}

//-------------------------------------------------------- Business methods

		/**
		 * 转换为毫秒值表示的范围
		 * 
		 * @return 新对象
		 */
		@Override
		public final Range<Long> copy() {
			// Each Date becomes its epoch milliseconds and a null bound stays null. The inclusive
			// flags are not carried over.
			Date l = (Date) getLower();
			Date u = (Date) getUpper();
			return new Range<Long>(
					l == null ? null : l.getTime(),
					u == null ? null : u.getTime()
			);
		}
}
