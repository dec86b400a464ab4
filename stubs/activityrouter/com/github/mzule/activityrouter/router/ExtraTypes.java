// Stand-in for ActivityRouter (com.github.mzule.activityrouter:activityrouter): the types and renames of a route's extras.
package com.github.mzule.activityrouter.router;

import java.util.Map;

public class ExtraTypes {
    public static final int STRING = -1;
    public static final int INT = 1;
    public static final int LONG = 2;
    public static final int BOOL = 3;
    public static final int SHORT = 4;
    public static final int FLOAT = 5;
    public static final int DOUBLE = 6;
    public static final int BYTE = 7;
    public static final int CHAR = 8;

    private String[] intExtra;
    private String[] longExtra;
    private String[] booleanExtra;
    private String[] shortExtra;
    private String[] floatExtra;
    private String[] doubleExtra;
    private String[] byteExtra;
    private String[] charExtra;
    private Map<String, String> transfer;

    public void setIntExtra(String[] intExtra) {
        this.intExtra = intExtra;
    }

    public void setLongExtra(String[] longExtra) {
        this.longExtra = longExtra;
    }

    public void setBooleanExtra(String[] booleanExtra) {
        this.booleanExtra = booleanExtra;
    }

    public void setShortExtra(String[] shortExtra) {
        this.shortExtra = shortExtra;
    }

    public void setFloatExtra(String[] floatExtra) {
        this.floatExtra = floatExtra;
    }

    public void setDoubleExtra(String[] doubleExtra) {
        this.doubleExtra = doubleExtra;
    }

    public void setByteExtra(String[] byteExtra) {
        this.byteExtra = byteExtra;
    }

    public void setCharExtra(String[] charExtra) {
        this.charExtra = charExtra;
    }

    /** Renames: a placeholder or query name maps to the extra name the activity reads. */
    public void setTransfer(Map<String, String> transfer) {
        this.transfer = transfer;
    }

    public String transfer(String name) {
        String renamed = transfer == null ? null : transfer.get(name);
        return renamed == null ? name : renamed;
    }

    public int getType(String name) {
        if (contains(intExtra, name)) return INT;
        if (contains(longExtra, name)) return LONG;
        if (contains(booleanExtra, name)) return BOOL;
        if (contains(shortExtra, name)) return SHORT;
        if (contains(floatExtra, name)) return FLOAT;
        if (contains(doubleExtra, name)) return DOUBLE;
        if (contains(byteExtra, name)) return BYTE;
        if (contains(charExtra, name)) return CHAR;
        return STRING;
    }

    private static boolean contains(String[] names, String name) {
        if (names == null) return false;
        for (String n : names) {
            if (n.equals(name)) return true;
        }
        return false;
    }
}
