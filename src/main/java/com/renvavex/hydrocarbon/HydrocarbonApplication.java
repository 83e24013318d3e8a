package com.renvavex.hydrocarbon;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * The Spring source registered by SpringSourceConfigurer (the servlet-container start).
 */
@SpringBootApplication
public class HydrocarbonApplication {
}
