// Stand-in for Minecraft's VertexFormat (class_293, DrawMode class_5596): only what this project calls.
package net.minecraft;

public class class_293 {
    private final String name;

    public class_293(String name) { this.name = name; }

    public String getName() { return name; }

    public enum class_5596 {
        field_27380("triangle_strip"); // TRIANGLE_STRIP

        private final String name;

        class_5596(String name) { this.name = name; }

        public String getName() { return name; }
    }
}
