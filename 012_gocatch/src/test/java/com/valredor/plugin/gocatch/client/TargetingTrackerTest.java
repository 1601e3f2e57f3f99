/*
 * Table test of isEligibleWildTarget over battle state, visibility permission, the uncatchable and
 * clone flags, original trainer, owner, wildness and capture in progress.
 */
package com.valredor.plugin.gocatch.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class TargetingTrackerTest {
    @ParameterizedTest(name = "{8}")
    @CsvSource({
        "false, true, false, false, false, false, true, false, true, plain wild",
        "false, true, true, false, false, false, true, false, false, uncatchable",
        "false, true, false, true, false, false, true, false, false, battle clone",
        "true, true, true, true, false, false, true, false, true, wild battle ignores uncatchable and clone",
        "false, false, false, false, false, false, true, false, false, visibility mode excludes",
        "false, true, false, false, true, false, true, false, false, original trainer",
        "false, true, false, false, false, true, true, false, false, owned",
        "true, true, false, false, false, false, false, false, false, not wild",
        "true, true, false, false, false, false, true, true, false, being captured"})
    void eligibleWildTarget(boolean inBattle, boolean allowed, boolean uncatchable, boolean clone, boolean ot,
                            boolean owned, boolean wild, boolean capturing, boolean eligible, String name) {
        // Outside battle, any one of disallowed visibility, uncatchable, clone, an original
        // trainer or an owner excludes the target. In a battle row, uncatchable and clone are
        // ignored. Not being wild, or being captured, excludes a target even in battle.
        assertEquals(eligible, TargetingTracker.isEligibleWildTarget(inBattle, allowed, uncatchable, clone, ot, owned, wild, capturing));
    }
}
