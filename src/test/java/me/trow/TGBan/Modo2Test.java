package me.trow.TGBan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Needs a MySQL or MariaDB server: the shipped config's localhost, test, root and empty password, or -Dsql.Host=... and the like. */
class Modo2Test extends Servidor {

	@Test
	void banEUnbanNoServidorSql() throws Exception {
		modo2();
		String s = ligar();
		assertFalse(s.contains("Nao foi possivel conectar"), s);
		sql("DELETE FROM tg_bans WHERE banido=?", "Modo2");
		sql("DELETE FROM tg_banslog WHERE banido=?", "Modo2");

		digitar("ban Modo2 teste");
		assertTrue(digitar("join Modo2").contains("Modo2 refused: §cVoce (Modo2) foi banido permanentemente por CONSOLE."));
		assertTrue(digitar("unban Modo2").contains("[CONSOLE] §aO player Modo2 foi desbanido."));
		assertEquals("Modo2 joined\n", digitar("join Modo2"));
		assertEquals("teste \nO player Modo2 Foi Desbanido.\n", sql("SELECT motivo FROM tg_banslog WHERE banido=?", "Modo2"));
	}
}
