/*
 * Named config entry whose type string selects the factory that builds it.
 */
package com.galmetro.rosetta;

public interface TypedConfigEntry extends Named {
  public String getType();
}
