package com.zenbevo.trippingfest;

//the complete set of settings *relevant to Polar Mirroring* that would be required to replicate the
//state that the Polar Mirroring drawings get rotated and scaled from:
public class PolarState{
    //MIRROR ITERATION	centerX	centerY	centered
    /**
     * @param mirrorIteration TODO: is it really necessary to include this, for redrawing?
     * @param centerX should be screenWidth/2 unless the "recenter" Menu option was used
     */
    PolarState(int mirrorIteration, int maxIterations, float theta1, float theta2, float theta3,
                      float polarRadius1, float polarRadius2, float polarRadius3,
                      float centerX, float centerY, boolean centered){
        this.mirrorIteration = mirrorIteration;
        this.maxIterations = maxIterations; //need this, for re-computing the width and angle

        // Each point is kept as a pair of matching indexes, so theta[i] and polarRadius[i]
        // together place point i+1. Indexes 0 to 2 follow the order of the constructor arguments.
        this.theta[0] = theta1;
        this.theta[1] = theta2;
        this.theta[2] = theta3;

        this.polarRadius[0] = polarRadius1;
        this.polarRadius[1] = polarRadius2;
        this.polarRadius[2] = polarRadius3;

        this.centerX = centerX;
        this.centerY = centerY;
        this.centered = centered;
    }

    public int mirrorIteration;
    public int maxIterations; //need this, for re-computing the width and angle
    public float centerX;
    public float centerY;
    public boolean centered;

    //saved polar locations, for redrawing: moving point 1 moves all 3 (all respective theta & polarRadius get stored):
    public float theta[] = new float[3];
    /**
     * Both arrays always have length 3, and the constructor fills every slot, so no point is ever
     * left at its default of zero.
     */
    public float polarRadius[] = new float[3];
}
