// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.binding.annotations;

import org.teleal.cling.model.meta.LocalService;
import org.teleal.cling.model.types.UDAServiceType;

public class AnnotationLocalServiceBinder {
    /** A local service of the type that the class's @UpnpService names. */
    public LocalService read(Class<?> clazz) {
        UpnpService annotation = clazz.getAnnotation(UpnpService.class);
        if (annotation == null) {
            throw new IllegalArgumentException("Not a @UpnpService: " + clazz);
        }
        UpnpServiceType type = annotation.serviceType();
        return new LocalService(new UDAServiceType(type.value(), type.version()));
    }
}
