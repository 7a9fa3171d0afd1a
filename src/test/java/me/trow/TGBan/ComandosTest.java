/*
 * Drives the plug-in's commands, chat muting, login checks and events through console lines typed
 * with digitar, and checks both the printed output and the rows in tg_bans and tg_banslog read
 * back with sql. One server and one SQLite file are started once for the whole class, so state
 * carries from test to test and each test works on player names no other test uses. Expected texts
 * keep their § colour codes.
 */
package me.trow.TGBan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.trow.TGBan.API.OfflinePlayerTempBanEvent;
import me.trow.TGBan.API.PlayerBanEvent;
import me.trow.TGBan.API.PlayerKickEvent;
import me.trow.TGBan.API.PlayerTempBanEvent;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Every job typed at the stand-in server in Modo 1; each test uses names of its own. */
class ComandosTest extends Servidor {

	@BeforeAll
	static void iniciar() throws Exception {
		ligar();
	}

	@Test
	void banGuardaAvisaEKicka() throws Exception {
		digitar("join Ana");
		String s = digitar("ban Ana griefing spawn", "ban Bob xingou");
		// Reasons are expected back with one trailing space after the last word, in the kick text
		// and in the stored motivo alike.
		assertTrue(s.contains("Ana kicked: §cVoce (Ana) foi banido permanentemente por CONSOLE.\n§cMotivo: griefing spawn \n"), s);
		assertTrue(s.contains("[CONSOLE] §aO player Ana foi banido. Motivo: griefing spawn"), s);
		assertTrue(s.contains("[CONSOLE] §cBob foi banido por CONSOLE."), s);
		assertNull(Bukkit.getPlayer("Ana"));
		// A plain ban is stored with tempo 0, banidot Sim and eterno 0; tempban stores seconds
		// with Nao, and ban00 stores Nao with eterno 1. Bob was never online, yet his ban is
		// stored the same way.
		assertEquals("CONSOLE|Ana|griefing spawn |0|Sim|0\nCONSOLE|Bob|xingou |0|Sim|0\n", sql("SELECT admin, banido, motivo, tempo, banidot, eterno FROM tg_bans WHERE banido IN (?, ?)", "Ana", "Bob"));
		assertEquals("2\n", sql("SELECT count(*) FROM tg_banslog WHERE banido IN (?, ?)", "Ana", "Bob"));
	}

	@Test
	void semPermissaoNenhumComandoRoda() throws Exception {
		digitar("join Zeca", "join Zilda");
		// Zeca was never given op, so hasPermission is false; the same arguments fit every
		// command, and each must stop at the permission check with nothing stored for Zilda.
		for (String comando : new String[] { "ban", "ban00", "tempban", "unban", "kick", "kickall", "calar", "descalar" }) {
			assertEquals("[Zeca] §cVoce nao tem permissao.\n", digitar("as Zeca " + comando + " Zilda 1d x"));
		}
		assertEquals("", sql("SELECT banido FROM tg_bans WHERE banido=?", "Zilda"));
	}

	@Test
	void errosDoBanEDoBan00() {
		digitar("ban Caio x");
		// An existing ban blocks both ban and ban00, and a command without its reason gives its
		// usage line.
		assertEquals("[CONSOLE] §cEste player ja esta banido.\n", digitar("ban Caio de novo"));
		assertEquals("[CONSOLE] §cEste player ja esta banido.\n", digitar("ban00 Caio de novo"));
		assertEquals("[CONSOLE] §cUse: /ban <player> <motivo>\n", digitar("ban Caio"));
		assertEquals("[CONSOLE] §cUse: /ban00 <player> <motivo>\n", digitar("ban00 Caio"));
	}

	@Test
	void tempbanGuardaSegundos() throws Exception {
		digitar("join Dani");
		long agora = System.currentTimeMillis() / 1000;
		String s = digitar("tempban Dani 3d x", "tempban Edu 2h y", "tempban Fabi 30m z");
		// The kick text shows the name in lower case and the time as typed, without its unit.
		assertTrue(s.contains("Dani kicked: §cVoce (dani) foi banido por 3 por CONSOLE.\n§cMotivo: x \n"), s);
		// Stored tempo is in seconds: 3d gives 3 × 86400 = 259200, 2h gives 2 × 3600 = 7200 and
		// 30m gives 30 × 60 = 1800.
		assertEquals("Dani|259200|Nao\nEdu|7200|Nao\nFabi|1800|Nao\n", sql("SELECT banido, tempo, banidot FROM tg_bans WHERE banido IN (?, ?, ?)", "Dani", "Edu", "Fabi"));
		// tempo_atual holds the ban's start in Unix seconds; one second of slack covers a tick
		// between reading the clock and running the command.
		assertTrue(Math.abs(Long.parseLong(sql("SELECT tempo_atual FROM tg_bans WHERE banido=?", "Dani").trim()) - agora) <= 1);
	}

	@Test
	void errosDoTempban() {
		// Gil gets op so his own tempban passes the permission check and reaches the self-ban
		// refusal.
		digitar("join Gil", "op Gil");
		// A time with no unit, or with a unit other than d, h or m, is refused with the same
		// message.
		assertEquals("[CONSOLE] §cO tempo deve ser um numero seguido de d, h ou m.\n", digitar("tempban Gil 10 x"));
		assertEquals("[CONSOLE] §cO tempo deve ser um numero seguido de d, h ou m.\n", digitar("tempban Gil 3x x"));
		assertEquals("[Gil] §cVoce nao pode se banir.\n", digitar("as Gil tempban Gil 1d x"));
		assertEquals("[CONSOLE] §cUse: /tempban <player> <tempo>(d/h/m) <motivo>\n", digitar("tempban Gil 1d"));
	}

	@Test
	void ban00EternoRodaOsComandos() throws Exception {
		digitar("join Hugo");
		String s = digitar("ban00 Hugo hack");
		assertTrue(s.contains("[CONSOLE] §aO player hugo foi banido eternamente."), s);
		// the Ban00_Comandos line, run as the console (the stand-in server knows no /say)
		assertTrue(s.contains("[CONSOLE] Unknown command: say hugo foi banido eternamente."), s);
		assertTrue(s.contains("Hugo kicked: §4Voce (hugo) foi banido eternamente por CONSOLE.\n§4Motivo: hack \n"), s);
		assertEquals("Nao|1\n", sql("SELECT banidot, eterno FROM tg_bans WHERE banido=?", "Hugo"));
	}

	@Test
	void unbanApagaELibera() throws Exception {
		digitar("ban Ivo x");
		assertEquals("[CONSOLE] §aO player Ivo foi desbanido.\n", digitar("unban Ivo"));
		assertEquals("", sql("SELECT banido FROM tg_bans WHERE banido=?", "Ivo"));
		// The log keeps the ban's row and gains an unban row.
		assertEquals("x \nO player Ivo Foi Desbanido.\n", sql("SELECT motivo FROM tg_banslog WHERE banido=?", "Ivo"));
		assertEquals("Ivo joined\n", digitar("join Ivo"));
	}

	@Test
	void errosDoUnban() {
		digitar("ban00 Jon x");
		// A ban00 ban cannot be lifted by unban.
		assertEquals("[CONSOLE] §cO player Jon foi banido eternamente.\n", digitar("unban Jon"));
		assertEquals("[CONSOLE] §cEste player nao esta banido.\n", digitar("unban Kai"));
		digitar("join Kai");
		assertEquals("[CONSOLE] §cEste player esta online, nao esta banido.\n", digitar("unban Kai"));
		assertEquals("[CONSOLE] §cUse: /unban <player>\n", digitar("unban"));
	}

	@Test
	void entradaDeBanidoRecusadaAteOFimDoTempo() throws Exception {
		// Every ban starts now; the loop below moves each start back so that the remaining times
		// fall just under a unit boundary.
		digitar("ban Leo x", "ban00 Lia y", "tempban Dias 3d z", "tempban Resto 3d z", "tempban Horas 2h z", "tempban Mins 30m z", "tempban Segs 1m z", "tempban Fim 2h z");
		// as if each had been banned that many seconds ago
		Object[][] recuos = { { 60, "Dias" }, { 259200 - 5000, "Resto" }, { 60, "Horas" }, { 30, "Mins" }, { 20, "Segs" }, { 7201, "Fim" } };
		for (Object[] recuo : recuos) {
			// recuo is passed as the varargs array itself, so its two elements become the two
			// parameters: the seconds to subtract, then the name.
			sql("UPDATE tg_bans SET tempo_atual = tempo_atual - ? WHERE banido=?", recuo);
		}
		assertTrue(digitar("join Leo").startsWith("Leo refused: §cVoce (Leo) foi banido permanentemente por CONSOLE.\n§cMotivo: x \n"));
		assertTrue(digitar("join Lia").startsWith("Lia refused: §4Voce (Lia) foi banido eternamente por CONSOLE."));
		// Dias has 259200 − 60 = 259140 s left, just under 3 days, and the message floors it to 2
		// dia(s).
		assertTrue(digitar("join Dias").startsWith("Dias refused: §cVoce (Dias) ainda esta banido por 2 dia(s)."));
		// Resto has 5000 s left, under two hours, so the largest whole unit is 1 hora(s).
		assertTrue(digitar("join Resto").startsWith("Resto refused: §cVoce (Resto) ainda esta banido por 1 hora(s)."));
		// the login check leaves no statement open, so the file can be written from elsewhere
		try (Connection outra = DriverManager.getConnection("jdbc:sqlite:" + new File(pasta, "plugins/TGBan/bans.db"))) {
			outra.createStatement().executeUpdate("DELETE FROM tg_banslog WHERE banido='Ninguem'");
		}
		// Horas has 7200 − 60 = 7140 s left, shown as 1 hora(s); Mins has 1800 − 30 = 1770 s,
		// shown as 29 minuto(s).
		assertTrue(digitar("join Horas").startsWith("Horas refused: §cVoce (Horas) ainda esta banido por 1 hora(s)."));
		assertTrue(digitar("join Mins").contains("Mins refused: §cVoce (Mins) ainda esta banido por 29 minuto(s)."));
		String s = digitar("join Segs");
		// Segs has 60 − 20 = 40 s left, or 39 if a second passes before the check; (?s).* lets the
		// rest of the output, newlines included, follow.
		assertTrue(s.matches("Segs refused: §cVoce \\(Segs\\) ainda esta banido por (39|40) segundo\\(s\\)\\.(?s).*"), s);

		// Fim's 7200 s ran out 1 s ago, so the login goes through and the expired ban is removed.
		assertEquals("Fim joined\n", digitar("join Fim"));
		assertEquals("", sql("SELECT banido FROM tg_bans WHERE banido=?", "Fim"));
		// The expiry is logged under admin Console, capitalised so, unlike the CONSOLE of typed
		// commands.
		assertEquals("Acabou o Tempo do Ban.\n", sql("SELECT motivo FROM tg_banslog WHERE banido=? AND admin=?", "Fim", "Console"));
	}

	@Test
	void kickAvisaELoga() throws Exception {
		digitar("join Mia");
		String s = digitar("kick Mia flood chat");
		assertTrue(s.contains("Mia kicked: §cVoce (Mia) foi kickado por CONSOLE.\n§cMotivo: flood chat \n"), s);
		assertTrue(s.contains("[CONSOLE] §cMia foi kickado por CONSOLE. Motivo: flood chat"), s);
		assertNull(Bukkit.getPlayer("Mia"));
		assertEquals("CONSOLE|flood chat |0\n", sql("SELECT admin, motivo, tempo FROM tg_banslog WHERE banido=?", "Mia"));
	}

	@Test
	void errosDoKick() {
		assertEquals("[CONSOLE] §cEste player esta offline.\n", digitar("kick Ninguem x"));
		digitar("join Nina");
		assertEquals("[CONSOLE] §cUse: /kick <player> <motivo>\n", digitar("kick Nina"));
	}

	@Test
	void kickallKickaTodosMenosQuemMandou() throws Exception {
		// The first kickall, run as the console, clears players left online by earlier tests, so
		// Otto's kickall meets only Pia and Quel.
		digitar("kickall", "join Otto", "join Pia", "join Quel", "op Otto");
		String s = digitar("as Otto kickall");
		assertTrue(s.contains("Pia kicked: §cTodos foram kickados por Otto.") && s.contains("Quel kicked"), s);
		assertTrue(s.contains("[Otto] §a2 player(s) kickado(s)."), s);
		assertEquals(1, Bukkit.getOnlinePlayers().length);
		assertNotNull(Bukkit.getPlayer("Otto"));
		// Matched with contains, since other kickall runs in this class may leave KICKALL rows
		// too.
		assertTrue(sql("SELECT admin FROM tg_banslog WHERE banido=?", "KICKALL").contains("Otto\n"));
	}

	@Test
	void calarBloqueiaOChatEDescalarLibera() {
		digitar("join Rui", "join Sol");
		String s = digitar("calar Rui");
		assertTrue(s.contains("[CONSOLE] §aPlayer calado.") && s.contains("[Rui] §cVoce foi calado."), s);
		// Empty output means the chat event was cancelled, so nothing was broadcast.
		assertEquals("", digitar("chat Rui oi"));
		// The mute outlasts a quit and a new join, so it is not tied to the old Player object.
		digitar("quit Rui", "join Rui");
		assertEquals("", digitar("chat Rui oi"));
		// a message another plug-in cancelled stays cancelled
		AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(Bukkit.getPlayer("Sol"));
		chat.setCancelled(true);
		Bukkit.getPluginManager().callEvent(chat);
		assertTrue(chat.isCancelled());
		s = digitar("descalar Rui");
		assertTrue(s.contains("[CONSOLE] §aPlayer descalado.") && s.contains("[Rui] §aVoce pode falar de novo."), s);
		s = digitar("chat Rui oi");
		assertTrue(s.contains("[Sol] <Rui> oi") && s.contains("[CONSOLE] <Rui> oi"), s);
	}

	@Test
	void errosDoCalarEDescalar() {
		digitar("join Tom", "calar Tom");
		assertEquals("[CONSOLE] §cEste player ja esta calado.\n", digitar("calar Tom"));
		digitar("descalar Tom");
		assertEquals("[CONSOLE] §cEste player nao esta calado.\n", digitar("descalar Tom"));
		assertEquals("[CONSOLE] §cEste player esta offline.\n", digitar("calar Ninguem"));
		assertEquals("[CONSOLE] §cEste player esta offline.\n", digitar("descalar Ninguem"));
		assertEquals("[CONSOLE] §cUse: /calar <player>\n", digitar("calar"));
		assertEquals("[CONSOLE] §cUse: /descalar <player>\n", digitar("descalar"));
	}

	@Test
	void erroDoSqlNaoPassaPorSucesso() throws Exception {
		digitar("ban Wal x");
		// With tg_bans renamed, the login query fails, and the player must be refused with the SQL
		// error text, not let in.
		sql("ALTER TABLE tg_bans RENAME TO tg_fora");
		try {
			assertEquals("Wal refused: §cNao foi possivel conectar ao SQL.\n", digitar("join Wal"));
		} finally {
			sql("ALTER TABLE tg_fora RENAME TO tg_bans");
		}
		// These triggers make every insert or delete on tg_bans abort, so ban and unban must fail
		// with an exception that reaches digitar rather than print success.
		sql("CREATE TRIGGER falha1 BEFORE INSERT ON tg_bans BEGIN SELECT RAISE(ABORT, 'falha'); END");
		sql("CREATE TRIGGER falha2 BEFORE DELETE ON tg_bans BEGIN SELECT RAISE(ABORT, 'falha'); END");
		try {
			assertThrows(RuntimeException.class, () -> digitar("ban Wil x"));
			assertThrows(RuntimeException.class, () -> digitar("unban Wal"));
		} finally {
			sql("DROP TRIGGER falha1");
			sql("DROP TRIGGER falha2");
		}
	}

	/** A listener of another plug-in. */
	public static class Ouvinte implements Listener {

		final List<String> recebidos = new ArrayList<>();

		@EventHandler
		public void ban(PlayerBanEvent e) {
			recebidos.add("ban " + e.getStaff().getName() + " " + e.getBanido().getName() + " " + e.getMotivo());
		}

		@EventHandler
		public void tempban(PlayerTempBanEvent e) {
			recebidos.add("tempban " + e.getStaff().getName() + " " + e.getBanido().getName() + " " + e.getMotivo() + e.getTempo());
		}

		@EventHandler
		public void tempbanOffline(OfflinePlayerTempBanEvent e) {
			recebidos.add("offline " + e.getStaff().getName() + " " + e.getBanido().getName() + " " + e.getMotivo() + e.getTempo());
		}

		@EventHandler
		public void kick(PlayerKickEvent e) {
			recebidos.add("kick " + e.getStaff().getName() + " " + e.getKickado().getName() + " " + e.getMotivo());
		}
	}

	@Test
	void eventosChegamAOutroPlugin() {
		Ouvinte ouvinte = new Ouvinte();
		// Registered under Main.pl, it stays registered for the rest of the class.
		Bukkit.getPluginManager().registerEvents(ouvinte, Main.pl);
		digitar("join Uva", "join Vera", "join Xis", "ban Uva a", "tempban Vera 2h b", "tempban Yuri 1d c", "kick Xis d");
		// getTempo is appended straight after the reason's trailing space: 2h gives b 7200 and 1d
		// gives c 86400. Yuri was never online, so his tempban arrives as the offline event.
		assertEquals(Arrays.asList("ban CONSOLE Uva a ", "tempban CONSOLE Vera b 7200", "offline CONSOLE Yuri c 86400", "kick CONSOLE Xis d "), ouvinte.recebidos);
	}
}
