// Stand-in for Mojang's serialization library (com.mojang.serialization), written from the mod's calls.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final String error;
    private final boolean hasPartial;

    private DataResult(R value, String error, boolean hasPartial) {
        this.value = value;
        this.error = error;
        this.hasPartial = hasPartial;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null, true);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        // The message is built at once; Mojang's DataResult keeps the supplier and calls it later.
        return new DataResult<>(null, message.get(), false);
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partial) {
        return new DataResult<>(partial, message.get(), true);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public Optional<R> result() {
        return isSuccess() ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<String> errorMessage() {
        return Optional.ofNullable(error);
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (!isSuccess()) {
            onError.accept(error);
            return hasPartial ? Optional.ofNullable(value) : Optional.empty();
        }
        return Optional.ofNullable(value);
    }

    public DataResult<R> promotePartial(Consumer<String> onError) {
        if (isSuccess()) {
            return this;
        }
        onError.accept(error);
        return hasPartial ? success(value) : this;
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (!isSuccess()) {
            throw exception.apply(error);
        }
        return value;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        if (isSuccess()) {
            return success(function.apply(value));
        }
        return new DataResult<>(hasPartial ? function.apply(value) : null, error, hasPartial);
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> function) {
        if (!isSuccess()) {
            // The partial value is dropped; Mojang's flatMap applies the function to the partial
            // and joins both errors.
            return new DataResult<>(null, error, false);
        }
        return function.apply(value);
    }
}
