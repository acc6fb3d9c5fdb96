/*
 * Orders the components of a nested spec by a value read from each component with a jsonpath or
 * literal. Components are grouped by that value in a TreeMap, so groups follow the values' natural
 * ordering and the values must be mutually comparable. Components that share a value keep their
 * original relative order. Components with no value are placed first or last, or dropped,
 * depending on the retention setting.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.transform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.lang3.tuple.Pair;

@Getter
@Setter(AccessLevel.PRIVATE)
@NoArgsConstructor(access = AccessLevel.PRIVATE)
@AllArgsConstructor
public class Sort<T> implements ComponentsSpec<T> {

  private ComponentsSpec<T> values;
  /**
   * Parsed for each component by parseSingle. A plain string that contains no path gives the same
   * string for every component, so everything falls into one group.
   */
  private String by;
  /**
   * Together with the next default, this sorts ascending and appends components that lack a sort
   * value.
   */
  private SortDirection direction = SortDirection.ASC;
  private UnorderedRetention unordered = UnorderedRetention.LAST;

  @Override
  public List<T> getComponents(Object input) {
    if (input == null || values == null || by == null || direction == null) {
      return null;
    }

    // Get Unsorted components
    List<T> unsorted = values.getComponents(input);
    if (unsorted == null) {
      return null;
    }

    // Group components by their sort value
    TreeMap<Object, List<T>> map = new TreeMap<>(unsorted.stream()
        // Pair the value with its sortable value
        .map(value -> Pair.of(ComponentSpecHelper.parseSingle(Object.class, value, by), value))
        // Filter missing sort values
        .filter(pair -> pair.getLeft() != null)

        .collect(Collectors.groupingBy(Pair::getLeft))

        .entrySet().stream()
        .collect(Collectors.toMap(Map.Entry::getKey,
            entry -> entry.getValue().stream().map(Pair::getRight).toList()
        ))
    );

    // Example: with by "$.order" over components whose order is 2, 1 and absent, this gives [order
    // 1, order 2]. The component without an order is handled below.
    ArrayList<T> list = new ArrayList<>(map.values().stream()
        .flatMap(Collection::stream)
        .toList());
    // Reversing the flattened list also reverses the order of components that share a sort value.
    if (direction == SortDirection.DESC) {
      Collections.reverse(list);
    }

    // Skip if unordered values are not retained
    if (unordered == null || unordered == UnorderedRetention.NONE) {
      return list;
    }

    // Finds the left-out components by equals through contains, so a component equal to a sorted
    // one is treated as already sorted.
    List<T> unordered = unsorted.stream()
        .filter(value -> !list.contains(value))
        .toList();

    switch (this.unordered) {
      // FIRST places the unsorted components ahead of the sorted ones. With LAST, the earlier
      // example ends as [order 1, order 2, absent].
      case FIRST -> list.addAll(0, unordered);
      case LAST -> list.addAll(unordered);
    }
    return list;
  }

  public enum SortDirection {
    ASC, DESC;

    @Override
    public String toString() {
      return super.toString().toLowerCase();
    }
  }

  public enum UnorderedRetention {
    NONE("none"), FIRST("first"), LAST("last");

    private final String name;

    UnorderedRetention(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return name;
    }
  }

}
