// Stand-in for the Bukkit API: only what the plug-ins and bStats call, run by the stand-in server in standin/.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

/** Makes the main class of a plug-in jar (or classes folder), each with a class loader of its own. */
public class JavaPluginLoader {
    private final Server server;
    private final File pluginsFolder;

    public JavaPluginLoader(Server server, File pluginsFolder) {
        this.server = server;
        this.pluginsFolder = pluginsFolder;
    }

    public JavaPlugin loadPlugin(File file) throws Exception {
        // Each plug-in gets its own loader under this class's loader, so plug-ins cannot see each
        // other's classes as they can in Bukkit.
        URLClassLoader classLoader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        URL yml = classLoader.findResource("plugin.yml");
        if (yml == null) {
            throw new IllegalArgumentException(file + " holds no plugin.yml");
        }
        PluginDescriptionFile description;
        try (InputStream stream = yml.openStream()) {
            description = new PluginDescriptionFile(stream);
        }
        JavaPlugin.nextServer = server;
        JavaPlugin.nextDescription = description;
        JavaPlugin.nextClassLoader = classLoader;
        JavaPlugin.nextDataFolder = new File(pluginsFolder, description.getName());
        JavaPlugin plugin = Class.forName(description.getMain(), true, classLoader)
                .asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        // Commands are registered at load, whereas a Bukkit server registers them when it enables
        // the plug-in.
        for (String name : description.getCommands().keySet()) {
            PluginCommand command = new PluginCommand(name);
            command.getAliases().addAll(description.getAliases(name));
            plugin.commands.put(name.toLowerCase(), command);
            server.getCommandMap().register(description.getName(), command);
        }
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugin.enabled = true;
        plugin.onEnable();
    }

    public void disablePlugin(JavaPlugin plugin) {
        plugin.onDisable();
        plugin.enabled = false;
    }
}
