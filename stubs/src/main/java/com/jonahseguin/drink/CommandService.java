// Stand-in for the Drink command library: only what EssentialBroadcast and mediaAnnouncements call.
package com.jonahseguin.drink;

import com.jonahseguin.drink.annotation.Command;
import com.jonahseguin.drink.annotation.Require;
import com.jonahseguin.drink.annotation.Sender;
import com.jonahseguin.drink.annotation.Text;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/** Turns the @Command(name = "") method of each registered handler into a server command. */
public class CommandService {
    private final JavaPlugin plugin;
    private final Map<String, Object> handlers = new LinkedHashMap<>();

    CommandService(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void register(Object handler, String name) {
        handlers.put(name, handler);
    }

    public void registerCommands() {
        handlers.forEach((name, handler) -> {
            for (Method method : handler.getClass().getMethods()) {
                Command command = method.getAnnotation(Command.class);
                // Only methods named "" become commands here; Drink also registers its named
                // subcommands, which this stub skips.
                if (command != null && command.name().isEmpty()) {
                    plugin.getServer().getCommandMap().register(plugin.getDescription().getName(),
                            new org.bukkit.command.Command(name) {
                                @Override
                                public boolean execute(CommandSender sender, String label, String[] args) {
                                    return run(handler, method, sender, label, args);
                                }
                            });
                }
            }
        });
    }

    private boolean run(Object handler, Method method, CommandSender sender, String label, String[] args) {
        Require require = method.getAnnotation(Require.class);
        if (require != null && !sender.hasPermission(require.value())) {
            sender.sendMessage("\u00A7cI'm sorry, but you do not have permission to perform this command.");
            return true;
        }
        // Any call with no arguments shows the usage, even for a method that takes no text; Drink
        // would run such a method.
        if (args.length == 0) {
            sender.sendMessage("\u00A7cUsage: /" + label + " " + method.getAnnotation(Command.class).usage());
            return true;
        }
        Parameter[] parameters = method.getParameters();
        Object[] values = new Object[parameters.length];
        // A parameter with neither annotation is left null here; Drink fills it through its
        // argument providers.
        for (int i = 0; i < parameters.length; i++) {
            if (parameters[i].isAnnotationPresent(Sender.class)) {
                values[i] = sender;
            } else if (parameters[i].isAnnotationPresent(Text.class)) {
                values[i] = String.join(" ", args);
            }
        }
        try {
            method.invoke(handler, values);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("/" + label + " failed", e.getCause() == null ? e : e.getCause());
        }
        return true;
    }
}
