/*
 * Bundles five lists of JunkEntry. Each list is stored through a chained setter and read back by a
 * numeric index from 0 to 4 through getGroup. CategoryHolder carries one instance.
 */
package com.calnotro.notification.history.service.core.model;

import java.util.ArrayList;

public class JunkCategories {
    private ArrayList<JunkEntry> zeroGroup;
    private ArrayList<JunkEntry> firstGroup;
    private ArrayList<JunkEntry> secondGroup;
    private ArrayList<JunkEntry> thirdGroup;
    private ArrayList<JunkEntry> fourthGroup;

    /**
     * Each setter stores the given list by reference and returns this, so all five groups can be
     * set in one chain.
     */
    public JunkCategories setZeroGroup(ArrayList<JunkEntry> zeroGroup) {
        this.zeroGroup = zeroGroup;
        return this;
    }

    public JunkCategories setFirstGroup(ArrayList<JunkEntry> firstGroup) {
        this.firstGroup = firstGroup;
        return this;
    }

    public JunkCategories setSecondGroup(ArrayList<JunkEntry> secondGroup) {
        this.secondGroup = secondGroup;
        return this;
    }

    public JunkCategories setThirdGroup(ArrayList<JunkEntry> thirdGroup) {
        this.thirdGroup = thirdGroup;
        return this;
    }

    public JunkCategories setFourthGroup(ArrayList<JunkEntry> fourthGroup) {
        this.fourthGroup = fourthGroup;
        return this;
    }

    /**
     * Index 0 maps to zeroGroup and so on up to 4 for fourthGroup. Any other index, such as -1 or
     * 5, returns null, and so does a group that was never set, so callers must check the result
     * for null.
     */
    public ArrayList<JunkEntry> getGroup(int type) {
        switch (type) {
            case 0:
                return zeroGroup;
            case 1:
                return firstGroup;
            case 2:
                return secondGroup;
            case 3:
                return thirdGroup;
            case 4:
                return fourthGroup;
            default :
                return null;
        }
    }
}
