/*
 * Named converter whose output is marked for Bean Validation, checked by Spring method validation
 * where it is enabled.
 */
package com.galmetro.rosetta.domain;

import com.galmetro.rosetta.Converter;
import com.galmetro.rosetta.Named;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

@Validated
public interface DomainConverter<InputClass, OutputClass> extends Converter<InputClass, OutputClass>, Named {

    @Override
    @Valid OutputClass convert(InputClass input);
}
