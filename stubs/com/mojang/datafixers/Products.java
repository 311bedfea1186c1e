// Stand-in for DataFixerUpper's Products: the grouped fields of a record codec.
package com.mojang.datafixers;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public final class Products {
    public static final class P1<F, T1> {
        private final Function<JsonObject, T1> field;

        public P1(Function<JsonObject, T1> field) {
            this.field = field;
        }

        /**
         * The one field read, handed to the constructor.
         */
        public <R> RecordCodecBuilder<R> apply(RecordCodecBuilder.Instance<R> instance, Function<T1, R> function) {
            return new RecordCodecBuilder<>(json -> function.apply(field.apply(json)));
        }
    }
}
