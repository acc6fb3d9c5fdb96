/*
 * Gives implementers a name that defaults to their runtime class's simple name.
 */
package com.galmetro.rosetta;

public interface Named {
  public default String getName() {
    return this.getClass().getSimpleName();
  }
}
