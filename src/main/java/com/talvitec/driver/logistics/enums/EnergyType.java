/*
 * Maps each energy type name to a one-letter code, returned by getType, for example 柴油 to "B".
 */
package com.talvitec.driver.logistics.enums;

/*能源类型*/
public enum EnergyType {
    汽油("A"),
    柴油("B"),
    电("C"),
    混合油("D"),
    天然气("E"),
    液化石油气("F"),
    甲醇("L"),
    乙醇("M"),
    太阳能("N"),
    混合动力("O"),
    无("Y"),
    其他("Z"),
    ;

    private String type;

    EnergyType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
