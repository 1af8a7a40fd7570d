/*
 * Releases process-wide resources when the servlet context is destroyed. It stops Logback,
 * releases the PostgreSQL driver's shared timer, stops the jTDS timer thread and deregisters JDBC
 * drivers from DriverManager, in that order. Each step swallows its own exceptions, so one failure
 * does not skip the steps after it.
 */
package com.rennero.connectplus.gst.taxpayerapp.cleanup;

import ch.qos.logback.classic.LoggerContext;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import net.sourceforge.jtds.util.TimerThread;

import org.postgresql.Driver;
import org.slf4j.LoggerFactory;

public class ShutdownCleanupListener implements ServletContextListener {

  /**
   * Nothing needs setting up at startup; only shutdown does any work.
   */
  public void contextInitialized(ServletContextEvent sce) {
  }

  public void contextDestroyed(ServletContextEvent sce) {
    cleanLogback();
    cleanupPostgresJdbcTimer();
    cleanupJtdsTimer();
    unRegisterDrivers();
  }

  private void cleanupJtdsTimer() {
    try {
      TimerThread.stopTimer();
    } catch (Exception ignored) {
    }
  }

  private void cleanupPostgresJdbcTimer() {
    try {
      // Releases one reference to the PostgreSQL driver's shared timer, and its thread is
      // cancelled once no references remain.
      Driver.getSharedTimer().releaseTimer();
    } catch (Exception ignored) {
    }
  }

  private void unRegisterDrivers() {
    try {
      // DriverManager returns only the drivers visible to this class's class loader, so drivers
      // loaded by other web applications are left registered.
      Enumeration<java.sql.Driver> drivers = DriverManager.getDrivers();
      while (drivers.hasMoreElements()) {
        java.sql.Driver driver = drivers.nextElement();
        try {
          DriverManager.deregisterDriver(driver);
        } catch (SQLException ignored) {
        }
      }
    } catch (Exception ignored) {
    }
  }

  private void cleanLogback() {
    try {
      if (LoggerFactory.getILoggerFactory() instanceof LoggerContext) {
        ((LoggerContext) LoggerFactory.getILoggerFactory()).stop();
      }
    } catch (Exception ignored) {
    }
  }
}
