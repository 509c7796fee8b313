// Stand-in for the Bukkit API (not the real one): hands the YAML work on to bungeecord-config.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;

import org.bukkit.configuration.ConfigurationSection;

public class YamlConfiguration implements ConfigurationSection {
    private static final ConfigurationProvider YAML = ConfigurationProvider.getProvider(net.md_5.bungee.config.YamlConfiguration.class);
    private final Configuration config;

    private YamlConfiguration(Configuration config) {
        this.config = config;
    }

    public static YamlConfiguration loadConfiguration(File file) {
        try {
            return new YamlConfiguration(file.exists() ? YAML.load(file) : new Configuration());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        YAML.save(config, file);
    }

    /**
     * The deep flag is ignored in this stub: only top-level keys come back, whereas Bukkit with
     * true also lists nested paths.
     */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(config.getKeys());
    }

    /**
     * A missing path gives an empty section in this stub, never null as in Bukkit.
     */
    public ConfigurationSection getConfigurationSection(String path) {
        return new YamlConfiguration(config.getSection(path));
    }

    public int getInt(String path) {
        return config.getInt(path);
    }

    public int getInt(String path, int def) {
        return config.getInt(path, def);
    }

    public double getDouble(String path, double def) {
        return config.getDouble(path, def);
    }

    public boolean getBoolean(String path, boolean def) {
        return config.getBoolean(path, def);
    }

    public String getString(String path) {
        return config.getString(path);
    }

    public List<String> getStringList(String path) {
        return config.getStringList(path);
    }

    public void set(String path, Object value) {
        config.set(path, value);
    }
}
