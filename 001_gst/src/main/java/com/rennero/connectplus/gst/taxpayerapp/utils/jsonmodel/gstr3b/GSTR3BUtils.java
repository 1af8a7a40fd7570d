/*
 * Stream helpers for supply lists: one filters and maps a list into a new list, the other takes
 * its first element or null.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.jsonmodel.gstr3b;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.jetbrains.annotations.Nullable;

public class GSTR3BUtils {

  @Nullable
  public static <T, R> List<R>  safeGetResultFromSupplies(final List<T> supplies, final Predicate<T> filterSupplies, final Function<T, R> provider) {
    return supplies.stream()
            .filter(filterSupplies)
            .map(provider)
            .collect(Collectors.toList());
  }

  /**
   * Returns null for both a null and an empty list, so callers must null-check the result.
   */
  public static <T> T safeGetFirst(final List<T> listOfResults) {
    return !CollectionUtils.isEmpty(listOfResults)
            ? listOfResults.get(0)
            : null;
  }

}
