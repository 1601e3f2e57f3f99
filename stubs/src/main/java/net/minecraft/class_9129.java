// Stand-in for Minecraft's RegistryByteBuf (class_9129): a growable byte buffer with a read position.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class class_9129 {
    private byte[] data;
    private int writerIndex;
    private int readerIndex;

    public class_9129() {
        this.data = new byte[64];
    }

    /** a buffer to read the given bytes from */
    public class_9129(byte[] bytes) {
        this.data = bytes.clone();
        this.writerIndex = bytes.length;
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    /** the bytes written so far */
    public byte[] toByteArray() {
        return Arrays.copyOf(data, writerIndex);
    }

    public class_9129 writeByte(int b) {
        if (writerIndex == data.length) {
            data = Arrays.copyOf(data, data.length * 2);
        }
        data[writerIndex++] = (byte) b;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") exceeds writerIndex(" + writerIndex + ")");
        }
        return data[readerIndex++];
    }

    public class_9129 writeBoolean(boolean b) {
        return writeByte(b ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public class_9129 writeInt(int v) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            writeByte(v >>> shift);
        }
        return this;
    }

    public int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++) {
            v = v << 8 | (readByte() & 0xFF);
        }
        return v;
    }

    public class_9129 writeLong(long v) {
        writeInt((int) (v >>> 32));
        return writeInt((int) v);
    }

    public long readLong() {
        return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL);
    }

    public class_9129 writeDouble(double v) {
        return writeLong(Double.doubleToLongBits(v));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    /** writeString: length, then UTF-8 bytes */
    public class_9129 method_10814(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // A four-byte length goes first here, where Minecraft's writeString writes a VarInt length
        // and refuses strings over 32767 characters.
        writeInt(bytes.length);
        for (byte b : bytes) {
            writeByte(b);
        }
        return this;
    }

    /** readString */
    public String method_19772() {
        int length = readInt();
        // Minecraft's readString instead reads a VarInt length and throws a DecoderException when
        // it is negative or over the 32767-character limit.
        if (length < 0 || length > readableBytes()) {
            throw new IllegalStateException("String length " + length + " exceeds the " + readableBytes() + " readable bytes");
        }
        String s = new String(data, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        return s;
    }

    /** writeUuid */
    public class_9129 method_10797(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        return writeLong(uuid.getLeastSignificantBits());
    }

    /** readUuid */
    public UUID method_10790() {
        return new UUID(readLong(), readLong());
    }
}
