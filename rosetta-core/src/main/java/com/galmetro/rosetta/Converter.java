/*
 * Maps one source value to a result of another type.
 */
package com.galmetro.rosetta;

public interface Converter<SourceType, ResultType> {
	
	ResultType convert(SourceType source);
}
