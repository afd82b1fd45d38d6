/*
 * Keys of the contribute module's settings in its module data map (ConfigureUtils.getModuleData).
 */
package com.zenbefen.android.factory.constants;

public class ContributeModuleData {
    /** "1" hides the location row of the editor. */
    public static final String isTurnOffLocationInformation = "attrs/isTurnOffLocationInformation";
    /** Title of the editor's navigation bar. */
    public static final String contributeEditNavbarTitle = "attrs/contributeEditNavbarTitle";
    /** "1" makes the editor ask for a phone number before posting. */
    public static final String isNeedPhoneNum = "attrs/isNeedPhoneNum";
}
