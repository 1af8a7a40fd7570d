package com.rennero.connectplus.gst.taxpayerapp.utils;

import com.google.common.collect.Iterators;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class StreamUtils {


    // partition the given stream into substreams such that each substream is of size max = size
    public static <T> Stream<Stream<T>> partition(Stream<T> source, int size) {
        final Iterator<T> it = source.iterator();
        // Each chunk holds up to size elements and only the last chunk can be shorter. For
        // example, 5 items with size 2 give chunks of 2, 2 and 1. The source stream is read lazily
        // and can be iterated only once.
        final Iterator<Stream<T>> partIt = Iterators.transform(Iterators.partition(it, size), Collection::stream);
        final Iterable<Stream<T>> iterable = () -> partIt;
        return StreamSupport.stream(iterable.spliterator(), false);
    }

    // the same partition, with every chunk read up front into a list
    public static <T> List<Stream<T>> partitionToList(Stream<T> source, int size) {
        return partition(source, size).collect(Collectors.toList());
    }
}
