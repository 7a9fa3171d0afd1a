/*
 * Starts the plug-in twice in one fresh folder: the first start must create config.yml, bans.db
 * and both tables, and the second must keep a config.yml edited between the starts.
 */
package me.trow.TGBan;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class IniciarTest extends Servidor {

	@Test
	void primeiraPartidaCriaConfigEBancoESegundaGuardaConfig() throws Exception {
		String s = ligar();
		assertTrue(s.contains("[CONSOLE] §3[TGBan] §bAtivado..."), s);
		File dados = new File(pasta, "plugins/TGBan");
		assertTrue(new File(dados, "bans.db").isFile());
		assertEquals("tg_bans\ntg_banslog\n", sql("SELECT name FROM sqlite_master WHERE type=? ORDER BY name", "table"));
		assertTrue(digitar("stop").contains("[CONSOLE] §3[TGBan] §bDesativado..."));

		Path config = new File(dados, "config.yml").toPath();
		// Changes the calar usage text; the second ligar must read this edited file, not write the
		// default over it.
		Files.write(config, new String(Files.readAllBytes(config), UTF_8).replace("Use: /calar", "Digite /calar").getBytes(UTF_8));
		ligar();
		assertEquals("[CONSOLE] §cDigite /calar <player>\n", digitar("calar"));
	}
}
