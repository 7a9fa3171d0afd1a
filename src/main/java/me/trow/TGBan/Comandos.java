/*
 * Handles six staff commands (ban, tempban, unban, ban00, kick and kickall) in one executor that
 * branches on the typed label. Each branch checks its own permission, then its argument count,
 * then looks the target up online and falls back to Bukkit's offline player when they are absent.
 * Ban records are written through Metodos.setBanido and kicks through Metodos.setLog, and any
 * plugin event for a branch is fired only after its record is written. Every message text comes
 * from the shared static cnf, with & replaced by § before it is sent.
 */
package me.trow.TGBan;

import me.trow.TGBan.API.OfflinePlayerTempBanEvent;
import me.trow.TGBan.API.PlayerBanEvent;
import me.trow.TGBan.API.PlayerKickEvent;
import me.trow.TGBan.API.PlayerTempBanEvent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Comandos
  implements CommandExecutor
{
  /**
   * pl is read from Main.pl when the class is initialized, so Main.pl must already be set by then,
   * or pl.getConfig() on the next line throws.
   */
  private static Main pl = Main.pl;
  static FileConfiguration cnf = pl.getConfig();
  
  /**
   * Reads one config path and turns every & into §, so "&cNo" becomes "§cNo"; a path with no value
   * and no default yields null from getString and the replace then throws.
   */
  public String getMsg(String caminho)
  {
    return cnf.getString(caminho).replace("&", "§");
  }
  
  /**
   * Every handled label returns true, even on a refusal, so Bukkit never shows the usage text for
   * them; only an unmatched label returns false.
   */
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
  {
    if (label.equalsIgnoreCase("ban")) {
      if (!sender.hasPermission("tgban.usar"))
      {
        sender.sendMessage(getMsg("Mensagem_De_Erro.Sem_Permissao"));
        return true;
      }
      // args[0] is the target name and every later word belongs to the reason.
      if (args.length < 2)
      {
        sender.sendMessage(getMsg("Mensagem_De_Erro.Use_Ban"));
        return true;
      }
      Player p = Bukkit.getPlayer(args[0]);
      String mtv = "";
      // Words are joined with a trailing space, so "/ban x spam bot" gives the reason "spam bot ".
      for (int i = 1; i < args.length; i++) {
        mtv = mtv + args[i] + " ";
      }
      // An offline target gets a stored ban and the messages, but no kick screen.
      if (p == null)
      {
        OfflinePlayer Op = Bukkit.getOfflinePlayer(args[0]);
        if (Metodos.estaBanido(Op.getName()))
        {
          sender.sendMessage(getMsg("Mensagem_De_Erro.Erro2"));
          
          return true;
        }
        // A permanent ban stores length 0 with "Sim" and false, while tempban stores its seconds
        // with "Nao".
        Metodos.setBanido(sender.getName(), Op.getName(), mtv, 0, Metodos.getTempoAtual(), "Sim", false, Metodos.getDataAtual("dd/MM/yyyy"));
        // The ban event is raised here only when the OfflinePlayer object is also a Player.
        if (Op instanceof Player) {
          Bukkit.getPluginManager().callEvent(new PlayerBanEvent(sender, (Player)Op, mtv));
        }
        sender.sendMessage(cnf.getString("Ban.Banido_Com_Sucesso").replace("&", "§").replace("{player}", Op.getName()).replace("{motivo}", mtv));
        if (cnf.getBoolean("Geral.Ativar_Aviso_BroadCast")) {
          Bukkit.broadcastMessage(cnf.getString("Ban.BroadCast").replace("&", "§").replace("{staff}", sender.getName()).replace("{player}", Op.getName()));
        }
        return true;
      }
      if (Metodos.estaBanido(p.getName()))
      {
        sender.sendMessage(getMsg("Mensagem_De_Erro.Erro2"));
        return true;
      }
      Metodos.setBanido(sender.getName(), p.getName(), mtv, 0, Metodos.getTempoAtual(), "Sim", false, Metodos.getDataAtual("dd/MM/yyyy"));
      Bukkit.getPluginManager().callEvent(new PlayerBanEvent(sender, p, mtv));
      Metodos.print("Banido: " + p.getName());
      sender.sendMessage(cnf.getString("Ban.Banido_Com_Sucesso").replace("&", "§").replace("{player}", p.getName()).replace("{motivo}", mtv));
      if (cnf.getBoolean("Geral.Ativar_Aviso_BroadCast")) {
        Bukkit.broadcastMessage(cnf.getString("Ban.BroadCast").replace("&", "§").replace("{staff}", sender.getName()).replace("{player}", p.getName()));
      }
      // The kick screen is each Ban.Ban_Permanente line with placeholders filled, joined by
      // newlines.
      StringBuilder sb = new StringBuilder();
      for (String linha : cnf.getStringList("Ban.Ban_Permanente")) {
        sb.append(linha.replace("&", "§").replace("{staff}", sender.getName()).replace("{motivo}", mtv).replace("{player}", p.getName()) + "\n");
      }
      // The kick comes last, after the record, event and broadcast.
      p.kickPlayer(sb.toString());
      return true;
    }
    if (label.equalsIgnoreCase("tempban"))
    {
      if (!sender.hasPermission("tgtempban.usar"))
      {
        sender.sendMessage(getMsg("Mensagem_De_Erro.Sem_Permissao"));
        return true;
      }
      if (args.length < 3)
      {
        sender.sendMessage(getMsg("Mensagem_De_Erro.Use_TempBan"));
        return true;
      }
      // args[1] is the length and args[2] onward the reason, hence the minimum of three arguments.
      Player p = Bukkit.getPlayer(args[0]);
      String n = args[1];
      // The length needs a day, hour or minute suffix after a number, so a bare number is refused
      // too.
      if (!(Metodos.ehDia(n) || Metodos.ehHora(n) || Metodos.ehMin(n)) || !Metodos.ehInt(n.substring(0, n.length() - 1)))
      {
        sender.sendMessage(getMsg("Mensagem_De_Erro.Nao_Deve_Ser_Numero"));
        return true;
      }
      int quantidade = 0;
      int fim = 0;
      // strip the unit suffix (day, hour or minute) and convert to seconds
      if (Metodos.ehDia(n))
      {
        // One suffix character is cut off and the rest parsed, so "3d" gives 3 * 86400 = 259200
        // seconds, "2h" gives 7200 and "30m" gives 1800.
        n = n.substring(0, n.length() - 1);
        quantidade = Integer.parseInt(n);
        // fim is an int, so a product past 24855 days throws instead of wrapping.
        fim = Math.multiplyExact(quantidade, 24 * 60 * 60);
      }
      if (Metodos.ehHora(n))
      {
        n = n.substring(0, n.length() - 1);
        quantidade = Integer.parseInt(n);
        fim = Math.multiplyExact(quantidade, 60 * 60);
      }
      if (Metodos.ehMin(n))
      {
        n = n.substring(0, n.length() - 1);
        quantidade = Integer.parseInt(n);
        fim = Math.multiplyExact(quantidade, 60);
      }
      String mtv = "";
      for (int i = 2; i < args.length; i++) {
        mtv = mtv + args[i] + " ";
      }
      if (p == null)
      {
        OfflinePlayer pO = Bukkit.getOfflinePlayer(args[0]);
        if (Metodos.estaBanido(pO.getName()))
        {
          sender.sendMessage(getMsg("Mensagem_De_Erro.Erro2"));
          return true;
        }
        // Start time is kept in Unix seconds so it matches the unit of fim; a "30m" ban stores fim
        // 1800 beside this timestamp.
        long ts = System.currentTimeMillis() / 1000L;
        Metodos.setBanido(sender.getName(), pO.getName(), mtv, fim, ts, "Nao", false, Metodos.getDataAtual("dd/MM/yyyy"));
        // Offline tempbans raise a separate event type that carries the OfflinePlayer instead of a
        // Player.
        Bukkit.getPluginManager().callEvent(new OfflinePlayerTempBanEvent(sender, pO, mtv, fim));
        sender.sendMessage(cnf.getString("Ban.Banido_Com_Sucesso").replace("&", "§").replace("{player}", pO.getName()).replace("{motivo}", mtv));
        if (cnf.getBoolean("Geral.Ativar_Aviso_BroadCast")) {
          Bukkit.broadcastMessage(cnf.getString("Ban.BroadCast").replace("&", "§").replace("{staff}", sender.getName()).replace("{player}", pO.getName()));
        }
        return true;
      }
      if (Metodos.estaBanido(p.getName()))
      {
        sender.sendMessage(getMsg("Mensagem_De_Erro.Erro2"));
        return true;
      }
      // Banning yourself is refused only in the online branch; the error goes to p, who is the
      // sender here.
      if (p.getName().equalsIgnoreCase(sender.getName()))
      {
        p.sendMessage(getMsg("Mensagem_De_Erro.Erro"));
        return true;
      }
      long ts = System.currentTimeMillis() / 1000L;
      Metodos.setBanido(sender.getName(), p.getName(), mtv, fim, ts, "Nao", false, Metodos.getDataAtual("dd/MM/yyyy"));
      Bukkit.getPluginManager().callEvent(new PlayerTempBanEvent(sender, p, mtv, fim));
      // Online tempban messages use the lowercased target name.
      sender.sendMessage(cnf.getString("Ban.Banido_Com_Sucesso").replace("&", "§").replace("{player}", p.getName().toLowerCase()).replace("{motivo}", mtv));
      StringBuilder sb = new StringBuilder();
      for (String linha : cnf.getStringList("Ban.Banido")) {
        // {tempo} receives n after its suffix was cut, so "3d" shows as "3".
        sb.append(linha.replace("&", "§").replace("{staff}", sender.getName()).replace("{motivo}", mtv).replace("{player}", p.getName().toLowerCase()).replace("{tempo}", n) + "\n");
      }
      p.kickPlayer(sb.toString());
      if (cnf.getBoolean("Geral.Ativar_Aviso_BroadCast")) {
        Bukkit.broadcastMessage(cnf.getString("Ban.BroadCast").replace("&", "§").replace("{staff}", sender.getName()).replace("{player}", p.getName().toLowerCase()));
      }
      return true;
    }
    // Only the offline path lifts a ban; an online target is answered with Nao_Banido.
    if (label.equalsIgnoreCase("unban"))
    {
      if (!sender.hasPermission("tgunban.usar"))
      {
        sender.sendMessage(getMsg("Mensagem_De_Erro.Sem_Permissao"));
        return true;
      }
      if (args.length == 0)
      {
        sender.sendMessage(getMsg("Mensagem_De_Erro.UnBan_Use"));
        return true;
      }
      Player p = Bukkit.getPlayer(args[0]);
      if (p == null)
      {
        OfflinePlayer pO = Bukkit.getOfflinePlayer(args[0]);
        // A ban flagged as eternal is refused before the banned check, so it cannot be lifted
        // here.
        if (Metodos.banEterno(pO.getName()))
        {
          sender.sendMessage(getMsg("Mensagem_De_Erro.Player_Banido_Eternamente").replace("{player}", pO.getName()));
          return true;
        }
        if (!Metodos.estaBanido(pO.getName()))
        {
          sender.sendMessage(getMsg("Mensagem_De_Erro.Erro3"));
          return true;
        }
        // The unban record carries a fixed Portuguese note naming the player.
        Metodos.setUnBan(sender.getName(), pO.getName(), "O player " + pO.getName() + " Foi Desbanido.");
        sender.sendMessage(getMsg("Ban.Desbanido_Com_Sucesso").replace("{player}", pO.getName()));
        
        return true;
      }
      sender.sendMessage(getMsg("Mensagem_De_Erro.Nao_Banido"));
      return true;
    }
    // ban00 stores length 0 with "Nao" and true, then runs the console commands listed in
    // Ban.Ban00_Comandos.
    if (label.equalsIgnoreCase("ban00"))
    {
      if (!sender.hasPermission("tgban00.usar"))
      {
        sender.sendMessage(getMsg("Mensagem_De_Erro.Sem_Permissao"));
        return true;
      }
      if (args.length < 2)
      {
        sender.sendMessage(getMsg("Mensagem_De_Erro.Use_Ban00"));
        return true;
      }
      String mtv = "";
      for (int i = 1; i < args.length; i++) {
        mtv = mtv + args[i] + " ";
      }
      Player p = Bukkit.getPlayer(args[0]);
      if (p == null)
      {
        OfflinePlayer Op = Bukkit.getOfflinePlayer(args[0]);
        if (Metodos.estaBanido(Op.getName()))
        {
          sender.sendMessage(getMsg("Mensagem_De_Erro.Erro2"));
          
          return true;
        }
        // The offline branch runs the same configured commands but raises no event and sends no
        // kick screen.
        Metodos.setBanido(sender.getName(), Op.getName(), mtv, 0, Metodos.getTempoAtual(), "Nao", true, Metodos.getDataAtual("dd/MM/yyyy"));
        
        sender.sendMessage(getMsg("Ban.Ban00_Com_Sucesso").replace("{player}", Op.getName().toLowerCase()));
        for (String cmds : cnf.getStringList("Ban.Ban00_Comandos")) {
          // dispatchCommand takes a command without its slash, so "/say {player}" is run as "say"
          // followed by the lowercased name.
          if (cmds.startsWith("/")) {
            cmds = cmds.substring(1);
          }
          // Commands run as the console, so they do not depend on the sender's own permissions.
          Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmds.replace("{player}", Op.getName().toLowerCase()));
        }
        return true;
      }
      if (Metodos.estaBanido(p.getName()))
      {
        sender.sendMessage(getMsg("Mensagem_De_Erro.Erro2"));
        return true;
      }
      Metodos.setBanido(sender.getName(), p.getName(), mtv, 0, Metodos.getTempoAtual(), "Nao", true, Metodos.getDataAtual("dd/MM/yyyy"));
      
      // Unlike ban and tempban, ban00 sends no broadcast and raises no event.
      sender.sendMessage(getMsg("Ban.Ban00_Com_Sucesso").replace("{player}", p.getName().toLowerCase()));
      for (String cmds : cnf.getStringList("Ban.Ban00_Comandos")) {
        if (cmds.startsWith("/")) {
          cmds = cmds.substring(1);
        }
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmds.replace("{player}", p.getName().toLowerCase()));
      }
      StringBuilder sb = new StringBuilder();
      for (String linha : cnf.getStringList("Ban.Ban_00")) {
        sb.append(linha.replace("&", "§").replace("{staff}", sender.getName()).replace("{motivo}", mtv).replace("{player}", p.getName().toLowerCase()) + "\n");
      }
      p.kickPlayer(sb.toString());
      return true;
    }
    // Kick works only on online players and writes a log entry rather than a ban.
    if (label.equalsIgnoreCase("kick"))
    {
      if (!sender.hasPermission("tgkick.usar"))
      {
        sender.sendMessage(getMsg("Mensagem_De_Erro.Sem_Permissao"));
        return true;
      }
      if (args.length < 2)
      {
        sender.sendMessage(getMsg("Mensagem_De_Erro.Use_Kick"));
        return true;
      }
      Player p1 = Bukkit.getPlayer(args[0]);
      if (p1 == null)
      {
        sender.sendMessage(getMsg("Mensagem_De_Erro.Offline"));
        return true;
      }
      String m = "";
      for (int i = 1; i < args.length; i++) {
        m = m + args[i] + " ";
      }
      StringBuilder sb = new StringBuilder();
      for (String msg : cnf.getStringList("Kick.Kick_Msg")) {
        // In kick texts {player} is the staff member and {player2} the kicked player.
        sb.append(msg.replace("&", "§").replace("{motivo}", m).replace("{player}", sender.getName()).replace("{player2}", p1.getName()) + "\n");
      }
      p1.kickPlayer(sb.toString());
      // The kick broadcast uses its own switch, Geral.Ativar_BC, not the ban broadcast switch.
      if (cnf.getBoolean("Geral.Ativar_BC")) {
        Bukkit.broadcastMessage(cnf.getString("Kick.BC").replace("&", "§").replace("{player}", sender.getName()).replace("{player2}", p1.getName()).replace("{motivo}", m));
      }
      // The log gets length 0 with false and true, unlike the ban records.
      Metodos.setLog(sender.getName(), p1.getName(), m, 0, false, true, Metodos.getDataAtual("dd/MM/yyyy"));
      // The kick event fires after the player has already been disconnected and logged.
      Bukkit.getPluginManager().callEvent(new PlayerKickEvent(sender, p1, m));
      return true;
    }
    if (label.equalsIgnoreCase("kickall"))
    {
      if (!sender.hasPermission("tgkickall.usar"))
      {
        sender.sendMessage(getMsg("Mensagem_De_Erro.Sem_Permissao"));
        return true;
      }
      // The count shown is the online total minus one for a player sender, who is skipped below.
      int po = Bukkit.getOnlinePlayers().length - (sender instanceof Player ? 1 : 0);
      for (Player p : Bukkit.getOnlinePlayers())
      {
        // Identity comparison skips the sender; a console sender is never a Player, so then nobody
        // is skipped and the count is the full total.
        if (p == sender) {
          continue;
        }
        // Everyone receives the same single-line message from Kick.Kick_All_Msg, with {player} set
        // to the sender.
        p.kickPlayer(cnf.getString("Kick.Kick_All_Msg").replace("&", "§").replace("{player}", sender.getName()));
      }
      sender.sendMessage(cnf.getString("Kick.Todos_Kickados").replace("&", "§").replace("{kickados}", String.valueOf(po)));
      
      // Kickall is logged with "KICKALL" as the target name and a fixed reason.
      Metodos.setLog(sender.getName(), "KICKALL", "NO MOTIVE", 0, false, true, Metodos.getDataAtual("dd/MM/yyyy"));
      return true;
    }
    return false;
  }
}
