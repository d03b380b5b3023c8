package com.ixnomex.presenter.model;

/**
 * Dictionary entry: an id and a name, also used to list plain choices.
 */
public class Dict extends BaseModel {
    private int dictId;
    private String dictName;
    private String extendInfo;
    private int property;
    private boolean select;

    public Dict() {
    }

    /**
     * The id is narrowed to int, the type of dictId.
     */
    public Dict(long dictId, String dictName) {
        this.dictId = (int) dictId;
        this.dictName = dictName;
    }

    public int getDictId() {
        return dictId;
    }

    public String getDictName() {
        return dictName;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setDictId(int dictId) {
        this.dictId = dictId;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
