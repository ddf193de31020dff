/*
 * Builds a DeviceAppDetail from the document in an XmlResponse by running a series of two-step
 * XPath lookups, then exposes that descriptor through package-private queries and a debug dump.
 * Every XPath expression and log prefix comes from the static table xpaths, which the static
 * initializer fills once at class load by splitting two packed literals with unpack and unmasking
 * each chunk with decode. Class initialization finishes before any constructor runs, so the table
 * is complete before the first lookup. resolveToken compares its argument with one table entry
 * and, on a match, builds a string through XmlResponse.expandKey.
 */
package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

final class RicohAppXmlEntry extends XmlResultInfo
{
       /**
        * Stays null when the constructor returns early; debug checks for that, while the query
        * methods below expect it to be set.
        */
       DeviceAppDetail descriptor;

       RicohAppXmlEntry( XmlResponse response ) throws XPathExpressionException
       {
		// getDocument below is inherited, so the superclass must receive the response first.
		super( response );
		descriptor = null;
		
		// Apply parsing rules assuming there is valid content.
		if ( !response.isSuccess() || response.getDocument() == null ) return;
                    
               // The inherited document is checked again because it is the one actually queried.
               Document doc = getDocument();
               if( doc == null ) return;
               
               // One XPath instance serves every lookup in this constructor.
               XPathFactory factory = XPathFactory.newInstance();
	       XPath path = factory.newXPath();
               
               String   appID                   = null;
               String   appName                 = null;
               String   entryPoint              = null;
               String   version                 = null;
               String   vendor                  = null;
               String   description             = null;
               String   contactDetail           = null;
               String   stateString             = null;
               RicohJavaDeviceAppState appState = null;
               String   category_determineByNode  = null;
               String   category_specifiedByValue  = null;
               String   launchURI                 = null;
               String   checksum                = null;
               String   label                   = null;
               String   summary                 = null;
               String   priorityString          = null;
               RicohJavaDeviceAppPriority priority = null;
               Node     node                    = null;
               
               // Each field takes two steps: select a single node from the whole document using a
               // table expression and RESULT_NODE, then evaluate a second expression against that
               // node to get its text; the ID uses entry 6 for the second step, and every other
               // field uses entry 21.
               node    = (Node) path.evaluate( xpaths[11], doc, RESULT_NODE );
               appID   = path.evaluate( xpaths[6], node );

               node    = (Node) path.evaluate( xpaths[14], doc, RESULT_NODE );
               appName = path.evaluate( xpaths[21], node );
               
               node = (Node) path.evaluate( xpaths[16], doc, RESULT_NODE );
               vendor = path.evaluate( xpaths[21], node );
               
               node = (Node) path.evaluate( xpaths[19], doc, RESULT_NODE );
               stateString = path.evaluate( xpaths[21], node );

               // The state is converted only when text came back; otherwise appState stays null.
               if( stateString != null )
                    appState = RicohJavaDeviceAppState.fromValue( stateString );
               
               node = (Node) path.evaluate( xpaths[4], doc, RESULT_NODE );
               version = path.evaluate( xpaths[21], node );

               node = (Node) path.evaluate( xpaths[18], doc, RESULT_NODE );
               entryPoint = path.evaluate( xpaths[21], node );

               node = (Node) path.evaluate( xpaths[23], doc, RESULT_NODE );
               priorityString = path.evaluate( xpaths[21], node );

               // Same rule as the state: priority stays null when no text came back.
               if( priorityString != null )
                    priority = RicohJavaDeviceAppPriority.fromValue( priorityString );

               node = (Node) path.evaluate( xpaths[12], doc, RESULT_NODE );
               category_determineByNode = path.evaluate( xpaths[21], node );

               node = (Node) path.evaluate( xpaths[3], doc, RESULT_NODE );
               category_specifiedByValue = path.evaluate( xpaths[21], node );

               node = (Node) path.evaluate( xpaths[2], doc, RESULT_NODE );
               contactDetail = path.evaluate( xpaths[21], node );
 
               node = (Node) path.evaluate( xpaths[8], doc, RESULT_NODE );
               launchURI = path.evaluate( xpaths[21], node );
 
               // A missing checksum node yields an empty string instead of evaluating against a
               // null context.
               node = (Node) path.evaluate( xpaths[13], doc, RESULT_NODE );
               if( node == null )
                   checksum = "";
               else
               {
                    checksum = path.evaluate( xpaths[21], node );
               }
               
               node = (Node) path.evaluate( xpaths[22], doc, RESULT_NODE );
               label = path.evaluate( xpaths[21], node );
              
               node = (Node) path.evaluate( xpaths[0], doc, RESULT_NODE );
               description = path.evaluate( xpaths[21], node );
               
               node = (Node) path.evaluate( xpaths[15], doc, RESULT_NODE );
               // summary starts empty and is reset to empty if the evaluation returns null, so it
               // is never null.
               summary = "";
               if( node != null )
               {
                    summary = path.evaluate( xpaths[21], node );
                    if( summary == null )
                         summary = "";
               }
               
               // Arguments are positional and must follow the DeviceAppDetail constructor's order;
               // the two category values and the contact detail fill the ninth to eleventh places.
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
                      , category_determineByNode
                      , category_specifiedByValue
                      , contactDetail
                      , launchURI
                      , checksum
                      , description
                      , summary
                      ) ;
    }
    
    /**
     * Visibility is reported through the descriptor's isActive, so a descriptor built by the
     * constructor is required.
     */
    boolean isVisible( )
    {
           return descriptor.isActive( );
    }
    
    boolean isLocked( )
    {
           // Locked maps to isPaused.
           return descriptor.isPaused( );
    }
    
    boolean isHidden( )
    {
           // Hidden maps to isInactive.
           return descriptor.isInactive( );
    }
    
    boolean isRemovable( )
    {
           // Removable maps to isEnabled.
           return descriptor.isEnabled( );
    }
    
    boolean isDefault( )
    {
           // Default maps to isDefaultEntry.
           return descriptor.isDefaultEntry( );
    }
    
    DeviceAppDetail getDescriptor( )
    {
           // Returns null when the response failed or had no document.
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
                  // Each message is a table entry used as a prefix for a value from the inherited
                  // getters; the label goes to trace level and the rest to debug.
                  log.debug( xpaths[10] );
                  log.trace( xpaths[17] + getLabel( ) );
                  log.debug( xpaths[9] + getDescription( ) );
                  log.debug( xpaths[20] + getSummary( ) );
 
                  log.debug( xpaths[5] + getStatusCode( ) );
 
                  // The descriptor is absent when parsing was skipped, so it logs itself only when
                  // present.
                  if( descriptor != null )
                       descriptor.debug( log );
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
    /**
     * These two hold table entries 7 and 1 for resolveToken and are set only after the table is
     * filled.
     */
    private static String tokenKey;
    private static String tokenSuffix;

    static
    {
           // Indices 0 to 23 are all read elsewhere, so the two literals together must produce
           // exactly 24 chunks.
           String [ ] decoded = new String [ 24 ];
           int count = unpack( "jU\\@T?^jU\\@T(vI@\\H#BvI@\\H#BvI@\\H#BvI@\\H#BvI@\\H#BvI@\\H\001j\001j\001j\017gX\002\031\030f\0064X\022\002\035wIg\001j\"vI@\\H#BvI@\\H#BvI@\\H#BvI@\\H#BvI@\\H#\001j\017gX\025\010\012q\001.\010\005\004\026|Ig\022\006\010\001\001\020q\0223\021\036\003Yw\0353\012\010W\001j\001j\001j\001j\001j\001j", 12, decoded, 0 );
           // The second call starts at the count the first returned, so its chunks are appended
           // after the first literal's.
           unpack( "gX\035\014\033w\037}X\001j\001j\013gX\002\030\024\177\0225\001KM\001j\001j\001j", 9, decoded, count );
           xpaths = decoded;
           // These assignments must follow xpaths = decoded because they read the finished table.
           tokenKey = xpaths[7];
           tokenSuffix = xpaths[1];
    }

    // Splits a packed literal into chunks; every chunk after the first is preceded by a char holding its length.
    private static int unpack( String packed, int firstLength, String [ ] out, int count )
    {
           int length = packed.length( );
           // Example: packed "abc\002de" with firstLength 3 gives "abc", then reads the char with
           // value 2 and gives "de", returning count plus 2.
           int chunkLength = firstLength;
           int pos = 0;
           while( true )
           {
                  out[ count++ ] = decode( packed.substring( pos, pos + chunkLength ) );
                  pos += chunkLength;
                  // Stops when the read position reaches the end, so the last chunk must end
                  // exactly at the literal's end; the result is the next free slot.
                  if( pos >= length )
                       return count;
                  // The length prefix is a raw char value, not a digit.
                  chunkLength = packed.charAt( pos );
                  pos++;
           }
    }

    // Removes the per-character XOR mask from one chunk.
    private static String decode( String masked )
    {
           char [ ] chars = masked.toCharArray( );
           // The mask repeats every 7 characters, so index 8 uses the same mask as index 1; XOR
           // with the same mask restores each character.
           int pos = 0;
           do
           {
                  int mask;
                  switch( pos % 7 )
                  {
                         case 0:  mask = 71;  break;
                         case 1:  mask = 120; break;
                         case 2:  mask = 113; break;
                         case 3:  mask = 109; break;
                         case 4:  mask = 121; break;
                         case 5:  mask = 18;  break;
                         default: mask = 115; break;
                  }
                  chars[ pos ] = (char) ( chars[ pos ] ^ mask );
                  pos++;
           }
           while( pos < chars.length );
           // intern makes equal decoded strings share one instance.
           return new String( chars ).intern( );
    }
    
    static String resolveToken( String token )
    {
           // Any token other than tokenKey yields an empty string; a match yields expandKey's
           // result for tokenSuffix followed by tokenSuffix itself.
           return token.equals(tokenKey) ? XmlResponse.expandKey(tokenSuffix) + tokenSuffix : "";
    }
    
}
