// Stand-in of the Bukkit server API, not the server: only what TeleportPlus calls. See README.md.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

/** What plugin.yml says of the plug-in. */
public class PluginDescriptionFile {

	private final String name;
	private final String version;
	private final String main;
	private final Set<String> commands;

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream pluginYml) {
		Map<String, Object> yaml = new Yaml().load(pluginYml);
		name = (String) yaml.get("name");
		version = String.valueOf(yaml.get("version"));
		main = (String) yaml.get("main");
		commands = ((Map<String, Object>) yaml.get("commands")).keySet();
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public Set<String> getCommands() {
		return commands;
	}
}
