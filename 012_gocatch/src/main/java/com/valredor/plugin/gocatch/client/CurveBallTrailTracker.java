/*
 * Draws sparkle trails behind thrown empty Poké Ball entities on the client by pairing recent
 * throws with the balls that appear along their throw line. A throw is queued with its release
 * point and direction. Each client tick, queued throws older than the match window are dropped,
 * the rest are matched against nearby ball entities, and each match becomes an active trail keyed
 * by entity id. Every tick, each active trail either ends (too old, entity gone, or stopped too
 * long) or spawns three particles just behind the ball. Both lists live in one shared instance and
 * are cleared whenever the client has no world.
 */
package com.valredor.plugin.gocatch.client;

import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.valredor.plugin.gocatch.GoCatchParticles;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_638;

public final class CurveBallTrailTracker {

    /**
     * A queued throw that no ball has matched within 400 ms of its throw time is discarded on the
     * next tick.
     */
    private static final long PENDING_MATCH_WINDOW_MS = 400L;
    /**
     * An active trail ends 2 seconds after it attached, even while the ball is still moving.
     */
    private static final long ACTIVE_TRAIL_MAX_AGE_MS = 2_000L;
    /**
     * Lane limits: a candidate must lie within 2 blocks of the throw line and 12 blocks of the
     * release point. Its projection on the throw direction must fall between 0.35 behind the
     * release point and 12 ahead.
     */
    private static final double MAX_LANE_DISTANCE = 2.0D;
    private static final double MAX_RELEASE_DISTANCE = 12.0D;
    private static final double MIN_PROGRESS_ALONG_LANE = -0.35D;
    private static final double MAX_PROGRESS_ALONG_LANE = 12.0D;
    /**
     * This is 0.06 squared, so it is compared with the squared velocity length and needs no square
     * root.
     */
    private static final double MIN_ACTIVE_SPEED_SQUARED = 0.0036D;
    /**
     * Number of consecutive slow ticks a trail may have before it is removed.
     */
    private static final int MAX_STILL_TICKS = 4;

    /**
     * Created on the first call to getInstance and shared after that.
     */
    private static CurveBallTrailTracker instance;

    /**
     * Oldest throws come first; at most four are kept.
     */
    private final List<PendingTrail> pendingTrails = new ArrayList<>();
    private final List<ActiveTrail> activeTrails = new ArrayList<>();

    public static CurveBallTrailTracker getInstance() {
        if (instance == null) {
            instance = new CurveBallTrailTracker();
        }
        return instance;
    }

    private CurveBallTrailTracker() {
    }

    /**
     * Ignores null input and directions whose squared length is below 1e-6, since those cannot be
     * normalized.
     */
    void queuePendingTrail(class_243 releaseOrigin, class_243 releaseForward, long throwTimeMs) {
        if (releaseOrigin == null || releaseForward == null || releaseForward.method_1027() < 1.0E-6D) {
            return;
        }

        // The direction is stored normalized, so a dot product with it gives distance along the
        // lane.
        pendingTrails.add(new PendingTrail(releaseOrigin, releaseForward.method_1029(), throwTimeMs));
        // A fifth queued throw pushes out the oldest one.
        while (pendingTrails.size() > 4) {
            pendingTrails.remove(0);
        }
    }

    /**
     * Order matters: expiring first keeps stale throws from matching, and matching before ticking
     * lets a new trail spawn particles in the same tick.
     */
    public void tick(class_310 client) {
        if (client.field_1687 == null) {
            reset();
            return;
        }

        long nowMs = System.currentTimeMillis();
        pendingTrails.removeIf(pendingTrail -> nowMs - pendingTrail.throwTimeMs() > PENDING_MATCH_WINDOW_MS);
        matchPendingTrails(client.field_1687, nowMs);
        tickActiveTrails(client.field_1687, nowMs);
    }

    private void reset() {
        pendingTrails.clear();
        activeTrails.clear();
    }

    private void matchPendingTrails(class_638 world, long nowMs) {
        if (pendingTrails.isEmpty()) {
            return;
        }

        // Ids of balls already trailed, so one ball never gets two trails.
        Set<Integer> trackedEntityIds = new HashSet<>();
        for (ActiveTrail activeTrail : activeTrails) {
            trackedEntityIds.add(activeTrail.entityId);
        }

        Iterator<PendingTrail> iterator = pendingTrails.iterator();
        while (iterator.hasNext()) {
            PendingTrail pendingTrail = iterator.next();
            EmptyPokeBallEntity matchedEntity = findMatchingPokeBall(world, pendingTrail, trackedEntityIds);
            if (matchedEntity == null) {
                continue;
            }

            // The id is added at once, so a later throw in this same pass cannot claim the same
            // ball.
            trackedEntityIds.add(matchedEntity.method_5628());
            activeTrails.add(new ActiveTrail(matchedEntity.method_5628(), nowMs));
            iterator.remove();
        }
    }

    /**
     * Scans every entity in the world and returns the live, unclaimed empty ball with the lowest
     * score inside the lane limits, or null if none qualifies.
     */
    private EmptyPokeBallEntity findMatchingPokeBall(class_638 world, PendingTrail pendingTrail, Set<Integer> trackedEntityIds) {
        EmptyPokeBallEntity bestCandidate = null;
        double bestScore = Double.MAX_VALUE;

        for (class_1297 entity : world.method_18112()) {
            if (!(entity instanceof EmptyPokeBallEntity pokeBallEntity) || trackedEntityIds.contains(entity.method_5628()) || entity.method_31481()) {
                continue;
            }

            // alongLane is the signed distance of the ball along the throw direction, measured
            // from the release point.
            class_243 delta = entity.method_19538().method_1020(pendingTrail.releaseOrigin());
            double alongLane = delta.method_1026(pendingTrail.releaseForward());
            if (alongLane < MIN_PROGRESS_ALONG_LANE || alongLane > MAX_PROGRESS_ALONG_LANE) {
                continue;
            }

            double releaseDistance = delta.method_1033();
            if (releaseDistance > MAX_RELEASE_DISTANCE) {
                continue;
            }

            // Removing the along-lane part leaves the sideways offset. For example, delta (1, 0,
            // 4) with forward (0, 0, 1) gives alongLane 4 and a lane distance of 1.
            class_243 perpendicularOffset = delta.method_1020(pendingTrail.releaseForward().method_1021(alongLane));
            double laneDistance = perpendicularOffset.method_1033();
            if (laneDistance > MAX_LANE_DISTANCE) {
                continue;
            }

            // Lower is better: closest to the throw lane, with a small penalty for distance travelled.
            double score = laneDistance + (releaseDistance * 0.04D) + (Math.max(0.0D, alongLane) * 0.02D);
            // Example: a lane distance of 0.5, a release distance of 5 and an alongLane of 4.9
            // give 0.5 + 0.2 + 0.098 = 0.798. Because the comparison is strict, a tie keeps the
            // entity seen first.
            if (score < bestScore) {
                bestScore = score;
                bestCandidate = pokeBallEntity;
            }
        }

        return bestCandidate;
    }

    private void tickActiveTrails(class_638 world, long nowMs) {
        Iterator<ActiveTrail> iterator = activeTrails.iterator();
        while (iterator.hasNext()) {
            ActiveTrail activeTrail = iterator.next();
            // The age check comes before the entity lookup, so expired trails are dropped even
            // when their entity still exists.
            if (nowMs - activeTrail.attachedAtMs > ACTIVE_TRAIL_MAX_AGE_MS) {
                iterator.remove();
                continue;
            }

            class_1297 entity = world.method_8469(activeTrail.entityId);
            // The trail is removed once the id no longer resolves to a live empty ball.
            if (!(entity instanceof EmptyPokeBallEntity) || entity.method_31481()) {
                iterator.remove();
                continue;
            }

            class_243 velocity = entity.method_18798();
            // Speed below 0.06 counts as still. The fifth slow tick in a row ends the trail, and
            // any faster tick resets the count.
            if (velocity.method_1027() < MIN_ACTIVE_SPEED_SQUARED) {
                activeTrail.stillTicks++;
                if (activeTrail.stillTicks > MAX_STILL_TICKS) {
                    iterator.remove();
                    continue;
                }
            } else {
                activeTrail.stillTicks = 0;
            }

            // Slow ticks that have not yet hit the limit still spawn particles.
            spawnTrailParticles(world, entity.method_19538(), velocity);
        }
    }

    private void spawnTrailParticles(class_638 world, class_243 ballPos, class_243 velocity) {
        // Falls back to +Z when velocity is near zero, so normalizing never divides by zero.
        class_243 direction = velocity.method_1027() > 1.0E-6D ? velocity.method_1029() : new class_243(0.0D, 0.0D, 1.0D);
        class_243 side = resolveSideVector(direction);
        // Particles start 0.24 blocks behind the ball, against its direction of travel.
        class_243 basePos = ballPos.method_1020(direction.method_1021(0.24D));

        for (int i = 0; i < 2; i++) {
            // Jitter is at most ±0.04 to the side and ±0.03 up or down.
            double sideOffset = (world.field_9229.method_43058() - 0.5D) * 0.08D;
            double upOffset = (world.field_9229.method_43058() - 0.5D) * 0.06D;
            class_243 spawnPos = basePos
                .method_1019(side.method_1021(sideOffset))
                .method_1031(0.0D, upOffset, 0.0D);
            // The first pass spawns the full sparkle and the second the medium one. Both take 12%
            // of horizontal and 4% of vertical ball velocity.
            world.method_8406(
                i == 0
                    ? GoCatchParticles.FULL_SPARKLE
                    : GoCatchParticles.MEDIUM_SPARKLE,
                spawnPos.field_1352,
                spawnPos.field_1351,
                spawnPos.field_1350,
                velocity.field_1352 * 0.12D,
                velocity.field_1351 * 0.04D,
                velocity.field_1350 * 0.12D
            );
        }

        // The low sparkle has wider jitter (±0.06 sideways, ±0.04 vertical) and keeps less of the
        // ball velocity.
        class_243 lowSparklePos = basePos
            .method_1019(side.method_1021((world.field_9229.method_43058() - 0.5D) * 0.12D))
            .method_1031(0.0D, (world.field_9229.method_43058() - 0.5D) * 0.08D, 0.0D);
        world.method_8406(
            GoCatchParticles.LOW_SPARKLE,
            lowSparklePos.field_1352,
            lowSparklePos.field_1351,
            lowSparklePos.field_1350,
            velocity.field_1352 * 0.09D,
            velocity.field_1351 * 0.03D,
            velocity.field_1350 * 0.09D
        );
    }

    /**
     * Returns a unit vector perpendicular to the direction by crossing it with world up. For
     * straight up or down motion, where that cross product vanishes, it crosses with +X instead,
     * and +X itself is the last fallback.
     */
    private static class_243 resolveSideVector(class_243 direction) {
        class_243 side = direction.method_1036(new class_243(0.0D, 1.0D, 0.0D));
        if (side.method_1027() < 1.0E-6D) {
            side = direction.method_1036(new class_243(1.0D, 0.0D, 0.0D));
        }
        if (side.method_1027() < 1.0E-6D) {
            return new class_243(1.0D, 0.0D, 0.0D);
        }
        return side.method_1029();
    }

    /**
     * One queued throw: release point, normalized direction and throw time in epoch milliseconds.
     */
    private record PendingTrail(class_243 releaseOrigin, class_243 releaseForward, long throwTimeMs) {
    }

    /**
     * Only stillTicks changes; it counts consecutive slow ticks for one trailed entity.
     */
    private static final class ActiveTrail {
        private final int entityId;
        private final long attachedAtMs;
        private int stillTicks;

        private ActiveTrail(int entityId, long attachedAtMs) {
            this.entityId = entityId;
            this.attachedAtMs = attachedAtMs;
        }
    }
}
