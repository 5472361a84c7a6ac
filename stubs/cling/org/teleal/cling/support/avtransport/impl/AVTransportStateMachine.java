// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.support.avtransport.impl;

public interface AVTransportStateMachine {
}
