/*
 * Checks the ring geometry helpers against a unit box centred on x = 0, z = 0 at height 0.5. The
 * tests cover where the ring sits for a viewer on the z axis, which way its normal points, and
 * whether a look ray lands inside a ring of a given size.
 */
package com.valredor.plugin.gocatch.client;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_238;
import net.minecraft.class_243;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class CaptureRingGeometryTest {
    static final class_243 CENTER = new class_243(0, 0.5, 0);
    static final class_238 BOX = new class_238(-0.5, 0, -0.5, 0.5, 1, 0.5);

    /**
     * A viewer at z = 5 puts the ring on the 0.5 face plus a 0.05 margin. At z = 1 the minimum
     * distance gives 1 − 0.75 = 0.25. A viewer at the centre gives 0.
     */
    @ParameterizedTest
    @CsvSource({"5, 0.55", "1, 0.25", "0, 0"}) // on the facing surface + margin, never closer than 0.75 to the viewer
    void ringSitsOnTheFacingSurface(double viewerZ, double ringZ) {
        class_243 ring = CaptureRingGeometry.computeRingCenter(CENTER, BOX, new class_243(0, 0.5, viewerZ));
        assertEquals(ringZ, ring.field_1350, 1e-9);
        assertEquals(0.5, ring.field_1351, 1e-9);
    }

    @Test
    void normalFacesTheViewer() {
        // With the ring at z = 0.55 and the eye at z = 5 the normal is +z. When both points
        // coincide it also falls back to +z.
        class_243 normal = CaptureRingGeometry.computeRingNormal(new class_243(0, 0.5, 0.55), new class_243(0, 0.5, 5));
        assertEquals(1, normal.field_1350, 1e-9);
        assertEquals(1, CaptureRingGeometry.computeRingNormal(CENTER, CENTER).field_1350);
    }

    /**
     * The eye at z = 5 meets the ring plane 4.45 along −z. A sideways step of 0.06 lands 0.267 off
     * centre, inside size 0.5, while 0.12 lands 0.534 off, outside. Looking away, looking
     * sideways, or a size of 0 is never inside.
     */
    @ParameterizedTest
    @CsvSource({"0, 0, -1, 0.5, true", "0.06, 0, -1, 0.5, true", "0.12, 0, -1, 0.5, false",
        "0, 0, 1, 0.5, false", "1, 0, 0, 0.5, false", "0, 0, -1, 0, false"})
    void lookRayInsideTheRing(double x, double y, double z, double size, boolean inside) {
        class_243 eye = new class_243(0, 0.5, 5), center = new class_243(0, 0.5, 0.55);
        assertEquals(inside, CaptureRingGeometry.isCursorInsideRing(eye, new class_243(x, y, z), center, new class_243(0, 0, 1), size));
    }
}
