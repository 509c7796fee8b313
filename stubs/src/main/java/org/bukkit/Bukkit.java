// Stand-in for the Bukkit API (not the real one): holds the stand-in server's state.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    public static PluginManager pluginManager;
    public static BukkitScheduler scheduler;
    public static final Map<String, PluginCommand> commands = new HashMap<>();
    public static final Map<String, Player> players = new HashMap<>();
    public static final Set<String> played = new HashSet<>();
    private static final ConsoleCommandSender console = message -> System.out.println(message);

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        return players.containsKey(name) ? players.get(name) : new OfflinePlayer() {
            public boolean hasPlayedBefore() {
                return played.contains(name);
            }

            public String getName() {
                return name;
            }
        };
    }

    /** Runs the line's plug-in command; a line that none takes is printed as the server would run it. */
    public static boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        // A line that no plug-in command takes, such as a vanilla give, is only printed and gives
        // false in this stub, where the real server would try to run it.
        if (command == null) {
            System.out.println("执行命令: " + line);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
