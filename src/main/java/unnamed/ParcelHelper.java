/*
 * Stores a protobuf-nano message in a Parcel as a byte array. Reading it back creates an empty
 * instance through the class's no-argument constructor and merges the bytes into it. write and
 * read are short names for the same pair.
 */
package unnamed;

import android.os.Parcel;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

/** Protobuf-nano messages in a Parcel, as their serialized bytes. */
public final class ParcelHelper {
    private ParcelHelper() {}

    public static void writeToParcel(Parcel parcel, MessageNano message) {
        // A null message is written as a null array, which createFromParcel turns into an empty
        // message, not null.
        parcel.writeByteArray(message == null ? null : MessageNano.toByteArray(message));
    }

    /** The message written by writeToParcel (an empty one when none was written). */
    public static <T extends MessageNano> T createFromParcel(Parcel parcel, Class<T> type) {
        try {
            // The message class needs an accessible no-argument constructor; a reflective failure
            // is rethrown as IllegalStateException.
            T message = type.getDeclaredConstructor().newInstance();
            byte[] bytes = parcel.createByteArray();
            return bytes == null ? message : MessageNano.mergeFrom(message, bytes);
        } catch (InvalidProtocolBufferNanoException e) {
            // Bytes that do not parse become IllegalArgumentException naming the message type.
            throw new IllegalArgumentException("bad " + type.getSimpleName() + " in parcel", e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void write(Parcel parcel, MessageNano message) { writeToParcel(parcel, message); }

    public static <T extends MessageNano> T read(Parcel parcel, Class<T> type) { return createFromParcel(parcel, type); }
}
