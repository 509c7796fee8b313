/*
 * Runs a points competition as a Bukkit plugin. It hooks the placeholder provider when
 * PlaceholderAPI is present, and registers the player listener and one command executor for both
 * "stats" and "getrewards". It then starts an hourly timer shared through the data files:
 * player.yml maps names to points, reward.yml holds each player's pending tier and claim flag, and
 * config.yml supplies the tiers and the reward day of the month. On that day, the timer assigns
 * each player in reward.yml a tier and compresses their points.
 */
package com.gitee.jalnenor.compete;

import com.gitee.jalnenor.compete.commandhandler.CommandHandler;
import com.gitee.jalnenor.compete.listener.PlayerListener;
import com.gitee.jalnenor.compete.utils.Config;
import com.gitee.jalnenor.compete.utils.PAPIHook;

import java.util.Calendar;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Compete extends JavaPlugin {
	
	

    @Override
    public void onEnable() {
        Plugin plugin = Bukkit.getPluginManager().getPlugin("PlaceholderAPI");
        if (plugin != null) {
            boolean sucess = new PAPIHook(this).hook();
            getLogger().info("注入papi情况：" + (sucess ? "成功" : "失败"));
        }
        
        Bukkit.getPluginManager().registerEvents(new PlayerListener(), this);
        Bukkit.getPluginCommand("stats").setExecutor(new CommandHandler());
        Bukkit.getPluginCommand("getrewards").setExecutor(new CommandHandler());
        
        // First run is immediate (delay 0), then it repeats every 20 * 3600 ticks, which is one
        // hour at the nominal 20 ticks per second.
        Bukkit.getScheduler().runTaskTimer(this, new Runnable() {

			@Override
			public void run() {
				Config config = new Config("Compete", "config.yml");
	            int today = config.getConfig().getInt("today");
	            Calendar date = Calendar.getInstance();
	            // The stored "today" is a day of the month, so the block runs once per day change.
	            // The new day is saved before any reward work, so later hourly runs on the same
	            // day skip it.
	            if(today != date.get(Calendar.DATE)) {
	                //not today
	            	config.getConfig().set("today", date.get(Calendar.DATE));
	                config.saveConfig();
	                if(date.get(Calendar.DATE) == config.getConfig().getInt("rewardDate")) {
	                    //today is reward day
	                    Config playerConfig = new Config("Compete", "player.yml");
	                    Config reward = new Config("Compete", "reward.yml");
	                    for(String key : reward.getConfig().getKeys(false)) {
	                        int playerPoint = playerConfig.getConfig().getInt(key);
	                        Set<String> rewards = config.getConfig().getConfigurationSection("reward").getKeys(false);
	                        // Tier keys are scanned from last to first, and the first key the
	                        // points strictly exceed wins. With keys 1000, 1500, 2000 and 1600
	                        // points, 2000 fails and writes -1 with get true, then 1500 matches
	                        // and overwrites that with reward 1500 and get false. A player
	                        // exceeding no key keeps -1 and get true.
	                        for(int i = rewards.size() - 1; i >= 0; i--) {
	                            if(playerPoint > Integer.parseInt(setToString(rewards)[i])) {
	                            	reward.getConfig().set(key + ".get", false);
	                                reward.getConfig().set(key + ".reward", Integer.parseInt(setToString(rewards)[i]));
	                                break;
	                            } else {
	                                reward.getConfig().set(key + ".reward", -1);
	                                reward.getConfig().set(key + ".get", true);
	                            }
	                        }
	                        // Points are pulled toward 800 for the next round, so 1600 becomes 320
	                        // + 800 = 1120 and 500 becomes 900.
	                        playerPoint = (int) (playerPoint * 0.2 + 800);
	                        playerConfig.getConfig().set(key, playerPoint);
	                    }
	                    playerConfig.saveConfig();
	                    reward.saveConfig();
	                }
	            }
				
			}
        	
        }, 0L, 20L * 3600);
        
        

        getLogger().info("Compete插件已启动");
    }

    @Override
    public void onDisable() {
        getLogger().info("Compete插件已停用");
    }
    
    /**
     * Copies the set into an array in the set's own iteration order, which is what the index-based
     * tier scan relies on.
     */
    private String[] setToString(Set<String> set) {
        String[] array = new String[set.size()];
        int i = 0;
        for(String str : set) {
            array[i] = str;
            i++;
        }
        return array;
    }
}
