package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/** Stand-in of the Bukkit API (stubs/): a login that a listener may refuse. */
public class PlayerLoginEvent extends Event {

	/**
	 * Only two results here; Bukkit's Result also has KICK_FULL, KICK_BANNED and KICK_WHITELIST.
	 */
	public enum Result {
		ALLOWED, KICK_OTHER
	}

	private static final HandlerList handlers = new HandlerList();
	private final Player player;
	private Result result = Result.ALLOWED;
	private String message = "";

	public PlayerLoginEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public void disallow(Result result, String message) {
		this.result = result;
		this.message = message;
	}

	public Result getResult() {
		return result;
	}

	public String getKickMessage() {
		return message;
	}

	public HandlerList getHandlers() {
		return handlers;
	}
}
