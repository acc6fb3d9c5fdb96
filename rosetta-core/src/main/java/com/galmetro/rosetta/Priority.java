/*
 * Supplies a priority that defaults to Integer.MIN_VALUE, the smallest int value.
 */
package com.galmetro.rosetta;

public interface Priority {

  public default Integer getPriority() {
    return Integer.MIN_VALUE;
  }
}
