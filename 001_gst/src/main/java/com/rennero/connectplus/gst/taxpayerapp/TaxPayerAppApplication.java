/*
 * Starts the Spring Boot application, either standalone through main or inside a servlet container
 * through the servlet initializer, and registers a shutdown cleanup listener as a bean.
 */
package com.rennero.connectplus.gst.taxpayerapp;

import com.rennero.connectplus.gst.taxpayerapp.cleanup.ShutdownCleanupListener;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.context.annotation.Bean;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@SpringBootApplication
public class TaxPayerAppApplication extends SpringBootServletInitializer implements WebMvcConfigurer {

    /**
     * The servlet container calls this on deployment; naming this class as the source gives it the
     * same configuration that main uses.
     */
    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
        return application.sources(TaxPayerAppApplication.class);
    }

    public static void main(String[] args) {
        SpringApplication.run(TaxPayerAppApplication.class, args);
    }

    @Bean
    public ShutdownCleanupListener shutdownCleanupListener() {
        return new ShutdownCleanupListener();
    }
}
