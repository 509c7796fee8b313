// Stand-in for PlaceholderAPI (not the real one).
package me.clip.placeholderapi.external;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class EZPlaceholderHook {
    private final String identifier;

    public EZPlaceholderHook(Plugin plugin, String identifier) {
        this.identifier = identifier;
    }

    public boolean hook() {
        return PlaceholderAPI.hooks.putIfAbsent(identifier, this) == null;
    }

    public abstract String onPlaceholderRequest(Player player, String identifier);
}
