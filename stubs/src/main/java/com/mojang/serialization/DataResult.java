// Stand-in for DataFixerUpper's DataResult: a value, or an error with a partial value or none.
package com.mojang.serialization;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final Optional<R> value;
    private final String error;

    private DataResult(Optional<R> value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(Optional.of(value), null); }
    /**
     * Here the message is built at once, while DataFixerUpper keeps the supplier and builds the
     * message only when asked.
     */
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(Optional.empty(), message.get()); }

    // The value, failed when any of the errors met while building it occurred.
    public static <R> DataResult<R> of(R value, List<String> errors) {
        return new DataResult<>(Optional.ofNullable(value), errors.isEmpty() ? null : String.join("; ", errors));
    }

    public Optional<R> result() { return error == null ? value : Optional.empty(); }
    public Optional<R> resultOrPartial() { return value; }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) onError.accept(error);
        return value;
    }

    public Optional<String> errorMessage() { return Optional.ofNullable(error); }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<? extends T>> function) {
        if (value.isEmpty()) return new DataResult<>(Optional.empty(), error);
        DataResult<? extends T> next = function.apply(value.get());
        return new DataResult<>(next.value.map(t -> t), error == null ? next.error : next.error == null ? error : error + "; " + next.error);
    }
}
