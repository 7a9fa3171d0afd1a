package me.trow.TGBan;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.regex.Matcher;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeAll;

/** Test helper: the stand-in server in a temporary folder, the lines typed at it and what they print. */
abstract class Servidor {

	static final ByteArrayOutputStream saida = new ByteArrayOutputStream();
	static File pasta;
	static Server server;

	@BeforeAll
	static void criarPasta() throws Exception {
		pasta = Files.createTempDirectory("tgban").toFile();
		System.setOut(new PrintStream(saida, true, "UTF-8"));
	}

	/** Starts the plug-in as the server does, from plugin.yml, and gives what it printed. */
	static String ligar() throws Exception {
		server = new Server(pasta);
		saida.reset();
		server.start();
		return new String(saida.toByteArray(), UTF_8);
	}

	static String digitar(String... linhas) {
		saida.reset();
		for (String linha : linhas) {
			server.run(linha);
		}
		return new String(saida.toByteArray(), UTF_8);
	}

	/** Runs SQL on the plug-in's connection, values as parameters; rows come back as a|b|c lines. */
	static String sql(String consulta, Object... valores) throws Exception {
		StringBuilder linhas = new StringBuilder();
		try (PreparedStatement ps = Main.db.getConnection().prepareStatement(consulta)) {
			for (int i = 0; i < valores.length; i++) {
				ps.setObject(i + 1, valores[i]);
			}
			if (ps.execute()) {
				ResultSet rs = ps.getResultSet();
				while (rs.next()) {
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
						linhas.append(i > 1 ? "|" : "").append(rs.getString(i));
					}
					linhas.append('\n');
				}
			}
		}
		return linhas.toString();
	}

	/** Writes the shipped config.yml in Modo 2, with Host, DataBase, User and Pass from -Dsql.KEY where given. */
	static void modo2() throws Exception {
		String config = new String(Files.readAllBytes(Paths.get(Servidor.class.getResource("/config.yml").toURI())), UTF_8).replace("Modo: 1", "Modo: 2");
		for (String chave : new String[] { "Host", "DataBase", "User", "Pass" }) {
			String valor = System.getProperty("sql." + chave);
			if (valor != null) {
				config = config.replaceFirst(chave + ": .*", Matcher.quoteReplacement(chave + ": '" + valor + "'"));
			}
		}
		File arquivo = new File(pasta, "plugins/TGBan/config.yml");
		arquivo.getParentFile().mkdirs();
		Files.write(arquivo.toPath(), config.getBytes(UTF_8));
	}
}
