// Stand-in for Minecraft's BuiltBuffer (class_9801): only what this project calls.
package net.minecraft;

import java.util.List;

public record class_9801(class_293.class_5596 drawMode, class_293 format, List<float[]> vertices) {}
