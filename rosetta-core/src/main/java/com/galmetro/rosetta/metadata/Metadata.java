package com.galmetro.rosetta.metadata;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One record as the domain converters give it. The source keeps the record as it came, and glyphs
 * write what they derive into the detail map.
 */
@Data
@NoArgsConstructor
public class Metadata {

	private String id;
	private String summaryTitle;
	private List<TypedValue> title;
	private List<TypedValue> description;
	private List<TypedValue> identifier;
	private String baseType;
	private List<String> subType;
	private List<ReferenceLink<? extends Metadata>> parent;
	private List<ReferenceLink<? extends Metadata>> topic;
	private List<ReferenceLink<? extends Metadata>> media;
	private Map<String, Object> source;
	private Map<Object, Object> detail;
}
