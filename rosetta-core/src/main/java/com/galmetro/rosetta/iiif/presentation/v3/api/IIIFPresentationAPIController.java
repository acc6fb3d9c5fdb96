/*
 * Serves IIIF Presentation 3 resources over HTTP GET. The part of the URL after /iiif/3/manifest/
 * is split into a manifest key and an inner path. The manifest comes from the presentation
 * service, and the inner path is resolved within it by the ResourceIdFactory. buildResponse wraps
 * that work, turning a NotFoundException or a body that fails Bean Validation into a 404, and
 * otherwise returning 200 with the body and an open CORS origin header.
 */
package com.galmetro.rosetta.iiif.presentation.v3.api;

import com.galmetro.rosetta.error.NotFoundException;
import com.galmetro.rosetta.iiif.presentation.v3.IIIFPresentationService;
import com.galmetro.rosetta.iiif.presentation.v3.IllegalPathException;
import com.galmetro.rosetta.iiif.presentation.v3.ResourceIdFactory;
import com.galmetro.rosetta.iiif.presentation.v3.model.Manifest;
import com.galmetro.rosetta.iiif.presentation.v3.model.Resource;

import java.util.Arrays;
import java.util.Set;
import java.util.function.Supplier;

import javax.servlet.http.HttpServletRequest;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.AntPathMatcher;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.HandlerMapping;

@RestController
@RequestMapping("/iiif/3")
public class IIIFPresentationAPIController {

    private static final Logger log = LoggerFactory.getLogger(IIIFPresentationAPIController.class);

    private final IIIFPresentationService presentationService;

    private final Validator validator;

    private final ResourceIdFactory idFactory;

    public IIIFPresentationAPIController(IIIFPresentationService presentationService, ResourceIdFactory idFactory) {
        this.presentationService = presentationService;
        this.idFactory = idFactory;
        // The factory is closed by try-with-resources once the validator has been taken from it.
        try (ValidatorFactory factory = Validation.buildDefaultValidatorFactory()) {
            this.validator = factory.getValidator();
        }
    }

    @GetMapping(path = "/manifest/**", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> getResource(HttpServletRequest request) {
        String fullPath = getPath(request);
        // First segment is the manifest key, the rest is the path to a resource within the manifest
        String[] tokens = fullPath.split("/");
        String manifestKey = tokens[0];
        String path = String.join("/", Arrays.asList(tokens).subList(1, tokens.length));

        return buildResponse(() -> {
            Manifest manifest = getManifest(manifestKey);

            if (manifest == null) {
                throw new NotFoundException(String.format("Manifest not found for key '%s'", manifestKey));
            }

            Resource resource;
            try {
                resource = idFactory.getResourceAtPath(manifest, path);
            } catch (IllegalPathException e) {
                log.error(e.getMessage());
                // Path errors are rethrown as NotFoundException so that buildResponse answers them
                // with 404 instead of letting them propagate.
                throw new NotFoundException(String.format("Cannot get resource at path '%s'", path), e);
            }

            return Resource.contextualize(resource);
        });
    }

    private static String getPath(HttpServletRequest mappingRequest) {
        String matchPattern = (String)mappingRequest.getAttribute(HandlerMapping.BEST_MATCHING_PATTERN_ATTRIBUTE);
        String lookup = (String)mappingRequest.getAttribute(HandlerMapping.PATH_WITHIN_HANDLER_MAPPING_ATTRIBUTE);
        return new AntPathMatcher().extractPathWithinPattern(matchPattern, lookup);
    }

    private Manifest getManifest(String manifestKey) {
        return presentationService.getManifestForKey(manifestKey);
    }

    private <T> ResponseEntity<?> buildResponse(Supplier<T> bodySupplier) {
        T body;
        try {
            body = bodySupplier.get();
        } catch (NotFoundException e) {
            log.error(e.getMessage());
            return ResponseEntity.notFound().build();
        }

        // Only NotFoundException is caught above, and any other exception from the supplier
        // propagates to Spring. An invalid body is logged and also answered with 404, so
        // constraint failures never reach the client.
        Set<ConstraintViolation<T>> validationResult = validator.validate(body);
        if (! validationResult.isEmpty()) {
            log.warn("Blocked invalid response: {}", validationResult);
            return ResponseEntity.notFound().build();
        }

        return ResponseEntity.ok()
                .header("Access-Control-Allow-Origin", "*")
                .body(body);
    }
    
}
