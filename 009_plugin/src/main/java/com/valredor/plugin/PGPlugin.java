package com.valredor.plugin;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2741;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PGPlugin implements DedicatedServerModInitializer {
	public static final String MOD_ID = "infinitelavasource";

	// This logger is used to write text to the console and the log file.
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitializeServer() {
		LOGGER.info("Initializing {} v{}", MOD_ID, PGPlugin.class.getPackage().getImplementationVersion());

		UseBlockCallback.EVENT.register((player, world, hand, blockHitResult) -> {
			if (world.method_8608()) {
				return class_1269.field_5811; // Server-side logic only
			}

			class_2338 pos = blockHitResult.method_17777();
			class_2680 state = world.method_8320(pos);

			// Check the used block for lava
			handleLavaPlacement(world, pos, state);

			// The same result is returned whether or not lava was handled.
			return class_1269.field_5811;
		});
	}

	private void handleLavaPlacement(class_1937 world, class_2338 pos, class_2680 state) {
		if (state.method_27852(class_2246.field_10164)) {
			// If already lava, trigger infinite source detection
			checkAndCreateInfiniteSource(world, pos);
		} else if (state.method_27852(class_2246.field_27098)) {
			// If lava cauldron, place lava block (level 0)
			world.method_8501(pos, class_2246.field_10164.method_9564().method_11657(class_2741.field_12538, 0));
			// Runs after the block is set, so pos itself is read as level 0 lava.
			checkAndCreateInfiniteSource(world, pos);
		}
	}

	private void checkAndCreateInfiniteSource(class_1937 world, class_2338 pos) {
		// Check for a 2x2 level 0 lava block area
		class_2338[] offsets = {
				new class_2338(0, 0, 0), new class_2338(1, 0, 0), new class_2338(0, 0, 1), new class_2338(1, 0, 1)
		};

		// Check each of the 4 possible 2x2 areas containing pos
		for (int dx = -1; dx <= 0; dx++) {
			for (int dz = -1; dz <= 0; dz++) {
				class_2338 base = pos.method_10069(dx, 0, dz);
				if (isValid2x2Source(world, base, offsets)) {
					LOGGER.info("Infinite lava source created at ({}, {}, {})", base.method_10263(), base.method_10264(), base.method_10260());
					// Only the first matching area is logged, even if pos lies in several.
					return; // Stop after the first valid 2x2 area
				}
			}
		}
	}

	private boolean isValid2x2Source(class_1937 world, class_2338 base, class_2338[] offsets) {
		for (class_2338 offset : offsets) {
			class_2338 checkPos = base.method_10081(offset);
			class_2680 blockState = world.method_8320(checkPos);

			if (!blockState.method_27852(class_2246.field_10164)) {
				return false; // Must be lava
			}

			// A lava block with no level property falls back to 1, so it is never counted as a
			// source.
			Integer level = blockState.method_28500(class_2741.field_12538).orElse(1);
			if (level != 0) {
				return false; // Must be level 0 (source block)
			}
		}
		return true;
	}
}
