/*
 * Holds six sender settings (a payload string, an algorithm code, a repeat count and three float
 * levels). They are set together through the full constructor or one at a time through setters,
 * and read back through getters or as one printable text block. No value is checked or clamped on
 * the way in.
 */
package com.zenvotra.datasdk.utils;

public class SendersConfBuilder {
    private String payload;
    private int algo;
    private int repeat_count;
    private float gap;
    private float amplitude;
    private float volume;

    /**
     * Leaves payload null and every number at zero; payload has no setter, so on this path it
     * stays null.
     */
    public SendersConfBuilder()
    {

    }

    public SendersConfBuilder(String payload, int algo, int repeat_count, float gap, float amplitude, float volume)
    {
        this.payload = payload;
        this.algo = algo;
        this.repeat_count = repeat_count;
        this.gap = gap;
        this.amplitude = amplitude;
        this.volume = volume;
    }
     public String getPayload() {
        return payload;
    }

    /**
     * Builds one line per field, e.g. payload "ab" and algo 2 give text starting "Params ::
     * payload : ab\nalgo : 2"; a null payload prints as "null".
     */
    public String getPrintableVariables()
    {
        String s = "Params :: payload : "+payload;
        s = s + "\nalgo : "+algo;
        s = s + "\nrepeat_count : "+repeat_count;
        s = s + "\ngap : "+gap;
        s = s + "\namplitude : "+amplitude;
        s = s + "\nvolume : "+volume;

        return s;
    }

    public int getAlgo() {
        return algo;
    }

    public int getRepeat_count() {
        return repeat_count;
    }

    public float getGap() {
        return gap;
    }

    public float getAmplitude() {
        return amplitude;
    }

    public float getVolume() {
        return volume;
    }

    public void setAlgo(int algo)
    {
        this.algo = algo;
    }

    public void setRepeat_count(int repeat_count)
    {
        this.repeat_count = repeat_count;
    }

    public void setGap(float gap)
    {    this.gap = gap;
    }

    public void setAmplitude(float amplitude)
    {
        this.amplitude = amplitude;
    }

    public void setVolume(float volume)
    {
        this.volume = volume;
    }

}
