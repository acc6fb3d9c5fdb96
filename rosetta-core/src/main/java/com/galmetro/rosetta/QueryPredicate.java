package com.galmetro.rosetta;

import java.util.function.Predicate;

public final class QueryPredicate {
	
  /**
   * Utility class should have no default constructor.
   */
  private QueryPredicate() { }

  
  /**
   * Only uppercase AND, OR or NOT with whitespace on both sides matches; a null query throws.
   */
  public static Predicate<String> containsQuerySyntax = 
    query -> query.matches(".*?(\\sAND\\s|\\sOR\\s|\\sNOT\\s).*$");
  
}
