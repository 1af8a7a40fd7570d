/*
 * Replaces Spring Boot's Hibernate JPA setup so that the entity manager factory loads XML mapping
 * files chosen for the detected product's database. Vendor properties are built from the
 * configured JPA properties. entityManagerFactory picks oracle-orm.xml or non-oracle-orm.xml and,
 * unless Product.excludeUAEViews says to leave them out, every file in the classpath hbm
 * directory. Product.discoveredProduct must already be set when this bean is created.
 */
package com.rennero.connectplus.gst.taxpayerapp.config;

import com.rennero.connectplus.gst.taxpayerapp.domains.Product;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateProperties;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateSettings;
import org.springframework.boot.autoconfigure.orm.jpa.JpaBaseConfiguration;
import org.springframework.boot.autoconfigure.orm.jpa.JpaProperties;
import org.springframework.boot.orm.jpa.EntityManagerFactoryBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.AbstractJpaVendorAdapter;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.jta.JtaTransactionManager;

@Configuration
public class DataConfiguration extends JpaBaseConfiguration {
  private final HibernateProperties hibernateProperties;

  public DataConfiguration(DataSource dataSource, JpaProperties jpaProperties,
                           ObjectProvider<JtaTransactionManager> jtaTransactionManager,
                           HibernateProperties hibernateProperties) {
    super(dataSource, jpaProperties, jtaTransactionManager);
    this.hibernateProperties = hibernateProperties;
  }

  @Override
  protected AbstractJpaVendorAdapter createJpaVendorAdapter() {
    return new HibernateJpaVendorAdapter();
  }

  @Override
  protected Map<String, Object> getVendorProperties() {
    // Combines the spring.jpa.properties map with the spring.jpa.hibernate settings; the empty
    // HibernateSettings adds no further overrides.
    return hibernateProperties.determineHibernateProperties(getProperties().getProperties(), new HibernateSettings());
  }

  @Bean
  @Override
  public LocalContainerEntityManagerFactoryBean entityManagerFactory(EntityManagerFactoryBuilder factoryBuilder) {
    LocalContainerEntityManagerFactoryBean factoryBean = super.entityManagerFactory(factoryBuilder);
    Product discoveredProduct = Product.discoveredProduct;

    // Oracle databases get oracle-orm.xml and all others get non-oracle-orm.xml; this name is
    // appended after the hbm files gathered below.
    String ormConfig = discoveredProduct.dbConfig().getDatabase().isOracle() ? "oracle-orm.xml" : "non-oracle-orm.xml";
    factoryBean.setMappingResources(new String[0]);
    factoryBean.setMappingResources(new String[]{discoveredProduct.dbConfig().getDatabase().isOracle()
        ? "oracle-orm.xml" : "non-oracle-orm.xml"});

    factoryBean.setMappingResources(new String[]{"tfa_preferences.hbm.xml"});
    try {
      List<String> hbm = new ArrayList<>();

      if (!Product.excludeUAEViews(discoveredProduct)) {
        // Each file name in the hbm directory gets the directory prefix, so a.hbm.xml becomes
        // hbm/a.hbm.xml where File.separator is a slash. getFile works only when that directory
        // sits on the file system; otherwise the resulting IOException is wrapped below.
        hbm = Arrays.stream(new ClassPathResource("hbm").getFile().list())
            .map(fileName -> String.format("hbm%s%s", File.separator, fileName))
            .collect(Collectors.toList());
      }
      hbm.add(ormConfig);

      // This call sets the mapping resources the factory bean ends up with: the hbm files, if any,
      // followed by the chosen orm file.
      factoryBean.setMappingResources(hbm.toArray(new String[0]));
    } catch (IOException ex) {
      // Turns the listing failure into an unchecked exception, which stops creation of this bean
      // with the cause attached.
      throw new RuntimeException(String.format("Encountered error while listing UAE hbm files - %s", ex.getMessage()), ex);
    }
    return factoryBean;
  }
}
