/*
 * A plain Serializable holder for one saved AI writing result. It is filled field by field and
 * passed whole as an Intent extra to the detail screen. Only the id, text and time have getters,
 * so only they are read back through this class.
 */
package com.lorvatro.wenantiqu.util.entity;

import java.io.Serializable;

/**
 * One saved AI writing result (a row of the local table ai_write_local).
 */
public class AiWriteHistoryBean implements Serializable {
    private String id;
    private String usercode;
    private String resultcontent;
    /**
     * Saved time as text. The history row shows it exactly as stored.
     */
    private String intime;
    private String remark1;
    private String remark2;
    private String remark3;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getResultcontent() {
        return resultcontent;
    }

    public void setResultcontent(String resultcontent) {
        this.resultcontent = resultcontent;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public void setRemark3(String remark3) {
        this.remark3 = remark3;
    }
}
