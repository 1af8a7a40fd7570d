/*
 * States of a scheduled job; valueOf needs the mixed-case names exactly, such as Inprogress.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum SchedulerStatus {
  Inprogress, Completed, Failed
}
