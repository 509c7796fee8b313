// Stand-in for PlaceholderAPI (not the real one): the plug-in that hooks hold their placeholders in.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPI extends JavaPlugin {
    public static final Map<String, EZPlaceholderHook> hooks = new HashMap<>();
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");

    @Override
    public void onEnable() {
        hooks.clear();
    }

    /** Replaces each %identifier_params% that a hook answers; the others stay as they are. */
    public static String setPlaceholders(OfflinePlayer player, String text) {
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            EZPlaceholderHook hook = hooks.get(matcher.group(1).toLowerCase());
            String value = hook == null ? null : hook.onRequest(player, matcher.group(2));
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        return matcher.appendTail(result).toString();
    }
}
