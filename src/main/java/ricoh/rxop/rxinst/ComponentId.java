/*
 * Holds a component's full name and fallback value, and at construction derives a short name by
 * dropping the first two characters of the full name when it starts with a prefix from the static
 * string table. Equality and hash codes use only the full name and fallback, so the derived short
 * name never affects them. Getters return an empty string in place of null, and logState writes a
 * heading and the three values at debug level.
 */
package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;

class ComponentId {
   private String shortName = null;
   private String fullName = null;
   private String fallback = null;
   private static final String[] STRINGS;


   /**
    * The full name must be non-null because startsWith is called on it. The fallback is stored as
    * given, but equals and hashCode later dereference it.
    */
   ComponentId(String fullName, String fallback) {
      this.fullName = fullName;
      this.fallback = fallback;
      if(fullName.startsWith(STRINGS[4])) {
         this.shortName = fullName.substring(2);
      } else {
         this.shortName = fullName;
      }
   }

   void logState(Logger logger) {
      if(logger == null) {
         return;
      }

      logger.debug(STRINGS[3]);
      logger.debug(STRINGS[2] + this.shortName);
      logger.debug(STRINGS[0] + this.fullName);
      logger.debug(STRINGS[1] + this.fallback);
   }

   @Override
   public boolean equals(Object other) {
      if(!(other instanceof ComponentId)) {
         return false;
      }

      ComponentId that = (ComponentId)other;
      // Two separately built instances with the same full name and fallback are equal. A null full
      // name or fallback in this instance throws NullPointerException here.
      return this.fullName.equals(that.fullName) && this.fallback.equals(that.fallback);
   }

   @Override
   public int hashCode() {
      // Combines the two hashes as 31 * h(fullName) + h(fallback), which is consistent with
      // equals: for hashes 2 and 5 the result is 67.
      return 31 * this.fullName.hashCode() + this.fallback.hashCode();
   }

   String getShortName() {
      return this.shortName == null?"":this.shortName;
   }

   String getFullName() {
      return this.fullName == null?"":this.fullName;
   }

   String getFallback() {
      return this.fallback == null?"":this.fallback;
   }

   static {
      // Decodes the obfuscated string table: each packed string holds length-prefixed chunks,
      // every chunk XOR-ed with a repeating seven-value key; the second packed string follows the first
      String[] strings = new String[5];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = 6;
      int offset = -1;
      boolean secondPart = false;

      while(true) {
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch(index % 7) {
            case 0:
               mask = 65;
               break;
            case 1:
               mask = 93;
               break;
            case 2:
               mask = 35;
               break;
            case 3:
               mask = 110;
               break;
            case 4:
               mask = 73;
               break;
            case 5:
               mask = 34;
               break;
            default:
               mask = 54;
               break;
            }
            chars[index] = (char)(chars[index] ^ mask);
            index++;
         } while(index < chars.length);

         strings[count++] = new String(chars).intern();
         // After a chunk, offset points at the next length prefix. A first chunk of 6 characters
         // leaves offset at 6, charAt(6) gives the next chunk's length, and the increment at the
         // top of the loop moves past that prefix to 7.
         offset += chunkLength;
         if(offset < packedLength) {
            chunkLength = packed.charAt(offset);
         } else if(!secondPart) {
            secondPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = 15;
            offset = -1;
         } else {
            break;
         }
      }

      STRINGS = strings;
   }
}
