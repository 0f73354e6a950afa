/*
 * Starts the Spring Boot application; the class annotation turns on component scanning and
 * auto-configuration.
 */
package com.company.testperson;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class TestpersonApplication {

    public static void main(String[] args) {
        SpringApplication.run(TestpersonApplication.class, args);
    }
}
