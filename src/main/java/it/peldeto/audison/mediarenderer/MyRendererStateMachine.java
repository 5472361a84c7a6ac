package it.peldeto.audison.mediarenderer;

import org.teleal.cling.support.avtransport.impl.AVTransportStateMachine;
import org.teleal.common.statemachine.States;

/**
 * AVTransport state machine of the renderer, limited to the states it uses.
 */
@States(
    {
        // A new state takes effect only once its class is listed here.
        MyRendererNoMediaPresent.class, MyRendererStopped.class, MyRendererPlaying.class
    })
public interface MyRendererStateMachine extends AVTransportStateMachine
{

}
