// Stand-in for what the Cobblemon host does in play (spawning, throwing balls, candy, experience, battles,
// dialogues, the party screen), as plain entry points for the stand-in console. Not a class of the real mod.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.dialogue.DialogueManager;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokeball.PokeBallCaptureCalculatedEvent;
import com.cobblemon.mod.common.api.events.pokeball.PokemonCatchRateEvent;
import com.cobblemon.mod.common.api.events.pokeball.ThrownPokeballHitEvent;
import com.cobblemon.mod.common.api.events.pokemon.ExperienceGainedEvent;
import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;
import com.cobblemon.mod.common.api.events.pokemon.interaction.ExperienceCandyUseEvent;
import com.cobblemon.mod.common.api.pokeball.catching.CaptureContext;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class CobblemonHost {
    public static final float BASE_SHINY_RATE = 8192F;
    /** Experience an Exp. Candy S gives. */
    public static final int EXP_CANDY_S_YIELD = 800;

    private CobblemonHost() {
    }

    /** Spawns a wild Pokemon next to the player (a natural spawn caused by that player); SHINY_CHANCE_CALCULATION decides the rate (1 in N), which is returned. */
    public static float spawnPokemon(class_3222 player, String properties) {
        PokemonProperties props = PokemonProperties.Companion.parse(properties);
        Pokemon pokemon = props.create(player);
        class_3218 world = player.method_51469();
        PokemonEntity entity = new PokemonEntity(world, pokemon);
        entity.setSpawnCause(new SpawnCause(player));
        ShinyChanceCalculationEvent event = CobblemonEvents.SHINY_CHANCE_CALCULATION.post(
            new ShinyChanceCalculationEvent(BASE_SHINY_RATE, pokemon));
        float rate = event.calculate(player);
        if (props.getShiny() == null) {
            pokemon.setShiny(ThreadLocalRandom.current().nextFloat() * Math.max(1F, rate) < 1F);
        }
        entity.method_5808(player.method_23317() + 2, player.method_23318(), player.method_23321(), 0F, 0F);
        world.method_8649(entity);
        System.out.println("[spawn] " + pokemon.describe() + " near " + name(player) + " (shiny rate 1/" + rate + ")");
        return rate;
    }

    /** Throws a Poke Ball at the Pokemon: hit event, catch rate event, capture roll, capture event, result. */
    public static CaptureContext throwPokeBall(class_3222 player, PokemonEntity target) {
        class_3218 world = player.method_51469();
        EmptyPokeBallEntity ball = new EmptyPokeBallEntity(world, player);
        ball.method_5808(player.method_23317(), player.method_23318() + 1.5, player.method_23321(), 0F, 0F);
        world.method_8649(ball);
        return hitPokemon(player, ball, target);
    }

    /** A player's use of a held Poke Ball: the ball leaves the eyes flying along the look; it hits the first Pokemon it reaches. */
    public static EmptyPokeBallEntity launchPokeBall(class_3222 player) {
        EmptyPokeBallEntity ball = new EmptyPokeBallEntity(player.method_51469(), player);
        ball.method_5814(player.method_23317(), player.method_33571().field_1351 - 0.1, player.method_23321());
        ball.method_18799(player.method_5828(1F).method_1021(EmptyPokeBallEntity.THROW_SPEED));
        player.method_51469().method_8649(ball);
        return ball;
    }

    /** The ball reaches the Pokemon: hit event, catch rate event, capture roll, capture event, result. */
    public static CaptureContext hitPokemon(class_3222 player, EmptyPokeBallEntity ball, PokemonEntity target) {
        Pokemon pokemon = target.getPokemon();
        String species = pokemon.getSpecies().getName();
        System.out.println("[throw] " + name(player) + " threw a Poke Ball at " + species);
        try {
            ThrownPokeballHitEvent hit = CobblemonEvents.THROWN_POKEBALL_HIT.post(new ThrownPokeballHitEvent(ball, target));
            if (hit.isCanceled() || !pokemon.isWild() || target.isUncatchable()) {
                player.method_43496(class_2561.method_43470("The Poke Ball bounced off " + species + "."));
                return new CaptureContext(0, false, false);
            }
            target.setPhasingTargetId(ball.method_5628());
            float catchRate = CobblemonEvents.POKEMON_CATCH_RATE.post(
                new PokemonCatchRateEvent(player, ball, target, pokemon.getCatchRate())).getCatchRate();
            CaptureContext rolled = rollCapture(catchRate);
            CaptureContext result = CobblemonEvents.POKE_BALL_CAPTURE_CALCULATED.post(
                new PokeBallCaptureCalculatedEvent(player, target, ball, rolled)).getCaptureResult();
            System.out.println("[capture] " + species + ": catch rate " + catchRate + ", " + result.getNumberOfShakes()
                + " shake(s), " + (result.isSuccessfulCapture() ? "caught" : "broke free")
                + (result.isCriticalCapture() ? " (critical)" : ""));
            target.setPhasingTargetId(-1);
            if (!result.isSuccessfulCapture()) {
                player.method_43496(class_2561.method_43470("Oh no! " + species + " broke free!"));
                return result;
            }
            target.method_31472();
            pokemon.setEntity(null);
            if (PlayerExtensionsKt.party(player).add(pokemon)) {
                player.method_43496(class_2561.method_43470("You caught " + species + "!"));
            } else {
                player.method_43496(class_2561.method_43470("You caught " + species + ", but your party and PC are full."));
            }
            return result;
        } finally {
            ball.method_31472();
        }
    }

    /** Full health assumed: a = rate / 3; four shake checks of 65536 / (255 / a)^(3/16) each. */
    static CaptureContext rollCapture(float catchRate) {
        double a = Math.max(0.0, catchRate) / 3.0;
        if (a >= 255.0) {
            return new CaptureContext(4, true, false);
        }
        if (a <= 0.0) {
            return new CaptureContext(0, false, false);
        }
        double b = 65536.0 / Math.pow(255.0 / a, 0.1875);
        int shakes = 0;
        while (shakes < 4 && ThreadLocalRandom.current().nextInt(65536) < b) {
            shakes++;
        }
        return new CaptureContext(shakes, shakes == 4, false);
    }

    /** Feeds an Exp. Candy S to the Pokemon in the 1-based party slot. */
    public static boolean useCandy(class_3222 player, int slot) {
        Pokemon pokemon = partyPokemon(player, slot);
        if (pokemon == null) {
            return false;
        }
        ExperienceCandyUseEvent.Pre event = CobblemonEvents.EXPERIENCE_CANDY_USE_PRE.post(
            new ExperienceCandyUseEvent.Pre(player, pokemon, EXP_CANDY_S_YIELD));
        giveExperience(player, pokemon, event.getExperienceYield());
        return true;
    }

    /** The Pokemon in the 1-based party slot gains experience (EXPERIENCE_GAINED_EVENT_PRE may change the amount). */
    public static boolean gainExperience(class_3222 player, int slot, int amount) {
        Pokemon pokemon = partyPokemon(player, slot);
        if (pokemon == null) {
            return false;
        }
        ExperienceGainedEvent.Pre event = CobblemonEvents.EXPERIENCE_GAINED_EVENT_PRE.post(
            new ExperienceGainedEvent.Pre(pokemon, amount));
        giveExperience(player, pokemon, event.getExperience());
        return true;
    }

    private static void giveExperience(class_3222 player, Pokemon pokemon, int amount) {
        String species = pokemon.getSpecies().getName();
        int levels = pokemon.addExperience(amount);
        player.method_43496(class_2561.method_43470(species + " gained " + amount + " experience."));
        if (levels > 0) {
            player.method_43496(class_2561.method_43470(species + " grew to level " + pokemon.getLevel() + "!"));
        }
    }

    private static Pokemon partyPokemon(class_3222 player, int slot) {
        Pokemon pokemon = PlayerExtensionsKt.party(player).get(slot - 1);
        if (pokemon == null) {
            player.method_43496(class_2561.method_43470("There is no Pokemon in party slot " + slot + "."));
        }
        return pokemon;
    }

    /** Ends the player's battle with the player winning (fires BATTLE_VICTORY). */
    public static boolean winBattle(class_3222 player) {
        if (BattleRegistry.winBattle(player)) {
            return true;
        }
        player.method_43496(class_2561.method_43470("You are not in a battle."));
        return false;
    }

    /** The player picks an option of the open dialogue (by value, label or number). */
    public static boolean choose(class_3222 player, String option) {
        return DialogueManager.INSTANCE.choose(player, option);
    }

    /** Prints the player's party slots and PC. */
    public static void printParty(class_3222 player) {
        PlayerPartyStore party = PlayerExtensionsKt.party(player);
        String prefix = "[party " + name(player) + "] ";
        List<Pokemon> slots = party.toGappyList();
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i) != null) {
                System.out.println(prefix + (i + 1) + ": " + slots.get(i).describe());
            }
        }
        List<Pokemon> pc = party.getPc().getPokemon();
        System.out.println(prefix + "party " + party.occupied() + "/6, PC " + pc.size() + "/" + PCStore.CAPACITY);
        for (int i = 0; i < pc.size(); i++) {
            System.out.println(prefix + "PC " + (i + 1) + ": " + pc.get(i).describe());
        }
    }

    private static String name(class_3222 player) {
        return player.method_5477().getString();
    }
}
