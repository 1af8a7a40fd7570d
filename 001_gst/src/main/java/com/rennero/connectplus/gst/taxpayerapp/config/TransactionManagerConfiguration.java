/*
 * Registers the application's transaction manager, an OracleCompatibleJpaTransactionManager bound
 * to the injected entity manager factory.
 */
package com.rennero.connectplus.gst.taxpayerapp.config;

import javax.persistence.EntityManagerFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.transaction.PlatformTransactionManager;

@Configuration
public class TransactionManagerConfiguration {
  @Autowired
  private EntityManagerFactory entityManagerFactory;

  @Bean("transactionManager")
  PlatformTransactionManager platformTransactionManager() {
    OracleCompatibleJpaTransactionManager transactionManager = new OracleCompatibleJpaTransactionManager();
    transactionManager.setEntityManagerFactory(entityManagerFactory);
    return transactionManager;
  }
}
