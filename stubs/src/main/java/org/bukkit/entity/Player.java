// Stand-in for the Bukkit API (not the real one).
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends OfflinePlayer, CommandSender {
    void sendRawMessage(String message);

    boolean hasPermission(String name);

    Player getKiller();
}
