/*
 * Holds the settings for one sound transmission: payload text, repeat count and gap, volume,
 * encoding algorithm, amplitude and speaker output. Each has a default and plain accessors.
 */
package com.zenvotra.datasdk;

public class SendingConfiguration {

    public String payload = "Data Via Sound";
    public int repeat_count = 1;
    public int repeat_gap = 200;
    public float volume = 0.95f;
    /**
     * The default is ALGO_FAR (103); MainActivity replaces it on each send through
     * getSelectedAlgo.
     */
    public int algo = TrillSDKConf.ALGO_FAR;
    public float amplitude = 0.95f;
    /**
     * Has no getter or setter and does not appear in getPrintableVariable.
     */
    public boolean play_from_speaker = true;

    /**
     * Builds a log summary with one field per line, each line starting with a newline. With the
     * defaults, the first line reads "Payload : Data Via Sound".
     */
    public String getPrintableVariable() {
        String variable = "\nPayload : " + payload;
        variable += "\nRepeat Count : " + repeat_count;
        variable += "\nRepeat Gap : " + repeat_gap;
        variable += "\nVolume : " + volume;
        variable += "\nAlgo : " + algo;
        variable += "\nAmplitude : " + amplitude;
        return variable;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public int getRepeat_count() {
        return repeat_count;
    }

    public void setRepeat_count(int repeat_count) {
        this.repeat_count = repeat_count;
    }

    public int getRepeat_gap() {
        return repeat_gap;
    }

    public void setRepeat_gap(int repeat_gap) {
        this.repeat_gap = repeat_gap;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public int getAlgo() {
        return algo;
    }

    public void setAlgo(int algo) {
        this.algo = algo;
    }

    public float getAmplitude() {
        return amplitude;
    }

    public void setAmplitude(float amplitude) {
        this.amplitude = amplitude;
    }
}
