// Stand-in for Cobblemon's BattleFormat: only what this project calls.
package com.cobblemon.mod.common.battles;

public record BattleFormat(String name) {
    public static final Companion Companion = new Companion();
    private static final BattleFormat GEN_9_SINGLES = new BattleFormat("gen9singles");

    public static final class Companion {
        private Companion() {
        }

        public BattleFormat getGEN_9_SINGLES() { return GEN_9_SINGLES; }
    }
}
