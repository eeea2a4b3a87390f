package unnamed;

import android.os.Parcel;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

/** Writes a protobuf-nano message into a Parcel in its wire form, and reads it back; null stays null. */
public final class ParcelHelper {
    private ParcelHelper() {}

    public static void write(Parcel dest, MessageNano message) {
        dest.writeByteArray(message == null ? null : MessageNano.toByteArray(message));
    }

    public static <T extends MessageNano> T read(Parcel in, Class<T> type) {
        byte[] data = in.createByteArray();
        if (data == null) return null;
        try {
            return MessageNano.mergeFrom(type.getDeclaredConstructor().newInstance(), data);
        } catch (InvalidProtocolBufferNanoException e) {
            throw new IllegalArgumentException("Unreadable " + type.getSimpleName(), e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
