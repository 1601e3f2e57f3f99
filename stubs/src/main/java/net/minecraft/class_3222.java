// Stand-in for Minecraft's ServerPlayerEntity (class_3222): only what this project calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.server.MinecraftServer;

/** A player on the server; useItem/useBlock/useEntity/attack do what the game does on a click (fire Fabric's callbacks). */
public class class_3222 extends class_1657 {
    /** server */
    public final MinecraftServer field_13995;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.field_13995 = server;
    }

    /** getServerWorld */
    public class_3218 method_51469() { return (class_3218) world; }

    @Override
    public MinecraftServer method_5682() { return field_13995; }

    @Override
    protected int method_5691() { return field_13995.method_3835(method_7334()); }

    /** Right click with the item in hand: a new stack from the callback replaces the one that was in hand. */
    public class_1269 useItem(class_1268 hand) {
        class_1799 held = method_5998(hand);
        class_1271<class_1799> result = UseItemCallback.EVENT.invoker().interact(this, world, hand);
        if (result.method_5467() != class_1269.field_5811 && result.method_5466() != held) {
            method_6122(hand, result.method_5466());
        }
        return result.method_5467();
    }

    /** Right click on the block at pos. */
    public class_1269 useBlock(class_1268 hand, class_2338 pos) {
        return UseBlockCallback.EVENT.invoker().interact(this, world, hand, new class_3965(pos));
    }

    /** Right click on an entity. */
    public class_1269 useEntity(class_1268 hand, class_1297 target) {
        return UseEntityCallback.EVENT.invoker().interact(this, world, hand, target, new class_3966(target));
    }

    /** Left click on an entity: unless a callback decides otherwise, it takes one point of damage. */
    public class_1269 attack(class_1297 target) {
        class_1269 result = AttackEntityCallback.EVENT.invoker().interact(this, world, class_1268.field_5808, target, new class_3966(target));
        // Always 1 here; Minecraft derives attack damage from the held item and attributes.
        if (result == class_1269.field_5811) target.method_5643(new class_1282("player"), 1f);
        return result;
    }
}
