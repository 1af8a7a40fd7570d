/*
 * Inverts Jackson @JsonView annotations on a class: for each view class it lists the names of the
 * declared fields that carry that view.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils;

import com.fasterxml.jackson.annotation.JsonView;

import java.beans.ConstructorProperties;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

public class AnnotationUtils {

    // Maps each JsonView class to the names of the fields annotated with it
    public static Map<Class, List<String>> getFieldNamesForJsonView(Class domainClass) {

        // Only fields declared directly on domainClass are read, not inherited ones; each
        // annotated field name maps to the view classes listed in its annotation.
        Map<String, List<Class<?>>> fields = Arrays.stream(domainClass.getDeclaredFields())
                .filter(field -> field.isAnnotationPresent(JsonView.class))
                .collect(
                        Collectors.toMap(
                                Field::getName,
                                f -> Arrays.asList(f.getAnnotation(JsonView.class).value())
                        )
                );

        // Each field-view pair becomes one FieldJsonViewEntry, and the pairs are then grouped by
        // view. For example, field amount with views A and B and field id with view A give {A:
        // [amount, id], B: [amount]}, with list order following the intermediate HashMap and so
        // not guaranteed.
        return new ArrayList<>(fields.entrySet())
                .stream()
                .map(entry -> entry.getValue().stream().map(
                        value -> new FieldJsonViewEntry(entry.getKey(), value))
                        .collect(Collectors.toList())
                )
                .flatMap(List::stream)
                .collect(
                        Collectors.groupingBy(e -> e.jsonViewClass, Collectors.mapping(e -> e.fieldName, Collectors.toList()))
                );

    }

    @AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"fieldName", "jsonViewClass"})))
    @NoArgsConstructor
    @Getter
    public static class FieldJsonViewEntry {
        private String fieldName;
        private Class jsonViewClass;
    }
}
