package com.renvavex.carbonmodel.adapter;

import com.renvavex.hydrocarbon.bond.range.ValuePredicate;

import java.util.Date;

/**
 * 可比较值的区间.
 */
public class Range implements ValuePredicate {
    
    // ======================================================================
    // fields
    // ======================================================================
    private static String CODE_13757 = "hkua13757";
    private static String CODE_13762 = "hkua13762";
    private static String CODE_13764 = "hkua13764";
    private static String CODE_13765 = "hkua13765";
    private static String CODE_13766 = "hkua13766";
    private static String CODE_13768 = "hkua13768";
    private static String CODE_14269 = "hkua14269";
    
    /** The low. */
    private Comparable low;
    
    /** The high. */
    private Comparable high;
    
    /** The low inclusive. */
    private boolean lowInclusive = false;
    
    /** The high inclusive. */
    private boolean highInclusive = false;
    
    /**
     * Instantiates a new range.
     */
    public Range() {
    }
    
    /**
     * 构造函数。low和high所代表的值都不包括在内。
     * 
     * @param low
     *            low
     * @param high
     *            high
     */
    public Range(final Comparable low, final Comparable high) {
        // Both bounds start exclusive. setLowInclusive and setHighInclusive can change that
        // afterwards.
        this.lowInclusive = false;
        this.highInclusive = false;
        this.low = low;
        this.high = high;
    }
    
    /**
     * 取值low.
     * 
     * @return the low
     */
    public Comparable getLow() {
        return this.low;
    }
    
    /**
     * 设值low.
     *
     * @param low
     *            the new low
     */
    public void setLow(final Comparable low) {
        this.low = low;
    }
    
    /**
     * 取值high.
     * 
     * @return the high
     */
    public Comparable getHigh() {
        return this.high;
    }
    
    /**
     * 设值high.
     *
     * @param high
     *            the new high
     */
    public void setHigh(final Comparable high) {
        this.high = high;
    }
    
    /**
     * 判断某值是否需要包含在此区间内。
     * 
     * @param x
     *            x
     * 
     * @return boolean
     */
    public boolean contains(final Comparable x) {
        // A null value is refused up front because compareTo is called on x below.
        if (x == null) {
            throw new IllegalArgumentException("参数不能为NULL");
        }
        
        // 判断和low的关系
        final boolean aboveLow = (this.low == null) ? true
                : ((x.compareTo(this.low) >= 0) ? ((this.lowInclusive) ? true : ((x.compareTo(this.low) == 0) ? false : true)) : false);
        // 判断和high的关系
        final boolean belowHigh = (this.high == null) ? true
                : ((x.compareTo(this.high) <= 0) ? ((this.highInclusive) ? true : ((x.compareTo(this.high) == 0) ? false : true)) : false);
        // A null bound leaves that side open. Example: with low=1, high=5 and both exclusive, 1
        // and 5 are outside and 3 is inside. With lowInclusive set, 1 is inside too.
        return (aboveLow && belowHigh) ? true : false;
    }
    
    /**
     * 取值lowInclusive.
     * 
     * @return the lowInclusive
     */
    public boolean isLowInclusive() {
        return this.lowInclusive;
    }
    
    /**
     * 设值lowInclusive.
     *
     * @param lowInclusive
     *            the new lowInclusive
     */
    public void setLowInclusive(final boolean lowInclusive) {
        this.lowInclusive = lowInclusive;
    }
    
    /**
     * 取值highInclusive.
     * 
     * @return the highInclusive
     */
    public boolean isHighInclusive() {
        return this.highInclusive;
    }
    
    /**
     * 设值highInclusive.
     *
     * @param highInclusive
     *            the new highInclusive
     */
    public void setHighInclusive(final boolean highInclusive) {
        this.highInclusive = highInclusive;
    }
    
    // ======================================================================
    // override
    // ======================================================================
    @Override
    public boolean test(final Object t) {
        // A non-Comparable argument makes this cast throw ClassCastException. A null argument
        // passes the cast and is refused in contains.
        return contains((Comparable) t);
    }
    
    // ======================================================================
    // self-define
    // ======================================================================
    /**
     * 以日期为边界的构造函数.
     *
     * @param low
     *            low
     * @param high
     *            high
     */
    private Range(final Date low, final Date high) {
        this((Comparable) low, (Comparable) high);
    }
    
    /**
     * 转换为LongRange.
     * 
     * @return LongRange
     */
    public Range toLongRange() {
        // Both bounds must be Date or null, or these casts throw ClassCastException. The result
        // holds epoch milliseconds: a Date one second after the epoch becomes 1000. The inclusive
        // flags of this range are carried over to the result.
        final Date lo = (Date) getLow();
        final Date hi = (Date) getHigh();
        
        final Long loMillis = (lo == null) ? null : lo.getTime();
        final Long hiMillis = (hi == null) ? null : hi.getTime();
        final Range r = new Range(loMillis, hiMillis);
        r.setLowInclusive(this.lowInclusive);
        r.setHighInclusive(this.highInclusive);
        return r;
    }
}
