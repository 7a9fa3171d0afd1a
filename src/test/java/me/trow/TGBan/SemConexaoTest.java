/*
 * Points Modo 2 at port 1 of localhost, where no SQL server answers, and expects the plug-in to
 * report the failure and turn itself off.
 */
package me.trow.TGBan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SemConexaoTest extends Servidor {

	@Test
	void semServidorSqlOPluginSeDesliga() throws Exception {
		System.setProperty("sql.Host", "localhost:1");
		modo2();
		String s = ligar();
		int motivo = s.indexOf("[CONSOLE] §4Motivo: §cNao foi possivel conectar ao SQL.");
		assertTrue(motivo > 0, s);
		// then onDisable's own banner
		assertTrue(s.indexOf("[CONSOLE] §3Criador: §3Dev", motivo) > 0, s);
		// Once the plug-in is disabled, commands are unknown and logins pass unchecked.
		assertEquals("[CONSOLE] Unknown command: ban Steve x\n", digitar("ban Steve x"));
		assertEquals("Steve joined\n", digitar("join Steve"));
	}
}
