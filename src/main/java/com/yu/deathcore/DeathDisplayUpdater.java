/*
 * Keeps a per-player death leaderboard on the server scoreboard. startUpdater hooks the end of
 * each server tick and each player join. Both hooks store the server in the static field that
 * forceUpdate later reuses, and both call updateDisplayScoreboard. That method reads totals
 * through getTotalObjective and ranks holders with positive totals. It fills one
 * deathcore_display_<limit> objective per distinct limit through fillBoard, then gives each online
 * player the board for its own limit. Until the first tick or join, server is null and forceUpdate
 * does nothing.
 */
package com.yu.deathcore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_2736;
import net.minecraft.class_274;
import net.minecraft.class_3222;
import net.minecraft.class_8646;
import net.minecraft.class_9013;
import net.minecraft.class_9015;
import net.minecraft.server.MinecraftServer;

public class DeathDisplayUpdater {
	private static final String TOTAL_OBJECTIVE = "deathcore_total";
	private static final String DISPLAY_PREFIX = "deathcore_display_";

	private static MinecraftServer server;
	private static int tickCounter = 0;
	private static final int UPDATE_INTERVAL = 100;

	public static void startUpdater() {
		ServerTickEvents.END_SERVER_TICK.register(s -> {
			server = s;
			tickCounter++;
			// tickCounter reaches 100 on every hundredth tick, which triggers one refresh and
			// restarts the count from 0.
			if (tickCounter >= UPDATE_INTERVAL) {
				tickCounter = 0;
				updateDisplayScoreboard(server);
			}
		});

		// Refreshing on join gives a newcomer its board at once instead of after up to 100 ticks.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, s) -> {
			server = s;
			updateDisplayScoreboard(s);
		});

		Deathcore.LOGGER.info("已启动死亡榜单更新器（按玩家个性化下发），每{} tick更新一次", UPDATE_INTERVAL);
	}

	/**
	 * Lookup order is the objective named deathcore_total, then a matching criterion, then a new
	 * deathcore_total from method_1168. The method is public because the set command writes totals
	 * into the same objective the leaderboard reads.
	 */
	public static class_266 getTotalObjective(class_269 scoreboard) {
		class_266 total = scoreboard.method_1170(TOTAL_OBJECTIVE);
		if (total != null) return total;

		// Fall back to any existing objective with the same criterion
		for (class_266 obj : scoreboard.method_1151()) {
			if (obj.method_1116() == class_274.field_1456) return obj;
		}

		return scoreboard.method_1168(
			TOTAL_OBJECTIVE,
			class_274.field_1456,
			class_2561.method_43470("Total Deaths"),
			class_274.class_275.field_1472,
			false,
			null
		);
	}

	private static void updateDisplayScoreboard(MinecraftServer server) {
		if (server == null) return;

		class_269 scoreboard = server.method_3845();
		class_266 totalObjective = getTotalObjective(scoreboard);
		if (totalObjective == null) return;

		// The online players are copied once so that the limit pass and the sending pass work on
		// the same list.
		List<class_3222> players = new ArrayList<>(server.method_3760().method_14571());

		Map<class_3222, Integer> playerLimit = new HashMap<>();
		Set<Integer> limitsInUse = new HashSet<>();
		for (class_3222 p : players) {
			Integer personal = DeathcoreConfig.getPlayerLimit(p.method_5667());
			// A personal limit overrides the global one. For example, players with limits 3, 3 and
			// 5 give limitsInUse {3, 5}, so only two boards are built.
			int limit = personal != null ? personal : DeathcoreConfig.getDisplayLimit();
			playerLimit.put(p, limit);
			limitsInUse.add(limit);
		}

		List<PlayerDeathEntry> ranking = new ArrayList<>();
		Collection<class_9015> holders = scoreboard.method_1178();
		if (holders != null) {
			for (class_9015 holder : holders) {
				class_9013 acc = scoreboard.method_55430(holder, totalObjective);
				// Holders with no score or a total of 0 never enter the ranking.
				if (acc != null && acc.method_55397() > 0) {
					ranking.add(new PlayerDeathEntry(holder.method_5820(), acc.method_55397()));
				}
			}
		}
		// The sort is descending by deaths and List.sort is stable, so ties keep holder order. For
		// example, A=4, B=7 and C=0 rank as [B 7, A 4].
		ranking.sort(Comparator.comparingInt((PlayerDeathEntry e) -> e.deaths).reversed());

		// One display objective per distinct limit, shared by all players using that limit
		Map<Integer, class_266> boardByLimit = new HashMap<>();
		for (int limit : limitsInUse) {
			class_266 obj = scoreboard.method_1170(DISPLAY_PREFIX + limit);
			// Each board is created only the first time its limit appears and is reused on later
			// refreshes.
			if (obj == null) {
				obj = scoreboard.method_1168(
					DISPLAY_PREFIX + limit,
					class_274.field_1468,
					class_2561.method_43470("§c死亡榜"),
					class_274.class_275.field_1472,
					false,
					null
				);
			}
			fillBoard(scoreboard, obj, ranking, limit);
			boardByLimit.put(limit, obj);
		}

		for (class_3222 p : players) {
			// Every player's limit was added to limitsInUse, so the lookup finds a board. The null
			// check only guards the send.
			class_266 obj = boardByLimit.get(playerLimit.get(p));
			if (obj != null) {
				p.field_13987.method_14364(new class_2736(class_8646.field_45157, obj));
			}
		}
	}

	private static void fillBoard(class_269 scoreboard, class_266 display,
								  List<PlayerDeathEntry> ranking, int limit) {
		// A limit of 0 empties the board and marks the title hidden instead of listing anyone.
		if (limit <= 0) {
			removeAllDisplayScores(scoreboard, display);
			display.method_1121(class_2561.method_43470("§c死亡榜 §f(隐藏)"));
			return;
		}
		// With limit 5 and only 2 ranked names, count is 2 and the title reads 前2名.
		int count = Math.min(limit, ranking.size());

		Set<String> shown = new HashSet<>();
		for (int i = 0; i < count; i++) {
			PlayerDeathEntry entry = ranking.get(i);
			shown.add(entry.name);
			var acc = scoreboard.method_1180(class_9015.method_55422(entry.name), display);
			acc.method_55410(entry.deaths);
		}
		// Stale scores are removed after the new ones are written, so names that dropped below the
		// top count disappear from this board.
		removeStaleDisplayScores(scoreboard, display, shown);

		display.method_1121(class_2561.method_43470("§c死亡榜 §f(前" + count + "名)"));
	}

	private static void removeStaleDisplayScores(class_269 scoreboard,
												 class_266 displayObjective, Set<String> keep) {
		Collection<class_9015> holders = scoreboard.method_1178();
		if (holders == null) return;
		for (class_9015 holder : holders) {
			String name = holder.method_5820();
			// Only holders that actually have a score on this board are reset, and ranked names
			// are kept.
			if (!keep.contains(name) && scoreboard.method_55430(holder, displayObjective) != null) {
				scoreboard.method_1155(holder, displayObjective);
			}
		}
	}

	private static void removeAllDisplayScores(class_269 scoreboard,
												class_266 displayObjective) {
		Collection<class_9015> holders = scoreboard.method_1178();
		if (holders == null) return;
		for (class_9015 holder : holders) {
			if (scoreboard.method_55430(holder, displayObjective) != null) {
				scoreboard.method_1155(holder, displayObjective);
			}
		}
	}

	public static void forceUpdate() {
		if (server != null) {
			updateDisplayScoreboard(server);
		}
	}

	/**
	 * name is the holder's method_5820 text, which fillBoard turns back into a holder with
	 * method_55422.
	 */
	private record PlayerDeathEntry(String name, int deaths) {}
}
