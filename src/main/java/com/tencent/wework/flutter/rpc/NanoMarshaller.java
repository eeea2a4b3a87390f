/*
 * Lets gRPC method descriptors send and receive protobuf-nano messages. stream serializes a
 * message to bytes. parse reads the whole stream and merges the bytes into a fresh instance taken
 * from the factory.
 */
package com.tencent.wework.flutter.rpc;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.Supplier;

import io.grpc.MethodDescriptor;
import io.grpc.Status;

/** Carries a protobuf-nano message over gRPC in the message's own wire form. */
public final class NanoMarshaller<T extends MessageNano> implements MethodDescriptor.Marshaller<T> {
    /**
     * Called once per parse, so it must return a new message each time; a shared instance would
     * keep fields from earlier messages.
     */
    private final Supplier<T> factory;

    public NanoMarshaller(Supplier<T> factory) { this.factory = factory; }

    @Override public InputStream stream(T value) {
        return new ByteArrayInputStream(MessageNano.toByteArray(value));
    }

    @Override public T parse(InputStream stream) {
        try {
            return MessageNano.mergeFrom(factory.get(), stream.readAllBytes());
        } catch (InvalidProtocolBufferNanoException e) {
            // Marshaller.parse cannot throw checked exceptions, so both failures are rethrown as
            // gRPC INTERNAL status exceptions that keep the cause.
            throw Status.INTERNAL.withDescription("Invalid message").withCause(e).asRuntimeException();
        } catch (IOException e) {
            throw Status.INTERNAL.withDescription("Unreadable message").withCause(e).asRuntimeException();
        }
    }
}
