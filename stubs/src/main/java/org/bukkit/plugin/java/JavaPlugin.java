// Stand-in for the Bukkit API (not the real one).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private File dataFolder;
    private Logger logger;

    /** Set by the stand-in server before the plug-in is enabled. */
    public final void init(String name, File dataFolder) {
        this.dataFolder = dataFolder;
        logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                System.out.println("[" + name + "] " + record.getMessage());
            }
        };
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Logger getLogger() {
        return logger;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public void saveResource(String path, boolean replace) {
        File file = new File(dataFolder, path);
        // An existing file is kept silently in this stub, whereas Bukkit also logs a warning.
        if (!replace && file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        // A missing resource gives a null stream that fails in the copy, whereas Bukkit throws
        // IllegalArgumentException first.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
