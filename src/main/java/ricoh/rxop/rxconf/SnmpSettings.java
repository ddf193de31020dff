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

  private static final String[] DBG;

  private static final String readUrlParts[];
  private static final String secureReadUrlParts[];
  private static final String writeUrlParts[];
  private static final String secureWriteUrlParts[];

  // Decodes the obfuscated string table
  static {
    String[] table = new String[147];
    int count = 0;
    String[] encoded = { "", "" };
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
    DBG = table;
    secureReadUrlParts = new String[] { DBG[60], DBG[120] };
    readUrlParts = new String[] { DBG[31], DBG[81] };
    secureWriteUrlParts = new String[] { DBG[31], DBG[10] };
    writeUrlParts = new String[] { DBG[31], DBG[46] };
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
      cookieStore = connection.openCookieStore();
      this.cookieStore = cookieStore;
    }
    String url;
    if (connection.secure) url = secureReadUrlParts[0] + connection.host + secureReadUrlParts[1];
    else                   url = readUrlParts[0] + connection.host + readUrlParts[1];
    String resp = connection.request(connection.secure, url, cookieStore, null);

    ResponseParser response = new ResponseParser(resp);
    settings.clear();

    String ipAddress = response.getString(DBG[57], "");
    if (ipAddress != null) settings.put(DBG[101], ipAddress);

    // the response is unusable without this value
    String format = response.getString(DBG[125], "");
    if (format == null) throw new IOException(DBG[122]);
    settings.put(DBG[38], format);

    settings.put(DBG[135], new Boolean(response.skip(DBG[61])).toString());
    if (connection.secure) {
      if (response.exists(DBG[94], DBG[132], DBG[79]) == true) {
        settings.put(DBG[54], DBG[100]);
        settings.put(DBG[8], DBG[7]);
        settings.put(DBG[80], DBG[100]);
      }
      else if (response.exists(DBG[4], DBG[12], DBG[24]) == true) {
        settings.put(DBG[54], DBG[7]);
        settings.put(DBG[8], DBG[7]);
        settings.put(DBG[80], DBG[100]);
      }
      else if (response.exists(DBG[4], DBG[12], DBG[126]) == true) {
        settings.put(DBG[54], DBG[100]);
        settings.put(DBG[8], DBG[7]);
        settings.put(DBG[80], DBG[7]);
      }
    } else {
      if (ipAddress == null) {
        settings.put(DBG[54], new Boolean(response.skip(DBG[25])).toString());
        settings.put(DBG[8], new Boolean(response.skip(DBG[39])).toString());
        settings.put(DBG[80], new Boolean(response.skip(DBG[66])).toString());
      } else {
        settings.put(DBG[54], new Boolean(response.skip(DBG[116])).toString());
        settings.put(DBG[8], new Boolean(response.skip(DBG[19])).toString());
      }
    }
    settings.put(DBG[52], new Boolean(response.skip(DBG[59])).toString());
    settings.put(DBG[22], new Boolean(response.skip(DBG[73])).toString());
    settings.put(DBG[75], new Boolean(response.skip(DBG[118])).toString());
    settings.put(DBG[6], new Boolean(response.skip(DBG[124])).toString());

    ArrayList communities = new ArrayList();
    boolean found = response.skip(DBG[34]);
    while (found) {
      String line = response.getString(null, DBG[77]);
      if (line == null) {
        line = response.remaining();
        found = false;
      }
      ResponseParser entryParser = new ResponseParser(line);

      String name = entryParser.getString(null, "");
      if (name.equals("")) break;
      Hashtable entry = new Hashtable();
      entry.put(DBG[67], name);

      if (entryParser.skip(DBG[48]) == true)
        entry.put(DBG[69], DBG[45]);
      else if (entryParser.skip(DBG[83]) == true)
        entry.put(DBG[69], DBG[62]);
      else if (entryParser.skip(DBG[36]) == true)
        entry.put(DBG[69], DBG[107]);
      else if (entryParser.skip(DBG[15]) == true)
        entry.put(DBG[69], DBG[107]);

      if (connection.secure) {
        entry.put(DBG[8], DBG[7]);
        if (entryParser.skip(DBG[5]) == true) {
          entry.put(DBG[54], DBG[100]);
          entry.put(DBG[80], DBG[100]);
        }
        else if (entryParser.skip(DBG[50]) == true) {
          entry.put(DBG[54], DBG[7]);
          entry.put(DBG[80], DBG[100]);
        }
        else if (entryParser.skip(DBG[40]) == true) {
          entry.put(DBG[54], DBG[100]);
          entry.put(DBG[80], DBG[7]);
        }
        else if (entryParser.skip(DBG[99]) == true) {
          entry.put(DBG[54], DBG[7]);
          entry.put(DBG[80], DBG[7]);
        }

        entry.put(DBG[115], entryParser.getString(DBG[141], ""));
        entry.put(DBG[17], "");
        entry.put(DBG[58], entryParser.getString(DBG[56], ""));
        entry.put(DBG[42], entryParser.getString(DBG[65], ""));
      } else if (ipAddress == null) {
        entry.put(DBG[54], entryParser.exists(DBG[133], DBG[27], DBG[18]) ? DBG[100] : DBG[7]);
        entry.put(DBG[8], entryParser.exists(DBG[47], DBG[2], DBG[11]) ? DBG[100] : DBG[7]);
        entry.put(DBG[80], entryParser.exists(DBG[86], DBG[2], DBG[11]) ? DBG[100] : DBG[7]);
        entry.put(DBG[115], entryParser.getString(DBG[144], ""));
        entry.put(DBG[17], entryParser.getString(DBG[89], ""));
        String value = entryParser.getString(DBG[113], "");
        if (value != null) entry.put(DBG[58], value);
        value = entryParser.getString(DBG[137], "");
        if (value != null) entry.put(DBG[42], value);
      } else {
        entry.put(DBG[54], entryParser.exists(DBG[129], DBG[2], DBG[11]) ? DBG[100] : DBG[7]);
        entry.put(DBG[8], entryParser.exists(DBG[70], DBG[2], DBG[11]) ? DBG[100] : DBG[7]);
        entry.put(DBG[115], entryParser.getString(DBG[123], ""));
        entry.put(DBG[17], entryParser.getString(DBG[143], ""));
      }

      communities.add(entry);
    }
    communityTables = new Hashtable[communities.size()];
    for (int start = 0; start < communities.size(); start++) {
      communityTables[start] = ((Hashtable)communities.get(start));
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

    String security = (String)settings.get(DBG[35]);
    if (security != null)          postData = ((((postData + DBG[95]) + security) + "") + DBG[96]);
    else                           postData +=DBG[96];
      postData = ((postData + settings.get(DBG[91])));
    postData += DBG[72];
    postData = ((postData + data.get(DBG[76])));
    if (connection.secure == true) {
      int mode = 0;
      if ((data.get(DBG[104]).equals(DBG[110]) == true) && (data.get(DBG[84]).equals(DBG[7]) == true)) throw new IOException(DBG[0]);
      if (data.get(DBG[54]).equals(DBG[7]) == true) mode = 1;
      else if (data.get(DBG[80]).equals(DBG[7]) == true) mode = 2;
      postData = ((postData + DBG[142]) + mode);
    } else if(security == null){
      postData = ((((((postData + DBG[114]) + data.get(DBG[54]))) + DBG[136]) + data.get(DBG[74])));
      postData = (((postData + DBG[44]) + data.get(DBG[80])));
    }
    else {
        postData = (((((postData) + DBG[138]) + data.get(DBG[54]))));
        postData = (((postData + DBG[71]) + data.get(DBG[8])));
    }

    postData = ((((postData + DBG[1]) + data.get(DBG[33]))));
    postData = ((((postData + DBG[41]) + data.get(DBG[105]))));
    postData = ((((postData + DBG[139]) + data.get(DBG[29]))));
    postData = (((postData + DBG[108]) + data.get(DBG[49])));

    Hashtable community = new Hashtable();
    community.put(DBG[67], "");
    community.put(DBG[103], DBG[51]);
    if (connection.secure) {
      community.put(DBG[54], DBG[92]);
      community.put(DBG[80], DBG[100]);
      community.put(DBG[102], DBG[87]);
      community.put(DBG[111], "");
      community.put(DBG[121], DBG[117]);
    }
    else if (security == null) {
      community.put(DBG[54], DBG[100]);
      community.put(DBG[8], DBG[100]);
      community.put(DBG[80], DBG[100]);
      community.put(DBG[115], DBG[97]);
      community.put(DBG[82], DBG[130]);
      community.put(DBG[58], "");
      community.put(DBG[42], DBG[55]);
    }
    else {
      community.put(DBG[54], DBG[100]);
      community.put(DBG[8], DBG[100]);
      community.put(DBG[115], DBG[97]);
      community.put(DBG[17], DBG[90]);
    }

    for (int i=0; i<10; i++) {
      Hashtable comm = community;
      if ((communityTable != null) && (i < communityTable.length)) comm = communityTable[i];

      postData = ((postData + DBG[88]) + comm.get(DBG[67]));
      if (comm.get(DBG[69]).equals(DBG[45]) == true) postData = ((postData + DBG[23]));
      else if (comm.get(DBG[69]).equals(DBG[43]) == true) postData = ((postData + DBG[3]));
      else if (comm.get(DBG[69]).equals(DBG[64]) == true) postData = ((postData + DBG[127]));
      else if (comm.get(DBG[69]).equals(DBG[145]) == true) postData = ((postData + DBG[78]));
      if (connection.secure) {
        int mode = 0;
        if ((comm.get(DBG[54]).equals(DBG[7]) == true) &&
          (comm.get(DBG[80]).equals(DBG[7]) == true))
          mode = 3;
        else if (comm.get(DBG[54]).equals(DBG[7]) == true) mode = 1;
        else if (comm.get(DBG[80]).equals(DBG[7]) == true) mode = 2;
        postData = ((postData + DBG[109]) + mode);
        postData = ((postData + DBG[119]) + comm.get(DBG[115]));
        postData = ((postData + DBG[32]) + comm.get(DBG[58]));
        postData = ((postData + DBG[21]) + comm.get(DBG[42]));
      } else if (security == null) {
        postData = ((postData + DBG[140]) + comm.get(DBG[54]));
        postData = ((((postData + DBG[53]) + (i + 1)) + "") + comm.get(DBG[54]));
        postData = ((postData + DBG[106]) + comm.get(DBG[115]));
        postData = ((postData + DBG[30]) + comm.get(DBG[8]));
        postData = ((((postData + DBG[85]) + (i + 1)) + "") + comm.get(DBG[8]));
        postData = ((postData + DBG[131]) + URLEncoder.encode((String)comm.get(DBG[17])));
        postData = ((postData + DBG[13]) + comm.get(DBG[80]));
        postData = ((((postData + DBG[98]) + (i + 1)) + "") + comm.get(DBG[80]));
        postData = ((postData + DBG[63]) + comm.get(DBG[58]));
        postData = ((postData + DBG[134]) + comm.get(DBG[42]));
      } else {
        postData = ((postData + DBG[26]) + comm.get(DBG[54]));
        postData = ((((postData + DBG[112]) + (i + 1)) + "") + comm.get(DBG[54]));
        postData = ((postData + DBG[14]) + comm.get(DBG[115]));
        postData = ((postData + DBG[9]) + comm.get(DBG[8]));
        postData = ((((postData + DBG[128]) + (i + 1)) + "") + comm.get(DBG[8]));
        postData = ((postData + DBG[146]) + URLEncoder.encode((String)comm.get(DBG[17])));
      }
    }

    String url;
    if (connection.secure) url = secureWriteUrlParts[0] + connection.host + secureWriteUrlParts[1];
    else                   url = writeUrlParts[0] + connection.host + writeUrlParts[1];
    connection.request(connection.secure, url, cookieStore, postData);

    this.settings = data;
    communityTables = communityTable;
  }

  // @brief
  // Print all Snmp settings and command list
  //
  public void print()
  {
    System.out.println((DBG[16]+this.getClass().getName()+DBG[93]));
    Enumeration keys = settings.keys();
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      System.out.println((key+DBG[37]+settings.get(key)));
    }
    for (int i=0; i<communityTables.length; i++) {
      System.out.println((""+communityTables[i].get(DBG[28])+DBG[68]));

      keys = communityTables[i].keys();
      while (keys.hasMoreElements()) {
        String key = (String)keys.nextElement();
        System.out.println((key+DBG[20]+communityTables[i].get(key)));
      }
    }
  }
}
