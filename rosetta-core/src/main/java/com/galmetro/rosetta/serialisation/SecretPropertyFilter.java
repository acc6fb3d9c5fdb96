/*
 * Keeps credential-like properties out of Jackson output: both include overloads drop any property
 * whose whole name matches the secret pattern, ignoring case.
 */
package com.galmetro.rosetta.serialisation;

import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.fasterxml.jackson.databind.ser.PropertyWriter;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;

import java.util.regex.Pattern;

/**
 * A {@link SimpleBeanPropertyFilter} which is used to ignore properties which match the pattern
 * specified in {@link SecretPropertyFilter#secretPattern}
 */
public class SecretPropertyFilter extends SimpleBeanPropertyFilter {
    public static final String SECRET_FILTER = "secretFilter";
    /**
     * The anchors mean only complete names match, such as password, USERNAME or secretAccessKey,
     * while a name like passwordHint is still written.
     */
    private static final Pattern secretPattern =
            Pattern.compile("^((user(name)?)|(pass(word)?)|(secret)|((secret)?accessKey)|(apiKey))$", Pattern.CASE_INSENSITIVE);

    @Override
    protected boolean include(BeanPropertyWriter writer) {
        return !secretPattern.matcher(writer.getName()).find();
    }

    @Override
    protected boolean include(PropertyWriter writer) {
        return !secretPattern.matcher(writer.getName()).find();
    }
}
