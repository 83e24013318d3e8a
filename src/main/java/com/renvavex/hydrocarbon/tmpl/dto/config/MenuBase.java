package com.renvavex.hydrocarbon.tmpl.dto.config;

import com.renvavex.hydrocarbon.tmpl.dto.OrderableTmplBase;

/**
 * Base of the menu entries (blocks, level-1 and level-2 menus): id, title, tip and order.
 */
public class MenuBase extends OrderableTmplBase {
}
