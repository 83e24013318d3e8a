package com.renvavex.carbon.record.criteria;

/**
 * The operator of a criterion.
 */
public enum Operator {
    /** value = v */
    Equal,
    /** value &lt;&gt; v */
    Inequal,
    /** value &gt; v */
    Greater,
    /** value &gt;= v */
    GreaterOrEqual,
    /** value &lt; v */
    Lesser,
    /** value &lt;= v */
    LesserOrEqual,
    /** value contains v */
    Like,
    /** value begins with v */
    LikeLeft,
    /** value ends with v */
    LikeRight,
    /** value does not contain v */
    Unlike,
    /** value does not begin with v */
    UnlikeLeft,
    /** value does not end with v */
    UnlikeRight,
    /** value is one of the values */
    Includes,
    /** value is none of the values */
    Excludes,
    /** value is null */
    IsNull,
    /** value is not null */
    IsNotNull,
    /** low &lt;= value &lt;= high */
    Between,
    /** low &lt; value &lt;= high */
    BetweenLeftOpen,
    /** low &lt;= value &lt; high */
    BetweenRightOpen,
    /** low &lt; value &lt; high */
    BetweenOpen,
    /** not (low &lt;= value &lt;= high) */
    NotBetween,
    /** not (low &lt; value &lt;= high) */
    NotBetweenLeftOpen,
    /** not (low &lt;= value &lt; high) */
    NotBetweenRightOpen,
    /** not (low &lt; value &lt; high) */
    NotBetweenOpen,
    /** the item refers to records meeting a junction */
    Reference,
    /** matches nothing */
    Deny
}
