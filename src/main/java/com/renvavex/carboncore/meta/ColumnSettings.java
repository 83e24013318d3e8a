package com.renvavex.carboncore.meta;

/**
 * Display settings of a query column; ColumnItem carries it as its settings.
 */
public class ColumnSettings {
}
