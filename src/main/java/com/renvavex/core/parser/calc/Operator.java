/*
 * The constants carry no fields; only the name identifies each operator.
 */
package com.renvavex.core.parser.calc;

/**
 * Operators of a calculated item: the four arithmetic operations on numbers, and the parts taken
 * out of a date.
 */
public enum Operator {
    ADD,
    SUBTRACT,
    MULTIPLY,
    DIVIDE,
    YEAR,
    MONTH,
    MONTH_DAY,
    TIME
}
