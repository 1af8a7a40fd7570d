/*
 * Stateful filter that passes a value only the first time its extracted key appears, and skips
 * empty keys.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.predicates;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

import lombok.AllArgsConstructor;

import org.springframework.util.StringUtils;

@AllArgsConstructor
public class DistinctPredicate<T> implements Predicate<T> {

    private final Set<Object> seen = ConcurrentHashMap.newKeySet();
    private final Function<? super T, ?> keyExtractor;

    @Override
    public boolean test(T t) {
        Object key = keyExtractor.apply(t);
        // Empty keys are rejected before add, so they never enter the set; Set.add returns false
        // for a repeat.
        return !StringUtils.isEmpty( key ) && seen.add(key);
    }

}
