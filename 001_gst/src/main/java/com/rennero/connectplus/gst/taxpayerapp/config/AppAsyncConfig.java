/*
 * Turns on Spring's @Async support, so methods marked @Async run on a task executor instead of the
 * caller's thread.
 */
package com.rennero.connectplus.gst.taxpayerapp.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;

@Configuration
@EnableAsync
public class AppAsyncConfig {
}
