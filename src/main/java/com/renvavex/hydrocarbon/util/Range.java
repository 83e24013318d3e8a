/*
 * A mutable pair of int bounds, start and end, held in public fields.
 */
package com.renvavex.hydrocarbon.util;

final class Range {
    public int start;
    public int end;
}
