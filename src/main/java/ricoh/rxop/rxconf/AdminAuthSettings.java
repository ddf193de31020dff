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
		String encoded = "\013|}F\000M \013tbA7Z\000\026\027\001xfJ^\012\023\012ob\\\012G\017M9}N\017]\004R;\024\001|\177X\014Z\012.}fF\015|\023\016wxI\006Z\016Iwn[\024G\023\004XoB\012F\\\0014\024\013|}F\000M \013tbA*F\025\012kmN\000M\023\013|}F\000M \013tbA7Z\000\001jmJ\021\004\033k~J\017@xoB\012F \032mc\001\013\\\014\003\023\013|}F\000M \013tbA G\024\001mn]\020#\001xfJ^\012\005\000z~B\006F\025.}fF\015{\025\000kjH\006\012A\014qnL\010M\005\010\007m\177_\020\022N@\007\007m\177_Y\007N\024\013vhZ\016M\017\033XoB\012F2\033vyN\004M\025\001|\177X\014Z\012.}fF\015a\017\033|yI\002K\004\013\013|}F\000M \013tbA\"\001xfJ^\012\005\012obL\006i\005\002pel\014]\017\033|y\\A\010\002\007|hD\006L\027\016zh@\026F\025.}fF\015i\005\013kn\\\020j\016\000r\015\031xgZ\006\025C\011xg\\\006\012\024\013vhZ\016M\017\033XoB\012F2\033vyN\004M\024\001|\177X\014Z\012.}fF\015{\004\014lyF\027Q\025I}nY\012K\004.}fF\015|\010\002|y\\^G\017\023\013|}F\000M \013tbA7Z\000\001jmJ\021\034SjnC\006K\025OwjB\006\025C\001|\177X\014Z\012.}fF\015\012_N!v+N\007E\010\001px[\021I\025\000k+N\026\\\011\012w\177F\000I\025\006ve\017\020M\025\033peH\020\010\010\0019\177G\006\010\005\012obL\006\017\022OijH\006\010I\003vlF\015\010\023\012\177~\\\006L^F\006\033v`J\015\025\005\033v`J\015\035SjnC\006K\025OwjB\006\025C\013vhZ\016M\017\033XoB\012FCQ\022\013|}F\000M \013tbA$M\017\012kjC\027I}nY\012K\004.}fF\015|\023\016wxI\006Z\\\000w\026I}nY\012K\004.}fF\015o\004\001|yN\017\025\016\001\015\031xgZ\006\025C\011xg\\\006\012\027I}nY\012K\004.}fF\015k\016\032w\177J\021[\\\000w\026\013|}F\000M \013tbA.I\010\001mnA\002F\002\012#\001xfJ^\012\017\012m|@\021C \013tbA0M\002\032kb[\032\012A\014qnL\010M\005\017I}dL\026E\004\001mJK\016A\017R\024\001|\177X\014Z\012.}fF\015|\023\016wxI\006Z\014\001|\177X\014Z\012.}fF\015\011\035|}F\020A\016\001$\032I}nY\012K\004.}fF\015e\000\006w\177J\015I\017\014|6@\015\017\013|}F\000M \013tbA7Z\000\026\"\001xfJ^\012\005\012obL\006i\005\002pe{\021I\017\034\177n]A\010\002\007|hD\006L\025\001|\177X\014Z\012.}fF\015a\017\033|yI\002K\004\005\033v`J\015\030I}nY\012K\004.}fF\015a\017\033|yI\002K\004Rve\015I}nY\012K\004.}fF\015\025\027\016zh@\026F\025.}fF\015i\005\013kn\\\020j\016\000r!\001xfJ^\012\005\012obL\006i\005\002peh\006F\004\035xg\015CK\011\012z`J\007\010\035|}F\020A\016\001 \001xfJ^\012\005\012obL\006i\005\002pe{\012E\004\035j)\017\000@\004\014rnK\024\013|}F\000M \013tbA*F\025\012kmN\000M\015\013vhZ\016M\017\033XoB\012F\0012#\001xfJ^\012\005\012obL\006i\005\002pef\015\\\004\035\177jL\006\012A\014qnL\010M\005\013\013|}F\000M \013tbA\030I}dL\026E\004\001mJK\016A\017<md]\002O\004Rve\017@xoB\012F \032mc\001\013\\\014\003\010\035|}F\020A\016\001%\001xfJ^\012\005\012obL\006i\005\002peb\002A\017\033|eN\015K\004M9hG\006K\012\012}\015\013vhZ\016M\017\033XoB\012F\036\001xfJ^\012\005\012obL\006i\005\002pe{\021I\030M9hG\006K\012\012}\031Iwn[\024G\023\004XoB\012F(\001mn]\005I\002\012$dA#\001xfJ^\012\017\012m|@\021C \013tbA7Z\000\001jmJ\021\012A\014qnL\010M\005\016IxhL\014]\017\033XoB\012F\\\021@xoB\012F \032mc|\006\\O\014~b\034SjnC\006K\025OwjB\006\025C\016zh@\026F\025.}fF\015\012_\030Iwn[\024G\023\004XoB\012F2\012z~]\012\\\030Rve\024\001|\177X\014Z\012.}fF\015{\004\014lyF\027Q\014\001|\177X\014Z\012.}fF\015\024\001xfJ^\012\025\000rnAA\010\027\016u~J^\012\033SjnC\006K\025OwjB\006\025C\013|}F\000M \013tbAA\026\021\013|}F\000M \013tbA7A\014\012kx\023\013|}F\000M \013tbA G\024\001mn]\020\030Iwn[\024G\023\004XoB\012F5\035xe\\\005M\023Rve\026\013|}F\000M \013tbA.I\010\001mnA\002F\002\012\021\013|}F\000M \013tbA7A\014\012kx$\001xfJ^\012\017\012m|@\021C \013tbA*F\025\012kmN\000MCOzcJ\000C\004\013\023I}nY\012K\004.}fF\015|\023\016`6@\015\033IxhL\014]\017\033XoB\012F \013}yJ\020[#\000v`\022\014F\014\016zh@\026F\025.}fF\015&\001xfJ^\012\000\014zdZ\015\\ \013tbA\"L\005\035|x\\!G\016\004;+L\013M\002\004|o\022\013|}F\000M \013tbA$M\017\012kjC\003O$+\014\016zh@\026F\025.}fF\015";
		int encodedLength = "\013|}F\000M \013tbA7Z\000\026\027\001xfJ^\012\023\012ob\\\012G\017M9}N\017]\004R;\024\001|\177X\014Z\012.}fF\015|\023\016wxI\006Z\016Iwn[\024G\023\004XoB\012F\\\0014\024\013|}F\000M \013tbA*F\025\012kmN\000M\023\013|}F\000M \013tbA7Z\000\001jmJ\021\004\033k~J\017@xoB\012F \032mc\001\013\\\014\003\023\013|}F\000M \013tbA G\024\001mn]\020#\001xfJ^\012\005\000z~B\006F\025.}fF\015{\025\000kjH\006\012A\014qnL\010M\005\010\007m\177_\020\022N@\007\007m\177_Y\007N\024\013vhZ\016M\017\033XoB\012F2\033vyN\004M\025\001|\177X\014Z\012.}fF\015a\017\033|yI\002K\004\013\013|}F\000M \013tbA\"\001xfJ^\012\005\012obL\006i\005\002pel\014]\017\033|y\\A\010\002\007|hD\006L\027\016zh@\026F\025.}fF\015i\005\013kn\\\020j\016\000r\015\031xgZ\006\025C\011xg\\\006\012\024\013vhZ\016M\017\033XoB\012F2\033vyN\004M\024\001|\177X\014Z\012.}fF\015{\004\014lyF\027Q\025I}nY\012K\004.}fF\015|\010\002|y\\^G\017\023\013|}F\000M \013tbA7Z\000\001jmJ\021\034SjnC\006K\025OwjB\006\025C\001|\177X\014Z\012.}fF\015\012_N!v+N\007E\010\001px[\021I\025\000k+N\026\\\011\012w\177F\000I\025\006ve\017\020M\025\033peH\020\010\010\0019\177G\006\010\005\012obL\006\017\022OijH\006\010I\003vlF\015\010\023\012\177~\\\006L^F\006\033v`J\015\025\005\033v`J\015\035SjnC\006K\025OwjB\006\025C\013vhZ\016M\017\033XoB\012FCQ\022\013|}F\000M \013tbA$M\017\012kjC\027I}nY\012K\004.}fF\015|\023\016wxI\006Z\\\000w\026I}nY\012K\004.}fF\015o\004\001|yN\017\025\016\001\015\031xgZ\006\025C\011xg\\\006\012\027I}nY\012K\004.}fF\015k\016\032w\177J\021[\\\000w\026\013|}F\000M \013tbA.I\010\001mnA\002F\002\012#\001xfJ^\012\017\012m|@\021C \013tbA0M\002\032kb[\032\012A\014qnL\010M\005\017I}dL\026E\004\001mJK\016A\017R\024\001|\177X\014Z\012.}fF\015|\023\016wxI\006Z\014\001|\177X\014Z\012.}fF\015\011\035|}F\020A\016\001$\032I}nY\012K\004.}fF\015e\000\006w\177J\015I\017\014|6@\015\017\013|}F\000M \013tbA7Z\000\026\"\001xfJ^\012\005\012obL\006i\005\002pe{\021I\017\034\177n]A\010\002\007|hD\006L\025\001|\177X\014Z\012.}fF\015a\017\033|yI\002K\004\005\033v`J\015\030I}nY\012K\004.}fF\015a\017\033|yI\002K\004Rve\015I}nY\012K\004.}fF\015\025\027\016zh@\026F\025.}fF\015i\005\013kn\\\020j\016\000r!\001xfJ^\012\005\012obL\006i\005\002peh\006F\004\035xg\015CK\011\012z`J\007\010\035|}F\020A\016\001 \001xfJ^\012\005\012obL\006i\005\002pe{\012E\004\035j)\017\000@\004\014rnK\024\013|}F\000M \013tbA*F\025\012kmN\000M\015\013vhZ\016M\017\033XoB\012F\0012#\001xfJ^\012\005\012obL\006i\005\002pef\015\\\004\035\177jL\006\012A\014qnL\010M\005\013\013|}F\000M \013tbA\030I}dL\026E\004\001mJK\016A\017<md]\002O\004Rve\017@xoB\012F \032mc\001\013\\\014\003\010\035|}F\020A\016\001%\001xfJ^\012\005\012obL\006i\005\002peb\002A\017\033|eN\015K\004M9hG\006K\012\012}\015\013vhZ\016M\017\033XoB\012F\036\001xfJ^\012\005\012obL\006i\005\002pe{\021I\030M9hG\006K\012\012}\031Iwn[\024G\023\004XoB\012F(\001mn]\005I\002\012$dA#\001xfJ^\012\017\012m|@\021C \013tbA7Z\000\001jmJ\021\012A\014qnL\010M\005\016IxhL\014]\017\033XoB\012F\\\021@xoB\012F \032mc|\006\\O\014~b\034SjnC\006K\025OwjB\006\025C\016zh@\026F\025.}fF\015\012_\030Iwn[\024G\023\004XoB\012F2\012z~]\012\\\030Rve\024\001|\177X\014Z\012.}fF\015{\004\014lyF\027Q\014\001|\177X\014Z\012.}fF\015\024\001xfJ^\012\025\000rnAA\010\027\016u~J^\012\033SjnC\006K\025OwjB\006\025C\013|}F\000M \013tbAA\026\021\013|}F\000M \013tbA7A\014\012kx\023\013|}F\000M \013tbA G\024\001mn]\020\030Iwn[\024G\023\004XoB\012F5\035xe\\\005M\023Rve\026\013|}F\000M \013tbA.I\010\001mnA\002F\002\012\021\013|}F\000M \013tbA7A\014\012kx$\001xfJ^\012\017\012m|@\021C \013tbA*F\025\012kmN\000MCOzcJ\000C\004\013\023I}nY\012K\004.}fF\015|\023\016`6@\015\033IxhL\014]\017\033XoB\012F \013}yJ\020[#\000v`\022\014F\014\016zh@\026F\025.}fF\015&\001xfJ^\012\000\014zdZ\015\\ \013tbA\"L\005\035|x\\!G\016\004;+L\013M\002\004|o\022\013|}F\000M \013tbA$M\017\012kjC\003O$+\014\016zh@\026F\025.}fF\015".length();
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
			encoded = "\033k~J\021@xoB\012F \032mc|\006\\O\014~b";
			encodedLength = "\033k~J\021@xoB\012F \032mc|\006\\O\014~b".length();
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
		String response = session.request(session.secure, 
			session.secure ? secureRefreshParts[0]+session.host+secureRefreshParts[1] : 
			refreshParts[0]+session.host+refreshParts[1],
			cookieStore,
			null);
		ResponseParser responseParser = new ResponseParser(response);
		settings.clear();
		String param = responseParser.getString(strings[69], "\"");
		if (param != null) settings.put(strings[26], param);
		param = responseParser.getString(strings[1], "\"");
		if (param == null) throw new IOException(strings[24]);
		settings.put(strings[48], param);
		responseParser.skip(strings[65]);
		settings.put(strings[79], new Boolean(!responseParser.getString(null, " selected").endsWith(strings[31])).toString());
		settings.put(strings[46], new Boolean(responseParser.skip(strings[80])).toString());
		responseParser.skip(strings[70]);
		settings.put(strings[15], new Boolean(!responseParser.getString(null, " selected").endsWith(strings[18])).toString());
		settings.put(strings[40], new Boolean(responseParser.skip(strings[60])).toString());
		settings.put(strings[71], new Boolean(responseParser.skip(strings[49])).toString());
		settings.put(strings[9], new Boolean(responseParser.skip(strings[16])).toString());
		settings.put(strings[50], new Boolean(responseParser.skip(strings[53])).toString());
		settings.put(strings[6], new Boolean(responseParser.skip(strings[41])).toString());
		settings.put(strings[74], new Boolean(responseParser.skip(strings[58])).toString());
		settings.put(strings[81], new Boolean(responseParser.skip(strings[47])).toString());
		responseParser.skip(strings[23]);
		settings.put(strings[37], new Boolean(!responseParser.getString(null, " selected").endsWith(strings[18])).toString());
		settings.put(strings[42], new Boolean(responseParser.skip(strings[76])).toString());
		settings.put(strings[2], new Boolean(responseParser.skip(strings[62])).toString());
		settings.put(strings[67], new Boolean(responseParser.skip(strings[34])).toString());
		responseParser.skip(strings[27]);
		settings.put(strings[59], new Boolean(!responseParser.getString(null, " selected").endsWith(strings[18])).toString());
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
			query += strings[25]+param+"&";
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
		session.request(session.secure, 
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
