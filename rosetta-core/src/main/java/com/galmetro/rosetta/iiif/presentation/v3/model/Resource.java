/*
 * Holds the properties shared by every IIIF Presentation 3 resource and sets how Jackson writes
 * them: null and empty values are left out, and @context, id, type and label come first.
 * Subclasses fill the fields through one of the protected constructors and supply getType. When
 * Jackson reads a document, it fills the rest through the protected setters. Neither constructor
 * sets the context field, so @context appears only after contextualize or setContext stores one.
 * The Lombok-generated equals and hashCode compare every field, context included.
 */
package com.galmetro.rosetta.iiif.presentation.v3.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor(access = AccessLevel.PROTECTED)
@EqualsAndHashCode
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonPropertyOrder({"@context", "id", "type", "label"})
public abstract class Resource implements Labelled, Typed {
  
  // Stores the shared Context instance on the given resource and returns that same object, so it
  // can wrap a builder's result inline. Because equality covers context, the result no longer
  // equals an otherwise identical resource that has no context. A null argument throws
  // NullPointerException.
  public static Resource contextualize (final Resource resource) {
    resource.context = Context.INSTANCE;
    return resource;
  }
  
  // Context. Note annotation as it doesn't match the accessor pattern.
  @Getter
  @JsonProperty("@context")
  private Context context;
  
  // ID MUST be supplied.
  @Getter
  @NonNull
  private final String id;
  
  // Each subclass supplies its own type, which is written as the third JSON property, after
  // @context and id.
  @Override
  @NonNull
  public abstract Type getType();
  
  @Getter
  private List<Language> language;
  
  @Getter
  private String profile;
  
  // -----------------------------------------------------------------------------------------------------------------
  // Presentation information
  
  @Getter
  private ViewingDirection viewingDirection;
  
  @Getter
  private List<Behaviour> behavior;
  
  @Getter
  private LanguageMap label;
  
  @Getter
  private List<LabelledValue> metadata;
  
  @Getter
  private LanguageMap summary;
  
  @Getter
  private LabelledValue requiredStatement;
  
  @Getter
  private String rights;
  
  @Getter
  private List<Agent> provider;
  
  // Thumbnails are held as general resources, not as content resources like homepage and
  // rendering.
  @Getter
  private List<Resource> thumbnail;
  
  @Getter
  private Date navDate;
  
  @Getter
  private Canvas placeholderCanvas;
  
  @Getter
  private Canvas accompanyingCanvas;
  
  // -----------------------------------------------------------------------------------------------------------------
  // External resources
  
  @Getter
  private List<ContentResource> homepage;
  
  @Getter
  private List<ContentResource> rendering;
  
  // Both service and services are kept and serialized as separate properties under their own
  // names.
  @Getter
  private List<Resource> service;
  
  @Getter
  private List<Resource> services;
  
  @Getter
  private List<ContentResource> seeAlso;
  
  @Getter
  private List<Resource> partOf;
  
  @Getter
  private Resource start;
  
  @Getter
  private AnnotationCollection supplementary;
  
  // -----------------------------------------------------------------------------------------------------------------
  // Annotation Pages to allow embedding of a link out or inline a page of annotations.
  @Getter
  private List<AnnotationPage> annotations;
  
  // Stores each argument in its field as the same reference, so any list passed in stays shared
  // with the caller. The context is left null, and the @NonNull check on id throws
  // NullPointerException before any field is set.
  protected Resource(
      @NonNull
      final String id,
      final List<Language> language,
      final String profile,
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
      final List<ContentResource> homepage,
      final List<ContentResource> rendering,
      final List<Resource> service,
      final List<Resource> services,
      final List<ContentResource> seeAlso,
      final List<Resource> partOf,
      final Resource start,
      final AnnotationCollection supplementary,
      final List<AnnotationPage> annotations
      ) {
    this.id = id;
    this.language = language;
    this.profile = profile;
    this.viewingDirection = viewingDirection;
    this.behavior = behavior;
    this.label = label;
    this.metadata = metadata;
    this.summary = summary;
    this.requiredStatement = requiredStatement;
    this.rights = rights;
    this.provider = provider;
    this.thumbnail = thumbnail;
    this.navDate = navDate;
    this.placeholderCanvas = placeholderCanvas;
    this.accompanyingCanvas = accompanyingCanvas;
    this.homepage = homepage;
    this.rendering = rendering;
    this.service = service;
    this.services = services;
    this.seeAlso = seeAlso;
    this.partOf = partOf;
    this.start = start;
    this.supplementary = supplementary;
    this.annotations = annotations;
  }
  
  // Shorter form for subclasses that set only id, label, summary and metadata; every other field
  // stays null, so Jackson leaves it out.
  protected Resource(
      @NonNull
      final String id,
      final LanguageMap label,
      final LanguageMap summary,
      final List<LabelledValue> metadata
      ) {
    this.id = id;
    this.label = label;
    this.metadata = metadata;
    this.summary = summary;
  }
  
  // Jackson.
  
  @JsonProperty("@context")
  protected void setContext(final Context context) {
    // Lets Jackson restore @context when reading a document; apart from contextualize, nothing
    // else in this class sets the field.
    this.context = context;
  }
  
  // Like the setters below it, this replaces the stored reference outright rather than merging new
  // entries into it.
  protected void setLanguage(final List<Language> language) {
    this.language = language;
  }
  
  protected void setProfile(final String profile) {
    this.profile = profile;
  }
  
  protected void setViewingDirection(final ViewingDirection viewingDirection) {
    this.viewingDirection = viewingDirection;
  }
  
  protected void setBehavior(final List<Behaviour> behavior) {
    this.behavior = behavior;
  }
  
  protected void setLabel(final LanguageMap label) {
    this.label = label;
  }
  
  protected void setMetadata(final List<LabelledValue> metadata) {
    this.metadata = metadata;
  }
  
  protected void setSummary(final LanguageMap summary) {
    this.summary = summary;
  }
  
  protected void setRequiredStatement(final LabelledValue requiredStatement) {
    this.requiredStatement = requiredStatement;
  }
  
  protected void setRights(final String rights) {
    this.rights = rights;
  }
  
  protected void setProvider(final List<Agent> provider) {
    this.provider = provider;
  }
  
  protected void setThumbnail(final List<Resource> thumbnail) {
    this.thumbnail = thumbnail;
  }
  
  protected void setNavDate(final Date navDate) {
    this.navDate = navDate;
  }
  
  protected void setPlaceholderCanvas(final Canvas placeholderCanvas) {
    this.placeholderCanvas = placeholderCanvas;
  }
  
  protected void setAccompanyingCanvas(final Canvas accompanyingCanvas) {
    this.accompanyingCanvas = accompanyingCanvas;
  }
  
  protected void setHomepage(final List<ContentResource> homepage) {
    this.homepage = homepage;
  }
  
  protected void setRendering(final List<ContentResource> rendering) {
    this.rendering = rendering;
  }
  
  protected void setService(final List<Resource> service) {
    this.service = service;
  }
  
  protected void setServices(final List<Resource> services) {
    this.services = services;
  }
  
  protected void setSeeAlso(final List<ContentResource> seeAlso) {
    this.seeAlso = seeAlso;
  }
  
  protected void setPartOf(final List<Resource> partOf) {
    this.partOf = partOf;
  }
  
  protected void setStart(final Resource start) {
    this.start = start;
  }
  
  protected void setSupplementary(final AnnotationCollection supplementary) {
    this.supplementary = supplementary;
  }
  
  protected void setAnnotations(final List<AnnotationPage> annotations) {
    this.annotations = annotations;
  }
  
  // Builder contract for adding metadata entries one at a time or in bulk.
  public abstract static class MetadataBuilder<T extends Resource, B extends MetadataBuilder<T, B>> {
    /**
     * Takes a single entry and returns B, the builder's own type, so chained calls keep access to
     * the concrete builder's other methods.
     */
    public abstract B metadata(final LabelledValue metadata);
    
    /**
     * Takes a whole collection of entries, which may be any subtype of LabelledValue, and returns
     * B like the single-entry form.
     */
    public abstract B metadata(final Collection<? extends LabelledValue> metadata);
  }
}
