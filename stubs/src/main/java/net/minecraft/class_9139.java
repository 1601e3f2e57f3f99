// Stand-in for Minecraft's PacketCodec (class_9139): only what this project calls.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    /** of(value-first encoder, decoder) */
    static <B, V> class_9139<B, V> method_56438(BiConsumer<V, B> encoder, Function<B, V> decoder) {
        return new class_9139<>() {
            @Override
            public V decode(B buf) {
                return decoder.apply(buf);
            }

            @Override
            public void encode(B buf, V value) {
                encoder.accept(value, buf);
            }
        };
    }

    /** tuple of two fields */
    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> c1, Function<C, T1> f1,
            class_9139<? super B, T2> c2, Function<C, T2> f2, BiFunction<T1, T2, C> to) {
        return method_56438((v, buf) -> {
            c1.encode(buf, f1.apply(v));
            c2.encode(buf, f2.apply(v));
        }, buf -> to.apply(c1.decode(buf), c2.decode(buf)));
    }

    /** tuple of three fields */
    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(class_9139<? super B, T1> c1, Function<C, T1> f1,
            class_9139<? super B, T2> c2, Function<C, T2> f2, class_9139<? super B, T3> c3, Function<C, T3> f3,
            Function3<T1, T2, T3, C> to) {
        return method_56438((v, buf) -> {
            c1.encode(buf, f1.apply(v));
            c2.encode(buf, f2.apply(v));
            c3.encode(buf, f3.apply(v));
        }, buf -> {
            T1 a = c1.decode(buf);
            T2 b = c2.decode(buf);
            return to.apply(a, b, c3.decode(buf));
        });
    }

    /** tuple of five fields */
    static <B, C, T1, T2, T3, T4, T5> class_9139<B, C> method_56906(class_9139<? super B, T1> c1, Function<C, T1> f1,
            class_9139<? super B, T2> c2, Function<C, T2> f2, class_9139<? super B, T3> c3, Function<C, T3> f3,
            class_9139<? super B, T4> c4, Function<C, T4> f4, class_9139<? super B, T5> c5, Function<C, T5> f5,
            Function5<T1, T2, T3, T4, T5, C> to) {
        return method_56438((v, buf) -> {
            c1.encode(buf, f1.apply(v));
            c2.encode(buf, f2.apply(v));
            c3.encode(buf, f3.apply(v));
            c4.encode(buf, f4.apply(v));
            c5.encode(buf, f5.apply(v));
        }, buf -> {
            T1 a = c1.decode(buf);
            T2 b = c2.decode(buf);
            T3 c = c3.decode(buf);
            T4 d = c4.decode(buf);
            return to.apply(a, b, c, d, c5.decode(buf));
        });
    }

    interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    interface Function5<A, B, C, D, E, R> {
        R apply(A a, B b, C c, D d, E e);
    }
}
