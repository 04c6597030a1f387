/*
 * Builds the /deathcore command tree with three branches. server and set are gated by opLevelTwo,
 * while home is open. Each successful branch writes through DeathcoreConfig or directly into the
 * totals objective, reports back to the source, and then calls DeathDisplayUpdater.forceUpdate so
 * every online player's board reflects the change immediately. Limits are bounded to 0..15 by the
 * argument parser, and totals are bounded to 0..1000000. The executes callbacks return 1 on
 * success and 0 when a home command comes from a non-player.
 */
package com.yu.deathcore;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import java.util.function.Predicate;

import net.minecraft.class_12087;
import net.minecraft.class_12094;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_3222;
import net.minecraft.class_9015;
import net.minecraft.server.MinecraftServer;

public class DeathcoreCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The server and set subcommands need op level 2. Any player may use home.
        Predicate<class_2168> opLevelTwo = source -> source.method_75037().hasPermission(new class_12087.class_12089(class_12094.method_75027(2)));
        dispatcher.register(
            class_2170.method_9247("deathcore")

                // ===== 全局管理：/deathcore server =====
                .then(class_2170.method_9247("server")
                    .requires(opLevelTwo)
                    .then(class_2170.method_9247("setlimit")
                        .then(class_2170.method_9244("count", IntegerArgumentType.integer(0, 15))
                            .executes(context -> {
                                int count = IntegerArgumentType.getInteger(context, "count");
                                // setDisplayLimit saves deathcore.json immediately, so the new
                                // global limit survives restarts.
                                DeathcoreConfig.setDisplayLimit(count);
                                context.getSource().method_9226(
                                    () -> class_2561.method_43470("§a全局死亡榜显示人数已设置为: " + count), true);
                                // Players with a personal limit keep their own board. Only players
                                // on the global limit see this change.
                                DeathDisplayUpdater.forceUpdate();
                                return 1;
                            })
                        )
                    )
                    .then(class_2170.method_9247("reload")
                        .executes(context -> {
                            // This reload only rebuilds the boards from current memory. It does
                            // not call DeathcoreConfig.load, so edits to deathcore.json are not
                            // picked up here.
                            DeathDisplayUpdater.forceUpdate();
                            context.getSource().method_9226(() -> class_2561.method_43470("§a死亡榜已刷新"), true);
                            return 1;
                        })
                    )
                )

                // ===== 个人偏好：/deathcore home =====
                .then(class_2170.method_9247("home")
                    .then(class_2170.method_9247("setlimit")
                        .then(class_2170.method_9244("count", IntegerArgumentType.integer(0, 15))
                            .executes(context -> {
                                // The pattern binds player only when the source's method_44023 is
                                // a class_3222. Any other source gets the error and a return of 0.
                                if (!(context.getSource().method_44023() instanceof class_3222 player)) {
                                    context.getSource().method_9213(class_2561.method_43470("§c该指令只能在游戏内使用"));
                                    return 0;
                                }
                                int count = IntegerArgumentType.getInteger(context, "count");
                                // The personal limit is keyed by the player's method_5667 UUID and
                                // saved at once. From then on it overrides the global limit for
                                // this player.
                                DeathcoreConfig.setPlayerLimit(player.method_5667(), count);
                                context.getSource().method_9226(
                                    () -> class_2561.method_43470("§a你个人的死亡榜显示人数已设置为: " + count), false);
                                // The refresh rebuilds boards for every online player, not only
                                // the caller.
                                DeathDisplayUpdater.forceUpdate();
                                return 1;
                            })
                        )
                    )
                    .then(class_2170.method_9247("reload")
                        .executes(context -> {
                            // The home reload is the same full refresh as the server reload, just
                            // without a permission check.
                            DeathDisplayUpdater.forceUpdate();
                            context.getSource().method_9226(() -> class_2561.method_43470("§a已刷新你的死亡榜"), false);
                            return 1;
                        })
                    )
                )

                // ===== 数据管理：/deathcore set =====
                .then(class_2170.method_9247("set")
                    .requires(opLevelTwo)
                    .then(class_2170.method_9244("player", StringArgumentType.word())
                        .then(class_2170.method_9244("count", IntegerArgumentType.integer(0, 1000000))
                            .executes(context -> {
                                // The name is a single word and is not checked against known
                                // players. Any word becomes a score holder through method_55422.
                                String player = StringArgumentType.getString(context, "player");
                                int count = IntegerArgumentType.getInteger(context, "count");
                                MinecraftServer server = context.getSource().method_9211();
                                class_269 scoreboard = server.method_3845();
                                // getTotalObjective may create deathcore_total here if neither it
                                // nor a matching objective exists yet.
                                class_266 total = DeathDisplayUpdater.getTotalObjective(scoreboard);

                                var acc = scoreboard.method_1180(class_9015.method_55422(player), total);
                                // The value replaces the total outright rather than adding to it.
                                // Setting 0 removes the name from the ranking, because only totals
                                // above 0 are listed.
                                acc.method_55410(count);

                                context.getSource().method_9226(
                                    () -> class_2561.method_43470("§a已将 " + player + " 的死亡数设置为: " + count), true);
                                DeathDisplayUpdater.forceUpdate();
                                return 1;
                            })
                        )
                    )
                )
        );
    }
}
