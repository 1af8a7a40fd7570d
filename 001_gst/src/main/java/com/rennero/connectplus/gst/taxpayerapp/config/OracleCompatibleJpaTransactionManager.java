/*
 * JPA transaction manager that rewrites one isolation request before a transaction begins,
 * depending on whether the discovered product runs on Oracle. Every other transaction definition
 * passes through unchanged.
 */
package com.rennero.connectplus.gst.taxpayerapp.config;

import com.rennero.connectplus.gst.taxpayerapp.domains.Product;

import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.DelegatingTransactionDefinition;

public class OracleCompatibleJpaTransactionManager extends JpaTransactionManager {

  // On Oracle, READ_UNCOMMITTED requests are upgraded to READ_COMMITTED
  @Override
  protected void doBegin(Object transaction, TransactionDefinition definition) {
    TransactionDefinition txnDef = definition;
    // The database is read from Product.discoveredProduct on each begin, since Oracle has no READ
    // UNCOMMITTED level to switch a connection to.
    if (Product.discoveredProduct.dbConfig().getDatabase().isOracle()
        && definition.getIsolationLevel() == TransactionDefinition.ISOLATION_READ_UNCOMMITTED) {
      // The wrapper delegates propagation, timeout, read-only flag and name to the original
      // definition and overrides only the isolation level.
      txnDef = new DelegatingTransactionDefinition(definition) {
        @Override
        public int getIsolationLevel() {
          return ISOLATION_READ_COMMITTED;
        }
      };
    }
    super.doBegin(transaction, txnDef);
  }
}
