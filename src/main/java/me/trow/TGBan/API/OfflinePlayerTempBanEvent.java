/*
 * Bukkit event for a temporary ban of a player who may be offline. It carries the issuing sender,
 * the target, the reason and an integer duration, all set in the constructor and never changed
 * because there are no setters.
 */
package me.trow.TGBan.API;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class OfflinePlayerTempBanEvent extends Event {
	
	private static final HandlerList handlers = new HandlerList();
	private CommandSender staff;
	private OfflinePlayer banido;
	private String mtv;
	private int tempo;
	
	public OfflinePlayerTempBanEvent(CommandSender sender, OfflinePlayer player, String motivo, int tempo) {
		this.staff = sender;
		this.banido = player;
		this.mtv = motivo;
		this.tempo = tempo;
	}
	
	public CommandSender getStaff() {
		return staff;
	}
	
	public OfflinePlayer getBanido() {
		return banido;
	}
	
	public String getMotivo() {
		return mtv;
	}
	
	public int getTempo() {
		return tempo;
	}
	
	public HandlerList getHandlers() {
		return handlers;
	}
	
	/**
	 * Bukkit looks up this static method by reflection when listeners register, so it must return
	 * the same list as getHandlers.
	 */
	public static HandlerList getHandlerList() {
		return handlers;
	}

}
