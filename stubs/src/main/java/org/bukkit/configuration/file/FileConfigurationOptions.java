// Stand-in for the Bukkit API: only what the plug-ins and bStats call, run by the stand-in server in standin/.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    boolean copyDefaults;
    String header;

    /** With true, save also writes the defaults that the file does not hold. */
    public FileConfigurationOptions copyDefaults(boolean value) {
        this.copyDefaults = value;
        return this;
    }

    /** Text written as comment lines at the top of the saved file. */
    public FileConfigurationOptions header(String value) {
        this.header = value;
        return this;
    }
}
