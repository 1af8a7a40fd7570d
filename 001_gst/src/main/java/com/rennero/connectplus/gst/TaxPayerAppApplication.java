/*
 * Starts the Spring Boot application in one of two ways: main launches it with an embedded server,
 * and configure serves deployment into an external servlet container. Both paths load the same
 * class as the configuration source, so the same beans exist either way. It also registers a
 * shutdown listener bean, caps multipart upload sizes, and adds MVC interceptors. The settings and
 * analytics interceptors are always added, and the login-and-refresh interceptor is added only
 * when the discovered product is HQ.
 */
package com.rennero.connectplus.gst;

import com.rennero.connectplus.gst.taxpayerapp.cleanup.ShutdownCleanupListener;
import com.rennero.connectplus.gst.taxpayerapp.domains.Product;
import com.rennero.connectplus.gst.taxpayerapp.interceptors.GrabSettingsInterceptor;
import com.rennero.connectplus.gst.taxpayerapp.interceptors.LoginAndRefreshInterceptor;
import com.rennero.connectplus.gst.taxpayerapp.interceptors.SAMAnalyticsInterceptor;

import javax.servlet.MultipartConfigElement;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.MultipartConfigFactory;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.context.annotation.Bean;
import org.springframework.util.unit.DataSize;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@SpringBootApplication
public class TaxPayerAppApplication extends SpringBootServletInitializer implements WebMvcConfigurer {

    /**
     * The three interceptors are Spring beans injected here so that addInterceptors can register
     * the container-managed instances rather than new ones.
     */
    @Autowired
    private GrabSettingsInterceptor grabSettingsInterceptor;

    @Autowired
    private LoginAndRefreshInterceptor loginAndRefreshInterceptor;

    @Autowired
    private SAMAnalyticsInterceptor samAnalyticsInterceptor;

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
        // Points the builder at this class so that a container-deployed WAR scans and configures
        // exactly what main would.
        return application.sources(TaxPayerAppApplication.class);
    }

    public static void main(String[] args) {
        SpringApplication.run(TaxPayerAppApplication.class, args);
    }

    @Bean
    public ShutdownCleanupListener shutdownCleanupListener() {
        return new ShutdownCleanupListener();
    }

    @Bean
    public MultipartConfigElement multipartConfigElement() {
        MultipartConfigFactory factory = new MultipartConfigFactory();
        // Each uploaded file may be at most 600 MB.
        factory.setMaxFileSize(DataSize.ofMegabytes(600));
        // The request limit counts every part together, so two 400 MB files are rejected even
        // though each is under the per-file limit.
        factory.setMaxRequestSize(DataSize.ofMegabytes(600));
        return factory.createMultipartConfig();
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Registration order is the order the preHandle methods run, so settings are grabbed
        // before analytics and before the login check.
        registry.addInterceptor(grabSettingsInterceptor);
        registry.addInterceptor(samAnalyticsInterceptor);
        // This check runs once, when Spring MVC builds its configuration, so a later change to
        // Product.discoveredProduct does not add or remove the interceptor; discoveredProduct must
        // already be non-null here, or equals throws a NullPointerException.
        if (Product.discoveredProduct.equals(Product.HQ)) {
            registry.addInterceptor(loginAndRefreshInterceptor);
        }
    }
}
