/*
 * Holds seven installation attributes as given and derives a name from the sub-application value.
 * The name drops the value's first two characters when it starts with the static prefix. Every
 * getter returns an empty string in place of null.
 */
package ricoh.rxop.rxinst;

class InstallDescriptor {
   private String targetVersion = null;
   private String type = null;
   private String productId = null;
   private String subApp = null;
   private String uiExist = null;
   private String arch = null;
   private String destination = null;
   private String name = null;
   private static final String SUB_APP_PREFIX;


   /**
    * subApp must be non-null because startsWith is called on it. The other arguments may be null
    * and read back as empty strings.
    */
   public InstallDescriptor(String targetVersion, String type, String productId, String subApp, String uiExist, String arch, String destination) {
      this.targetVersion = targetVersion;
      this.type = type;
      this.productId = productId;
      this.subApp = subApp;
      this.uiExist = uiExist;
      this.arch = arch;
      this.destination = destination;
      // A matching value loses exactly two leading characters, so a 10-character value yields an
      // 8-character name. Any other value is used unchanged as the name.
      if(subApp.startsWith(SUB_APP_PREFIX)) {
         this.name = subApp.substring(2);
      } else {
         this.name = subApp;
      }
   }

   public String getTargetVersion() {
      return this.targetVersion == null?"":this.targetVersion;
   }

   public String getType() {
      return this.type == null?"":this.type;
   }

   public String getProductId() {
      return this.productId == null?"":this.productId;
   }

   public String getSubApp() {
      return this.subApp == null?"":this.subApp;
   }

   public String getUiExist() {
      return this.uiExist == null?"":this.uiExist;
   }

   public String getArch() {
      return this.arch == null?"":this.arch;
   }

   public String getDestination() {
      return this.destination == null?"":this.destination;
   }

   public String getName() {
      return this.name == null?"":this.name;
   }

   static {
      // Decodes the obfuscated string by XOR-ing each character with a repeating seven-value key
      char[] chars = "".toCharArray();
      int index = 0;
      do {
         int mask;
         // The key repeats every seven characters, so index 9 uses the same mask as index 2.
         switch(index % 7) {
         case 0:
            mask = 54;
            break;
         case 1:
            mask = 21;
            break;
         case 2:
            mask = 80;
            break;
         case 3:
            mask = 7;
            break;
         case 4:
            mask = 46;
            break;
         case 5:
            mask = 37;
            break;
         default:
            mask = 17;
            break;
         }
         chars[index] = (char)(chars[index] ^ mask);
         index++;
      } while(index < chars.length);

      // Interning makes the prefix the same String instance as any equal interned constant in the
      // JVM.
      SUB_APP_PREFIX = new String(chars).intern();
   }
}
