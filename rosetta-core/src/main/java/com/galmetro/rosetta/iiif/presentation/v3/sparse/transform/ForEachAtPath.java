package com.galmetro.rosetta.iiif.presentation.v3.sparse.transform;

import com.galmetro.rosetta.iiif.presentation.v3.sparse.model.SparseResource;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Shortcut to map a spec over the components of another spec flattening the results for values that
 * match a jsonpath.
 */
@Getter
@Setter(AccessLevel.PRIVATE)
@NoArgsConstructor(access = AccessLevel.PRIVATE)
@AllArgsConstructor
public class ForEachAtPath implements ComponentsSpec<SparseResource<?>> {

  private String path;
  private ComponentsSpec<SparseResource<?>> value;

  @Override
  public List<SparseResource<?>> getComponents(Object input) {
    // A fresh for_each over an at_path is built on each call. A null path gives an empty list, and
    // a null value gives null.
    return new ForEach<>(new AtPath<>(path), value).getComponents(input);
  }

}
