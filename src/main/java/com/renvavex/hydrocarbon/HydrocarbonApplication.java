package com.renvavex.hydrocarbon;

/**
 * Empty class registered as the Spring source by SpringSourceConfigurer.
 */
public class HydrocarbonApplication {
}
