package com.nordaren.core.model;

public class XmLanguage {

    private int langType;

    public XmLanguage(Integer langType) {
        this.langType = langType == null ? 0 : langType;
    }

    public int getLangType() {
        return langType;
    }

    public void setLangType(int langType) {
        this.langType = langType;
    }
}
