package com.galmetro.rosetta.iiif.presentation.v3.model;

/**
 * Enumeration of IIIF Resource Types:
 * 
 * #########################################
 * <div class="row">
 * 			<div class="col-sm-3">
 * 			  <span data-type="doc" uri="urn:iiif:prezi:Collection">Collection</span>
 * 			</div>
 * 			<div class="col-sm-9 short-definition">An ordered collection of <span property="reference" href="urn:iiif:prezi:Manifest" resource="true">Manifests</span> and/or other IIIF Collections.</div>
 * 		</div>
 * 
 * <div class="row">
 * 			<div class="col-sm-3">
 * 			  <span data-type="doc" uri="urn:iiif:prezi:Manifest">Manifest</span>
 * 			</div>
 * 			<div class="col-sm-9 short-definition">An ordered list of <span property="reference" href="urn:iiif:prezi:Canvas" resource="true">Canvases</span> and associated content.</div>
 * 		</div>
 * 
 * <div class="row">
 * 			<div class="col-sm-3">
 * 			  <span data-type="doc" uri="urn:iiif:prezi:Canvas">Canvas</span>
 * 			</div>
 * 			<div class="col-sm-9 short-definition">
 * 			  A stable reference to a specific view of an object that is encapsulated in a
 * 			  Manifest, and associated content such as maps and transcriptions.
 * 			</div>
 * 		</div>
 * 
 * <div class="row">
 * 			<div class="col-sm-3">
 * 			  <span data-type="doc" uri="urn:iiif:prezi:Range">Range</span>
 * 			</div>
 * 			<div class="col-sm-9 short-definition">An ordered list or hierarchy of <span property="reference" href="urn:iiif:prezi:Canvas" resource="true">Canvases</span> and/or other IIIF Ranges.</div>
 * 		</div>
 * 
 * <div class="row">
 *       <div class="col-sm-3">
 * 		      <span data-type="doc" uri="urn:iiif:prezi:Agent">Agent</span>
 * 		    </div>
 * 		    <div class="col-sm-9 short-definition">
 * 		      Properties of an Agent, whether a person, organization or other type.
 * 		    </div>
 * 		  </div>
 * 
 * <div class="row">
 *         <div class="col-sm-3">
 *           <span data-type="doc" uri="urn:iiif:prezi:Annotation">Annotation</span>
 *         </div>
 *         <div class="col-sm-9 short-definition">
 *           Additional information or commentary about a <span data-domain="Canvas">Canvas</span> or object.
 * 			</div>
 * 		</div>
 * 
 * <div class="row">
 * 			<div class="col-sm-3">
 * 			  <span data-type="doc" uri="urn:iiif:prezi:AnnotationPage">Annotation Page</span>
 * 			</div>
 * 			<div class="col-sm-9 short-definition">
 * 			  An ordered list of <span property="reference" href="urn:iiif:prezi:Annotation" resource="true">Annotations</span> that ought to be treated as a single unit.
 * 			</div>
 * 		</div>
 * 
 * <div class="row">
 * 			<div class="col-sm-3">
 * 			  <span data-type="doc" uri="urn:iiif:prezi:Image">Image</span>
 * 			</div>
 * 			<div class="col-sm-9 short-definition">
 * 			  The body of an <span property="reference" href="urn:iiif:prezi:Annotation" resource="true">Annotation</span>, encapsulates the content of an image using the IIIF Image API.
 * 			</div>
 * 		</div>
 * 
 * <div class="row">
 * 			<div class="col-sm-3">
 * 			  <span data-type="doc" uri="urn:iiif:prezi:AnnotationCollection">Annotation Collection</span>
 * 			</div>
 * 			<div class="col-sm-9 short-definition">
 * 			  An ordered list of <span property="reference" href="urn:iiif:prezi:AnnotationPage" resource="true">Annotation Pages</span> which may be used for external supplementing content.</div>
 * 		</div>
 * ####################################################
 *
 */
public enum ResourceType implements Type {
  COLLECTION ("Collection"),
  MANIFEST ("Manifest"),
  CANVAS ("Canvas"),
  RANGE ("Range"),
  AGENT ("Agent"),
  ANNOTATION ("Annotation"),
  /**
   * These strings are the serialized type values, which IIIF Presentation 3 writes without spaces.
   */
  ANNOTATION_PAGE ("AnnotationPage"),
  IMAGE ("Image"),
  ANNOTATION_COLLECTION ("AnnotationCollection");
  
  private final String typeName;
  
  ResourceType (final String typeName) {
    this.typeName = typeName;
  }
  
  @Override
  public String getTypeName() {
    // Constants are fixed, so repeated calls return the same string instance.
    return typeName;
  }
}
