// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.binding.annotations;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface UpnpService {
    UpnpServiceType serviceType();
}
