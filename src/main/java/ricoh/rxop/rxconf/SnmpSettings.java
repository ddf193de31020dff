package ricoh.rxop.rxconf;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.client.CookieStore;

public class SnmpSettings
{

  private DeviceConnection connection = null;
  private Hashtable settings = new Hashtable();
  private Hashtable[] communityTables = { };
  private CookieStore cookieStore = null;

  private static final String[] strings;

  private static final String readUrlParts[];
  private static final String secureReadUrlParts[];
  private static final String writeUrlParts[];
  private static final String secureWriteUrlParts[];

  // Decodes the obfuscated string table
  static {
    String[] table = new String[147];
    int count = 0;
    String[] encoded = { "w#]\004r?\035J\010u0ah\035S\005u:$z\014\004\004ct`eNE\017|1`\014\002\035u&ieIr\\Ff9\010\004\016x1ggX@\025\002\016\1779iM^G\010c'9~XE\011G&mxX\017J\014}19.NJ\000`\031khX\006\031J\014}19.^K\000}\031khX\006Mf5hyX\031O v\010H\004~?P~\\T\005B\014|'a\006W\003}$R>\010\002\016\1779iZ\017\031\026\013\003u scOOBc:i||T\035|-*oZM\001\032\012\004\036u8aoIA\011.\010\002\016\1779iZ\016\031\015\002\016\1779iMY@\037u'w1\026G\001q'w1\037E\016s1w\177\037\032\004~2k~P\030\004\011@=t\022I\014~5ciOm=fbEhYV\010c'\001\032\021J\014}19.K\026O07li^O\010t\002\036M\012\002\016\1779i\\RV\031-\022E\030d<abIM\016q mcSp\037q$\024\002\016\1779iM^G\010c'9~XE\011_:hu\020R^0;j`D\030B\177$peRJS\021J\014}19.K\025O07li^O\010t\010\002\016\1779iZ\014\031\010\004\016x1ggX@\004J\014}1\015G\002|0Wx\\V\031D&e|\010\002\016\1779iZ\017\031\007L\031d$>#\022\012\002\016\1779iDRW\031-\022T\010b9mxnA\031d=jkNr\\Ff8\030\031btg`\\W\036-vgcPI\030~=pu\037\032Qd0:0TJ\035e $b\\I\010-vgcPI#q9a.\035R\014|!a1\037\011M\035Q0`~XW\036\024G\001q'w1\037E\016s1w\177\037\032\031b5t0\002\036M\005P\002{1j\021J\014}19.K\026O07li^O\010t\031J\014}19.^K\000}\031khX\006Mf5hyX\031O\"v\012\002\014e lXOE\035-\010P\037q$TcOP\011V\010q0S~TP\010\004\002\033#i\010V\010q0KbQ]\026\013\003u scOOBc:i||T\035|-*oZM\015J\014}19.^K\000}\0026.\030G\001q'w1\037E\016s1w\177\037\032\037u5`CSH\024,\010H\004~?P~\\T\031J\014}19.^K\000}\031khX\006Mf5hyX\031O!v\010V\010q0KbQ]\022T\010b9mxnA\031d=jkNr\\Ff\010\002\016\1779iZ\014{\006W\003}$R=\003\025[\"\027J\014}19.^K\000}\034k\177I\006Mf5hyX\031O\030J\014}19.TT,t0viNWO0\"e`HAP2\017I\014~5ciOl\002c JmPA\031J\014}19.MA\037}=pZ\014r_2tgdXG\006u0\010L\031d$w6\022\013\023J\014}19.NJ\000`v$oUA\016{1`\011V\010q0S~TP\010\012\002\016\1779iDRW\031-\004P\037q$\027J\014}19.^K\000}\004k~I\006Mf5hyX\031O\021J\014}19.K\027O07li^O\010t\004J\014}1\014\004Es;iaHJ\004d--\006E\016s1w\177\015J\014}19.^K\000}\0026.\004\002\033\"i\006\002\036~9t1\027J\014}19.\\Q\031x\000vmM\006Ms<aoVA\011\006W\003}$R>\015G\002|0Wx\\V\031D&e|\013W\003}$Ab\\F\001u08\030\031btg`\\W\036-vgcPI\030~=pu\037\032Qd0:0TJ\035e $b\\I\010-vgcPI#q9a.\035R\014|!a1\037\022\002\016\1779iM^G\010c'9eSB\002b9\011\030B\177$peRJS\006W\003}$R?\022\013\003u scOOBc:i|\023L\031}8\022I\014~5ciOm=fbEhYV\010c'\031G\001q'w1\037E\016s1w\177\037\032\037u5`[OM\031uh\006W\003}$R?\010\002\016\1779iZ\017{\015J\014}19.^K\000}\0027.\007\024C z4\"\015\012\002\016\1779iB\\I\010-\027J\014}19.^K\000}\035Tz\013\006Mf5hyX\031O\002\036W\005P\002{1j\004P\037e1\004\004@=y\021\030\002` mcS\004\033q8qi\000\006]2\012M\035Q0`~XW\036-\006P\002{1j1\007\024C z4\"\015\010\002\016\1779iZ\016{\031J\014}19.^K\000}\031khX\006Mf5hyX\031O#v", "P\037e1\011M\035Q0`~XW\036\016I\014~5ciOe\011t&a\177N\006E\016s1w\177\006W\003}$R=\022E\030d<abIM\016q mcSp\037q$\015\002\016\1779iMY@\037u'w1\004P\037q$\012\002\001y:oXOE\035-\012\002\016\1779iAR@\010-\005B\014|'a\017I\014~5ciOl\002c JmPA\010\002\016\1779iZ\014{\027J\014}19.^K\000}\034k\177I\006Mf5hyX\031O\004\002\033!i\016I\014~5ciOe\011t&a\177N\021J\014}19.K\025O07li^O\010t\003\025[\"\034J\014}19.^K\001t\007pmOP9b5t.\035G\005u7oiY\015\002\016\1779iMY@\037u'w1\022\013\003u scOOBc:i|\023L\031}8\010P\037q$TcOP\035w#]\004$|\\C\0100<k`YWM~;$jRV\0000 kgXJ\032J\014}19.^K\000}\025`hOA\036cv$z\\H\030ui&\027J\014}19.QM\003{\000vmM\006Ms<aoVA\011\024J\014}19.IK\006u:&,KE\001e19.\020R\\0;j`D\030B\177$peRJS\020\002\016\1779iM^G\010c'9xOE\035\010\002\016\1779iZ\017{\015J\014}19.^K\000}\0025.\002\036W\012\002\016\1779iEmR[-\012\004\036u8aoIA\011.\015J\014}19.^K\000}\0025.\012\002\016\1779i\\RV\031-\013W\003}$Ab\\F\001u0\004\002\033\"i\027J\014}19.^K\000}\004k~I\006Mf5hyX\031O\004\002\033!i\017\002\016\1778`_IE\037d\000vmM\031\010\002\016\1779iZ\014\031\032J\014}19.^K\000}\025`hOA\036cv$z\\H\030ui&\006\002\000\1770a1\027J\014}19.^K\000}\035Tz\013\006Mf5hyX\031O\032J\014}19.^K\000}\025`hOA\036cv$z\\H\030ui&\006M\003v;va\012\002\016\1779iEmR[-" };
    char[] firstLength = { '!', '\u0004' };
    for (int part = 0; part < encoded.length; part++) {
      String source = encoded[part];
      int length = source.length();
      char segmentLength = firstLength[part];
      int pos = -1;
      while (true) {
        pos++;
        char[] chars = source.substring(pos, pos + segmentLength).toCharArray();
        int j = 0;
        do {
          int mask;
          switch (j % 7) {
            case 0: mask = 36; break;
            case 1: mask = 109; break;
            case 2: mask = 16; break;
            case 3: mask = 84; break;
            case 4: mask = 4; break;
            case 5: mask = 12; break;
            default: mask = 61; break;
          }
          chars[j] = (char) (chars[j] ^ mask);
        } while (++j < chars.length);
        table[count++] = new String(chars).intern();
        pos += segmentLength;
        if (pos >= length) break;
        segmentLength = source.charAt(pos);
      }
    }
    strings = table;
    secureReadUrlParts = new String[] { strings[60], strings[120] };
    readUrlParts = new String[] { strings[31], strings[81] };
    secureWriteUrlParts = new String[] { strings[31], strings[10] };
    writeUrlParts = new String[] { strings[31], strings[46] };
  }

  // @brief
  // Constructor
  //
  // @param[in]  connection : Connection class
  // @param[in]  cookieStore : CookieStore
  SnmpSettings(DeviceConnection connection, CookieStore cookieStore) throws IOException
  {
    this.connection = connection;
    this.cookieStore = cookieStore;
    this.refresh(cookieStore);
  }

  // @brief
  // Get current Snmp settings
  // @return current Snmp settings
  //
  public Hashtable current()
  {
    return new Hashtable(this.settings);
  }

  // @brief
  // Get current community list
  // @return current community list
  //
  public Hashtable[] communities()
  {
    Hashtable[] community = new Hashtable[communityTables.length];
    for (int i=0; i<community.length; i++) {
      community[i] = new Hashtable();
      community[i].putAll(communityTables[i]);
    }
    return community;
  }

  // @brief
  // Get current Snmp settings
  //
  public void refresh() throws IOException
  {
    refresh(null);
  }

  // @brief
  // Get current Snmp settings
  //
  // @param[in]  cookieStore : CookieStore
  //
  public void refresh(CookieStore cookieStore) throws IOException
  {
    if (cookieStore == null) {
      cookieStore = connection.newCookieStore();
      this.cookieStore = cookieStore;
    }
    String url;
    if (connection.secure) url = secureReadUrlParts[0] + connection.host + secureReadUrlParts[1];
    else                   url = readUrlParts[0] + connection.host + readUrlParts[1];
    String resp = connection.request(connection.secure, url, cookieStore, null);

    ResponseParser response = new ResponseParser(resp);
    settings.clear();

    String ipAddress = response.getString(strings[57], "\"");
    if (ipAddress != null) settings.put(strings[101], ipAddress);

    // the response is unusable without this value
    String format = response.getString(strings[125], "\"");
    if (format == null) throw new IOException(strings[122]);
    settings.put(strings[38], format);

    settings.put(strings[135], new Boolean(response.skip(strings[61])).toString());
    if (connection.secure) {
      if (response.exists(strings[94], strings[132], strings[79]) == true) {
        settings.put(strings[54], strings[100]);
        settings.put(strings[8], strings[7]);
        settings.put(strings[80], strings[100]);
      }
      else if (response.exists(strings[4], strings[12], strings[24]) == true) {
        settings.put(strings[54], strings[7]);
        settings.put(strings[8], strings[7]);
        settings.put(strings[80], strings[100]);
      }
      else if (response.exists(strings[4], strings[12], strings[126]) == true) {
        settings.put(strings[54], strings[100]);
        settings.put(strings[8], strings[7]);
        settings.put(strings[80], strings[7]);
      }
    } else {
      if (ipAddress == null) {
        settings.put(strings[54], new Boolean(response.skip(strings[25])).toString());
        settings.put(strings[8], new Boolean(response.skip(strings[39])).toString());
        settings.put(strings[80], new Boolean(response.skip(strings[66])).toString());
      } else {
        settings.put(strings[54], new Boolean(response.skip(strings[116])).toString());
        settings.put(strings[8], new Boolean(response.skip(strings[19])).toString());
      }
    }
    settings.put(strings[52], new Boolean(response.skip(strings[59])).toString());
    settings.put(strings[22], new Boolean(response.skip(strings[73])).toString());
    settings.put(strings[75], new Boolean(response.skip(strings[118])).toString());
    settings.put(strings[6], new Boolean(response.skip(strings[124])).toString());

    ArrayList communities = new ArrayList();
    boolean found = response.skip(strings[34]);
    while (found) {
      String line = response.getString(null, strings[77]);
      if (line == null) {
        line = response.remaining();
        found = false;
      }
      ResponseParser entryParser = new ResponseParser(line);

      String name = entryParser.getString(null, "\"");
      if (name.equals("")) break;
      Hashtable entry = new Hashtable();
      entry.put(strings[67], name);

      if (entryParser.skip(strings[48]) == true)
        entry.put(strings[69], strings[45]);
      else if (entryParser.skip(strings[83]) == true)
        entry.put(strings[69], strings[62]);
      else if (entryParser.skip(strings[36]) == true)
        entry.put(strings[69], strings[107]);
      else if (entryParser.skip(strings[15]) == true)
        entry.put(strings[69], strings[107]);

      if (connection.secure) {
        entry.put(strings[8], strings[7]);
        if (entryParser.skip(strings[5]) == true) {
          entry.put(strings[54], strings[100]);
          entry.put(strings[80], strings[100]);
        }
        else if (entryParser.skip(strings[50]) == true) {
          entry.put(strings[54], strings[7]);
          entry.put(strings[80], strings[100]);
        }
        else if (entryParser.skip(strings[40]) == true) {
          entry.put(strings[54], strings[100]);
          entry.put(strings[80], strings[7]);
        }
        else if (entryParser.skip(strings[99]) == true) {
          entry.put(strings[54], strings[7]);
          entry.put(strings[80], strings[7]);
        }

        entry.put(strings[115], entryParser.getString(strings[141], "\""));
        entry.put(strings[17], "");
        entry.put(strings[58], entryParser.getString(strings[56], "\""));
        entry.put(strings[42], entryParser.getString(strings[65], "\""));
      } else if (ipAddress == null) {
        entry.put(strings[54], entryParser.exists(strings[133], strings[27], strings[18]) ? strings[100] : strings[7]);
        entry.put(strings[8], entryParser.exists(strings[47], strings[2], strings[11]) ? strings[100] : strings[7]);
        entry.put(strings[80], entryParser.exists(strings[86], strings[2], strings[11]) ? strings[100] : strings[7]);
        entry.put(strings[115], entryParser.getString(strings[144], "\""));
        entry.put(strings[17], entryParser.getString(strings[89], "\""));
        String value = entryParser.getString(strings[113], "\"");
        if (value != null) entry.put(strings[58], value);
        value = entryParser.getString(strings[137], "\"");
        if (value != null) entry.put(strings[42], value);
      } else {
        entry.put(strings[54], entryParser.exists(strings[129], strings[2], strings[11]) ? strings[100] : strings[7]);
        entry.put(strings[8], entryParser.exists(strings[70], strings[2], strings[11]) ? strings[100] : strings[7]);
        entry.put(strings[115], entryParser.getString(strings[123], "\""));
        entry.put(strings[17], entryParser.getString(strings[143], "\""));
      }

      communities.add(entry);
    }
    communityTables = new Hashtable[communities.size()];
    for (int i = 0; i < communities.size(); i++) {
      communityTables[i] = ((Hashtable)communities.get(i));
    }
  }

  // @brief
  // Apply Snmp settings
  //
  // @param[in]  snmpTable : Snmp settings
  // @param[in]  communityTable : Community list
  //
  public void apply(Hashtable snmpTable, Hashtable[] communityTable) throws IOException
  {
    apply(snmpTable, communityTable, null);
  }

  // @brief
  // Apply Snmp settings
  //
  // @param[in]  snmpTable : Snmp settings
  // @param[in]  communityTable : Community list
  // @param[in]  cookieStore : CookieStore
  //
  public void apply(Hashtable snmpTable, Hashtable[] communityTable, CookieStore cookieStore) throws IOException
  {
    refresh(cookieStore);

    if (cookieStore == null) cookieStore = this.cookieStore;
    Hashtable data = new Hashtable();
    data.putAll(settings);
    data.putAll(snmpTable);

    String postData = "";

    String security = (String)settings.get(strings[35]);
    if (security != null)          postData = ((((postData + strings[95]) + security) + "&") + strings[96]);
    else                           postData +=strings[96];
      postData = ((postData + settings.get(strings[91])));
    postData += strings[72];
    postData = ((postData + data.get(strings[76])));
    if (connection.secure == true) {
      int mode = 0;
      if ((data.get(strings[104]).equals(strings[110]) == true) && (data.get(strings[84]).equals(strings[7]) == true)) throw new IOException(strings[0]);
      if (data.get(strings[54]).equals(strings[7]) == true) mode = 1;
      else if (data.get(strings[80]).equals(strings[7]) == true) mode = 2;
      postData = ((postData + strings[142]) + mode);
    } else if(security == null){
      postData = ((((((postData + strings[114]) + data.get(strings[54]))) + strings[136]) + data.get(strings[74])));
      postData = (((postData + strings[44]) + data.get(strings[80])));
    }
    else {
        postData = (((((postData) + strings[138]) + data.get(strings[54]))));
        postData = (((postData + strings[71]) + data.get(strings[8])));
    }

    postData = ((((postData + strings[1]) + data.get(strings[33]))));
    postData = ((((postData + strings[41]) + data.get(strings[105]))));
    postData = ((((postData + strings[139]) + data.get(strings[29]))));
    postData = (((postData + strings[108]) + data.get(strings[49])));

    Hashtable community = new Hashtable();
    community.put(strings[67], "");
    community.put(strings[103], strings[51]);
    if (connection.secure) {
      community.put(strings[54], strings[92]);
      community.put(strings[80], strings[100]);
      community.put(strings[102], strings[87]);
      community.put(strings[111], "");
      community.put(strings[121], strings[117]);
    }
    else if (security == null) {
      community.put(strings[54], strings[100]);
      community.put(strings[8], strings[100]);
      community.put(strings[80], strings[100]);
      community.put(strings[115], strings[97]);
      community.put(strings[82], strings[130]);
      community.put(strings[58], "");
      community.put(strings[42], strings[55]);
    }
    else {
      community.put(strings[54], strings[100]);
      community.put(strings[8], strings[100]);
      community.put(strings[115], strings[97]);
      community.put(strings[17], strings[90]);
    }

    for (int i=0; i<10; i++) {
      Hashtable comm = community;
      if ((communityTable != null) && (i < communityTable.length)) comm = communityTable[i];

      postData = ((postData + strings[88]) + comm.get(strings[67]));
      if (comm.get(strings[69]).equals(strings[45]) == true) postData = ((postData + strings[23]));
      else if (comm.get(strings[69]).equals(strings[43]) == true) postData = ((postData + strings[3]));
      else if (comm.get(strings[69]).equals(strings[64]) == true) postData = ((postData + strings[127]));
      else if (comm.get(strings[69]).equals(strings[145]) == true) postData = ((postData + strings[78]));
      if (connection.secure) {
        int mode = 0;
        if ((comm.get(strings[54]).equals(strings[7]) == true) &&
          (comm.get(strings[80]).equals(strings[7]) == true))
          mode = 3;
        else if (comm.get(strings[54]).equals(strings[7]) == true) mode = 1;
        else if (comm.get(strings[80]).equals(strings[7]) == true) mode = 2;
        postData = ((postData + strings[109]) + mode);
        postData = ((postData + strings[119]) + comm.get(strings[115]));
        postData = ((postData + strings[32]) + comm.get(strings[58]));
        postData = ((postData + strings[21]) + comm.get(strings[42]));
      } else if (security == null) {
        postData = ((postData + strings[140]) + comm.get(strings[54]));
        postData = ((((postData + strings[53]) + (i + 1)) + "=") + comm.get(strings[54]));
        postData = ((postData + strings[106]) + comm.get(strings[115]));
        postData = ((postData + strings[30]) + comm.get(strings[8]));
        postData = ((((postData + strings[85]) + (i + 1)) + "=") + comm.get(strings[8]));
        postData = ((postData + strings[131]) + URLEncoder.encode((String)comm.get(strings[17])));
        postData = ((postData + strings[13]) + comm.get(strings[80]));
        postData = ((((postData + strings[98]) + (i + 1)) + "=") + comm.get(strings[80]));
        postData = ((postData + strings[63]) + comm.get(strings[58]));
        postData = ((postData + strings[134]) + comm.get(strings[42]));
      } else {
        postData = ((postData + strings[26]) + comm.get(strings[54]));
        postData = ((((postData + strings[112]) + (i + 1)) + "=") + comm.get(strings[54]));
        postData = ((postData + strings[14]) + comm.get(strings[115]));
        postData = ((postData + strings[9]) + comm.get(strings[8]));
        postData = ((((postData + strings[128]) + (i + 1)) + "=") + comm.get(strings[8]));
        postData = ((postData + strings[146]) + URLEncoder.encode((String)comm.get(strings[17])));
      }
    }

    String url;
    if (connection.secure) url = secureWriteUrlParts[0] + connection.host + secureWriteUrlParts[1];
    else                   url = writeUrlParts[0] + connection.host + writeUrlParts[1];
    connection.request(connection.secure, url, cookieStore, postData);

    this.settings = data;
    communityTables = (communityTable != null) ? communityTable : new Hashtable[0];
  }

  // @brief
  // Print all Snmp settings and command list
  //
  public void print()
  {
    System.out.println((strings[16]+this.getClass().getName()+strings[93]));
    Enumeration keys = settings.keys();
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      System.out.println((key+strings[37]+settings.get(key)));
    }
    for (int i=0; i<communityTables.length; i++) {
      System.out.println((""+communityTables[i].get(strings[28])+strings[68]));

      keys = communityTables[i].keys();
      while (keys.hasMoreElements()) {
        String key = (String)keys.nextElement();
        System.out.println((key+strings[20]+communityTables[i].get(key)));
      }
    }
  }
}
