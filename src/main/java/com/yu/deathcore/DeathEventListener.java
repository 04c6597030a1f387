/*
 * Registers an after-death listener whose only effect is an immediate
 * DeathDisplayUpdater.forceUpdate when a class_3222 dies, instead of waiting for the periodic
 * refresh.
 */
package com.yu.deathcore;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_3222;

public class DeathEventListener {

    public static void register() {
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            // 仅玩家死亡才刷新榜单
            if (entity instanceof class_3222) {
                DeathDisplayUpdater.forceUpdate();
            }
        });

        Deathcore.LOGGER.info("已注册死亡事件监听器（仅用于即时刷新榜单）");
    }
}
