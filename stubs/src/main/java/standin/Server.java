// Stand-in for a Minecraft server (not a real one): loads the plug-ins by their plugin.yml and
// drives them from typed lines, as a console and players would.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Server implements PluginManager, BukkitScheduler {
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    /** Arguments: the plug-in jars; the data folders are under plugins/ here. */
    public static void main(String[] args) throws Exception {
        URL[] jars = new URL[args.length];
        for (int i = 0; i < args.length; i++) {
            jars[i] = new File(args[i]).toURI().toURL();
        }
        Server server = start(new File("."), jars);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            try {
                server.run(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        server.stop();
    }

    /** Loads each plugin.yml it sees, fewer soft dependencies first, enables them and lets a tick pass. */
    public static Server start(File folder, URL... jars) throws Exception {
        Server server = new Server();
        Bukkit.pluginManager = server;
        Bukkit.scheduler = server;
        Bukkit.commands.clear();
        Bukkit.players.clear();
        Bukkit.played.clear();
        ClassLoader loader = new URLClassLoader(jars, Server.class.getClassLoader());
        List<Configuration> descriptions = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
            try (InputStream in = url.openStream()) {
                descriptions.add(ConfigurationProvider.getProvider(YamlConfiguration.class).load(in));
            }
        }
        descriptions.sort(Comparator.comparing(description -> description.getStringList("softdepend").size()));
        for (Configuration description : descriptions) {
            String name = description.getString("name");
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).newInstance();
            plugin.init(name, new File(folder, "plugins/" + name));
            server.plugins.put(name, plugin);
            for (String command : description.getSection("commands").getKeys()) {
                Bukkit.commands.put(command, new PluginCommand(command));
            }
        }
        for (JavaPlugin plugin : server.plugins.values()) {
            plugin.onEnable();
        }
        server.run("tick 1");
        return server;
    }

    /** Runs one typed line, as the README tells. */
    public void run(String line) throws Exception {
        String[] words = line.split(" ");
        String rest = words.length > 2 ? line.substring(words[0].length() + words[1].length() + 2) : "";
        switch (words[0]) {
            case "join":
                OnlinePlayer player = new OnlinePlayer(words[1], Arrays.asList(words).subList(2, words.length));
                Bukkit.players.put(player.name, player);
                Bukkit.played.add(player.name);
                callEvent(new PlayerJoinEvent(player));
                break;
            case "quit":
                // Only the player map changes; no quit event is called, whereas a real server
                // fires PlayerQuitEvent.
                Bukkit.players.remove(words[1]);
                break;
            case "kill":
                OnlinePlayer victim = (OnlinePlayer) Bukkit.players.get(words[2]);
                victim.killer = Bukkit.players.get(words[1]);
                callEvent(new PlayerDeathEvent(victim));
                break;
            case "as":
                Bukkit.dispatchCommand(Bukkit.players.get(words[1]), rest);
                break;
            case "papi":
                System.out.println(PlaceholderAPI.setPlaceholders(Bukkit.players.get(words[1]), rest));
                break;
            case "tick":
                // All N ticks run at once and synchronously, without the twentieth of a second
                // that a real server spends on each.
                for (int i = Integer.parseInt(words[1]); i > 0; i--, tick++) {
                    for (Task task : new ArrayList<>(tasks)) {
                        if (task.next <= tick) {
                            task.next += task.period;
                            task.runnable.run();
                        }
                    }
                }
                break;
            default:
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line);
        }
    }

    public void stop() {
        // Plug-ins are disabled in load order in this stub, whereas Bukkit disables them in
        // reverse.
        for (JavaPlugin plugin : plugins.values()) {
            plugin.onDisable();
        }
    }

    /** Hands the event to each @EventHandler method of the listeners that takes its type. */
    private void callEvent(Object event) throws Exception {
        for (Listener listener : listeners) {
            // Only public methods are seen, so a non-public @EventHandler is never called here,
            // though Bukkit also finds declared private ones.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task();
        task.runnable = runnable;
        task.next = tick + delay;
        // A negative period still repeats every tick in this stub, whereas Bukkit runs such a task
        // only once.
        task.period = Math.max(1, period);
        tasks.add(task);
        return task;
    }

    private static class Task implements BukkitTask {
        Runnable runnable;
        long next;
        long period;
    }

    private static class OnlinePlayer implements Player {
        final String name;
        final List<String> permissions;
        Player killer;

        OnlinePlayer(String name, List<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        public String getName() {
            return name;
        }

        public void sendMessage(String message) {
            System.out.println("@" + name + ": " + message);
        }

        public void sendRawMessage(String message) {
            sendMessage(message);
        }

        /**
         * Only the permissions listed at join count; operators and default permissions get nothing
         * extra in this stub.
         */
        public boolean hasPermission(String permission) {
            return permissions.contains(permission);
        }

        public Player getKiller() {
            return killer;
        }

        /**
         * This is always true, even during a player's first join, where Bukkit gives false.
         */
        public boolean hasPlayedBefore() {
            return true;
        }
    }
}
