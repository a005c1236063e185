// Stand-in for the Bukkit API: only what the plug-ins and bStats call, run by the stand-in server in standin/.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** What plugin.yml says: name, version, main class and commands with their aliases. */
public class PluginDescriptionFile {
    private final Map<String, Object> data;

    public PluginDescriptionFile(InputStream stream) {
        this.data = new Yaml().load(stream);
    }

    public String getName() {
        return String.valueOf(data.get("name"));
    }

    public String getVersion() {
        return String.valueOf(data.get("version"));
    }

    public String getMain() {
        return String.valueOf(data.get("main"));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object commands = data.get("commands");
        return commands == null ? Collections.emptyMap() : (Map<String, Map<String, Object>>) commands;
    }

    /** The aliases of a command, given in plugin.yml as one name or a list. */
    public List<String> getAliases(String command) {
        Map<String, Object> entry = getCommands().get(command);
        Object aliases = entry == null ? null : entry.get("aliases");
        if (aliases instanceof List) {
            return ((List<?>) aliases).stream().map(String::valueOf).toList();
        }
        return aliases == null ? List.of() : List.of(String.valueOf(aliases));
    }
}
