package it.peldeto.audison.mediarenderer;

/**
 * State of {@link MyRendererStateMachine}; only its @States annotation names it.
 */
public class MyRendererPlaying
{
}
