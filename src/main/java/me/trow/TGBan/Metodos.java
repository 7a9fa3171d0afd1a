package me.trow.TGBan;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Static helpers over the tg_bans and tg_banslog tables. The fields pl, cnf and db are read once
 * at class load and never refreshed.
 */
public class Metodos {
	
	private static Main pl = Main.pl;
	static FileConfiguration cnf = pl.getConfig();
	
	private static DB db = Main.db;
	
	/**
	 * A database error is thrown on as a RuntimeException, never reported as not banned, so the
	 * login check can refuse the player.
	 */
	public static boolean estaBanido(String pname){
	
		
		try(PreparedStatement ps = db.getConnection().prepareStatement("SELECT `banido` FROM `tg_bans` WHERE banido=?")){
			
			ps.setString(1, pname);
			
			ResultSet rs = ps.executeQuery();
			
			while(rs.next()){
				// Checks the name again, ignoring case, on the rows the query returned.
				if(rs.getString("banido").equalsIgnoreCase(pname)){
					return true;
				}
			}
			
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		
		return false;
		
	}
	
public static String getMotivo(String pname){
		
		String motivo = "";
		
		try(PreparedStatement ps = db.getConnection().prepareStatement("SELECT `motivo` FROM `tg_bans` WHERE banido=?")){
			ps.setString(1, pname);
			
			ResultSet rs = ps.executeQuery();
			
			// If a name has several rows, the last row read wins. No row or an error gives an
			// empty string.
			while(rs.next()){
				motivo = rs.getString("motivo");
			}
			
			return motivo;
			
		}catch(Exception e){
			
		}
		
		return motivo;
		
	}

public static String getAdmin(String banido){
	
	String admin = "";
	
	try(PreparedStatement ps = db.getConnection().prepareStatement("SELECT `admin` FROM `tg_bans` WHERE banido=?")){
		ps.setString(1, banido);
		
		ResultSet rs = ps.executeQuery();
		
		while(rs.next()){
			admin = rs.getString("admin");
		}
		
		return admin;
		
	}catch(Exception e){
		
	}
	
	return admin;
	
}

public static int getTempoDoBan(String banido){
	
	int tempo = 0;
	
	try(PreparedStatement ps = db.getConnection().prepareStatement("SELECT `tempo` FROM `tg_bans` WHERE banido=?")){
		ps.setString(1, banido);
		
		ResultSet rs = ps.executeQuery();
		
		// Same rule as getMotivo: the last row wins, and the result is 0 when nothing is found. A
		// failed query is thrown on, as in estaBanido.
		while(rs.next()){
			tempo = rs.getInt("tempo");
		}
		
		return tempo;
		
	}catch(Exception e){
		throw new RuntimeException(e);
	}
	
}

	public static boolean banEterno(String pname){
		try(PreparedStatement ps = db.getConnection().prepareStatement("SELECT `eterno` FROM `tg_bans` WHERE banido=?")){
			
			ps.setString(1, pname);
			
			ResultSet rs = ps.executeQuery();
			
			while(rs.next()){
				// Reads the value setBanido wrote with setBoolean. The result is true if any row
				// for the name has eterno set.
				if(rs.getBoolean("eterno")){
					return true;
				}
			}
			
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		 return false;
	}
	
	public static boolean banPermanente(String pname){
		try(PreparedStatement ps = db.getConnection().prepareStatement("SELECT `banidot` FROM `tg_bans` WHERE banido=?")){
			
			ps.setString(1, pname);
			
			ResultSet rs = ps.executeQuery();
			
			while(rs.next()){
				// A null banidot throws here, and the catch throws it on, as in estaBanido.
				if(rs.getString("banidot").equalsIgnoreCase("Sim")){
					return true;
				}	
			}
			
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		 return false;
	}

public static int getTempoAtualDoBan(String banido){
	
	int tempo = 0;
	
	try(PreparedStatement ps = db.getConnection().prepareStatement("SELECT `tempo_atual` FROM `tg_bans` WHERE banido=?")){
		ps.setString(1, banido);
		
		ResultSet rs = ps.executeQuery();
		
		while(rs.next()){
			tempo = rs.getInt("tempo_atual");
		}
		
		return tempo;
		
	}catch(Exception e){
		throw new RuntimeException(e);
	}
	
}

public static String getDataAtual(String formato){
	
	Calendar c = Calendar.getInstance();
	Date d = c.getTime();
	SimpleDateFormat sdf = new SimpleDateFormat(formato);
	
	return sdf.format(d);
	
}

public static Long getTempoAtual(){
	
	return System.currentTimeMillis() / 1000;
	
}

	public static void setLog(String admin, String banido, String mtv, int tempo, boolean eterno, boolean sucesso, String data){
		try(PreparedStatement ps = db.getConnection().prepareStatement("INSERT INTO `tg_banslog` (`admin`,`banido`,`motivo`,`tempo`,`eterno`,`sucesso`,`data`) VALUES (?,?,?,?,?,?,?);")){
			
			ps.setString(1, admin);
			ps.setString(2, banido);
			ps.setString(3, mtv);
			ps.setInt(4, tempo);
			ps.setBoolean(5, eterno);
			ps.setBoolean(6, sucesso);
			ps.setString(7, data);
			ps.executeUpdate();
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void setBanido(String admin, String banido, String mtv, int tempo, Long tempo_atual,String banidot, boolean eterno, String data){
		
		try(PreparedStatement ps = db.getConnection().prepareStatement("INSERT INTO `tg_bans` (`admin`,`banido`,`motivo`,`tempo`,`tempo_atual`,`banidot`,`eterno`,`data`) VALUES (?,?,?,?,?,?,?,?);")){
			
			ps.setString(1, admin);
			ps.setString(2, banido);
			ps.setString(3, mtv);
			ps.setInt(4, tempo);
			ps.setLong(5, tempo_atual);
			ps.setString(6, banidot);
			ps.setBoolean(7, eterno);
			ps.setString(8, data);
			ps.executeUpdate();
			
			// The log entry is written only after the insert succeeds. A failed insert leaves no
			// log and is thrown on to the command.
			setLog(admin, banido, mtv, tempo, eterno, true, data);
			
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	public static void setUnBan(String admin, String banido, String mtv){
		
		try(PreparedStatement ps = db.getConnection().prepareStatement("DELETE FROM `tg_bans` WHERE banido=?")){
			
			// Removes every row for the name, so duplicate bans are all lifted at once.
			ps.setString(1, banido);
			ps.executeUpdate();
			
			setLog(admin, banido, mtv, 0, false, true, getDataAtual("dd/MM/yyyy"));
			
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		
	}
	
	public static boolean ehHora(String texto){
		if(texto.endsWith("h") || texto.endsWith("H")){
			return true;
		}else{
			return false;
		}
	}
	
public static boolean ehDia(String texto){
		if(texto.endsWith("d") || texto.endsWith("D")){
			return true;
		}else{
			return false;
		}
	}

public static boolean ehMin(String texto){
	if(texto.endsWith("m") || texto.endsWith("M")){
		return true;
	}else{
		return false;
	}
}
	
	/**
	 * The thresholds are strict: exactly 86400 is not a day ban, and exactly 3600 is not an hour
	 * ban. The ranges overlap, so callers must test the largest first.
	 */
	public static boolean banDia(long segundos){
		
			 if(segundos > 86400){
				 return true;
			 }else{
				 return false;
			 }
		
	}
	
	public static boolean banHora(long segundos){
		
		 if(segundos > 3600){
			 return true;
		 }else{
			 return false;
		 }
	
	}
	
	public static boolean banMin(long segundos){
		
		 if(segundos > 60){
			 return true;
		 }else{
			 return false;
		 }
	
	}
	
	/**
	 * This is the only check that includes its bound. Together with banMin it covers every length.
	 */
	public static boolean banSeg(long segundos){
		
		 if(segundos <= 60){
			 return true;
		 }else{
			 return false;
		 }
	
	}

	/**
	 * Non-numeric input, empty input and values outside the int range all give false.
	 */
	public static boolean ehInt(String texto){
		try{
			Integer.parseInt(texto);
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	public static void print(String texto){
		System.out.println(texto);
	}
	
	
}
