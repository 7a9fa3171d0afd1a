/*
 * Bukkit event for a kick of an online player. It carries the issuing sender, the kicked player
 * and the reason text, all fixed at construction and exposed through getters.
 */
package me.trow.TGBan.API;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Este evento é chamado quando alguém kicka um jogador usando o plugin.
 */
public class PlayerKickEvent extends Event {
	
	private static final HandlerList handlers = new HandlerList();
	private CommandSender staff;
	private Player kickado;
	private String mtv;
	
	public PlayerKickEvent(CommandSender staff, Player kickado, String motivo) {
		this.staff = staff;
		this.kickado = kickado;
		this.mtv = motivo;
	}
	
	public CommandSender getStaff() {
		return staff;
	}
	
	public Player getKickado() {
		return kickado;
	}
	
	public String getMotivo() {
		return mtv;
	}
	
	public HandlerList getHandlers() {
		return handlers;
	}
	
	/**
	 * Bukkit requires this static accessor on every event class and finds it by reflection when a
	 * listener for the event registers.
	 */
	public static HandlerList getHandlerList() {
		return handlers;
	}

}
