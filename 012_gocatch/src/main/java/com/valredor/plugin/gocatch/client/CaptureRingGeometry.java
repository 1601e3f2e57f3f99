/*
 * Pure geometry for the capture ring: where to centre it, which way it faces, and whether the look
 * ray lands inside it. computeRingCenter moves from pokemonCenter toward the viewer by the box
 * exit distance plus a margin, capped to keep MIN_CAMERA_DISTANCE. computeRingNormal faces the
 * ring toward the viewer, and isCursorInsideRing intersects the look ray with that plane.
 */
package com.valredor.plugin.gocatch.client;

import net.minecraft.class_238;
import net.minecraft.class_243;

/**
 * Placement of the capture ring: on the surface of the Pokemon's box that faces the viewer,
 * clamped so it never comes closer to the camera than a minimum distance.
 */
public final class CaptureRingGeometry {
    private static final double SURFACE_MARGIN = 0.05;
    private static final double MIN_CAMERA_DISTANCE = 0.75;
    private static final double EPSILON = 1.0E-6;
    private static final class_243 DEFAULT_NORMAL = new class_243(0.0, 0.0, 1.0);

    private CaptureRingGeometry() {
    }

    public static class_243 getPokemonCenter(class_243 pos, double height) {
        // Passes half the height as the only non-zero component.
        return pos.method_1031(0.0, height * 0.5, 0.0);
    }

    public static class_243 computeRingCenter(class_243 pokemonCenter, class_238 box, class_243 viewer) {
        class_243 toViewer = viewer.method_1020(pokemonCenter);
        double viewerDistance = toViewer.method_1033();
        // With the viewer at the centre there is no direction to move in, so the centre is
        // returned unchanged.
        if (viewerDistance < EPSILON) {
            return pokemonCenter;
        }

        class_243 direction = toViewer.method_1029();
        // Without a box the offset is zero. Otherwise it is the exit distance plus SURFACE_MARGIN,
        // for example 0.5 + 0.05 = 0.55.
        double surfaceDistance = box == null ? 0.0 : distanceToSurface(pokemonCenter, box, direction) + SURFACE_MARGIN;
        // At a viewer distance of 0.5 the cap is max(0, 0.5 - 0.75) = 0, so the scale passed below
        // is 0 however large the box is.
        double maxDistance = Math.max(0.0, viewerDistance - MIN_CAMERA_DISTANCE);
        return pokemonCenter.method_1019(direction.method_1021(Math.min(surfaceDistance, maxDistance)));
    }

    public static class_243 computeRingNormal(class_243 ringCenter, class_243 viewer) {
        class_243 toViewer = viewer.method_1020(ringCenter);
        // When that value is below EPSILON the result falls back to DEFAULT_NORMAL, so a normal is
        // always returned.
        if (toViewer.method_1027() < EPSILON) {
            return DEFAULT_NORMAL;
        }
        return toViewer.method_1029();
    }

    public static boolean isCursorInsideRing(class_243 eye, class_243 look, class_243 center, class_243 normal, double ringSize) {
        if (eye == null || look == null || center == null || normal == null || ringSize <= 0.0) {
            return false;
        }

        class_243 direction = look.method_1029();
        double facing = direction.method_1026(normal);
        // A facing below EPSILON in size means there is no usable crossing; facing is also the
        // divisor below.
        if (Math.abs(facing) < EPSILON) {
            return false;
        }

        // Where the look ray meets the ring's plane
        double distanceAlongLook = center.method_1020(eye).method_1026(normal) / facing;
        // A negative distance puts the plane behind the eye, so a ring behind the player never
        // counts.
        if (distanceAlongLook < 0.0) {
            return false;
        }

        class_243 hit = eye.method_1019(direction.method_1021(distanceAlongLook));
        // The ring is treated as a disc: any hit within ringSize of the centre counts.
        return hit.method_1022(center) <= ringSize;
    }

    /**
     * Distance from a point inside the box to where a ray in the given direction leaves it.
     */
    private static double distanceToSurface(class_243 from, class_238 box, class_243 direction) {
        // Starting at MAX_VALUE lets axes with no movement drop out. If all three drop out the
        // distance is 0, and a negative exit is clamped to 0.
        double exit = Double.MAX_VALUE;
        exit = Math.min(exit, axisExit(from.field_1352, direction.field_1352, box.field_1323, box.field_1320));
        exit = Math.min(exit, axisExit(from.field_1351, direction.field_1351, box.field_1322, box.field_1325));
        exit = Math.min(exit, axisExit(from.field_1350, direction.field_1350, box.field_1321, box.field_1324));
        return exit == Double.MAX_VALUE ? 0.0 : Math.max(0.0, exit);
    }

    private static double axisExit(double start, double direction, double min, double max) {
        if (Math.abs(direction) < EPSILON) {
            return Double.MAX_VALUE;
        }
        // Distance to the bound the direction moves toward. For example, start 0, direction 0.5
        // and bounds -1 and 1 give (1 - 0) / 0.5 = 2.
        return ((direction > 0.0 ? max : min) - start) / direction;
    }
}
