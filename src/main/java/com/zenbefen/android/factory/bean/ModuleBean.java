/*
 * A module shortcut shown by the app grids: its name, icons and the target (module id or
 * outlink) it opens.
 */
package com.zenbefen.android.factory.bean;

public class ModuleBean {
    private String name;
    private String module_id;
    private String outlink;
    private String icon;
    /** Small icon of the style-10 card. */
    private String icon1;
    /** Background picture of the style-10 card. */
    private String icon2;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon1() {
        return icon1;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
