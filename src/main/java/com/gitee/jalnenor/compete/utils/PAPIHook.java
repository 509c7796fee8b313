/*
 * Provides PlaceholderAPI values under the "compete" identifier prefix, read from the points,
 * config and reward files on every request. The identifier "player_point" gives a player's points,
 * "player_level" gives a level label, "top_N" gives the name at rank N, "player_rank" gives a
 * player's rank, and "has_rewards" gives whether a reward is pending. Any identifier not handled
 * returns null.
 */
package com.gitee.jalnenor.compete.utils;

import java.util.Set;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.Plugin;

public class PAPIHook extends EZPlaceholderHook{

	public PAPIHook(Plugin plugin) {
		super(plugin, "compete");
	}
	
	@Override
    public String onRequest(OfflinePlayer player, String identifier) {
        Config playerConfig = new Config("Compete", "player.yml");
        Config config = new Config("Compete", "config.yml");
        if(identifier.equalsIgnoreCase("player_point")) {
            return playerConfig.getConfig().getInt(player.getName()) + "";
        }
        if(identifier.equalsIgnoreCase("player_level")) {
            int playerPoint = playerConfig.getConfig().getInt(player.getName());
            Set<String> levels = config.getConfig().getConfigurationSection("level").getKeys(false);
            for(int i = levels.size() - 1; i >= 0; i--) {
                // Level keys are scanned from the last; the label of the first key the points
                // strictly exceed is returned. If none matches, control falls through and the
                // request ends with null.
                if(playerPoint > Integer.parseInt((String) levels.toArray()[i]))
                    return config.getConfig().getString("level." + levels.toArray()[i]);
            }
        }
        if(identifier.startsWith("top_")) {
            // A non-numeric suffix such as "top_x" returns null before any sorting.
            try {
            	Integer.parseInt(identifier.replace("top_", ""));
            } catch (Exception e) {
                return null;
            }
            int top = Integer.parseInt(identifier.replace("top_", ""));
            Set<String> players = playerConfig.getConfig().getKeys(false);
            String[] list1 = setToString(players);
            int[] list2 = new int[list1.length];
            for(int i = 0; i < list1.length; i++) {
                list2[i] = playerConfig.getConfig().getInt(list1[i]);
            }
            int temp = 0;
            String temp2 = "";
            // A bubble sort orders the points ascending and moves the names in step. It swaps only
            // when a value is strictly greater, so players with equal points keep their file
            // order.
            for(int i = 0; i < list2.length - 1; i++) {
                for(int j = 0; j < list2.length - 1 - i; j++) {
                    if(list2[j] > list2[j + 1]) {
                        temp = list2[j];
                        list2[j] = list2[j + 1];
                        list2[j + 1] = temp;
                        temp2 = list1[j];
                        list1[j] = list1[j + 1];
                        list1[j + 1] = temp2;
                    }

                }
            }
            // rank outside the known players
            if(top < 1 || top > list1.length) {
                return null;
            }
            // With points a=500, b=900 and c=700, the sorted names are a, c, b. Then top_1 gives
            // index 3 - 1 = 2, which is b.
            return list1[list1.length - top];

        }
        if(identifier.equalsIgnoreCase("player_rank")) {
            Set<String> players = playerConfig.getConfig().getKeys(false);
            String[] list1 = setToString(players);
            int[] list2 = new int[list1.length];
            for(int i = 0; i < list1.length; i++) {
                list2[i] = playerConfig.getConfig().getInt(list1[i]);
            }
            int temp = 0;
            String temp2 = "";
            for(int i = 0; i < list2.length - 1; i++) {
                for(int j = 0; j < list2.length - 1 - i; j++) {
                    if(list2[j] > list2[j + 1]) {
                        temp = list2[j];
                        list2[j] = list2[j + 1];
                        list2[j + 1] = temp;
                        temp2 = list1[j];
                        list1[j] = list1[j + 1];
                        list1[j + 1] = temp2;
                    }

                }
            }
            // The name match ignores case, and the rank counts from the highest score. Index i in
            // the ascending order is rank length - i, so the last entry is rank 1. A player with
            // no entry gets "-1".
            for(int i = 0; i < list1.length; i++) {
                if(player.getName().equalsIgnoreCase(list1[i])) {
                    return (list1.length - i) + "";
                }
            }
            return "-1";
        }
        if(identifier.equalsIgnoreCase("has_rewards")) {
            Config reward = new Config("Compete", "reward.yml");
            // "true" while a reward waits; a player with no entry counts as claimed.
            return !reward.getConfig().getBoolean(player.getName() + ".get", true) + "";
        }
        return null;
    }
	
    private String[] setToString(Set<String> set) {
        String[] array = new String[set.size()];
        int i = 0;
        for(String str : set) {
            array[i] = str;
            i++;
        }
        return array;
    }
}
