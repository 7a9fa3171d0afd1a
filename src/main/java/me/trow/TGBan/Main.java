package me.trow.TGBan;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point and its own event listener. It enforces stored bans at login and keeps chat
 * mutes in memory only, so a new plugin instance starts with nobody muted.
 */
public class Main extends JavaPlugin implements Listener{
	
	/**
	 * Names of muted players, so a mute outlasts a new login. Each name appears here at most once,
	 * because calar checks before adding. A single remove in descalar therefore lifts the mute.
	 * Chat reads it on another thread, hence the synchronized list.
	 */
	public List<String> mt = Collections.synchronizedList(new ArrayList<String>());
	public static DB db = null;
	public static Main pl;
	
	
	public void onEnable(){
		ConsoleCommandSender console = Bukkit.getConsoleSender();
		
		saveDefaultConfig();
		
		// Metodos copies Main.pl and Main.db into static fields when its class first loads. It
		// must not be used before this line and the database setup below have run.
		pl = this;
		
		console.sendMessage("§6=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
		console.sendMessage("§3[TGBan] §bAtivado...");
		console.sendMessage("§3Criador: §3Dev");
		console.sendMessage("§bAgradeco por usar meu(s) plugin(s)");
		console.sendMessage("§6=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
		
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		
		getCommand("ban").setExecutor(new Comandos());
		getCommand("ban00").setExecutor(new Comandos());
		getCommand("tempban").setExecutor(new Comandos());
		getCommand("unban").setExecutor(new Comandos());
		getCommand("kick").setExecutor(new Comandos());
		getCommand("kickall").setExecutor(new Comandos());
		
		
		// Mode 1 keeps bans in a local bans.db file in the data folder. Mode 2 connects to a
		// server using the host, database, user and pass from the config. Only the mode 1 table
		// allows a null banidot.
		if(getConfig().getInt("Geral.SQL.Modo") == 1){
			
			db = DB.load(new File(getDataFolder(), "bans.db"));
			db.update("CREATE TABLE IF NOT EXISTS `tg_bans` (`admin` varchar(255) not null,`banido` varchar(255) not null,`motivo` varchar(255) not null,`tempo` varchar(255) not null,`tempo_atual` varchar(255) not null,`banidot` varchar(255),`eterno` varchar(255) not null,`data` varchar(255) not null);");
			db.update("CREATE TABLE IF NOT EXISTS `tg_banslog` (`admin` varchar(255) not null,`banido` varchar(255) not null,`motivo` varchar(255) not null,`tempo` varchar(255) not null,`eterno` varchar(255) not null,`sucesso` varchar(255) not null,`data` varchar(255) not null);");
			
		}else if(getConfig().getInt("Geral.SQL.Modo") == 2){
			
			String host = getConfig().getString("Geral.SQL.Host");
			String datab = getConfig().getString("Geral.SQL.DataBase");
			String user = this.getConfig().getString("Geral.SQL.User");
			String pass = this.getConfig().getString("Geral.SQL.Pass");
			db = DB.load(host, datab, user, pass);
			
			db.update("CREATE TABLE IF NOT EXISTS `tg_bans` (`admin` varchar(255) not null,`banido` varchar(255) not null,`motivo` varchar(255) not null,`tempo` varchar(255) not null,`tempo_atual` varchar(255) not null,`banidot` varchar(255) not null,`eterno` varchar(255) not null,`data` varchar(255) not null);");
			db.update("CREATE TABLE IF NOT EXISTS `tg_banslog` (`admin` varchar(255) not null,`banido` varchar(255) not null,`motivo` varchar(255) not null,`tempo` varchar(255) not null,`eterno` varchar(255) not null,`sucesso` varchar(255) not null,`data` varchar(255) not null);");
		
		}
		
		// No ban lookup can work without a connection, so the plugin turns itself off here.
		if(!db.isConnected()){
			console.sendMessage("§6=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
			console.sendMessage("§3[TGBan] §bDesativado...");
			console.sendMessage("§3Criador: §bDev");
			console.sendMessage("§bAgradeco por usar meu(s) plugin(s)");
			console.sendMessage("§4Motivo: §cNao foi possivel conectar ao SQL.");
			console.sendMessage("§6=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
			getPluginLoader().disablePlugin(this);
			return;
		}
		
	}
	
	public void onDisable(){	
		ConsoleCommandSender console = Bukkit.getConsoleSender();
		
		console.sendMessage("§6=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
		console.sendMessage("§3[TGBan] §bDesativado...");
		console.sendMessage("§3Criador: §3Dev");
		console.sendMessage("§bAgradeco por usar meu(s) plugin(s)");
		console.sendMessage("§6=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
		
	}
	
	/**
	 * Handles only the calar and descalar mute commands; the ban commands are bound to Comandos.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if(cmd.getName().equalsIgnoreCase("calar")){
			
			if(!sender.hasPermission("tgmute.usar")){
				
				sender.sendMessage(getConfig().getString("Mensagem_De_Erro.Sem_Permissao").replace("&", "§"));
				
				return true;
			}
			
			if(args.length == 0){
				
				sender.sendMessage(getConfig().getString("Mensagem_De_Erro.Use_Mute").replace("&", "§"));
				
				return true;
				
			}
			
			// Bukkit.getPlayer gives null for anyone not online, so only online players can be
			// muted or unmuted.
			Player p = Bukkit.getPlayer(args[0]);
			if(p == null){
				
				sender.sendMessage(getConfig().getString("Mensagem_De_Erro.Offline").replace("&", "§"));
				
				return true;
			}
			
			if(!mt.contains(p.getName())){
				
				mt.add(p.getName());
				
				sender.sendMessage(getConfig().getString("Mute.Player_Mutado").replace("&", "§"));
				p.sendMessage(getConfig().getString("Mute.Mutado").replace("&", "§"));
				
			}else{
				
				sender.sendMessage(getConfig().getString("Mute.Ja_Mutado").replace("&", "§"));
				
			}
			
		}
		
		if(cmd.getName().equalsIgnoreCase("descalar")){
			
			if(!sender.hasPermission("tgunmute.usar")){
				
				sender.sendMessage(getConfig().getString("Mensagem_De_Erro.Sem_Permissao").replace("&", "§"));
				
				return true;
				
			}
			
			if(args.length == 0){
				
				sender.sendMessage(getConfig().getString("Mute.Un_Mute").replace("&", "§"));
				
				return true;
				
			}
			
			Player p = Bukkit.getPlayer(args[0]);
			if(p == null){
				
				sender.sendMessage(getConfig().getString("Mensagem_De_Erro.Offline").replace("&", "§"));
				
				return true;
				
			}
			
			if(mt.contains(p.getName())){
				
				sender.sendMessage(getConfig().getString("Mute.Player_Un_Mutado").replace("&", "§"));
				mt.remove(p.getName());
				p.sendMessage(getConfig().getString("Mute.Un_Mutado").replace("&", "§"));
				
			}else{
				
				sender.sendMessage(getConfig().getString("Mute.Nao_Mutado").replace("&", "§"));
				
			}
			
		}
		
		return true;
	}
	
	@EventHandler
	public void aoEntrar(PlayerLoginEvent e){
		
		Player p = e.getPlayer();
		
		StringBuilder sb;
		
		// A failed query refuses the login, since the ban can't be checked.
		try{
		if(Metodos.estaBanido(p.getName())){
			if(!Metodos.banEterno(p.getName())){
				// banidot "Sim" marks a permanent ban
				if(Metodos.banPermanente(p.getName())){
					
					sb = new StringBuilder();
					
					for(String linha : getConfig().getStringList("Ban.Ban_Permanente")){
						
						sb.append(linha.replace("&", "§").replace("{staff}", Metodos.getAdmin(p.getName())).replace("{motivo}", Metodos.getMotivo(p.getName())).replace("{player}", p.getName()) + "\n");
						
					}
					
					e.disallow(PlayerLoginEvent.Result.KICK_OTHER , sb.toString());
					
					return;
					
				}
		if(!Metodos.banPermanente(p.getName()) && !Metodos.banEterno(p.getName())){
			
			// Both values are whole seconds. tempo_atual is the ban start as written by setBanido.
			long ts = System.currentTimeMillis() / 1000;
			long ts1 = Metodos.getTempoAtualDoBan(p.getName());
			
			int tempo = Metodos.getTempoDoBan(p.getName());
			
			// Once the elapsed time exceeds the ban length, the row is deleted and this same login
			// attempt goes through.
			if((ts - ts1) > tempo){
				
				Metodos.setUnBan("Console", p.getName(), "Acabou o Tempo do Ban."); 
				return;
				
			}
			
			// The remaining time in seconds.
			long restante = tempo - ts + ts1;
			
			// The unit is chosen from the time left, not from the full ban length. The largest
			// unit is tested first because the ranges of banDia, banHora and banMin overlap.
			if(Metodos.banDia(restante)){
				// Example: tempo 259200 with the ban started 50000 s ago gives 209200, which
				// divides to 2 days because the division truncates.
				
				restante = restante / 86400;
				
				sb = new StringBuilder();
				
				for(String linha : getConfig().getStringList("Ban.Ainda_Banido_Dias")){
					
					sb.append(linha.replace("&", "§").replace("{staff}", Metodos.getAdmin(p.getName())).replace("{motivo}", Metodos.getMotivo(p.getName())).replace("{player}", p.getName()).replace("{tempo}", String.valueOf(restante)) + "\n");
					
				}
				
				e.disallow(PlayerLoginEvent.Result.KICK_OTHER , sb.toString());
				
				return;
				
			}else if(Metodos.banHora(restante)){
				
				restante = restante / 3600;
				
				sb = new StringBuilder();
				
				for(String linha : getConfig().getStringList("Ban.Ainda_Banido_Horas")){
					
					sb.append(linha.replace("&", "§").replace("{staff}", Metodos.getAdmin(p.getName())).replace("{motivo}", Metodos.getMotivo(p.getName())).replace("{player}", p.getName()).replace("{tempo}", String.valueOf(restante)) + "\n");
					
				}
				
				e.disallow(PlayerLoginEvent.Result.KICK_OTHER , sb.toString());
				
				return;
				
			}else if(Metodos.banMin(restante)){
				
				// These lines write to standard output on every blocked login in this branch.
				Metodos.print(restante + " - Restante1");
				
				restante = restante / 60;
				
				Metodos.print(tempo + " - Tempo");
				Metodos.print(restante + " - Restante");
				
				sb = new StringBuilder();
				
				for(String linha : getConfig().getStringList("Ban.Ainda_Banido_Min")){
					
					sb.append(linha.replace("&", "§").replace("{staff}", Metodos.getAdmin(p.getName())).replace("{motivo}", Metodos.getMotivo(p.getName())).replace("{player}", p.getName()).replace("{tempo}", String.valueOf(restante)) + "\n");
					
				}
				
				e.disallow(PlayerLoginEvent.Result.KICK_OTHER , sb.toString());
				
				return;
				
			}else if(Metodos.banSeg(restante)){
				
				sb = new StringBuilder();
				
				for(String linha : getConfig().getStringList("Ban.Ainda_Banido_Seg")){
					
					sb.append(linha.replace("&", "§").replace("{staff}", Metodos.getAdmin(p.getName())).replace("{motivo}", Metodos.getMotivo(p.getName())).replace("{player}", p.getName()).replace("{tempo}", String.valueOf(restante)) + "\n");
					
				}
				
				e.disallow(PlayerLoginEvent.Result.KICK_OTHER , sb.toString());
				
				return;
				
						}
			return;
					}
				}
		// A row with eterno set always gets the Ban_00 message, whatever banidot holds.
		if(Metodos.banEterno(p.getName())){
			
			sb = new StringBuilder();
			
			for(String linha : getConfig().getStringList("Ban.Ban_00")){
				
				sb.append(linha.replace("&", "§").replace("{staff}", Metodos.getAdmin(p.getName())).replace("{motivo}", Metodos.getMotivo(p.getName())).replace("{player}", p.getName()) + "\n");
				
			}
			
			e.disallow(PlayerLoginEvent.Result.KICK_OTHER , sb.toString());
			
			return;
			
				}
			}
		}catch(RuntimeException ex){
			e.disallow(PlayerLoginEvent.Result.KICK_OTHER , "§cNao foi possivel conectar ao SQL.");
		}
		
	}
	
	@EventHandler(ignoreCancelled = true)
	public void aoFalar(AsyncPlayerChatEvent e){
		Player p = e.getPlayer();
		
		// Cancelling hides the message from everyone. A message another listener cancelled never
		// reaches here, so clearing the cancellation for unmuted players overrides no one.
		if(mt.contains(p.getName())){
		
			e.setCancelled(true);
		
		}else{
			
			e.setCancelled(false);
			
		}
	}
	
}
