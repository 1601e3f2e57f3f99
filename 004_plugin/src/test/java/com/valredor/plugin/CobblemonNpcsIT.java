/*
 * Drives the trainer NPC mod through the launcher. It covers spawning with permission checks,
 * stored skins, dialogue that starts a battle, victory rewards with a per-player cooldown that
 * lasts across restarts, overflow drops and damage immunity. Each test gets a fresh directory, and
 * tests that call run twice reuse it, so the second run sees the world and YAML the first left.
 */
package com.valredor.plugin;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import net.fabricmc.loader.impl.launch.LauncherProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CobblemonNpcsIT {
    /**
     * Two players join, only Ash is opped, and Ash spawns the electric_master trainer, which
     * appears as Sora.
     */
    static final String SORA = "join Ash\njoin Bob\nop Ash\nAsh /spawntrainer electric_master";
    /**
     * Gives Ash a caught pikachu to fight with, then opens Sora's dialogue and picks battle.
     */
    static final String BATTLE = "Ash spawn-pokemon pikachu catch_rate=800\nAsh throw pikachu\nAsh use-entity Sora\nAsh choose battle";
    /**
     * Dialogue line for a trainer on cooldown: the battle option shows the time left and is marked
     * unavailable.
     */
    static final String RESTING = "[dialogue Ash] [battle] Battle! (11h 59m) (unavailable)";
    @TempDir Path dir;

    /**
     * Joining and splitting again turns the multi-line constants into one launcher line per
     * command; any "Exception" in the output fails the test at once.
     */
    String run(String... lines) throws Exception {
        String out = LauncherProcess.run(dir, "server", String.join("\n", lines).split("\n"));
        assertFalse(out.contains("Exception"), out);
        return out;
    }

    String yml() throws Exception {
        return Files.readString(dir.resolve("config/cobblemonnpcs/trainers.yml"));
    }

    @Test
    void configIsWrittenLoadedAndReloaded() throws Exception {
        CompletableFuture<Void> edit = CompletableFuture.runAsync(() -> {
            try {
                while (!Files.exists(dir.resolve("config/cobblemonnpcs/trainers.yml")) || !yml().contains("skin: Red")) Thread.sleep(20);
                Files.writeString(dir.resolve("config/cobblemonnpcs/trainers.yml"), yml().replace("Sora", "Raiden").replace("Red", "Blue"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        String out = run(SORA, "Ash /trainerskin electric_master Red", "tick 100", "/trainerconfig reload", "list");
        edit.get(1, TimeUnit.SECONDS);
        assertTrue(out.contains("Loaded 2 trainer definitions."), out);
        assertTrue(out.contains("[feedback] Reloaded Cobblemon trainer configuration."), out);
        // The NPC spawned before the reload must show the new name and skin, so reload updates
        // live trainers.
        assertTrue(out.contains("NPC 'Raiden'") && out.contains("skin=Blue"), out);
    }

    @Test
    void operatorSpawnsProtectedTrainer() throws Exception {
        String out = run(SORA, "Bob /spawntrainer novice", "Ash /spawntrainer nobody", "Ash /spawntrainer Novice", "list");
        assertTrue(out.contains("[error Bob] Unknown command"), out);
        assertTrue(out.contains("[error Ash] Trainer 'nobody' is not defined."), out);
        assertTrue(out.contains("[chat Ash] Spawned trainer Quinn"), out);
        // The listing line must show the trainer tag, class, level 25, no skin, a level 25 pikachu
        // in the party and every protection flag.
        assertTrue(out.matches("(?s).*NPC 'Quinn' #\\d+ \\w+ at 0.50 64.00 0.50 tags=\\[cobblemonnpcs.trainer_id=novice] class=standard level=25 skin=null party=\\[pikachu Lv.25 [^]]*]"
            + " invulnerable no-ai persistent unmovable unleashable no-projectile-hits\n.*"), out);
    }

    @Test
    void skinIsStoredAndApplied() throws Exception {
        String out = run(SORA, "Ash /trainerskin electric_master Red", "list", "Ash /trainerskin ghost Red");
        assertTrue(out.contains("[feedback Ash] Trainer 'electric_master' now uses skin 'Red'.") && out.contains("skin=Red"), out);
        assertTrue(out.contains("[error Ash] Trainer is not defined in the YAML configuration."), out);
        assertTrue(yml().contains("skin: Red"));
        // The second run reuses the directory, so the first list must still show skin=Red from the
        // saved YAML; the upper-case id shows that clearing ignores case.
        out = run(SORA, "list", "Ash /trainerskin ELECTRIC_MASTER clear", "list");
        assertTrue(out.contains("skin=Red") && out.contains("[feedback Ash] Cleared custom skin for trainer 'electric_master'."), out);
        assertTrue(out.substring(out.indexOf("Cleared")).contains("skin=null"), out);
        assertFalse(yml().contains("skin"));
    }

    @Test
    void dialogueStartsBattle() throws Exception {
        String out = run(SORA, "Ash use-entity Sora", "Ash choose battle", BATTLE, "Ash use-entity Sora", "Ash choose 1");
        assertTrue(out.contains("[dialogue Ash] Sora: Think you can withstand pure voltage?\n[dialogue Ash] [battle] Battle!\n[dialogue Ash] [close] Close"), out);
        assertTrue(out.contains("[chat Ash] You have no Pokemon that can battle."), out);
        assertTrue(out.contains("[chat Ash] Battle started: Ash vs Sora\n[dialogue Ash] (closed)"), out);
        // Choosing again while the battle runs is refused for both sides, each with its own
        // message.
        assertTrue(out.contains("[chat Ash] You are already in a battle.\n[chat Ash] Sora is already in a battle."), out);
    }

    @Test
    void victoryRewardsAndCooldownSurvivesRestart() throws Exception {
        String out = run(SORA, BATTLE, "Ash win", "inventory Ash", "Ash use-entity Sora", "Ash choose battle");
        assertTrue(out.contains("[chat Ash] Ash won the battle against Sora!\n[broadcast] [Ash] Ash conquered Sora\n[chat Ash] You really overpowered me!"), out);
        assertTrue(out.contains("[inventory Ash] 0: 2 minecraft:diamond"), out);
        assertTrue(out.contains(RESTING) && out.contains("Option 'battle' can't be chosen now."), out);
        out = run(SORA, "Ash use-entity Sora", "Bob use-entity Sora");
        // After the restart, Ash still sees the cooldown while Bob can battle, so cooldowns are
        // kept per player.
        assertTrue(out.contains(RESTING) && out.contains("[dialogue Bob] [battle] Battle!\n"), out);
    }

    @Test
    void rewardsThatDoNotFitAreDroppedOnce() throws Exception {
        // A run with no commands only starts the server, which writes the default YAML that the
        // next line edits.
        run();
        Files.writeString(dir.resolve("config/cobblemonnpcs/trainers.yml"), yml().replace("count: 2\n", "count: 2310\n"));
        String out = run(SORA, BATTLE, "Ash win", "inventory Ash", "list");
        // 2310 diamonds against 36 slots of 64 fill 2304, so slot 35 is full and the 6 left over
        // must appear as one dropped item entity.
        assertTrue(out.contains("[inventory Ash] 35: 64 minecraft:diamond"), out);
        assertTrue(out.matches("(?s).*\\[entity] Item 'Diamond'[^\n]* \\(6x\\)\n.*"), out);
    }

    @Test
    void trainersCannotBeHurt() throws Exception {
        String out = run(SORA, "damage Sora 1000", "damage Bob 1000");
        assertTrue(out.matches("(?s).*\\[damage] NPC 'Sora' [^\n]* unharmed\n.*"), out);
        // Bob taking the same damage and dying shows that the damage command itself works.
        assertTrue(out.matches("(?s).*\\[damage] Bob [^\n]* hurt, dead\n.*"), out);
    }
}
