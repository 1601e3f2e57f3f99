// Stand-in for Minecraft's CustomPayload (class_8710): only what this project calls.
package net.minecraft;

public interface class_8710 {
    /** getId */
    class_9154<? extends class_8710> method_56479();

    /** CustomPayload.Id: a payload type, known by its identifier */
    record class_9154<T extends class_8710>(class_2960 id) {
        @Override
        public String toString() {
            return id.toString();
        }
    }
}
