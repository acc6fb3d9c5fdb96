/*
 * Represents a service resource whose type is any string the caller gives, rather than a
 * ResourceType constant. The Lombok builder calls the private constructor, which passes the shared
 * properties to Resource and keeps type and items itself.
 */
package com.galmetro.rosetta.iiif.presentation.v3.model;

import java.util.Date;
import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

/**
 * A service associated with a resource. The type is given as free text and
 * exposed as an ad-hoc {@link Type}.
 */
@Getter
@EqualsAndHashCode(callSuper = true, doNotUseGetters = true)
public class Service extends Resource {
  
  /**
   * Equality reads this field directly rather than through getType, because two lambdas from
   * separate calls would never be equal.
   */
  private final String type;
  private final List<Resource> items;
  
  /**
   * Wraps the type string in a lambda that implements Type, creating a new object on each call;
   * Jackson writes its getTypeName, which is the bare string. A null type still gives a non-null
   * Type whose name is null.
   */
  @Override
  @NonNull
  public Type getType () {return () -> type;}
  
  @Builder
  private Service(
      @NonNull
      final String id,
      final List<Language> language,
      final String profile,
      
      // Presentation Properties 
      final ViewingDirection viewingDirection,
      final List<Behaviour> behavior,
      final LanguageMap label,
      final List<LabelledValue> metadata,
      final LanguageMap summary,
      final LabelledValue requiredStatement,
      final String rights,
      final List<Agent> provider,
      final List<Resource> thumbnail,
      final Date navDate,
      final Canvas placeholderCanvas,
      final Canvas accompanyingCanvas,
      
      // External Resources
      final List<ContentResource> homepage,
      final List<ContentResource> rendering,
      final List<Resource> service,
      final List<Resource> services,
      final List<ContentResource> seeAlso,
      final List<Resource> partOf,
      final Resource start,
      final AnnotationCollection supplementary,
      
      final List<Resource> items,
      final List<AnnotationPage> annotations,
      final String type
      ) {
    // Context is not passed on, so a built Service has none until contextualize is called.
    super(
          id,
          language,
          profile,
    
          viewingDirection,
          behavior,
          label,
          metadata,
          summary,
          requiredStatement,
          rights,
          provider,
          thumbnail,
          navDate,
          placeholderCanvas,
          accompanyingCanvas,
          homepage,
          rendering,
          service,
          services,
          seeAlso,
          partOf,
          start,
          supplementary,
          annotations
        );
        
    // Items and type are kept only here, because Resource has no fields for them.
    this.type = type;
    this.items = items;
  }
}
