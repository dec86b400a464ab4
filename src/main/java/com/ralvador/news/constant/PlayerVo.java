package com.ralvador.news.constant;

/** The view ids of one lineup slot or substitute row: icon, number, name, and the slot's centre view (0 when none). */
public class PlayerVo {
    public int icoId;
    public int numId;
    public int nameId;
    public int centerId;

    public PlayerVo(int icoId, int numId, int nameId, int centerId) {
        this.icoId = icoId;
        this.numId = numId;
        this.nameId = nameId;
        this.centerId = centerId;
    }
}
