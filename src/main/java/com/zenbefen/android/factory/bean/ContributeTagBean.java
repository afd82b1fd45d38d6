/*
 * One contribution topic (category) offered by the editor: the server's id and its name.
 */
package com.zenbefen.android.factory.bean;

public class ContributeTagBean {
    private String dataId;
    private String name;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
