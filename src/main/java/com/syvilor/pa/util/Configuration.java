/*
 * Stores small string settings as whole files in the app's private storage, one file per name,
 * through the Context given at construction. Reading yields an empty string on a missing file or
 * I/O error, while writing throws instead.
 */
package com.syvilor.pa.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Configuration
{
	public String ID_STORAGE = "id_file";
	public String FIRST_NAME_STORAGE = "first_name_file";
	public String APIKEY_STORAGE = "apikey_file";
	
	public static String prefix = "http://www.campclub.example/";
	
	protected Context con;
	
	public Configuration(Context context)
	{
		con = context;	
	}
	
	public String get_configuration(String filename)
	{
		String str = "";		
		try
		{
			FileInputStream fIn = con.openFileInput(filename);
			// The buffer is sized from available(), so the whole file is taken in one read.
			byte[] buffer = new byte[fIn.available()];
			// an empty buffer makes read() return 0 forever, so skip the loop then
			while (buffer.length > 0 && fIn.read(buffer) != -1) {}
			fIn.close();
			// Decoded with the default charset, matching getBytes() in set_configuration.
			str += new String(buffer);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return str;
	}
	
	public void set_configuration(String filename, String value) throws IOException
	{
		FileOutputStream fos;
		fos = con.openFileOutput(filename, Context.MODE_PRIVATE);
		fos.write(value.getBytes());
		fos.close();
	}

}
