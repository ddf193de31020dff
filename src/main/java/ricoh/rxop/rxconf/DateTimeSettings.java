/*
 * Reads a device's date and time settings into a string-keyed table and writes changed values
 * back, all through a shared DeviceConnection. The constructor and refresh fetch the settings page
 * and parse its fields into settings, while apply reloads, overlays caller changes on that copy
 * and posts one form body built from the merged values. A cookie store carries the session across
 * these requests; when none is passed, refresh creates one and keeps it in cookieStore for later
 * apply calls. All keys, markers, form prefixes and endpoint pieces come from stringTable, which
 * the static initializer fills before any instance exists.
 */
package ricoh.rxop.rxconf;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.client.CookieStore;

/**
 * Class for the Date and Time settings of the device.
 */
public final class DateTimeSettings {
	private DeviceConnection connection = null;
	/**
	 * Keyed by stringTable entries; replaced wholesale by apply with the merged table it posted.
	 */
	private Hashtable settings = new Hashtable();
	/**
	 * Set by the constructor or by refresh when it has to create a store; apply falls back to it
	 * when called without one.
	 */
	private CookieStore cookieStore = null;

	/**
	 * Each endpoint array holds the text placed before and after connection.host to form a URL.
	 */
	private static final String[] secureEndpoint;
	private static final String[] plainEndpoint;
	private static final String[] secureApplyEndpoint;
	private static final String[] plainApplyEndpoint;

	/**
	 * Create a new date-and-time-settings object and load the current settings
	 * from the device.
	 * 
	 * @param connection connection to the device
	 * @param cookie cookie store to use, or {@code null} for a new one
	 * @throws IOException
	 * 
	 * @see DeviceConnection#newCookieStore()
	 */
	DateTimeSettings(DeviceConnection connection, CookieStore cookie)
			throws IOException {
		this.connection = connection;
		this.cookieStore = cookie;
		refresh(cookie);
	}

	/**
	 * Gives a copy of the internal configuration settings.
	 * 
	 * @return pristine settings
	 */
	public Hashtable current() {
		// Copying the table means callers can edit the result and pass it to apply without
		// touching the stored settings.
		return new Hashtable(settings);
	}

	/**
	 * Reloads the date-and-time settings form the device. This is useful if
	 * some event (such as the uploading of a new configuration file) may have
	 * caused the local data to be out of synch.
	 * <p>
	 * All local, unsaved changes to the data will be lost.
	 * </p>
	 * 
	 * @throws IOException
	 */
	public void refresh() throws IOException {
		refresh(null);
	}


	/**
	 * Reloads the date-and-time settings form the device. This is useful if
	 * some event (such as the uploading of a new configuration file) may have
	 * caused the local data to be out of synch.
	 * <p>
	 * All local, unsaved changes to the data will be lost.
	 * </p>
	 * 
	 * @throws IOException
	 */
	public void refresh(CookieStore cookie) throws IOException {
		// Only a store created here is remembered; a caller-supplied store is used for this
		// request but not kept.
		if (cookie == null) {
			cookie = connection.newCookieStore();
			cookieStore = cookie; 
		}

		// The secure flag picks both the transport and the matching URL pieces, so the two can't
		// disagree.
		String response = connection.request(connection.secure, (connection.secure ? (secureEndpoint[0] + connection.host + secureEndpoint[1]) : (plainEndpoint[0] + connection.host + plainEndpoint[1])), cookie, null);
		// A response containing this marker is treated as a failure before any parsing, so
		// settings keep their old contents.
		if (response.indexOf(stringTable[8]) != -1)
			throw new IOException(stringTable[2]);
		
		ResponseParser parser = new ResponseParser(response);
		// Cleared only after a usable response, so every key from an earlier load that the page no
		// longer yields is dropped.
		settings.clear();

		{
			String str = parser.getString(stringTable[14], "\"");
			// Hashtable rejects null values, so the field is stored only when the parser found it.
			if (str != null) {
				settings.put(stringTable[17], str);
			}
		}

		{
			// Date setting.
			int month = parser.getInt(stringTable[43], "\"");
			int day = parser.getInt(stringTable[42], "\"");
			int year = parser.getInt(stringTable[13], "\"");
			// Month and day get a leading zero below 10; month 3 and day 7 after the year give
			// "-03-07".
			settings.put(stringTable[10], year + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day);
		}

		{
			// Time settings.
			int first = parser.getIndex(stringTable[51]);
			// The 24-hour choice depends on the first marker being present and appearing before
			// the second one in the response.
			boolean is24hr = first != -1 && first < parser.getIndex(stringTable[18]);
			int hours = parser.getInt(stringTable[37], "\"");
			int minutes = parser.getInt(stringTable[0], "\"");
			int secs = parser.getInt(stringTable[46], "\"");
			// Each part is zero-padded to two digits and a format suffix is appended; hours 9,
			// minutes 5, seconds 30 give "09:05:30" plus the suffix.
			settings.put(stringTable[49], (hours < 10 ? "0" : "") + hours + ":" + (minutes < 10 ? "0" : "") + minutes + ":" + (secs < 10 ? "0" : "") + secs + (is24hr ? stringTable[44] : stringTable[30]));
		}

		{
			// These two fields are read only when skip finds their anchor, which also moves the
			// parser past it.
			if (parser.skip(stringTable[35])) {
				String str = parser.getString(stringTable[41], "\"");
				settings.put(stringTable[16], str);
			}
			if (parser.skip(stringTable[26])) {
				String str = parser.getString(stringTable[34], "\"");
				settings.put(stringTable[52], str);
			}
			parser.skip(stringTable[27]);
			// This value ends at a table delimiter, not at a quote like the other fields.
			String str = parser.getString(stringTable[53], stringTable[31]);
			settings.put(stringTable[29], str);
			str = parser.getString(stringTable[28], "\"");
			settings.put(stringTable[54], str);
		}
	}

	/**
	 * Applies changes to the date-and-time settings.
	 * 
	 * @throws IOException
	 */
	public void apply(Hashtable table) throws IOException {
		apply(table, null);
	}


	/**
	 * Applies changes to the date-and-time settings.
	 * 
	 * @throws IOException
	 */
	public void apply(Hashtable table, CookieStore cookie)
			throws IOException {
		// Reloading first discards unsaved local edits, so values missing from table are taken
		// from the device's current state.
		refresh(cookie);

		// If refresh created a store, cookieStore now holds it, so both requests below share that
		// session.
		if (cookie == null)
			cookie = cookieStore;

		Hashtable hashtable = new Hashtable();
		hashtable.putAll(settings);
		// Entries in table override the reloaded values with the same key.
		hashtable.putAll(table);

		String base = "";

		{
			// Read from the reloaded settings, not the merged table, so a caller value for this
			// key is not used here.
			String str = (String) settings.get(stringTable[25]);
			if (str != null)
				base += stringTable[1] + str + "";
		}

		{
			String date = (String) hashtable.get(stringTable[19]);
			int dash = date.indexOf("-");
			int dash2 = date.indexOf("-", dash + 1);
			// Without a second dash the date is left out of the form; the merged table must hold a
			// date string, and non-numeric parts throw NumberFormatException.
			if (dash2 != -1) {
				int year = Integer.parseInt(date.substring(0, dash));
				int month = Integer.parseInt(date.substring(dash + 1, dash2));
				int day = Integer.parseInt(date.substring(dash2 + 1));
				// Parts go out unpadded: a stored month "03" is sent as 3.
				base += stringTable[5] + year + "-" + month + "-" + day;
			}
		}					

		{
			String time = (String) hashtable.get(stringTable[6]);
			int colon = time.indexOf(":");
			int colon2 = time.indexOf(":", colon + 1);
			if (colon2 != -1) {
				// The format is judged by the last two characters, the suffix that refresh
				// appends.
				boolean is24Hour = time.substring(time.length() - 2).equals(stringTable[24]);
				int hours = Integer.parseInt(time.substring(0, colon));
				int minutes = Integer.parseInt(time.substring(colon + 1, colon2));
				// Seconds are the two characters after the second colon, so the suffix is skipped;
				// "09:05:30" plus a suffix yields 9, 5 and 30.
				int seconds = Integer.parseInt(time.substring(colon2 + 1, colon2 + 3));
				base += stringTable[12] + (is24Hour ? stringTable[44] : stringTable[47]) + hours + ":" + minutes + ":" + seconds;
			}
		}					

		{
			String str = (String) hashtable.get(stringTable[38]);
			// A fixed table entry stands in when this value is absent.
			base += stringTable[7] + (str != null ? str : stringTable[11]);
		}

		{
			String serverName = (String) hashtable.get(stringTable[55]);
			base += stringTable[50] + (serverName != null ? serverName : "");
		}
		base += stringTable[32] + hashtable.get(stringTable[36]);
		{
			String str = (String) hashtable.get(stringTable[39]);
			// A one-character value is padded, so "5" is sent as "05".
			base += stringTable[45] + (str.length() == 1 ? "0" : "") + str;
		}

		// The settings page is requested again with the same cookie store before the form is
		// posted.
		connection.request(connection.secure, (connection.secure ? (secureEndpoint[0] + connection.host + secureEndpoint[1]) : (plainEndpoint[0] + connection.host + plainEndpoint[1])), cookie, null);
		String response = connection.request(connection.secure, (connection.secure ? (secureApplyEndpoint[0] + connection.host + secureApplyEndpoint[1]) : (plainApplyEndpoint[0] + connection.host + plainApplyEndpoint[1])), cookie, base);
		// The merged table becomes the local state whatever the response says; it is not re-read
		// from the device.
		settings = hashtable;

		// Only a response containing this marker triggers a second post.
		if (response.indexOf(stringTable[40]) == -1) {
			return;
		}

		// The second post resends the same form with an extra prefix in front.
		connection.request(connection.secure, (connection.secure ? (secureApplyEndpoint[0] + connection.host + secureApplyEndpoint[1]) : (plainApplyEndpoint[0] + connection.host + plainApplyEndpoint[1])), cookie, stringTable[21] + base);
	}

	public void print() {
		// A header naming the runtime class precedes the entries, which print in Hashtable
		// enumeration order.
		System.out.println(new StringBuilder().append(stringTable[48]).append(getClass().getName()).append(stringTable[15]).toString());
		for (Enumeration enumeration = this.settings.keys(); enumeration.hasMoreElements();) {
			String key = (String) enumeration.nextElement();
			System.out.println(key + stringTable[22] + this.settings.get(key));
		}
	}

	private static final String[] stringTable;

	static {
		// The two blocks together must yield no more than 56 entries, or the store overflows this
		// array.
		String[] table = new String[56];
		int count = 0;
		// The strings are stored in two packed blocks. The first entry of a block
		// has a fixed length, every further entry is preceded by its length.
		// Each entry is XOR-encoded with a repeating 7-value key.
		String packed = ",A0=+[zdQj#-\0231.\011=ma\022!0A-stZwdP,w3G;qX1>3\012<~@ f3G&yO1>3Uw0X5{}\002;wA<>3Uw0C5od\002h2\006dZ?f\177Z5D]1#u\002#yV1#c\002%\177G p1\006;0P&q~\025u\177[tje\024utT f1\006;t\025 j|\002u`T3f\010xA sb]z?\007xA s+Hz\0066Q5wtZ\004d\\9f\0126A=nt=:~Pi\021,Et`}\006&c\010vfc\025:b\027j\022?F1we\016;wF{gp\0230d\\9f\004tT f\003Ea\027\0066A=ntZ*~T9f,E,uT&!1\024<jPi!%Eu}T,ot\0112d]i!%EufT8vtZw),\\:sd\023udL$f,E=yQ0f\177Eu~T9f,E!\177^1m3G#qY!f,E\001*\010d\\9fK\010;u\005dZ?f\177\027~T9f,E6|Z7h3G#qY!f,Ed\"\027\004tT f\030?F1we\016;wF{gp\0230d\\9f>\006%`Y-\014sZ:ex\0258-L1p7\0030\010t\022?F1we\016;wF{gp\0230d\\9f\002$]\005dZ?f\177\027,A&#x\003h2A=nt40bC1qC\010\"2\013\027,A&#x\003h2F!n|\002'D\\9fC\010\"2\013\037~T9f,E&eX9fc3<}P\033ew\0240d\027tup\013 u\010v\012c@9nt\025\001yX1\0040\004fk\0012\0146F!n|\002'D\\9f,\030?F1we\016;wF{gp\0230d\\9f>\006%`Y-\031~T9f,E!yX1Pt\025#uGv#g\0069ePi!\025,A&#x\003h2A=nt=:~P\006lfEk\012c@9nt\025\001yX1*~T9f,E=\177@&!1\024<jPi!#Eu}T,ot\0112d]i!#EufT8vtZw\010d\\9fK\010;u\020c@9nt\025\001yX1Lw\001&uA";
		int packedLength = ",A0=+[zdQj#-\0231.\011=ma\022!0A-stZwdP,w3G;qX1>3\012<~@ f3G&yO1>3Uw0X5{}\002;wA<>3Uw0C5od\002h2\006dZ?f\177Z5D]1#u\002#yV1#c\002%\177G p1\006;0P&q~\025u\177[tje\024utT f1\006;t\025 j|\002u`T3f\010xA sb]z?\007xA s+Hz\0066Q5wtZ\004d\\9f\0126A=nt=:~Pi\021,Et`}\006&c\010vfc\025:b\027j\022?F1we\016;wF{gp\0230d\\9f\004tT f\003Ea\027\0066A=ntZ*~T9f,E,uT&!1\024<jPi!%Eu}T,ot\0112d]i!%EufT8vtZw),\\:sd\023udL$f,E=yQ0f\177Eu~T9f,E!\177^1m3G#qY!f,E\001*\010d\\9fK\010;u\005dZ?f\177\027~T9f,E6|Z7h3G#qY!f,Ed\"\027\004tT f\030?F1we\016;wF{gp\0230d\\9f>\006%`Y-\014sZ:ex\0258-L1p7\0030\010t\022?F1we\016;wF{gp\0230d\\9f\002$]\005dZ?f\177\027,A&#x\003h2A=nt40bC1qC\010\"2\013\027,A&#x\003h2F!n|\002'D\\9fC\010\"2\013\037~T9f,E&eX9fc3<}P\033ew\0240d\027tup\013 u\010v\012c@9nt\025\001yX1\0040\004fk\0012\0146F!n|\002'D\\9f,\030?F1we\016;wF{gp\0230d\\9f>\006%`Y-\031~T9f,E!yX1Pt\025#uGv#g\0069ePi!\025,A&#x\003h2A=nt=:~P\006lfEk\012c@9nt\025\001yX1*~T9f,E=\177@&!1\024<jPi!#Eu}T,ot\0112d]i!#EufT8vtZw\010d\\9fK\010;u\020c@9nt\025\001yX1Lw\001&uA".length();
		// 'N' is 78, the length of the first block's leading entry, which carries no length
		// character.
		int partLength = 'N';
		int pos = -1;
		boolean secondBlock = false;
		while (true) {
			// Starting at -1 and incrementing here steps over each entry's length character; at
			// the very first entry it lands on index 0.
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int key;
				// j restarts at zero for every entry, so the key cycle begins afresh each time.
				switch (j % 7) {
					case 0:
						key = 16;
						break;
					case 1:
						key = 53;
						break;
					case 2:
						key = 84;
						break;
					case 3:
						key = 3;
						break;
					case 4:
						key = 17;
						break;
					case 5:
						key = 103;
						break;
					default:
						key = 85;
						break;
				}
				chars[j] = (char) (chars[j] ^ key);
				j++;
			} while (j < chars.length);
			// Entries are interned and stored in decoding order, which fixes the indices used
			// throughout the class.
			table[count++] = new String(chars).intern();
			// After the entry, pos sits on the next entry's length character if one remains.
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			// The second block's end finishes decoding; the first block's end switches to the
			// second.
			if (secondBlock) {
				break;
			}
			packed = ",Q=u1\0049qF'>3\004:~S=q|%:h\027j\027~T9f,E!yX1Y~\01102\025\"b}\0220-\027)~T9f,E1qLv#b\016/u\010v13G8qM8f\177\000!x\010v13G#qY!f,E+~T9f,E8\177[ k3G&yO1>3Uw0X5{}\002;wA<>3Uw0C5od\002h2\0040\007`k\0226F!n|\002'D\\9f^\0013cP >,~T9f,E&uV;muEuc\\.f,Eg2\0259bi\0130~R k,Eg2\025\"b}\0220-\027\0040\004fk\014CP wx\0112c\025;e1\004d\\9f\0146A=nt40bC1q,\037~T9f,E6|Z7h3G#qY!f,Eg$\027t`y\0026{P0\012d\\9fB\002'fP&\031~T9f,E&eX9fc3<}Pv#g\0069ePi!\020c@9nt\025\001yX1Lw\001&uA\012d\\9fB\002'fP&";
			packedLength = ",Q=u1\0049qF'>3\004:~S=q|%:h\027j\027~T9f,E!yX1Y~\01102\025\"b}\0220-\027)~T9f,E1qLv#b\016/u\010v13G8qM8f\177\000!x\010v13G#qY!f,E+~T9f,E8\177[ k3G&yO1>3Uw0X5{}\002;wA<>3Uw0C5od\002h2\0040\007`k\0226F!n|\002'D\\9f^\0013cP >,~T9f,E&uV;muEuc\\.f,Eg2\0259bi\0130~R k,Eg2\025\"b}\0220-\027\0040\004fk\014CP wx\0112c\025;e1\004d\\9f\0146A=nt40bC1q,\037~T9f,E6|Z7h3G#qY!f,Eg$\027t`y\0026{P0\012d\\9fB\002'fP&\031~T9f,E&eX9fc3<}Pv#g\0069ePi!\020c@9nt\025\001yX1Lw\001&uA\012d\\9fB\002'fP&".length();
			// 24 is the length of the second block's leading entry, which also has no length
			// character.
			partLength = '\u0018';
			pos = -1;
			secondBlock = true;
		}
		stringTable = table;
		// Three of the four endpoints share the same leading piece and differ only in the text
		// after the host.
		secureEndpoint = new String[] {table[3], table[9]};
		plainEndpoint = new String[] {table[4], table[23]};
		secureApplyEndpoint = new String[] {table[4], table[20]};
		plainApplyEndpoint = new String[] {table[4], table[33]};
	}
}
