/*
 * Bukkit event for a temporary ban of an online player. It carries the issuing sender, the target,
 * the reason and an integer duration, all supplied to the constructor and never modified.
 */
package me.trow.TGBan.API;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Este evento é chamado quando alguém bane temporariamente um jogador usando o plugin.
 */
public class PlayerTempBanEvent extends Event {
	
	private static final HandlerList handlers = new HandlerList();
	private CommandSender staff;
	private Player banido;
	private String mtv;
	/**
	 * The constructor stores the value unchanged, with no range check, and getTempo hands it back
	 * as is; the caller's value sets the unit.
	 */
	private int tempo;
	
	public PlayerTempBanEvent(CommandSender staff, Player banido, String motivo, int tempo) {
		this.staff = staff;
		this.banido = banido;
		this.mtv = motivo;
		this.tempo = tempo;
	}
	
	public CommandSender getStaff() {
		return staff;
	}
	
	public Player getBanido() {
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
	
	public static HandlerList getHandlerList() {
		return handlers;
	}

}
