/*
 * Immutable holder of five strings from one remote row, set once in the constructor and read
 * through getters. No value is parsed or checked, so any of them may be null.
 */
package com.dorsalia.showad;

/**
 * One "results" row of the remote ad settings.
 */
public class AdValueFirebase {
    /**
     * All kept as text, the counter and flag included.
     */
    private final String act_Counter, act_Flag, act_Id, act_Init, act_Name;

    public AdValueFirebase(String act_Counter, String act_Flag, String act_Id, String act_Init, String act_Name) {
        this.act_Counter = act_Counter;
        this.act_Flag = act_Flag;
        this.act_Id = act_Id;
        this.act_Init = act_Init;
        this.act_Name = act_Name;
    }

    public String getAct_Counter() {
        return act_Counter;
    }

    public String getAct_Flag() {
        return act_Flag;
    }

    public String getAct_Id() {
        return act_Id;
    }

    public String getAct_Init() {
        return act_Init;
    }

    public String getAct_Name() {
        return act_Name;
    }
}
