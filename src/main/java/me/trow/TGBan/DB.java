package me.trow.TGBan;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * The one connection to tg_bans and tg_banslog: a SQLite file (Modo 1) or a MySQL server (Modo 2).
 * A connection that fails leaves con null, so isConnected gives false and onEnable turns the
 * plugin off.
 */
public class DB {
	
	private Connection con;
	
	private DB(String url, String user, String pass){
		try{
			
			con = DriverManager.getConnection(url, user, pass);
			
		}catch(Exception e){
			
		}
	}
	
	public static DB load(File arquivo){
		return new DB("jdbc:sqlite:" + arquivo.getPath(), null, null);
	}
	
	public static DB load(String host, String database, String user, String pass){
		return new DB("jdbc:mysql://" + host + "/" + database, user, pass);
	}
	
	public void update(String sql){
		try(Statement st = con.createStatement()){
			
			st.executeUpdate(sql);
			
		}catch(Exception e){
			
		}
	}
	
	public boolean isConnected(){
		return con != null;
	}
	
	public Connection getConnection(){
		return con;
	}
	
}
