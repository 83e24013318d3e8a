/*
 * Spring Boot entry point: main passes the arguments to SpringApplication.run, with this class as
 * the primary configuration source.
 */
package com.renvavex.hydrocarbon.hydops;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class Launcher {

    public static void main(String[] args) {
        launch(args);
    }

    private static void launch(String[] args) {
        SpringApplication.run(Launcher.class, args);
    }

}
