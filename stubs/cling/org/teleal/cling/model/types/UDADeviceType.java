// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.model.types;

public class UDADeviceType extends DeviceType {
    public UDADeviceType(String type, int version) {
        super(UDAServiceType.DEFAULT_NAMESPACE, type, version);
    }
}
