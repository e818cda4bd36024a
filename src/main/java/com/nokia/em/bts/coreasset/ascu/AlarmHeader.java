/*
 * Immutable header of an alarm batch, holding source, descriptor, priority and code. All four are
 * fixed by the constructor and read through getters; nothing checks for null strings.
 */
package com.nokia.em.bts.coreasset.ascu;

/**
 * Value object of the head of an alarm batch.
 */
public class AlarmHeader {
  public AlarmHeader(String source, String descriptor, int priority, int code) {
    this.source = source;
    this.descriptor = descriptor;
    this.priority = priority;
    this.code = code;
  }

  public String getSource() {
    return source;
  }

  public String getDescriptor() {
    return descriptor;
  }

  public int getPriority() {
    return priority;
  }

  public int getCode() {
    return code;
  }

  private final String source;
  private final String descriptor;
  private final int priority;
  private final int code;
}
