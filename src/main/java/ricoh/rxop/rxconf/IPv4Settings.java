package ricoh.rxop.rxconf;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.client.CookieStore;

public final class IPv4Settings
{
  // URL components for reading the settings over a secure connection:
  //  beginning and ending around the device's base URL.
  //
  private static final String secureUrlParts[];

  // URL components for reading the settings over a plain connection.
  //
  private static final String plainUrlParts[];

  // URL components for applying the settings over a secure connection.
  //
  private static final String secureSetUrlParts[];

  // URL components for applying the settings over a plain connection.
  //
  private static final String plainSetUrlParts[];

  // Decoded string table.
  //
  private static final String strings[];

  static
  {
    String[] decoded = new String[136];
    int count = 0;

    // Each block is a run of encoded pieces; every piece after the first
    //  is preceded by a character holding its length.
    //
    String[] blocks = { "xQ\026!P\036\022\177@: \011NQbEueW\004CrJ2!\004uI45\0031\034w\004uE96\012uN:$]\002hpL2\022\177@: \011NOaQueW\004CrJ2!\032Ui\024\025\024(hB\001\004 F\032Cc\001dy\033\030N/\035#!\012\024>O21C\003Tz\016>5BXUtUy&S\005\011zD25u\000OgD\006eN< ZQ\0117F61Q\033Gh\034\024>O21C\003Tz\016>5BXUtUy&S\005\011aH9\"f\011V}X\003wU'\010yN$1z\015Kt\004uI45\023\177@: \011NByB'g\024\017NtB< P\011zD25u\000OgD\007yU#5\016C\011\014BD#1]\002Ab\0018#\024\012uO$\026Q\036PtSd\0117E>5F\005He\034\0117C8+^\003Sc\034\0067R$!DQ\012bT5+Q\030kpR<\015zD25u\000OgD\003,Y\011\022\177@: \011NTbIueW\004CrJ2!\012uO$\026Q\036PtSf\015zD25u\000OgD\003,Y\011\030\177@: \011NB\177R\004 F\032Cc\003w3U\000St\034u\003fR3\0107@\"1[%V,\015xO# F\012GrD\031$Y\011\026\177@: \011NApU22U\025\0041W6)A\011\0333\0117R4*D\011ou\034\003wU'\0137J2 D-JxW2x\005eN< Z\007uO$\004A\030I\012uO$\026Q\036PtSe\003cR?\0057M'7\011\0057H'5\011\010c@ \025F\005He\026\177@: \011NB\177R\0260@\003\0041B? W\007Cu\004bR35\022\177@: \011N@eQueW\004CrJ2!\026\177@: \011ND~O=*A\036\0041B? W\007Cu\026\177@: \011NBxQ%,Z\030\0041B? W\007Cu\012uN:$]\002gdU8\013fH96d\036O|@%<\003fR3\022>O21C\003Tz\016>5BX\010yU:)\0147R\"'Z\011R\\@$.\011\0067E3+GQ\004eS\" \0067E?&DQ\007uH'7]\002R\007sN9/[\031T\003}Q%\007v@# C\015_\015fH96g\011E~O3$F\025\012bT5+Q\030kpR<\024\177@: \011NR~J2+\026LPpM\" \011N\030\177@: \011NVxO0\027Q\034Jh\003w&\\\011EzD3\023\177@: \011NBuO$g\024\017NtB< P\0127I86@\"G|Dj\022>O21C\003Tz\016>5BX\010yU:)\003xQ'\004bR35\030\177@: \011NMtD'\004X\005Pt\003w&\\\011EzD3\0147E8(U\005H_@: \011\001+\007v@# C\015_\015xO# F\012GrD\031$Y\011\026\177@: \011NUrN' }\010\0041W6)A\011\0333\003xQ'\023\177@: \011NUbE'g\024\017NtB< P\0127S62d\036O\177Uj\006xQ\026!P\036\010c@ \025F\005He\006pT#*}\034", "EI2eP\011PxB2eU\002UfD% PLQxU?*A\030\006eI2e}<P%\001$ @\030O\177F$eR\003T|\032w)[\013O\177\001% R\031UtEh\0147E8(U\005HPT#*\011\025\177@: \011NOa`3!FN\006g@;0QQ\004\031\177@: \011NB~L6,Z\"G|DueB\015JdDjg\013fH96d\036O|@%<\032\177@: \011NQxO$\025F\005KpS.g\024\032G}T2x\026\004uE96\0137E96g\011TgD%x\0107H'\004P\010T,\005eN< Z\010yN$1z\015Kt\003cR?\0177V>+G?CrN9!U\036_,\012uO$\026Q\036PtSe\005}M:+F\0177J2 D-JxW2\021]\001C,\007bB85Q%B\012uO$\026Q\036PtSf\0157V>+G<TxL67MQ\0137E96g\011TgD%x\031\177@: \011NUdC9 @!GbJueB\015JdDjg\026Ui\024\025\024(hB\001\004 F\032Cc\001fy\033\030N/\034\177@: \011NO\177U27R\015Eto6(QN\006g@;0QQ\004\012uO$\026Q\036PtSf\034\177@: \011NQxO$\026Q\017I\177E67MN\006g@;0QQ\004\0077M;(Z\036\033\007sN9/[\031T\003}Q%\010yU#5GV\011>\016xO# F\012GrD\031$Y\011\033\007bB85Q%B\0117E96u\031R~\034\031\177@: \011NB~L6,Z-SeNueW\004CrJ2!\0137Q>+S>CaM.x\026Ui\024\025\024(hB\001\004 F\032Cc\001ey\033\030N/\027\177@: \011NN~R#\013U\001C3\001!$X\031C,\003\024\177@: \011NJ}L97\026LEyD4.Q\010\022\177@: \011NJaSueW\004CrJ2!\0057S$-\011\007uH'7]\002R\011aH9\"f\011V}X\0057G#5\011\005}M:+F\0057V$!\011\034\177@: \011NMtD'\004X\005Ptu>(QN\006g@;0QQ\004\004eS\" \006pT#*}\034\012uN:$]\002hpL2\027\177@: \011NTpV\0077]\002R3\0014-Q\017MtE\012uN:$]\002gdU8\007uO$\004A\030I\025\177@: \011NGdU8\014DN\006rI2&_\011B\015fH96g\011E~O3$F\025" };
    char[] firstLengths = { '\u0006', 'B' };
    char[] key = { 17, 33, 87, 69, 52, 108, 38 };

    for (int block = 0; block < blocks.length; block++)
    {
      String data = blocks[block];
      int length = data.length();
      int pieceLength = firstLengths[block];
      int pos = -1;

      while (true)
      {
        pos++;
        char[] chars = data.substring(pos, pos + pieceLength).toCharArray();
        int index = 0;
        do
        {
          chars[index] = (char) (chars[index] ^ key[index % 7]);
          index++;
        }
        while (index < chars.length);
        decoded[count++] = new String(chars).intern();

        pos += pieceLength;
        if (pos >= length)
        {
          break;
        }
        pieceLength = data.charAt(pos);
      }
    }

    strings = decoded;
    secureUrlParts = new String[] { strings[111], strings[53] };
    plainUrlParts = new String[] { strings[19], strings[68] };
    secureSetUrlParts = new String[] { strings[19], strings[8] };
    plainSetUrlParts = new String[] { strings[19], strings[12] };
  }

  //
  // --------------------------------
  // Data
  //
  private Hashtable settings = new Hashtable();

  //
  // --------------------------------
  // Data
  //
  private DeviceConnection connection = null;

  //
  // --------------------------------
  // Data
  //
  private CookieStore cookieStore = null;







  /**
   * Package visible constructor.  Creates an object that represents the
   *  current network settings of a given device.  These settings can be 
   *  inspected and modified.
   * @param aConn a connection object for the device.
   * @param aCookieStore the CookieStore used for authentication with the device.
   */
  IPv4Settings (DeviceConnection aConn, CookieStore aCookieStore) 
    throws IOException
  {
    connection = aConn;
    cookieStore = aCookieStore;
    refresh (aCookieStore);
  }


  /**
   * Returns a copy of current IPv4 network settings values.
   * @return the current IPv4 network settings values.
   */
  public Hashtable current()
  {
    return (new Hashtable (settings));
  }


  /**
   * Updates the network information with current values from the device.  
   *  A new CookieStore will be created for authentication.
   */
  public void refresh()
    throws IOException
  {
    // Pass the refresh(CookieStore) method a null CookieStore value.
    //
    refresh( null );
  }


  /**
   * Updates the network information with current values from the device.  
   *  The given CookieStore will be used in authentication; if it is null,
   *  a new one is created and kept.
   */
  public void refresh (CookieStore aCookieStore) throws IOException
  {
    if (aCookieStore == null)
    {
      // A null cookie store means create a new one and use it for authentication and
      //  communication with the printer.
      //
      aCookieStore = connection.newCookieStore();
      cookieStore = aCookieStore;
    }

    // Get the data from the device.  Create parser for it.
    //
    String deviceData = 
      connection.request(
        connection.secure,
        connection.secure ? secureUrlParts[0] + connection.host + secureUrlParts[1] :
          plainUrlParts[0] + connection.host + plainUrlParts[1],
        aCookieStore,
        null
      );
    ResponseParser parser = new ResponseParser (deviceData);

    String aString = null;

    settings.clear();

    aString = parser.getString (strings[105], "\"");
    if (aString != null)
    {
      settings.put (strings[75], aString);
    }

    // This value is required; without it the response is rejected.
    //
    String requiredValue = parser.getString (strings[64], "\"");
    if (requiredValue == null)
    {
      throw new IOException (strings[83]);
    }

    settings.put (strings[92], requiredValue);

    settings.put (strings[93], parser.getString(strings[118], "\""));
    settings.put (strings[2], new Boolean(parser.skip(strings[17])).toString());
    settings.put (strings[82], new Boolean(parser.skip(strings[134])).toString());
    settings.put (strings[80], parser.getString(strings[85], "\""));
    settings.put (strings[25], parser.getString(strings[103], "\""));
    settings.put (strings[61], parser.getString(strings[34], "\""));
    settings.put(strings[50], new Boolean(parser.skip(strings[115])).toString());
    settings.put(strings[89], new Boolean (parser.skip(strings[66])).toString());
    settings.put(strings[5], parser.getString(strings[86], "\""));
    settings.put(strings[51], parser.getString(strings[88], "\""));

    if (aString != null)
    {
      settings.put (strings[123], new Boolean (parser.skip (strings[65])).toString());
    }
    settings.put(strings[62], parser.getString(strings[107], "\""));
    settings.put(strings[99], parser.getString(strings[76], "\""));
    settings.put(strings[133], new Boolean(parser.skip(strings[45])).toString());

    String[] addrData = new String[6];

    String firstTdValue = parser.getTdString(strings[104]);
    addrData[0] = (firstTdValue == null) ? "" : firstTdValue;

    String secondTdValue = parser.getTdString(strings[117]);
    addrData[1] = (secondTdValue == null) ? "" : secondTdValue;

    addrData[2] = parser.getString(strings[7], "</td>");

    addrData[3] = parser.getString(strings[30], "\"");
    addrData[4] = parser.getString(strings[30], "\"");
    addrData[5] = parser.getString(strings[30], "\"");

    // Choose which address values to store depending on the flag read above.
    //
    if (settings.get(strings[133]).equals(strings[56]))
    {
      settings.put(strings[106], addrData[0]);
      settings.put(strings[40], addrData[1]);
      settings.put(strings[21], addrData[2]);
    }
    else
    {
      settings.put(strings[106], addrData[3]);
      settings.put(strings[40], addrData[4]);
      settings.put(strings[21], addrData[5]);
    }

    settings.put (strings[60], new Boolean (parser.skip (strings[120])).toString());
    settings.put (strings[36], new Boolean (parser.skip (strings[47])).toString ());
    settings.put (strings[41], new Boolean (parser.skip (strings[27])).toString ());
    settings.put (strings[77], new Boolean (parser.skip (strings[6])).toString ());
    settings.put (strings[122], new Boolean (parser.skip (strings[49])).toString ());
    settings.put (strings[46], new Boolean (parser.skip (strings[78])).toString ());
    settings.put (strings[31], new Boolean (parser.skip (strings[1])).toString ());
    settings.put (strings[125], new Boolean (parser.skip (strings[119])).toString ());

    if (aString != null)
    {
      settings.put (strings[109], new Boolean (parser.skip (strings[48])).toString ());
    }

    settings.put (strings[9],
                 new Boolean (parser.skip (strings[71])).toString ());
    settings.put(strings[29], parser.getString(strings[127], "\""));
    settings.put (strings[81],
                 new Boolean (parser.skip (strings[131])).toString ());
  }

  public void apply (Hashtable aTable) throws IOException
  {
    apply (aTable, null);
  }

  public void apply (Hashtable aTable, CookieStore aCookieStore) throws IOException
  {
    refresh (aCookieStore);

    if (aCookieStore == null)
    {
      aCookieStore = cookieStore;
    }

    // Create a table with all new values and current ones too.
    //
    Hashtable newTable = new Hashtable();
    newTable.putAll (settings);
    newTable.putAll (aTable);


    // Construct new settings.
    //
    String newSettings = "";

    String aString = (String) settings.get(strings[33]);

    if (aString != null)
    {
      newSettings += strings[112] + aString + "&";
    }

    newSettings +=  (strings[10] + settings.get(strings[38]));
    newSettings +=  (strings[67] + newTable.get(strings[15]));
    newSettings +=  (strings[57] + newTable.get(strings[16]));
    newSettings +=  (strings[32] + (newTable.get(strings[129]).equals(strings[128]) ? "1" : "0"));
    newSettings +=  (strings[91] + newTable.get(strings[0]));
    newSettings +=  (strings[54] + newTable.get(strings[63]));
    newSettings +=  (strings[11] + newTable.get(strings[74]));
    newSettings +=  (strings[84] + newTable.get(strings[132]));
    newSettings +=  (strings[55] + newTable.get(strings[4]));
    newSettings +=  (strings[72] + newTable.get(strings[130]));
    newSettings +=  (strings[101] + newTable.get(strings[87]));

    if (aString != null)
    {
      newSettings += (strings[116] + newTable.get(strings[13]));
    }

    newSettings +=  (strings[95] + newTable.get(strings[135]));
    newSettings +=  (strings[35] + newTable.get(strings[113]));
    newSettings +=  (strings[114] + (newTable.get(strings[39]).equals(strings[56]) ? "1" : "0"));

    if (newTable.get(strings[133]).equals(strings[56]))
    {
      newSettings +=  (strings[102] + newTable.get(strings[100]));
    }
    else
    {
      newSettings +=  (strings[90] + newTable.get(strings[28]));
      newSettings +=  (strings[90] + newTable.get(strings[96]));
      newSettings +=  (strings[90] + newTable.get(strings[21]));
    }

    newSettings +=  (strings[42] + newTable.get(strings[110]));
    newSettings +=  (strings[124] + newTable.get(strings[14]));
    newSettings +=  (strings[121] + newTable.get(strings[94]));
    newSettings +=  (strings[43] + newTable.get(strings[69]));
    newSettings +=  (strings[22] + newTable.get(strings[58]));
    newSettings +=  (strings[24] + newTable.get(strings[70]));
    newSettings +=  (strings[126] + newTable.get(strings[52]));
    newSettings +=  (strings[108] + newTable.get(strings[97]));

    if (aString != null)
    {
      newSettings += (strings[23] + newTable.get(strings[59]));
    }

    newSettings +=  (strings[37] + newTable.get(strings[18]));
    newSettings +=  (strings[98] + newTable.get(strings[26]));
    newSettings +=  (strings[79] + newTable.get(strings[44]));

    // Send new settings to the device with an HTTP post.
    //
    connection.request(
      connection.secure,
      connection.secure ? secureSetUrlParts[0] + connection.host + secureSetUrlParts[1] : 
        plainSetUrlParts[0] + connection.host + plainSetUrlParts[1],
      aCookieStore,
      newSettings
    );

    // Copy table values to settings.
    //
    settings = newTable;
  }

  // Prints the current settings for this object.
  //
  public void print()
  {
    System.out.println(strings[20] + getClass().getName() + strings[73]);

    // Print settings values.
    //
    Enumeration names  = settings.keys();

    while (names.hasMoreElements())
    {
      String aName = (String) names.nextElement();

      System.out.println(aName + strings[3] + settings.get(aName));
    }
  }
}
