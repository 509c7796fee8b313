package com.gitee.jalnenor.compete.utils;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A YAML file in the data folder of the named plug-in: config.yml is copied out of the jar the
 * first time, the other files start empty.
 */
public class Config {

	private final File file;
	private final YamlConfiguration config;

	public Config(String pluginName, String fileName) {
		JavaPlugin plugin = (JavaPlugin) Bukkit.getPluginManager().getPlugin(pluginName);
		file = new File(plugin.getDataFolder(), fileName);
		if (!file.exists() && fileName.equals("config.yml")) {
			plugin.saveResource(fileName, false);
		}
		config = YamlConfiguration.loadConfiguration(file);
	}

	public YamlConfiguration getConfig() {
		return config;
	}

	public void saveConfig() {
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
