// Stand-in for PlaceholderAPI (not the real one).
package me.clip.placeholderapi.external;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.Plugin;

public abstract class EZPlaceholderHook {
    private final String identifier;

    /**
     * The plugin argument is dropped in this stub, while the real hook keeps it.
     */
    public EZPlaceholderHook(Plugin plugin, String identifier) {
        this.identifier = identifier;
    }

    public boolean hook() {
        return PlaceholderAPI.hooks.putIfAbsent(identifier, this) == null;
    }

    public abstract String onRequest(OfflinePlayer player, String identifier);
}
