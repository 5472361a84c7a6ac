package it.peldeto.audison.renderingcontrol.callback.interfaces;

import org.teleal.cling.support.model.TransportState;

/**
 * Implemented by code that has to know the device's transport state before it can act.
 */
public interface KnowerStateInterface {
    /**
     * Continues the pending action once the current transport state is known
     *
     * @param state current state of the device
     */
    void continueActionWithState(TransportState state);
}
