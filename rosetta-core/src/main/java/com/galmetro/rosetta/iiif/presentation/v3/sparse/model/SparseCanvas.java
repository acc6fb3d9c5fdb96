/*
 * Describes a canvas as one media artifact plus the shared descriptive fields, and expands it into
 * a full IIIF Canvas. buildResource copies the descriptive fields through a SparseResourceMapper
 * scoped to the canvas id and takes the canvas size from the artifact. It then nests one
 * annotation page holding one painting annotation whose image body points at the artifact's
 * content. Instances come from the private builder or from JSON.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.galmetro.rosetta.iiif.presentation.v3.IIIFPresentationConfig;
import com.galmetro.rosetta.iiif.presentation.v3.IIIFPresentationHelper;
import com.galmetro.rosetta.iiif.presentation.v3.ResourceIdFactory;
import com.galmetro.rosetta.iiif.presentation.v3.model.Annotation;
import com.galmetro.rosetta.iiif.presentation.v3.model.Annotation.AnnotationBuilder;
import com.galmetro.rosetta.iiif.presentation.v3.model.AnnotationPage;
import com.galmetro.rosetta.iiif.presentation.v3.model.AnnotationPage.AnnotationPageBuilder;
import com.galmetro.rosetta.iiif.presentation.v3.model.Canvas;
import com.galmetro.rosetta.iiif.presentation.v3.model.Canvas.CanvasBuilder;
import com.galmetro.rosetta.iiif.presentation.v3.model.IIIFMotivation;
import com.galmetro.rosetta.iiif.presentation.v3.model.ImageResource;
import com.galmetro.rosetta.iiif.presentation.v3.model.Service;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation.AdaptiveMetadata;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation.AdaptiveStringMap;
import com.galmetro.rosetta.metadata.MediaArtifact;

import java.util.List;
import java.util.Objects;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor(access = AccessLevel.PRIVATE)
@Getter
@Setter(AccessLevel.PRIVATE)
@JsonInclude(Include.NON_EMPTY)
public class SparseCanvas extends BaseSparseResource<Canvas> {
	
	@Override
	public boolean isEmpty() {
		// A canvas is empty only when label, summary and metadata are null and no artifact is set.
		return (
				super.isEmpty() &&
				(this.artifact == null)
			);
	}
	
	// artifact must be non-null: width, height, format, name and location are all read from it.
	@Override
	public Canvas buildResource(final String id, final IIIFPresentationConfig config, final ResourceIdFactory idFactory) {
		final SparseResourceMapper mapper = new SparseResourceMapper(id, config, idFactory);
		
		final CanvasBuilder canvasBuilder = Canvas.builder()
				.id(id)
				.label(mapper.toLanguageMap(this.label()))
				.summary(mapper.toLanguageMap(this.summary()))
				.metadata(mapper.toMetadata(this.metadata()))
				.thumbnail(mapper.toImageResources(this.thumbnail()))
				
				.width (this.artifact.getWidth ())
				.height(this.artifact.getHeight())
				;
		
		// The page id is the mapper's item id for index 0 under the canvas id, since the canvas
		// always gets exactly one page.
		final String pageId = mapper.itemId(0);
		
		final AnnotationPageBuilder pageBuilder = AnnotationPage.builder()
			.id(pageId);
		
		// A second mapper scoped to the page id derives the annotation id the same way, so the ids
		// nest as canvas, then page, then annotation.
		final String annotationId = mapper.mapper(pageId).itemId(0);
		
		// The annotation targets the canvas itself and paints the artifact image at the same width
		// and height as the canvas.
		final AnnotationBuilder annotationBuilder = Annotation.builder()
				.id(annotationId)
				.motivation(IIIFMotivation.PAINTING)
				.target(id)
				.body(
					ImageResource.builder()
						.id(SparseResourceHelper.getContentResourceId(this.artifact, config))
						.format(this.artifact.getFormat())
						.width (this.artifact.getWidth ())
						.height(this.artifact.getHeight())
					.build()
				);
		
		// Zoomable artifacts are additionally exposed through an IIIF image service
		if (Objects.equals(this.artifact.getName(), "zoom")) {
			// The service id is built by IIIFPresentationHelper from a template with a {location}
			// placeholder and the artifact's location.
			annotationBuilder.service(
				Service.builder()
					.id(
						IIIFPresentationHelper.buildIIIFServiceId(
							config.getIIIFMediaBaseUrl() + "/{location}",
							this.artifact.getLocation()
						)
					)
					.type("ImageService3")
					.profile("level1")
				.build()
			);
		}
		
		// Each builder is built before it is added to its parent, so the annotation must be
		// complete before the page is built.
		pageBuilder.item(annotationBuilder.build());
		canvasBuilder.item(pageBuilder.build());
		
		
		return canvasBuilder.build();
	}
	
	/**
	 * Source of the canvas size, the image format, the content id and, when named "zoom", the
	 * image service.
	 */
	private @JsonProperty("artifact") MediaArtifact artifact;
	
	/**
	 * thumbnail(...) takes either one image or a collection, and a null collection is ignored.
	 */
	@lombok.Builder
	private SparseCanvas(
			final AdaptiveStringMap label,
			final AdaptiveStringMap summary,
			final AdaptiveMetadata metadata,
			@lombok.Singular(value = "thumbnail", ignoreNullCollections = true) List<SparseImage> thumbnail,
			final MediaArtifact artifact
	) {
		super(label, summary, metadata, thumbnail);
		this.artifact = artifact;
	}
}
