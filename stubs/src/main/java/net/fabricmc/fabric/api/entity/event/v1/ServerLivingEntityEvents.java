// Stand-in for Fabric API's ServerLivingEntityEvents: only what this project calls.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

public final class ServerLivingEntityEvents {
    private ServerLivingEntityEvents() {
    }

    /** Damage happens only if every listener allows it. */
    public static final Event<AllowDamage> ALLOW_DAMAGE = EventFactory.createArrayBacked(AllowDamage.class,
            ls -> (entity, source, amount) -> {
                for (AllowDamage l : ls) if (!l.allowDamage(entity, source, amount)) return false;
                return true;
            });

    /** Death happens only if every listener allows it. */
    public static final Event<AllowDeath> ALLOW_DEATH = EventFactory.createArrayBacked(AllowDeath.class,
            ls -> (entity, source, amount) -> {
                for (AllowDeath l : ls) if (!l.allowDeath(entity, source, amount)) return false;
                return true;
            });

    @FunctionalInterface
    public interface AllowDamage {
        boolean allowDamage(class_1309 entity, class_1282 source, float amount);
    }

    @FunctionalInterface
    public interface AllowDeath {
        boolean allowDeath(class_1309 entity, class_1282 damageSource, float damageAmount);
    }
}
