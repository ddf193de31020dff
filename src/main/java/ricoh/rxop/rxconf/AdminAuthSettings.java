package ricoh.rxop.rxconf;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.client.CookieStore;

public final class AdminAuthSettings
{

	private static final String[] strings;

	/* Decodes the string table: length-prefixed chunks, each XOR-ed with a 7-char key */
	static 
	{
		String[] decoded = new String[86];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\017';
		int position = -1;
		boolean lastPart = false;
		while (true)
		{
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				char key;
				switch (index % 7)
				{
					case 0:
						key = 'o';
						break;
					case 1:
						key = '\031';
						break;
					case 2:
						key = '\013';
						break;
					case 3:
						key = '/';
						break;
					case 4:
						key = 'c';
						break;
					case 5:
						key = '(';
						break;
					default:
						key = 'a';
						break;
				}
				chars[index] = (char)(chars[index] ^ key);
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < encodedLength)
			{
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastPart) break;
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\004';
			position = -1;
			lastPart = true;
		}
		strings = decoded;
		secureRefreshParts = new String[] {
			strings[11], strings[8]
		};
		refreshParts = new String[] {
			strings[12], strings[56]
		};
		secureApplyParts = new String[] {
			strings[12], strings[85]
		};
		applyParts = new String[] {
			strings[12], strings[64]
		};
	}

	private static final String secureRefreshParts[];

	private static final String refreshParts[];

	private static final String secureApplyParts[];

	private static final String applyParts[];

	private DeviceConnection session = null;

	private Hashtable settings = new Hashtable();

	private CookieStore cookieStore = null;


	AdminAuthSettings(DeviceConnection session, CookieStore cookieStore)
		throws IOException
	{
		this.session = session;
		this.cookieStore = cookieStore;
		refresh(cookieStore);
	}


	public Hashtable current()
	{
		return new Hashtable(settings);
	}


	public void refresh()
		throws IOException
	{
		refresh(null);
	}


	public void refresh(CookieStore cookieStore)
		throws IOException
	{
		if (cookieStore == null) this.cookieStore = (cookieStore = session.newCookieStore());
		String response = session.send(session.secure, 
			session.secure ? secureRefreshParts[0]+session.host+secureRefreshParts[1] : 
			refreshParts[0]+session.host+refreshParts[1],
			cookieStore,
			null);
		ResponseParser responseParser = new ResponseParser(response);
		settings.clear();
		String param = responseParser.getString(strings[69], "");
		if (param != null) settings.put(strings[26], param);
		param = responseParser.getString(strings[1], "");
		if (param == null) throw new IOException(strings[24]);
		settings.put(strings[48], param);
		responseParser.skip(strings[65]);
		settings.put(strings[79], new Boolean(!responseParser.getString(null, "").endsWith(strings[31])).toString());
		settings.put(strings[46], new Boolean(responseParser.skip(strings[80])).toString());
		responseParser.skip(strings[70]);
		settings.put(strings[15], new Boolean(!responseParser.getString(null, "").endsWith(strings[18])).toString());
		settings.put(strings[40], new Boolean(responseParser.skip(strings[60])).toString());
		settings.put(strings[71], new Boolean(responseParser.skip(strings[49])).toString());
		settings.put(strings[9], new Boolean(responseParser.skip(strings[16])).toString());
		settings.put(strings[50], new Boolean(responseParser.skip(strings[53])).toString());
		settings.put(strings[6], new Boolean(responseParser.skip(strings[41])).toString());
		settings.put(strings[74], new Boolean(responseParser.skip(strings[58])).toString());
		settings.put(strings[81], new Boolean(responseParser.skip(strings[47])).toString());
		responseParser.skip(strings[23]);
		settings.put(strings[37], new Boolean(!responseParser.getString(null, "").endsWith(strings[18])).toString());
		settings.put(strings[42], new Boolean(responseParser.skip(strings[76])).toString());
		settings.put(strings[2], new Boolean(responseParser.skip(strings[62])).toString());
		settings.put(strings[67], new Boolean(responseParser.skip(strings[34])).toString());
		responseParser.skip(strings[27]);
		settings.put(strings[59], new Boolean(!responseParser.getString(null, "").endsWith(strings[18])).toString());
		settings.put(strings[13], new Boolean(responseParser.skip(strings[10])).toString());
	}


	public void apply(Hashtable settings)
		throws IOException
	{
		apply(settings, null);
	}


	public void apply(Hashtable settings, CookieStore cookieStore)
		throws IOException
	{
		refresh(cookieStore);
		if (cookieStore == null) cookieStore = this.cookieStore;
		/* Combine the settings */
		Hashtable concatedSettings = new Hashtable();
		concatedSettings.putAll(this.settings);
		concatedSettings.putAll(settings);
		/* Make the query string */
		String query = "";
		String param;
		
		param = (String)this.settings.get(strings[43]);
		if (param != null)
		{
			query += strings[25]+param+"";
		}
		query += strings[38]+this.settings.get(strings[57]);
		query += strings[63]+concatedSettings.get(strings[83]);
		query += concatedSettings.get(strings[17]).equals(strings[84]) ? strings[78] : "";
		query += strings[45]+concatedSettings.get(strings[54]);
		query += concatedSettings.get(strings[0]).equals(strings[7]) ? strings[77] : "";
		query += concatedSettings.get(strings[75]).equals(strings[7]) ? strings[21] : "";
		query += concatedSettings.get(strings[72]).equals(strings[7]) ? strings[32] : "";
		query += concatedSettings.get(strings[5]).equals(strings[7]) ? strings[44] : "";
		query += concatedSettings.get(strings[22]).equals(strings[7]) ? strings[29] : "";
		query += concatedSettings.get(strings[33]).equals(strings[7]) ? strings[39] : "";
		query += concatedSettings.get(strings[28]).equals(strings[7]) ? strings[30] : "";
		query += strings[3]+concatedSettings.get(strings[68]);
		query += concatedSettings.get(strings[14]).equals(strings[7]) ? strings[61] : "";
		query += concatedSettings.get(strings[36]).equals(strings[7]) ? strings[73] : "";
		query += concatedSettings.get(strings[20]).equals(strings[7]) ? strings[66] : "";
		query += strings[35]+concatedSettings.get(strings[51]);
		query += concatedSettings.get(strings[19]).equals(strings[7]) ? strings[55] : "";
		/* Send */
		session.send(session.secure, 
			session.secure ? secureApplyParts[0]+session.host+secureApplyParts[1] : 
			applyParts[0]+session.host+applyParts[1],
			cookieStore,
			query);
		this.settings = concatedSettings;
	}

	
	public void print()
	{
		System.out.println(strings[4]+getClass().getName()+strings[52]);
		for (Enumeration enumeration = settings.keys();enumeration.hasMoreElements();)
		{
			String key = (String)enumeration.nextElement();
			System.out.println(key+strings[82]+settings.get(key));
		}
	}

	
}
