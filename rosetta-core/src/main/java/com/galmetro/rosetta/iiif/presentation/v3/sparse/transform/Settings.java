/*
 * Holds a single default-language setting, which is set once through the all-args constructor and
 * read through its getter.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.transform;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter(AccessLevel.PRIVATE)
@NoArgsConstructor(access = AccessLevel.PRIVATE)
@AllArgsConstructor
public class Settings {

  private String defaultLanguage;

}
