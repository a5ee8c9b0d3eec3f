package osrs;

import java.security.SecureRandom;

public class SecureRandomFactory {

   /** A new SecureRandom, seeded as it first draws. */
   public static SecureRandom create() {
      SecureRandom random = new SecureRandom();
      // Drawing once forces the self-seeding now, not at the caller's first draw.
      random.nextInt();
      return random;
   }
}
