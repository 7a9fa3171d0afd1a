/*
 * Bukkit event for a ban of an online player. It holds the issuing sender, the banned player and
 * the reason, each set once by the constructor and only read afterwards.
 */
package me.trow.TGBan.API;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Este evento é chamado quando alguém bane um jogador usando o plugin.
 */
public class PlayerBanEvent extends Event {
	
	/**
	 * One list is shared by every instance of this event class, and both handler accessors return
	 * it so Bukkit reaches all registered listeners.
	 */
	private static final HandlerList handlers = new HandlerList();
	private CommandSender staff;
	private Player banido;
	private String motivo;
	
	public PlayerBanEvent(CommandSender staff, Player banido, String mtv) {
		this.staff = staff;
		this.banido = banido;
		this.motivo = mtv;
	}
	
	public CommandSender getStaff() {
		return staff;
	}
	
	public Player getBanido() {
		return banido;
	}
	
	public String getMotivo() {
		return motivo;
	}
	
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}

}
