// Stand-in for the Drink command library: only what EssentialBroadcast and mediaAnnouncements call.
package com.jonahseguin.drink;

import org.bukkit.plugin.java.JavaPlugin;

public final class Drink {
    private Drink() {
    }

    public static CommandService get(JavaPlugin plugin) {
        return new CommandService(plugin);
    }
}
