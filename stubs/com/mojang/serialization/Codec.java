// Stand-in for DataFixerUpper (not served by any registry here), written from this project's callers:
// turns values into a format's data through its DynamicOps, and back.
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<A> {
    /** Encodes a Dynamic by converting it into the given ops; parses a value as a Dynamic of the given ops. */
    Codec<Dynamic<?>> PASSTHROUGH = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Dynamic<?> input) {
            return DataResult.success(input.convert(ops).getValue());
        }

        @Override
        public <T> DataResult<Dynamic<?>> parse(DynamicOps<T> ops, T input) {
            return DataResult.success(new Dynamic<>(ops, input));
        }
    };

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        var codec = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return codec.encodeStart(ops, from.apply(input));
            }

            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return codec.parse(ops, input).map(to);
            }
        };
    }
}
