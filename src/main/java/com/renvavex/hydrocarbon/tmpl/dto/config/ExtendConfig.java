package com.renvavex.hydrocarbon.tmpl.dto.config;

/**
 * Extension settings of a menu type. No provider fills any yet, so it carries no values.
 */
public class ExtendConfig {
}
