/*
 * Holds one state of an item: its animation frames, the labels it can show and the actions it
 * offers, copied into arrays of its own at construction.
 */
package game;

import java.util.Random;

public class itemState {
    private int[] framesArray;
    private String[] labelsArray;
    private itemAction[] actionsArray;

    /**
     * Picks a label at random: the remainder lies in -(n-1)..n-1 and abs maps it to 0..n-1, e.g.
     * -7 % 3 = -1 becomes 1. An empty label array throws ArithmeticException.
     */
    public String getLabel() {
        Random r = new Random();
        return labelsArray[Math.abs(r.nextInt() % labelsArray.length)];
    }

    /**
     * This getter and getFrames return the internal arrays, so callers can change the state's
     * contents.
     */
    public itemAction[] getAction() {
        return actionsArray;
    }

    public int[] getFrames() {
        return framesArray;
    }

    public itemState(int[] framesArrayPar, String[] labelsArrayPar,
                     itemAction[] actionsArrayPar) {
        framesArray = new int[framesArrayPar.length];
        labelsArray = new String[labelsArrayPar.length];
        actionsArray = new itemAction[actionsArrayPar.length];
        // The copies are shallow: label strings and action objects stay shared with the caller's
        // arrays.
        System.arraycopy(framesArrayPar, 0, framesArray, 0,
                         framesArrayPar.length);
        System.arraycopy(labelsArrayPar, 0, labelsArray, 0,
                         labelsArrayPar.length);
        System.arraycopy(actionsArrayPar, 0, actionsArray, 0,
                         actionsArrayPar.length);
    }
}
