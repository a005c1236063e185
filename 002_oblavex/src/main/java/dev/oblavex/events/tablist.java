/*
 * Declares an event listener type with no handler methods.
 */
package dev.oblavex.events;

import org.bukkit.event.Listener;

public class tablist implements Listener {
}
