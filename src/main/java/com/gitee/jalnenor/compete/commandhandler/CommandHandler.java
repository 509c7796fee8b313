/*
 * Handles the two plugin commands. With no arguments, a player running "getrewards" claims a
 * pending reward: the claim flag is set, then each console command listed under that player's tier
 * is run. With one argument, "stats" sends the configured stats line for the named offline player.
 */
package com.gitee.jalnenor.compete.commandhandler;

import com.gitee.jalnenor.compete.utils.Config;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandHandler implements CommandExecutor{

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length == 0) {
			if (cmd.getName().equalsIgnoreCase("getrewards") && sender instanceof Player) {
				Player player = (Player) sender;
				Config reward = new Config("Compete", "reward.yml");
				Config config = new Config("Compete", "config.yml");
				// A player with no entry in reward.yml defaults to true, so they are treated as
				// having already claimed.
				if (!reward.getConfig().getBoolean(player.getName() + ".get", true)) {
					// not get reward
					reward.getConfig().set(player.getName() + ".get", true);
					reward.saveConfig();
					// The tier number stored by the daily timer selects the command list, for
					// example "reward.1500".
					List<String> commands = config.getConfig().getStringList("reward." + reward.getConfig().getInt(player.getName() + ".reward"));
					for (String command : commands) {
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), PlaceholderAPI.setPlaceholders(player, command).replace("{player}", player.getName()));
					}
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', PlaceholderAPI.setPlaceholders(player, config.getConfig().getString("langs.hasGot"))));
				}
			}
		}
		if (args.length == 1) {
			if (cmd.getName().equalsIgnoreCase("stats")) {
				if (!Bukkit.getOfflinePlayer(args[0]).hasPlayedBefore()) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', new Config("Compete", "config.yml").getConfig().getString("langs.cannotFindPlayer")));
				} else {
					String message = new Config("Compete", "config.yml").getConfig().getString("langs.stats").replace("{player}", args[0]);
					sender.sendMessage(PlaceholderAPI.setPlaceholders(Bukkit.getOfflinePlayer(args[0]), message));
				}
			}
		}
		// Returning true in every case keeps Bukkit from printing the command's usage text.
		return true;
	}

}
