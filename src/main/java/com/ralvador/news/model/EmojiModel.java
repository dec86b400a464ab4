package com.ralvador.news.model;

/** One emoji of a package: its image file, the alias the text carries and its package. */
public class EmojiModel {

    public int pkgId;
    public int type;
    public int scenario;
    public String alias;
    public String name;
    public String filename;
    public String icon;

    public EmojiModel() {
    }

    public int getPkgId() {
        return pkgId;
    }

    public void setPkgId(int pkgId) {
        this.pkgId = pkgId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setScenario(int scenario) {
        this.scenario = scenario;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
