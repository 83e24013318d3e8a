package com.renvavex.hydrocarbon.hydops;

import org.springframework.boot.SpringApplication;

public class Launcher {

    /**
     * Starts a Spring Boot context with Launcher as the primary source, passing args through.
     */
    private static void launch(String[] args) {
        SpringApplication.run(Launcher.class, args);
    }

}
