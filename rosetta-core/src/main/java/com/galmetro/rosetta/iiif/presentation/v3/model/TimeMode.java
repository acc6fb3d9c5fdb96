package com.galmetro.rosetta.iiif.presentation.v3.model;

import com.fasterxml.jackson.annotation.JsonValue;

/** 
 * Values of the time mode property, serialized as their lower-case names.
 */
public enum TimeMode {
  TRIM("trim"),
  SCALE("scale"),
  LOOP("loop");
  
  private final String timeMode;
  
  TimeMode(final String timeMode) {
    this.timeMode = timeMode;
  }
  
  /**
   * The JSON holds these strings; for example, TRIM is written as "trim". Renaming a constant has
   * no effect on the output.
   */
  @JsonValue
  public String getTimeMode() {
    return timeMode;
  }

}
