// Stand-in for Fabric API's PayloadTypeRegistry: only what this project calls.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** The codec of each payload type, per direction (client to server, server to client). */
public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> C2S = new PayloadTypeRegistry<>("client to server");
    private static final PayloadTypeRegistry<class_9129> S2C = new PayloadTypeRegistry<>("server to client");
    private final String direction;
    private final Map<class_8710.class_9154<?>, class_9139<? super B, ?>> codecs = new HashMap<>();

    private PayloadTypeRegistry(String direction) {
        this.direction = direction;
    }

    public static PayloadTypeRegistry<class_9129> playC2S() {
        return C2S;
    }

    public static PayloadTypeRegistry<class_9129> playS2C() {
        return S2C;
    }

    public synchronized <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.containsKey(id)) throw new IllegalArgumentException("payload " + id + " registered twice (" + direction + ")");
        codecs.put(id, codec);
    }

    /** Encodes the payload with its registered codec and decodes it again, as the wire would. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends class_8710> T transfer(T payload, B buf) {
        class_9139<? super B, T> codec = (class_9139<? super B, T>) codecs.get(payload.method_56479());
        if (codec == null) throw new IllegalArgumentException("payload " + payload.method_56479() + " is not registered (" + direction + ")");
        codec.encode(buf, payload);
        return codec.decode(buf);
    }

    /** Decodes a payload of the type registered under this id from bytes, as the receiving side would. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends class_8710> T decode(String id, B buf) {
        // Matches by substring, so a short id may decode as any type containing it; Fabric's
        // registry has no such lookup.
        for (Map.Entry<class_8710.class_9154<?>, class_9139<? super B, ?>> e : codecs.entrySet()) {
            if (e.getKey().toString().contains(id)) return (T) e.getValue().decode(buf);
        }
        throw new IllegalArgumentException("payload " + id + " is not registered (" + direction + ")");
    }
}
