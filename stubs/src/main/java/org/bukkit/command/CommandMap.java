// Stand-in for the Bukkit API: only what the plug-ins and bStats call, run by the stand-in server in standin/.
package org.bukkit.command;

public interface CommandMap {
    /** Makes the command and its aliases answer on the server. */
    boolean register(String fallbackPrefix, Command command);
}
