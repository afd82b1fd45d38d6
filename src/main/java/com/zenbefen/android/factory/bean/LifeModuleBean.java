/*
 * One group row of the style-9 app grid: a title, a cssid choosing the layout (1 = two columns,
 * anything else = four) and the group's modules.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

public class LifeModuleBean {
    private int cssid;
    private String name;
    private ArrayList<ModuleBean> modules;

    public int getCssid() {
        return cssid;
    }

    public void setCssid(int cssid) {
        this.cssid = cssid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ModuleBean> getModules() {
        return modules;
    }

    public void setModules(ArrayList<ModuleBean> modules) {
        this.modules = modules;
    }
}
