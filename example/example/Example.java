/*
 * Example: reads and changes a device's settings, lists the packages in a folder and prints the
 * default user permission values.
 *
 *   Example HOST[:PORT] USER PASSWORD [GROUP KEY VALUE]   GROUP: ipv4, datetime, adminauth, snmp
 *   Example FOLDER
 */
package example;

import java.io.IOException;
import java.util.Hashtable;

import ricoh.rxop.rxconf.AdminAuthSettings;
import ricoh.rxop.rxconf.DateTimeSettings;
import ricoh.rxop.rxconf.DeviceConnection;
import ricoh.rxop.rxconf.IPv4Settings;
import ricoh.rxop.rxconf.SnmpSettings;
import ricoh.rxop.rxinst.APZipPackage;
import ricoh.rxop.rxinst.APZipPackageException;
import ricoh.rxop.rxinst.CvmZipPackage;
import ricoh.rxop.rxinst.CvmZipPackageException;
import ricoh.rxop.rxsp.DeFaultUserPermissionParameter;

public class Example
{
  public static void main(String[] args) throws IOException
  {
    // Three or more arguments take the settings path and exactly one takes the folder path; zero
    // or two arguments print the usage and return before the permission line, so "Example dev
    // admin" (two arguments) prints only the usage.
    if (args.length >= 3)
    {
      settings(args);
    }
    else if (args.length == 1)
    {
      packages(args[0]);
    }
    else
    {
      System.out.println("usage: Example HOST[:PORT] USER PASSWORD [GROUP KEY VALUE] | Example FOLDER");
      return;
    }

    // This line runs only after the chosen path returns normally; an IOException from settings
    // leaves main before it, while packages catches its own package errors.
    System.out.println("Default user permissions: "
      + DeFaultUserPermissionParameter.ALL_PERMISSIONS + " " + DeFaultUserPermissionParameter.NO_PERMISSION
      + " " + DeFaultUserPermissionParameter.COPY_ALL + " " + DeFaultUserPermissionParameter.BW_AND_TWIN_COLOR
      + " " + DeFaultUserPermissionParameter.PRINT_ALL + " " + DeFaultUserPermissionParameter.SCANNER_ALL
      + " " + DeFaultUserPermissionParameter.FAX_ALL + " " + DeFaultUserPermissionParameter.DOCUMNET_SERVER_ALL
      + " " + DeFaultUserPermissionParameter.BROWSER_ALL);
  }

  private static void settings(String[] args) throws IOException
  {
    // args[0] is passed on unchanged, so a port written as "HOST:PORT" becomes part of every URL;
    // false selects plain HTTP.
    DeviceConnection connection = new DeviceConnection(args[0], false, args[1], args[2]);
    // Each getter makes a new settings object for this connection, and an IOException from any of
    // them stops the run before anything is printed.
    IPv4Settings ipv4 = connection.getIPv4Settings();
    DateTimeSettings dateTime = connection.getDateTimeSettings();
    AdminAuthSettings adminAuth = connection.getAdminAuthSettings();
    SnmpSettings snmp = connection.getSnmpSettings();
    ipv4.print();
    dateTime.print();
    adminAuth.print();
    snmp.print();
    // With three to five arguments the groups are only printed; for example five arguments print
    // everything and return, ignoring args[3] and args[4].
    if (args.length < 6)
    {
      return;
    }

    // The raw Hashtable holds a single key/value pair, so one run changes exactly one key of one
    // group.
    Hashtable change = new Hashtable();
    change.put(args[4], args[5]);
    // The change is announced before the group name is checked, so an unknown group still prints
    // this line and then the "Unknown group" line.
    System.out.println("Changing " + args[3] + ": " + args[4] + " = " + args[5]);
    // Group names are compared case-sensitively: "IPv4" falls through to the unknown-group branch.
    if (args[3].equals("ipv4"))
    {
      ipv4.apply(change);
      // Each group is refreshed and printed again after apply, so the second print of a group
      // follows the change.
      ipv4.refresh();
      ipv4.print();
    }
    else if (args[3].equals("datetime"))
    {
      dateTime.apply(change);
      dateTime.refresh();
      dateTime.print();
    }
    else if (args[3].equals("adminauth"))
    {
      adminAuth.apply(change);
      adminAuth.refresh();
      adminAuth.print();
    }
    else if (args[3].equals("snmp"))
    {
      // SNMP is the only group whose apply also takes a second argument, here its own current
      // communities().
      snmp.apply(change, snmp.communities());
      snmp.refresh();
      snmp.print();
    }
    else
    {
      System.out.println("Unknown group " + args[3]);
    }
  }

  /**
   * The two package kinds are read in separate try blocks, so a refused application package still
   * lets the CVM packages of the same folder be listed.
   */
  private static void packages(String folder)
  {
    try
    {
      // A refusal from Load ends the application listing before anything is counted, and only its
      // message is printed.
      APZipPackage[] found = APZipPackage.Load(folder);
      System.out.println("Application packages found: " + found.length);
      for (int i = 0; i < found.length; i++)
      {
        System.out.println("  " + found[i].getFile() + " " + found[i].getVersion());
      }
    }
    catch (APZipPackageException e)
    {
      System.out.println("Application package refused: " + e.getMessage());
    }
    try
    {
      // An empty result prints a count of 0 and no lines.
      CvmZipPackage[] found = CvmZipPackage.Load(folder);
      System.out.println("CVM packages found: " + found.length);
      for (int i = 0; i < found.length; i++)
      {
        System.out.println("  " + found[i].getPackVersion());
      }
    }
    catch (CvmZipPackageException e)
    {
      System.out.println("CVM package refused: " + e.getMessage());
    }
  }
}
