/*
 * Listens for player kills and player joins, working on the shared points file. When one player
 * kills another, a share of the victim's points moves to the killer. That share is set by the
 * first matching permission tier found scanning "percent" keys from the end. Both players get
 * messages built from the "langs" templates. On join, a player with no points gets the default
 * points and a claimed reward flag; a returning player with an unclaimed reward is reminded.
 */
package com.gitee.jalnenor.compete.listener;

import com.gitee.jalnenor.compete.utils.Config;

import java.util.Set;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerListener implements Listener{
	
	@EventHandler
	public void playerKilledByPlayerEvent(PlayerDeathEvent e) {
		Player player = e.getEntity();
		Player killer;
		if(player.getKiller() != null) {
			killer = player.getKiller();
		} else {
			// Deaths without a killing player leave all points unchanged.
			return;
		}
		Config config = new Config("Compete", "config.yml");
		Config playerConfig = new Config("Compete", "player.yml");
		Set<String> vips = config.getConfig().getConfigurationSection("percent").getKeys(false);
		// Only the first permission match, counted from the last "percent" key, is used, and each
		// branch returns. If the victim holds none of the permissions, nothing is transferred and
		// no message is sent.
		for(int i = vips.size() - 1; i >= 0; i--) {
			if(player.hasPermission("wasteland.percent." + vips.toArray()[i])) {
				double percent = config.getConfig().getDouble("percent." + vips.toArray()[i], 20);
				int playerPoint = playerConfig.getConfig().getInt(player.getName());
				int killerPoint = playerConfig.getConfig().getInt(killer.getName());
				// The victim keeps the floor of the remaining fraction. With 1000 points and
				// percent 20, left is floor(1000 * 0.8) = 800, so the killer gains 200.
				int left = (int) Math.floor(playerPoint * (1 - percent / 100.0));
				// When the victim would be left with under one point, no points move and
				// player.yml is not saved. Both messages report 0 points taken.
				if(left < 1) {
					String temp = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("langs.killer").replace("{num}", "0").replace("{player}", player.getName()).replace("{now}", killerPoint + ""));
					killer.sendMessage(PlaceholderAPI.setPlaceholders(killer, temp));
					temp = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("langs.death").replace("{num}", "0").replace("{killer}", killer.getName()).replace("{now}", "1"));
					player.sendMessage(PlaceholderAPI.setPlaceholders(player, temp));
					return;
				}
				String temp = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("langs.killer").replace("{num}", (playerPoint - left) + "").replace("{player}", player.getName()).replace("{now}", (playerPoint - left + killerPoint) + ""));
				playerConfig.getConfig().set(player.getName(), left);
				playerConfig.getConfig().set(killer.getName(), playerPoint - left + killerPoint);
				killer.sendMessage(PlaceholderAPI.setPlaceholders(killer, temp));
				temp = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("langs.death").replace("{num}", (playerPoint - left) + "").replace("{killer}", killer.getName()).replace("{now}", left + ""));
				player.sendMessage(PlaceholderAPI.setPlaceholders(player, temp));
				playerConfig.saveConfig();
				return;
			}
		}
	}
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Config playerConfig = new Config("Compete", "player.yml");
		Config config = new Config("Compete", "config.yml");
		Config reward = new Config("Compete", "reward.yml");
		// A stored value of 0 is handled the same as a missing entry, so it is reset to
		// defaultPoint (1000 if unset). Writing get true means a newcomer has no pending reward.
		if(playerConfig.getConfig().getInt(e.getPlayer().getName(), 0) == 0) {
			playerConfig.getConfig().set(e.getPlayer().getName(), config.getConfig().getInt("defaultPoint", 1000));
			playerConfig.saveConfig();
			reward.getConfig().set(e.getPlayer().getName() + ".get", true);
			reward.saveConfig();
		} else {
			if(!reward.getConfig().getBoolean(e.getPlayer().getName() + ".get", true)) {
				//not get reward
				e.getPlayer().sendRawMessage(ChatColor.translateAlternateColorCodes('&', PlaceholderAPI.setPlaceholders(e.getPlayer(), config.getConfig().getString("langs.rewards"))));
			}
		}
	}
}
