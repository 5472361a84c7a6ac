/*
 * Holds mutable playback state: the play mode and status as enum ordinals, the current, previous
 * and next track URIs, and several flags. Callers read and write the public fields directly and
 * reach the rest through plain accessors.
 */
package it.peldeto.audison.bean;

public class Status {

    /**
     * Holds a PLAY_MODE ordinal rather than the enum: 0 is CONTINOUS, 1 SINGLE, 2 RANDOM.
     */
    public int current_mode;
    public enum PLAY_MODE{CONTINOUS, SINGLE, RANDOM};


    public enum STATUS{PLAYING,PAUSED,STOPPED};
    /**
     * The constructor does not set this field, so it starts at 0.
     */
    public int curret_status;

    private String actualUri;
    private String prevUri;
    private String nextUri;
    private boolean isActionFinished;
    private boolean isInPlay;


    public boolean stoppedFromUser;

    /**
     * Starts in continuous mode and not playing; the three URIs start null.
     */
    public Status() {
        this.current_mode = PLAY_MODE.CONTINOUS.ordinal();
        this.isInPlay=false;
    }

    public boolean isInPlay() {
        return isInPlay;
    }

    public void setInPlay(boolean isInPlay) {
        this.isInPlay = isInPlay;
    }

    public boolean isActionFinished() {
        return isActionFinished;
    }

    public void setActionFinished(boolean isActionFinished) {
        this.isActionFinished = isActionFinished;
    }

    public String getActualUri() {
        return actualUri;
    }

    public void setActualUri(String actualUri) {
        this.actualUri = actualUri;
    }

    public String getPrevUri() {
        return prevUri;
    }

    public void setPrevUri(String prevUri) {
        this.prevUri = prevUri;
    }

    public String getNextUri() {
        return nextUri;
    }

    public void setNextUri(String nextUri) {
        this.nextUri = nextUri;
    }
}
