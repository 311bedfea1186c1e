// Stand-in for DataFixerUpper's RecordCodecBuilder: a codec built from the fields its function groups.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.function.Function;

public final class RecordCodecBuilder<O> {
    private final Function<JsonObject, O> reader;

    public RecordCodecBuilder(Function<JsonObject, O> reader) {
        this.reader = reader;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O>> builder) {
        RecordCodecBuilder<O> record = builder.apply(new Instance<>());
        // The codec only decodes, and only from JSON; the library's codecs also encode.
        return record.reader::apply;
    }

    public static final class Instance<O> {
    }

    public static final class Mu<O> {
    }
}
