package dev.oblavex.utils;

/**
 * The type of EssentialBroadcast's configFile field; config.yml itself is read through getConfig.
 */
public class Config {
}
