// Stand-in for the Bukkit API (not the real one).
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    ;

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orxA-FK-ORX])", "§");
    }
}
