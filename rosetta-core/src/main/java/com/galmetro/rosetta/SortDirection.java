/*
 * Sort direction whose parse accepts "asc" or "desc" in any case and whose toString gives the
 * capitalised label.
 */
package com.galmetro.rosetta;

public enum SortDirection {
  ASCENDING("Asc"),
  DESCENDING("Desc");
  
  private final String value;
  
  private SortDirection(String value) {
    this.value = value;
  }
  
  /**
   * Null or any other text falls through to the exception, with the input quoted in its message.
   */
  public static SortDirection parse(String value) {
    if ( "asc".equalsIgnoreCase(value) ) {
      return ASCENDING;
    }
    
    if ( "desc".equalsIgnoreCase(value) ) {
      return DESCENDING;
    }
    
    throw new IllegalArgumentException(String.format("Invalid sort direction '%s'", value));
  }
  
  @Override 
  public String toString() {
    // The "Asc"/"Desc" labels parse back to the same constant.
    return this.value;
  }
}
