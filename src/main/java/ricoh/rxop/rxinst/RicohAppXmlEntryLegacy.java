/*
 * Reads application data from the document in an XmlResponse into a DeviceAppDetail, using the
 * same two-step XPath lookups as RicohAppXmlEntry but with its own 22-entry string table and its
 * own mask values. The static initializer fills the table once through unpack and decode before
 * any constructor runs. The constructor then reads each field, and isVisible, getDescriptor and
 * debug use the resulting descriptor. Unlike the other entry type, it fills the ninth to eleventh
 * DeviceAppDetail arguments with category, group and owner values, and it logs the descriptor as
 * an object instead of calling its debug method.
 */
package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

final class RicohAppXmlEntryLegacy extends XmlResultInfo
{
       /**
        * Left null on the early-return paths; only debug guards against that.
        */
       DeviceAppDetail descriptor;

       RicohAppXmlEntryLegacy( XmlResponse response ) throws XPathExpressionException
       {
		// The inherited getDocument below depends on the superclass holding the response.
		super( response );
		descriptor = null;
		
		// Apply parsing rules assuming there is valid content.
		if ( !response.isSuccess() || response.getDocument() == null ) return;
                    
               // The inherited document is checked again because it is the one actually queried.
               Document doc = getDocument();
               if( doc == null ) return;
               
               XPathFactory factory = XPathFactory.newInstance();
	       XPath path = factory.newXPath();
               
               String   appID           = null;
               String   appName         = null;
               String   vendor          = null;
               String   stateString     = null;
               RicohJavaDeviceAppState appState = null;
               String   version         = null;
               String   entryPoint      = null;
               String   priorityString  = null;
               RicohJavaDeviceAppPriority priority = null;
               String   category        = null;
               String   group           = null;
               String   owner           = null;
               String   launchURI       = null;
               String   checksum        = null;
               String   label           = null;
               String   description     = null;
               String   summary         = null;
               Node     node            = null;
               
               // Each field selects one node from the document, then evaluates a second expression
               // against it; the ID uses entry 15 for that step, and the other fields use entry
               // 20.
               node    = (Node) path.evaluate( xpaths[3], doc, RESULT_NODE );
               appID   = path.evaluate( xpaths[15], node );
              
               node    = (Node) path.evaluate( xpaths[7], doc, RESULT_NODE );
               appName = path.evaluate( xpaths[20], node );
               
               node = (Node) path.evaluate( xpaths[10], doc, RESULT_NODE );
               vendor = path.evaluate( xpaths[20], node );

               node = (Node) path.evaluate( xpaths[4], doc, RESULT_NODE );
               stateString = path.evaluate( xpaths[20], node );

               // appState stays null unless state text came back.
               if( stateString != null )
                    appState = RicohJavaDeviceAppState.fromValue( stateString );
               
               node = (Node) path.evaluate( xpaths[1], doc, RESULT_NODE );
               version = path.evaluate( xpaths[20], node );

               node = (Node) path.evaluate( xpaths[0], doc, RESULT_NODE );
               entryPoint = path.evaluate( xpaths[20], node );

               node = (Node) path.evaluate( xpaths[21], doc, RESULT_NODE );
               priorityString = path.evaluate( xpaths[20], node );

               // priority stays null unless priority text came back.
               if( priorityString != null )
                    priority = RicohJavaDeviceAppPriority.fromValue( priorityString );

               node = (Node) path.evaluate( xpaths[8], doc, RESULT_NODE );
               category = path.evaluate( xpaths[20], node );
               
               node = (Node) path.evaluate( xpaths[18], doc, RESULT_NODE );
               group = path.evaluate( xpaths[20], node );

               node = (Node) path.evaluate( xpaths[2], doc, RESULT_NODE );
               owner = path.evaluate( xpaths[20], node );
               
               node = (Node) path.evaluate( xpaths[14], doc, RESULT_NODE );
               launchURI = path.evaluate( xpaths[20], node );

               // A missing checksum node gives an empty string rather than an evaluation against a
               // null context.
               node = (Node) path.evaluate( xpaths[13], doc, RESULT_NODE );
               if( node == null )
                   checksum = "";
               else
               {
                   checksum = path.evaluate( xpaths[20], node );
               }
               
               node = (Node) path.evaluate( xpaths[19], doc, RESULT_NODE );
               label = path.evaluate( xpaths[20], node );

               node = (Node) path.evaluate( xpaths[12], doc, RESULT_NODE );
               description = path.evaluate( xpaths[20], node );

               node = (Node) path.evaluate( xpaths[9], doc, RESULT_NODE );
               // summary is never null: it starts empty and is reset to empty if the evaluation
               // returns null.
               summary = "";
               if( node != null )
               {
                    summary = path.evaluate( xpaths[20], node );
                    if( summary == null )
                         summary = "";
               }
 
               // Arguments are positional; category, group and owner occupy the places the other
               // entry type uses for its two category values and contact detail.
               descriptor =
                    new DeviceAppDetail(
                        appName
                      , appID
                      , version
                      , entryPoint
                      , label
                      , vendor
                      , appState
                      , priority
                      , category
                      , group
                      , owner
                      , launchURI
                      , checksum
                      , description
                      , summary
                      ) ;
    }
    
    boolean isVisible( )
    {
           // Requires a descriptor; visibility is reported through isActive.
           return descriptor.isActive( );
    }
 
    DeviceAppDetail getDescriptor( )
    {
           // Null when the response failed or had no document.
           return descriptor;
    }

    /* (non-Javadoc)
     * @see ricoh.rxop.rxinst.XmlResultInfo#debug(org.apache.logging.log4j.Logger)
     */
    @Override
    public void debug( Logger log )
    {
           // A null logger makes the method do nothing.
           if( log != null )
           {
                  // Table entries serve as message prefixes for the inherited getters; the label
                  // is logged at trace level.
                  log.debug( xpaths[6] );
                  log.trace( xpaths[16] + getLabel( ) );
                  log.debug( xpaths[11] + getDescription( ) );
                  log.debug( xpaths[17] + getSummary( ) );
 
                  log.debug( xpaths[5] + getStatusCode( ) );
 
                  // The descriptor goes to the logger as an object message, not through its own
                  // debug method.
                  if( descriptor != null )
                       log.debug( descriptor );
           }
    }
    
    /**
     * XPath result type requesting a single node.
     */
    private static final int RESULT_NODE = 4;

    /**
     * Decoded string table.
     */
    private static final String [ ] xpaths;

    static
    {
           // Every index from 0 to 21 is read by the constructor or debug, so the table needs all
           // 22 entries.
           String [ ] decoded = new String [ 22 ];
           int count = unpack( "", 13, decoded, 0 );
           // The second call appends after the slots the first call filled.
           unpack( "", 6, decoded, count );
           xpaths = decoded;
    }

    // Splits a packed literal into chunks; every chunk after the first is preceded by a char holding its length.
    private static int unpack( String packed, int firstLength, String [ ] out, int count )
    {
           int length = packed.length( );
           // The first chunk's length comes from the caller, and each later chunk's length comes
           // from the char just before it.
           int chunkLength = firstLength;
           int pos = 0;
           while( true )
           {
                  out[ count++ ] = decode( packed.substring( pos, pos + chunkLength ) );
                  pos += chunkLength;
                  // Ends when the position reaches the literal's end and returns the next free
                  // slot.
                  if( pos >= length )
                       return count;
                  chunkLength = packed.charAt( pos );
                  pos++;
           }
    }

    // Removes the per-character XOR mask from one chunk.
    private static String decode( String masked )
    {
           char [ ] chars = masked.toCharArray( );
           // These masks differ from the ones in RicohAppXmlEntry, so the two tables cannot share
           // a decoder.
           int pos = 0;
           do
           {
                  int mask;
                  switch( pos % 7 )
                  {
                         case 0:  mask = 3;  break;
                         case 1:  mask = 51; break;
                         case 2:  mask = 119; break;
                         case 3:  mask = 55; break;
                         case 4:  mask = 10; break;
                         case 5:  mask = 89; break;
                         default: mask = 90; break;
                  }
                  // The mask repeats with period 7, and XOR with the same mask undoes itself.
                  chars[ pos ] = (char) ( chars[ pos ] ^ mask );
                  pos++;
           }
           while( pos < chars.length );
           // Interning lets equal decoded strings share one instance.
           return new String( chars ).intern( );
    }
     
}
