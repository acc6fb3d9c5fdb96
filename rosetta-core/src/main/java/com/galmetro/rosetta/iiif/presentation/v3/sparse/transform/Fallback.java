/*
 * Returns the first component, from an ordered list of single-value strategies, that meets every
 * configured requirement. Strategies are tried in list order. A null strategy is skipped, and one
 * that throws is logged at trace level before the next is tried. If no strategy qualifies, or the
 * input is null, or the strategy list is null or empty, the result is null.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.transform;

import com.galmetro.rosetta.iiif.presentation.v3.sparse.model.EmptySupplier;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tries a number of strategies to extract components from an arbitrary object returning the first
 * that meets the requirements of the fallback spec.
 *
 * @param <T> Component type
 */
@Getter
@Setter(AccessLevel.PRIVATE)
@NoArgsConstructor(access = AccessLevel.PRIVATE)
@AllArgsConstructor
public class Fallback<T> implements ComponentSpec<T> {

  private static final Logger log = LoggerFactory.getLogger(Fallback.class);

  private List<ComponentSpec<T>> strategies;
  /**
   * Defaults to NON_NULL, so a strategy that yields null is passed over. An empty list accepts any
   * result, including null.
   */
  private List<Requirement> requirements = List.of(Requirement.NON_NULL);

  @Override
  public T getComponent(Object input) {
    if (input == null) {
      return null;
    }

    if (strategies == null || strategies.isEmpty()) {
      return null;
    }

    for (ComponentSpec<T> strategy : strategies) {
      if (strategy == null) {
        continue;
      }

      try {
        T component = strategy.getComponent(input);

        // Skip requirement check if not set.
        if (requirements == null) {
          // When requirements is null, the first strategy that does not throw wins, even if it
          // returns null.
          return component;
        }

        // Continue if requirements not met
        if (!meetsRequirements(component, requirements)) {
          continue;
        }

        return component;
      } catch (Exception e) {
        // A failing strategy counts as a miss for that strategy only; it does not fail the whole
        // fallback.
        log.trace("Fallback strategy failed", e);
      }
    }

    return null;
  }

  private static <T> boolean meetsRequirements(T value, List<Requirement> requirements) {
    if (requirements == null || requirements.isEmpty()) {
      return true;
    }

    for (Requirement requirement : requirements) {
      // A null entry in the list imposes no condition.
      if (requirement == null) {
        continue;
      }

      switch (requirement) {
        case NON_NULL -> {
          if (value == null) {
            return false;
          }
        }
        case NON_EMPTY -> {
          if (value == null) {
            return false;
          }

          // NON_EMPTY passes only values that implement EmptySupplier and report themselves as not
          // empty. Any other type fails, even when it is non-null.
          if (value instanceof EmptySupplier emptySupplier) {
            if (emptySupplier.isEmpty()) {
              return false;
            }
          } else {
            return false;
          }
        }
      }
    }

    return true;
  }

  public enum Requirement {
    NON_NULL, NON_EMPTY;

    @Override
    public String toString() {
      // Renders as the lowercase name; for example, NON_EMPTY becomes non_empty.
      return this.name().toLowerCase();
    }
  }

}
