package org.bukkit.event;

/** Stand-in of the Bukkit API (stubs/): the stand-in's PluginManager keeps the handlers itself. */
public class HandlerList {
}
