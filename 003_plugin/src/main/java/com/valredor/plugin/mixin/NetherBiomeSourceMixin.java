/*
 * Remaps the Y coordinate that the mixed-in biome source's getBiome passes to the noise sampler's
 * sample call. When the quart Y is in 32..127 and the source lists one of five nether biome keys,
 * Y is folded modulo 32 into 0..31 before sampling, so biomes above block Y 128 repeat the lower
 * range. The key check scans the source's entries on every call that passes the range test.
 */
package com.valredor.plugin.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1959;
import net.minecraft.class_1966;
import net.minecraft.class_1972;
import net.minecraft.class_4766;
import net.minecraft.class_5321;
import net.minecraft.class_6544;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_4766.class)
public abstract class NetherBiomeSourceMixin extends class_1966 {
	@Unique
	private static final int NETHER_ORIGINAL_HEIGHT = 128;

	@Unique
	private static final int NETHER_EXTENDED_HEIGHT = 512;

	/**
	 * Shadowed accessor for the source's biome entry list, read by isNetherBiomeSource.
	 */
	@Shadow
	public abstract class_6544.class_6547<class_6880<class_1959>> method_49506();

	protected NetherBiomeSourceMixin() {
	}

	@Unique
	private static final Set<class_5321<class_1959>> NETHER_BIOME_KEYS = Set.of(
			class_1972.field_9461, // nether_wastes
			class_1972.field_22077, // crimson_forest
			class_1972.field_22075, // warped_forest
			class_1972.field_22076, // soul_sand_valley
			class_1972.field_23859 // basalt_deltas
	);

	/**
	 * Returns true at the first entry whose biome holder has a key in NETHER_BIOME_KEYS. Holders
	 * without a key are skipped, and an empty list gives false.
	 */
	@Unique
	private boolean isNetherBiomeSource() {
		class_6544.class_6547<class_6880<class_1959>> entries = this.method_49506();

		// Iterate through all biome entries using the public getEntries() method
		List<Pair<class_6544.class_4762, class_6880<class_1959>>> entryList = entries.method_38128();

		for (Pair<class_6544.class_4762, class_6880<class_1959>> pair : entryList) {
			class_6880<class_1959> biomeEntry = pair.getSecond();

			if (biomeEntry.method_40230().isPresent()) {
				class_5321<class_1959> key = biomeEntry.method_40230().get();
				if (NETHER_BIOME_KEYS.contains(key)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * y is in quarts, so 32..127 covers blocks 128 to 511. For example, y = 40 (block 160) becomes
	 * 40 % 32 = 8 (block 32), while y = 31 and y = 128 pass through unchanged. The range test runs
	 * before the entry scan, so most calls skip the scan.
	 */
	@WrapOperation(method = "getBiome", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/biome/source/util/MultiNoiseUtil$MultiNoiseSampler;sample(III)Lnet/minecraft/world/biome/source/util/MultiNoiseUtil$NoiseValuePoint;"))
	private class_6544.class_6553 wrapNetherYCoordinate(class_6544.class_6552 instance, int x, int y, int z,
			Operation<class_6544.class_6553> original) {
		// Check if we're sampling above Y128 in the extended Nether range (the sampler's y is in quarts: block Y / 4)
		if (y >= NETHER_ORIGINAL_HEIGHT / 4 && y < NETHER_EXTENDED_HEIGHT / 4 && this.isNetherBiomeSource()) {
			// Wrap the Y coordinate back into the original Nether range (0-127)
			int wrappedY = y % (NETHER_ORIGINAL_HEIGHT / 4);
			return original.call(instance, x, wrappedY, z);
		}

		// For all other cases, continue normally
		return original.call(instance, x, y, z);
	}
}
