/*
 * Builds one shared Jackson ObjectMapper on first request and hands the same instance to every
 * later caller. getObjectMapper holds the class lock while it makes the factory singleton and then
 * asks it to configure the mapper, so concurrent first calls still create only one mapper. The
 * mapper reads lenient JSON, drops nulls on output, names properties in snake_case through a
 * custom strategy, and rejects null for properties marked required.
 */
package com.prirero.android.utils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.deser.BeanDeserializerBuilder;
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;
import com.fasterxml.jackson.databind.deser.SettableBeanProperty;
import com.fasterxml.jackson.databind.deser.impl.NullsFailProvider;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.VisibilityChecker;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.module.kotlin.KotlinModule;

import java.util.Iterator;

public class ObjectMapperFactory {
    private static ObjectMapperFactory instance;
    private static ObjectMapper objectMapper;

    private ObjectMapperFactory() {
        // private constructor
    }

    private static ObjectMapperFactory getInstance() {
        synchronized(ObjectMapperFactory.class) {
            if (instance == null) {
                instance = new ObjectMapperFactory();
            }

            return instance;
        }
    }

    /**
     * Holding the class monitor makes the null checks and creation atomic; the nested getInstance
     * call re-enters the same monitor, which Java allows.
     */
    public static ObjectMapper getObjectMapper() {
        synchronized(ObjectMapperFactory.class) {
            if (instance == null) {
                getInstance();
            }

            if (objectMapper == null) {
                // createObjectMapper also writes the static field itself, so this assignment
                // stores the same object again.
                objectMapper = instance.createObjectMapper();
            }

            return objectMapper;
        }
    }

    private ObjectMapper createObjectMapper() {
        synchronized(this) {
            objectMapper = new ObjectMapper();
            objectMapper.registerModule(new KotlinModule.Builder().build());
            // Dates are written as text rather than numeric epoch timestamps, and JSON keys with
            // no matching property are ignored instead of failing.
            objectMapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
            objectMapper.configure(JsonParser.Feature.ALLOW_COMMENTS, true); // allow comments in JSON
            objectMapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true); // allow single-quotes in JSON

            objectMapper.getSerializationConfig().withPropertyInclusion(JsonInclude.Value.empty().withValueInclusion(JsonInclude.Include.NON_NULL));
            // Properties whose value is null are left out of serialized output.
            objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

            objectMapper.setPropertyNamingStrategy(new PrireRoJsonNamingStrategy());
            VisibilityChecker visibilityChecker = objectMapper.getSerializationConfig().getDefaultVisibilityChecker();
            visibilityChecker.withVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
            visibilityChecker.withFieldVisibility(JsonAutoDetect.Visibility.ANY);
            objectMapper.setVisibilityChecker(visibilityChecker);

            SimpleModule simpleModule = new SimpleModule();
            simpleModule.setDeserializerModifier(new BeanDeserializerModifier() {
                @Override
                public BeanDeserializerBuilder updateBuilder(
                        DeserializationConfig deserializationConfig,
                        BeanDescription beanDescription, BeanDeserializerBuilder builder
                ) {
                    AnnotationIntrospector ai = deserializationConfig.getAnnotationIntrospector();
                    for (Iterator<SettableBeanProperty> it = builder.getProperties(); it.hasNext();) {
                        SettableBeanProperty property = it.next();
                        AnnotatedMember member = property.getMember();
                        if (member != null) {
                            // hasRequiredMarker returns a nullable Boolean, so null (no marker
                            // stated) and false are both treated as not required.
                            Boolean required = ai.hasRequiredMarker(member);
                            // addOrReplaceProperty with true swaps the old property for this copy
                            // of the same name, so an explicit JSON null for it raises an error
                            // instead of being set.
                            if (required != null && required) {
                                // required properties reject null values
                                builder.addOrReplaceProperty(
                                        property.withNullProvider(NullsFailProvider.constructForProperty(property)), true);
                            }
                        }
                    }

                    return builder;
                }
            });

            objectMapper.registerModule(simpleModule);

            return objectMapper;
        }
    }

    /**
     * Snake-case naming that keeps a leading underscore: the parent skips the first leading
     * underscore, so "_fooBar" becomes "foo_bar", and the override prepends one to give
     * "_foo_bar". A name such as "documentId" still becomes "document_id".
     */
    static class PrireRoJsonNamingStrategy extends PropertyNamingStrategies.SnakeCaseStrategy {

        private static final long serialVersionUID = -1588956539856794316L;

        private PrireRoJsonNamingStrategy() {
        }

        @Override
        public String translate(String input) {
            String result = super.translate(input);

            // Checks input, not result, because the parent has already dropped the underscore from
            // result.
            if (input.charAt(0) == '_') {
                result = '_' + result;
            }

            return result;
        }
    }
}
