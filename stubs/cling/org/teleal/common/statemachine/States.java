// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.common.statemachine;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface States {
    Class<?>[] value();
}
