// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.model.types;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class UDN {
    private final String identifierString;

    public UDN(String identifierString) {
        this.identifierString = identifierString;
    }

    /** The same salt gives the same UDN on this machine. */
    public static UDN uniqueSystemIdentifier(String salt) {
        String seed = System.getProperty("os.name") + System.getProperty("user.name") + salt;
        return new UDN(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
    }

    @Override
    public String toString() {
        return "uuid:" + identifierString;
    }
}
