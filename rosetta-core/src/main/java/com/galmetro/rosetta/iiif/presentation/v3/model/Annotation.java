/*
 * Annotation resource that inherits the shared Resource fields and adds a time mode, body,
 * motivation, target and item list, reporting its type as ANNOTATION. Equality includes the
 * Resource fields through callSuper.
 */
package com.galmetro.rosetta.iiif.presentation.v3.model;

import java.util.Date;
import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.Singular;

@Getter
@EqualsAndHashCode(callSuper = true)
public class Annotation extends Resource implements ItemsProvider<Resource> {

    private final TimeMode timeMode;
    private final ContentResource body;
    private final Motivation motivation;
    private final String target;
    private final List<Resource> items;

    @Builder
    private Annotation(@NonNull String id, List<Language> language, String profile, ViewingDirection viewingDirection, @Singular("behavior") List<Behaviour> behavior, LanguageMap label, @Singular("metadata") List<LabelledValue> metadata, LanguageMap summary, LabelledValue requiredStatement, String rights, @Singular("provider") List<Agent> provider, @Singular("thumbnail") List<Resource> thumbnail, Date navDate, Canvas placeholderCanvas, Canvas accompanyingCanvas, List<ContentResource> homepage, List<ContentResource> rendering, @Singular("service") List<Resource> service, List<Resource> services, List<ContentResource> seeAlso, List<Resource> partOf, Resource start, AnnotationCollection supplementary, List<Resource> items, List<AnnotationPage> annotations, Motivation motivation, TimeMode timeMode, ContentResource body, String target) {
        super(id, language, profile, viewingDirection, behavior, label, metadata, summary, requiredStatement, rights, provider, thumbnail, navDate, placeholderCanvas, accompanyingCanvas, homepage, rendering, service, services, seeAlso, partOf, start, supplementary, annotations);
        this.timeMode = timeMode;
        this.body = body;
        this.motivation = motivation;
        this.target = target;
        this.items = items;
    }

    @Override
    public @NonNull Type getType() {
        return ResourceType.ANNOTATION;
    }

    @Override
    public List<Resource> getItems() {
        return items;
    }

}
